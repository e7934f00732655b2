/*
 * Robolectric tests drive the review form's attachment pop-up through the file picker, the camera
 * and the gallery, then check the path left in the field's tag and the bytes of the kept file.
 * Each static helper opens the pop-up by clicking the field and presses one button. It answers the
 * started activity through the shadow, then closes the pop-up and returns the field's tag.
 * Documents serves the test's files as a content provider; its static maps and temp folder are
 * shared by all helpers and reset by install(), which must run before any put, pdf or camera
 * insert.
 */
package volunteer.management.system.savethechildren.utils.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static volunteer.management.system.savethechildren.AppDriver.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;

import com.github.barteksc.pdfviewer.PDFView;
import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.jaiselrahman.filepicker.activity.FilePickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.activities.review.ReviewActivity;
import volunteer.management.system.savethechildren.config.Constants;

@RunWith(RobolectricTestRunner.class)
public class AttachmentTest {

    @Test
    public void attachesByFilePickerCameraAndGalleryKeepingCopiesInTheAppFolder() throws Exception {
        // Resets FILES, TYPES and the temp folder, so URIs and media numbering from an earlier
        // test cannot leak into this one.
        Documents.install();
        ReviewActivity form = launch(ReviewActivity.class);
        // Several gallery images, before any other attachment made the app folder, become one PDF.
        PdfReader merged = new PdfReader(attachImages(form, R.id.EvaluationNotePath,
                Documents.put("wide.jpg", "image/jpeg", Documents.jpeg(40, 30)),
                Documents.put("tall.jpg", "image/jpeg", Documents.jpeg(30, 40))));
        // Each image gets its own page sized to it: the 40x30 image gives page one a width of 40,
        // and the 30x40 image gives page two a height of 40; the 0.5 tolerance allows for the
        // float page sizes PdfReader reports.
        assertEquals(2, merged.getNumberOfPages());
        assertEquals(40, merged.getPageSize(1).getWidth(), 0.5);
        assertEquals(40, merged.getPageSize(2).getHeight(), 0.5);

        Uri document = Documents.pdf("contract.pdf", "Contract", 1);
        File kept = new File(attachFile(form, R.id.EvaluationNotePath, document));
        // The copy sits directly in the app folder, and its name is built from the form, the field
        // and a run of digits.
        assertEquals(new File(Constants.mVmsResFolder), kept.getParentFile());
        assertTrue(kept.getName().matches("Review_EvaluationNotePath_\\d+\\.pdf"));
        // The source bytes are read from the provider's own file, found by URI string, so this
        // proves a byte-for-byte copy rather than a re-encoded one.
        assertArrayEquals(Files.readAllBytes(Documents.FILES.get(document.toString()).toPath()), Files.readAllBytes(kept.toPath()));
        assertEquals(form.getString(R.string.view_attachment), ((EditText) form.findViewById(R.id.EvaluationNotePath)).getText().toString());
        byte[] minutes = "Board minutes".getBytes();
        // A null type is stored in TYPES, so getType answers null for this URI and the form cannot
        // tell the type from the resolver.
        File untyped = new File(attachFile(form, R.id.EvaluationNotePath, Documents.put("minutes.docm", null, minutes)));
        assertArrayEquals("a document of unknown type is kept too", minutes, Files.readAllBytes(untyped.toPath()));

        byte[] jpeg = Documents.jpeg(40, 30);
        File photo = new File(attachPhoto(form, R.id.EvaluationNotePath, jpeg));
        assertTrue(photo.getName().matches("Review_EvaluationNotePath_\\d+\\.jpg"));
        assertArrayEquals(jpeg, Files.readAllBytes(photo.toPath()));
    }

    @Test
    public void previewsTheKeptDocumentRefusesARemoteOneAndDeleteClearsTheField() throws Exception {
        Documents.install();
        ReviewActivity form = launch(ReviewActivity.class);
        attachFile(form, R.id.EvaluationNotePath, Documents.pdf("policy.pdf", "Safeguarding policy", 3));
        Dialog popup = openPicker(form, R.id.EvaluationNotePath);
        PDFView preview = popup.findViewById(R.id.pdfView);
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals("Safeguarding policy", preview.getDocumentMeta().getTitle());
        popup.findViewById(R.id.btnDelete).performClick();
        // close returns null because the delete cleared the field's tag.
        assertNull(close(form, R.id.EvaluationNotePath, popup));
        assertEquals(form.getString(R.string.upload_attachment), ((EditText) form.findViewById(R.id.EvaluationNotePath)).getText().toString());

        // A tag that is an http address makes the field hold a remote file, so opening the pop-up
        // shows the toast and leaves the preview hidden.
        form.findViewById(R.id.EvaluationNotePath).setTag("https://files.example/View/DownloadFile/12");
        popup = openPicker(form, R.id.EvaluationNotePath);
        assertEquals(form.getString(R.string.remote_file_not_browse), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, popup.findViewById(R.id.pdfView).getVisibility());
    }

    // ---- attachments as a user makes them, shared by the form tests ----

    /** Taps the field, picks the document through the file picker and closes the pop-up; returns the kept path. */
    public static String attachFile(Activity form, int fieldId, Uri document) throws Exception {
        Dialog popup = openPicker(form, fieldId);
        // The pick runs in three hops: the form starts the file picker library, the library starts
        // the system document chooser, and each result is handed back one hop at a time.
        popup.findViewById(R.id.btnPdf).performClick();
        settle();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(777, pick.requestCode);
        // Building the real picker activity from the form's intent lets the library's own code
        // start the system chooser and set its result.
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, pick.intent).setup().get();
        ShadowActivity.IntentForResult system = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, system.intent.getAction());
        // Only the chosen URI is returned as data; the library must turn it into the result the
        // form reads.
        shadowOf(picker).receiveResult(system.intent, Activity.RESULT_OK, new Intent().setData(document));
        assertTrue(picker.isFinishing());
        // The picker's own result code and intent are forwarded to the form, as the framework
        // would do when the picker finishes.
        shadowOf(form).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
        return close(form, fieldId, popup);
    }

    /** Taps the field, takes a photo with the camera (asking for permission first) and closes the pop-up. */
    public static String attachPhoto(Activity form, int fieldId, byte[] jpeg) throws Exception {
        Dialog popup = openPicker(form, fieldId);
        ShadowActivity.IntentForResult shot = pressForResult(form, popup, R.id.btnCamera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The lookup works only for a URI that Documents.insert handed out, since insert registers
        // it in FILES; any other target would give null here.
        Uri target = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(Documents.FILES.get(target.toString()).toPath(), jpeg);
        // The camera result carries no data because the image already sits in the output URI.
        shadowOf(form).receiveResult(shot.intent, Activity.RESULT_OK, null);
        settle();
        return close(form, fieldId, popup);
    }

    /** Taps the field, picks several images in the gallery, waits for the merged PDF and closes the pop-up. */
    public static String attachImages(Activity form, int fieldId, Uri... images) throws Exception {
        Dialog popup = openPicker(form, fieldId);
        ShadowActivity.IntentForResult gallery = pressForResult(form, popup, R.id.btnGalary);
        assertEquals(1055, gallery.requestCode);
        // The first image starts the ClipData and each further one is added as an item, which is
        // the shape of a multi-select gallery result.
        ClipData clip = ClipData.newUri(app().getContentResolver(), "images", images[0]);
        for (int i = 1; i < images.length; i++) clip.addItem(new ClipData.Item(images[i]));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, picked);
        // Passes only once the field's tag is set, so a field that already had a tag would pass at
        // once; this is why the first test merges images before any other attachment.
        waitFor("merged PDF", 60, () -> form.findViewById(fieldId).getTag() != null);
        return close(form, fieldId, popup);
    }

    /** Presses a pop-up button; when the app asks for permissions first, grants them and presses again. */
    static ShadowActivity.IntentForResult pressForResult(Activity form, Dialog popup, int buttonId) {
        popup.findViewById(buttonId).performClick();
        settle();
        // A non-null grant means the first click only led to a permission request, so the button
        // is pressed again to start the activity.
        if (grantPermissions(form) != null) {
            popup.findViewById(buttonId).performClick();
            settle();
        }
        // Returns null when no activity was started for a result.
        return shadowOf(form).getNextStartedActivityForResult();
    }

    static Dialog openPicker(Activity form, int fieldId) {
        form.findViewById(fieldId).performClick();
        settle();
        Dialog popup = latestDialog();
        // latestDialog may be some other dialog; finding the PDF button proves it is the
        // attachment pop-up.
        assertNotNull("attachment pop-up", popup.findViewById(R.id.btnPdf));
        return popup;
    }

    /** Closes the pop-up; the pickers' intents, answered here, are taken off the started list. */
    static String close(Activity form, int fieldId, Dialog popup) {
        popup.findViewById(R.id.btnCancel).performClick();
        settle();
        // Drains every started intent, so a later lookup in another helper sees only what was
        // started after this point.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            continue;
        }
        Object tag = form.findViewById(fieldId).getTag();
        return tag == null ? null : tag.toString();
    }

    /**
     * The documents and media the system would hold: a content provider under the document and
     * media authorities that serves files the test writes, with their type and display name.
     */
    public static class Documents extends ContentProvider {
        /**
         * Authority of the URIs made by put; the provider is also registered under MediaStore's
         * authority in install.
         */
        static final String AUTHORITY = "vms.test.documents";
        /**
         * Keyed by URI string; its size also numbers the camera targets made by insert.
         */
        static final Map<String, File> FILES = new HashMap<>();
        static final Map<String, String> TYPES = new HashMap<>();
        /**
         * Set by install; put and insert need it, and before install it is null.
         */
        static File dir;

        public static void install() throws Exception {
            FILES.clear();
            TYPES.clear();
            dir = Files.createTempDirectory("vms-documents").toFile();
            Robolectric.setupContentProvider(Documents.class, AUTHORITY);
            // The same class under MediaStore's authority receives the app's camera insert and its
            // display-name queries for media URIs.
            Robolectric.setupContentProvider(Documents.class, MediaStore.AUTHORITY);
        }

        public static Uri put(String name, String type, byte[] content) throws Exception {
            // A second put with the same name overwrites the file and re-registers the same URI,
            // replacing its type.
            File file = Files.write(new File(dir, name).toPath(), content).toFile();
            return serve(Uri.parse("content://" + AUTHORITY + "/" + name), file, type);
        }

        static Uri serve(Uri uri, File file, String type) {
            FILES.put(uri.toString(), file);
            TYPES.put(uri.toString(), type);
            // The supplier opens the file at each read, so a reader gets the bytes present at read
            // time, such as the JPEG that attachPhoto writes after insert made an empty file.
            shadowOf(app().getContentResolver()).registerInputStreamSupplier(uri, () -> {
                try {
                    return new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            });
            return uri;
        }

        public static Uri pdf(String name, String title, int pages) throws Exception {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            Document doc = new Document();
            PdfWriter.getInstance(doc, bytes);
            // The title is set before open(), and the preview test reads it back from the PDF
            // metadata.
            doc.addTitle(title);
            doc.open();
            for (int i = 0; i < pages; i++) {
                doc.newPage();
                doc.add(new Paragraph(title + " page " + (i + 1)));
            }
            doc.close();
            return put(name, "application/pdf", bytes.toByteArray());
        }

        public static byte[] jpeg(int width, int height) throws Exception {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // A blank RGB image of the given size, so only its dimensions matter to the tests that
            // use it.
            ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", bytes);
            return bytes.toByteArray();
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Null for URIs never served and for entries put with a null type.
            return TYPES.get(uri.toString());
        }

        /** A camera target: an empty JPEG entry the camera writes into. */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            try {
                // Number and name are both computed before serve adds the entry, so they match:
                // with three files held, the target is media-4.jpg at the insert URI plus "/4".
                File file = new File(dir, "media-" + (FILES.size() + 1) + ".jpg");
                file.createNewFile();
                return serve(Uri.withAppendedPath(uri, String.valueOf(FILES.size() + 1)), file, "image/jpeg");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            File file = FILES.get(uri.toString());
            // Only the display name column is returned, whatever projection is asked for; an
            // unknown URI gives an empty cursor rather than null.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            if (file != null) cursor.addRow(new Object[]{file.getName()});
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is removed, and zero rows are reported.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Nothing is changed, and zero rows are reported.
            return 0;
        }
    }
}
