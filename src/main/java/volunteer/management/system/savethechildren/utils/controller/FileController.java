/*
 * Lets a user attach a file to a form field: it checks runtime permissions, launches the camera, a
 * gallery chooser or a file picker, and turns the result into a local copy under
 * Constants.mVmsResFolder. initFileBrowser has to run first, because it opens the popup and binds
 * the preview views that the workWith methods show and hide. fileProcessing takes the
 * activity-result arguments, picks the source URI by request code (1001 camera, 1055 gallery, 777
 * picker), previews it, copies it and reports the path through onGetFilePath. Several gallery
 * images are copied one by one and merged into a single PDF on a background AsyncTask. The
 * attachment path is kept as the EditText's tag, and cameraImageUri carries state from openCamera
 * to fileProcessing.
 */
package volunteer.management.system.savethechildren.utils.controller;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.library.droidTool.DroidTool;

import com.bumptech.glide.Glide;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfWriter;
import com.jaiselrahman.filepicker.activity.FilePickerActivity;
import com.jaiselrahman.filepicker.config.Configurations;
import com.jaiselrahman.filepicker.model.MediaFile;
import com.microsoft.intune.mam.client.app.MAMDownloadManagement;
import com.microsoft.intune.mam.client.content.MAMContentResolverManagement;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.shockwave.pdfium.PdfDocument;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.config.Constants;

public class FileController {

    DroidTool dt;
    /**
     * Preview targets bound by initFileBrowser; each workWith method makes one of pickedImageView,
     * pdfView, webView or docLayout visible and hides the other three, so these must be bound
     * before any preview runs.
     */
    private ImageView pickedImageView;
    private PDFView pdfView;
    private WebView webView;
    private LinearLayout docLayout;
    private TextView textViewDocName;
    private SweetAlertDialog progressDialog;
    /**
     * The MediaStore row the camera writes into; openCamera sets it, and fileProcessing reads it
     * for request 1001 instead of reading the result Intent.
     */
    private Uri cameraImageUri;

    public FileController(DroidTool dt) {
        this.dt = dt;
    }

    public SweetAlertDialog getProgressDialog() {
        return progressDialog;
    }

    //launch camera
    public void camera() {
        // On API 23 and later, all three permissions must already be granted; otherwise they are
        // requested with code 180 and the camera is not opened in this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (dt.c.checkSelfPermission(Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED
                    && dt.c.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && dt.c.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                // permission is already granted
                // do the open camera task
                openCamera();
            } else {
                ((Activity) dt.c).requestPermissions(
                        new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        180);
            }
        } else {
            // permission is automatically granted on sdk<23 upon installation
            // do the open camera task
            openCamera();
        }
    }

    private void openCamera() {
        // Inserting an image row first gives the camera a content URI to write the photo to; TITLE
        // and DESCRIPTION only label that row.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "New Photo");
        values.put(MediaStore.Images.Media.DESCRIPTION, "From the Camera");

        cameraImageUri = MAMContentResolverManagement.insert(dt.c.getContentResolver(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera saves the full image to cameraImageUri, and the result
        // for code 1001 is read from that field.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        ((Activity) dt.c).startActivityForResult(cameraIntent, 1001);
    }

    /**
     * Same gate as camera() without CAMERA; when the storage permissions are held it opens the
     * document picker, whose result comes back as request 777.
     */
    public void file() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (dt.c.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && dt.c.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                // permission is already granted
                // do the open file manager task
                openExplorerForFiles();
            } else {
                ((Activity) dt.c).requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        180);
            }
        } else {
            // permission is automatically granted on sdk<23 upon installation
            // do the open file manager task
            openExplorerForFiles();
        }
    }

    /**
     * Lists only files ending in jpg, jpeg or png, one selection, zero-size files skipped; it
     * shares code 777 with openExplorerForFiles, so fileProcessing handles both in the same way.
     */
    private void openExplorerForImage() {
        Intent intent = new Intent(dt.c, FilePickerActivity.class);
        intent.putExtra(FilePickerActivity.CONFIGS, new Configurations.Builder()
                .setCheckPermission(true)
                .setShowImages(false)
                .enableImageCapture(false)
                .setShowVideos(false)
                .setShowFiles(true)
                .setMaxSelection(1)
                .setSingleChoiceMode(true)
                .setSuffixes("jpg", "jpeg", "png")
                .setSkipZeroSizeFiles(true)
                .build());
        ((Activity) dt.c).startActivityForResult(intent, 777);
    }

    /**
     * Images and videos are hidden and only the listed document suffixes appear; single-choice
     * mode with a maximum of one means MEDIA_FILES holds at most one entry, which is why
     * fileProcessing reads only index 0.
     */
    private void openExplorerForFiles() {
        Intent intent = new Intent(dt.c, FilePickerActivity.class);
        intent.putExtra(FilePickerActivity.CONFIGS, new Configurations.Builder()
                .setCheckPermission(true)
                .setShowImages(false)
                .enableImageCapture(false)
                .setShowVideos(false)
                .setShowFiles(true)
                .setMaxSelection(1)
                .setSingleChoiceMode(true)
                .setSuffixes("pdf", "docx", "docm", "doc", "xlsx")
                .setSkipZeroSizeFiles(true)
                .build());
        ((Activity) dt.c).startActivityForResult(intent, 777);
    }

    /**
     * Storage-only permission gate before the gallery; a denied check requests permissions under
     * the same code 180 that camera() and file() use.
     */
    public void gallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (dt.c.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && dt.c.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                // permission is already granted
                // do the open gallery task
                openGallery();
            } else {
                ((Activity) dt.c).requestPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                }, 180);
            }

        } else {
            // permission is automatically granted on sdk<23 upon installation
            // do the open gallery task
            openGallery();
        }
    }

    private void openGallery() {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickPhoto.setType("image/*");
        pickPhoto.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        pickPhoto.setAction(Intent.ACTION_GET_CONTENT);
        ((Activity) dt.c).startActivityForResult(Intent.createChooser(pickPhoto,
                "Select Pictures"), 1055);
    }

    /**
     * Opens the picker popup and binds its views to the fields, so it must run before
     * fileProcessing or any preview. selectedET's tag holds the current attachment path, and a
     * non-empty tag is previewed straight away.
     */
    public void initFileBrowser(final EditText selectedET) {
        View view = this.dt.popup.popupDialogWithoutTitle(R.layout.dialog_popup_photo_picker_new, false);
        this.dt.setModalView(view);

        pickedImageView = this.dt.ui.imageView.getRes(R.id.pickedImageView);
        pdfView = view.findViewById(R.id.pdfView);
        webView = view.findViewById(R.id.webView);
        docLayout = this.dt.ui.linearLayout.getRes(R.id.docLayout);
        textViewDocName = this.dt.ui.textView.getObject(R.id.DocName);

        String temp = "";
        if (selectedET.getTag() != null) {
            // The tag is cast to String, so callers must store only Strings in it.
            temp = (String) selectedET.getTag();
        }

        if (temp != null && !TextUtils.isEmpty(temp)) {
            // Paths containing View/DownloadFile/ count as remote and are not previewed here; only
            // a warning is shown.
            if (!temp.contains("View/DownloadFile/")) {
                Uri uri = Uri.fromFile(new File(temp));

                // The type is judged by substrings of the path, in order: a path containing .pdf
                // goes to the PDF view, then any path containing doc (docx and docm included) or
                // xlsx goes to the document view, and everything else is shown as an image.
                if (temp.contains(".pdf")) {
                    workWithPdf(uri);
                } else if (temp.contains("doc") || temp.contains("docx") || temp.contains("docm") || temp.contains("xlsx")) {
                    workWithDocExcel(uri);
                } else {
                    workWithImage(uri);
                }
            } else {
                this.dt.msgWarning(this.dt.gStr(R.string.remote_file_not_browse));
            }
        }

        this.dt.ui.button.getRes(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing runs the listener set below, which restyles selectedET from its tag.
                dt.popup.mPopupDialogNoTitle.dismiss();
            }
        });

        this.dt.ui.fab.get(R.id.btnPdf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes straight to the picker rather than through file(); the picker configuration
                // itself has setCheckPermission(true).
                dt.msgInfo(dt.gStr(R.string.file_pick_hint));
                openExplorerForFiles();
            }
        });

        this.dt.ui.fab.get(R.id.btnGalary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gallery();
            }
        });

        this.dt.ui.fab.get(R.id.btnCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                camera();
            }
        });

        this.dt.ui.fab.get(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the tag is what marks the field as empty, so on dismiss it reads
                // upload_attachment; only tags and the image are reset here, and files are removed
                // through deleteFileAndTag.
                selectedET.setTag(null);
                pickedImageView.setImageBitmap(null);
                pdfView.setTag(null);
                webView.setTag(null);
            }
        });

        // On dismiss the modal view is reset and the field is restyled from its tag: a non-empty
        // tag shows view_attachment in green, a null or empty tag shows upload_attachment in red,
        // the same rule as setBrowseUpload.
        this.dt.popup.mPopupDialogNoTitle.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dt.setModalView(null);
                if (selectedET.getTag() != null) {
                    if (!selectedET.getTag().toString().isEmpty()) {
                        selectedET.setText(dt.gStr(R.string.view_attachment));
                        selectedET.setTextColor(dt.c.getResources().getColor(R.color.md_green_600));
                    } else {
                        selectedET.setText(dt.gStr(R.string.upload_attachment));
                        selectedET.setTextColor(dt.c.getResources().getColor(R.color.md_red_500));
                    }
                } else {
                    selectedET.setText(dt.gStr(R.string.upload_attachment));
                    selectedET.setTextColor(dt.c.getResources().getColor(R.color.md_red_500));
                }
            }
        });

    }

    /**
     * Called with onActivityResult's arguments. Codes 1001, 777 and a single 1055 result each
     * yield one URI that is previewed and copied. A multi-image 1055 result builds a PDF instead
     * and leaves URI null, and any other code or a non-OK result does nothing.
     */
    public void fileProcessing(final String fieldName, final EditText picker, int requestCode, int resultCode,
                               Intent data, final onGetFilePath getFilePath) {
        Uri URI = null;
        InputStream inputStream = null;

        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            URI = cameraImageUri;
        } else if (requestCode == 1055 && resultCode == Activity.RESULT_OK) {
            // data is dereferenced here, so a RESULT_OK for 1055 must carry an Intent.
            if (data.getClipData() != null) {
                //the selected photos/or single photo is retrieved as clipData in the intent
                ArrayList<Uri> mArrayUri = getUriForMultipleImage(data);
                // Streams and URIs are paired by index below. A URI whose stream fails to open
                // keeps its place with a null stream, so its copy fails and yields "".
                ArrayList<InputStream> mArrayInputStream = generateInputStream(mArrayUri);
                // Creates a file for each selection under mVmsResFolder, named by the same rule
                // that copyFile(Uri, InputStream) uses below.
                createFileFromInputStream(mArrayUri);

                // images[i] is the local copy of the i-th selection, so the PDF pages keep the
                // order of selection.
                String[] images = new String[mArrayUri.size()];
                for (int i = 0; i < mArrayUri.size(); i++) {
                    images[i] = copyFile(mArrayUri.get(i), mArrayInputStream.get(i));
                }
                // fieldName, the picker's name from getResName and the value of
                // getCurrentDateTimeMils are joined with underscores, so each merge writes its own
                // PDF name.
                String pdfName = fieldName + "_" + dt.ui.getResName(picker) + "_" + dt.dateTime.getCurrentDateTimeMils();
                File mFile = dt.file.createFile(null, Constants.mVmsResFolder +
                        "/" + pdfName + ".pdf");
                // The PDF is built off the UI thread; getFilePath is called only when creation
                // succeeds.
                new CreatePdfByImage(mFile, images, getFilePath).execute();

            } else {
                URI = data.getData();
            }
        } else if (requestCode == 777 && resultCode == Activity.RESULT_OK) {
            ArrayList<MediaFile> mMediaFiles = data.getParcelableArrayListExtra(FilePickerActivity.MEDIA_FILES);
            if (mMediaFiles == null || mMediaFiles.size() == 0) URI = null;
            else {
                // Single-choice mode means the first entry is the only one.
                URI = mMediaFiles.get(0).getUri();
            }
        } else {
            URI = null;
        }

        // If the stream cannot be opened, inputStream stays null and is still handed to copyFile.
        if (URI != null) {
            try {
                // The stream is opened before the folder check, so the copy below reads from this
                // already-open stream.
                inputStream = MAMContentResolverManagement.openInputStream(dt.c.getContentResolver(), URI);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // The extension comes from the MIME type the resolver reports, not from the file name,
            // so "application/pdf" gives "pdf". An unknown or unmapped type gives null, which is
            // previewed as an image.
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(MAMContentResolverManagement.
                    getType(dt.c.getContentResolver(), URI));

            if ("pdf".equals(extension)) {
                workWithPdf(URI);
            } else if ("doc".equals(extension) || "docx".equals(extension) || "docm".equals(extension)
                    || "xlsx".equals(extension)) {
                workWithDocExcel(URI);
            } else {
                workWithImage(URI);
            }

            // The folder is created on first use; if that fails nothing is copied and getFilePath
            // is never called, although the preview above has already been shown.
            if (!dt.file.folderExists(Constants.mVmsResFolder)) {
                if (dt.file.createFolder(Constants.mVmsResFolder)) {
                    copyFile(fieldName, picker, URI, getFilePath, inputStream);
                } else {
                    dt.tools.printLog("FileController", "createFolder() : Directory is not created");
                }
            } else {
                copyFile(fieldName, picker, URI, getFilePath, inputStream);
            }
        }
    }

    /**
     * Collects the URI of each ClipData item in selection order; getUri() gives null for items
     * that carry no URI, and that null is added too.
     */
    private ArrayList<Uri> getUriForMultipleImage(Intent data) {
        ClipData mClipData = data.getClipData();
        ArrayList<Uri> mArrayUri = new ArrayList<>();
        for (int i = 0; i < mClipData.getItemCount(); i++) {
            ClipData.Item item = mClipData.getItemAt(i);
            Uri uri = item.getUri();
            mArrayUri.add(uri);
        }
        dt.tools.printLog("FileController", "Selected Images Length : " + mArrayUri.size());
        return mArrayUri;
    }

    private ArrayList<InputStream> generateInputStream(ArrayList<Uri> mArrayUri) {
        InputStream inputStream = null;
        ArrayList<InputStream> mArrayStream = new ArrayList<>();
        // Only FileNotFoundException is caught; each URI gets exactly one entry, stream or null,
        // in the same order as mArrayUri.
        for (int i = 0; i < mArrayUri.size(); i++) {
            try {
                //get your input stream from your resolver here
                inputStream = MAMContentResolverManagement.openInputStream(dt.c.
                        getContentResolver(), mArrayUri.get(i));
                mArrayStream.add(inputStream);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                mArrayStream.add(null);
            }
        }
        return mArrayStream;
    }

    /**
     * The list built here is local; each path uses getLocalFileName, so it matches the path the
     * copy later writes.
     */
    private void createFileFromInputStream(ArrayList<Uri> mArrayUri) {
        ArrayList<File> mArrayFile = new ArrayList<>();
        for (int i = 0; i < mArrayUri.size(); i++) {
            File newFile = dt.file.createFile(null, Constants.mVmsResFolder
                    + "/" + getLocalFileName(mArrayUri.get(i)));
            mArrayFile.add(newFile);
        }
    }

    private void workWithPdf(Uri pdfFileUri) {
        // Any URI string containing http, which also covers https, is loaded in the WebView; all
        // other URIs are rendered by PDFView.
        if (pdfFileUri.toString().contains("http") ||
                pdfFileUri.toString().contains("https")) {
            webView.setVisibility(View.VISIBLE);
            pdfView.setVisibility(View.GONE);
            pickedImageView.setVisibility(View.GONE);
            docLayout.setVisibility(View.GONE);

            webView.loadUrl(pdfFileUri.toString());
        } else {
            pdfView.setVisibility(View.VISIBLE);
            pickedImageView.setVisibility(View.GONE);
            docLayout.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);

            // PDFView reads from the URI, starts at page 0 and scales each page to fit the view;
            // the listeners below only log metadata and page errors.
            pdfView.fromUri(pdfFileUri)
                    .defaultPage(0)
                    .fitEachPage(true)
                    .onLoad(new OnLoadCompleteListener() {
                        @Override
                        public void loadComplete(int nbPages) {
                            PdfDocument.Meta meta = pdfView.getDocumentMeta();
                            dt.tools.printLog("pdf", "title = " + meta.getTitle());
                            dt.tools.printLog("pdf", "author = " + meta.getAuthor());
                            dt.tools.printLog("pdf", "creator = " + meta.getCreator());
                            dt.tools.printLog("pdf", "modDate = " + meta.getModDate());
                        }
                    })
                    .onPageError(new OnPageErrorListener() {
                        @Override
                        public void onPageError(int page, Throwable t) {
                            dt.tools.printLog("PDF onPageError", "Cannot load page " + page);
                        }
                    })
                    .load();
        }
    }

    /**
     * Glide loads the image asynchronously and center-crops it into the view; file URIs from
     * initFileBrowser and content URIs from fileProcessing go through the same call.
     */
    private void workWithImage(Uri imageUrl) {
        pdfView.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        docLayout.setVisibility(View.GONE);
        pickedImageView.setVisibility(View.VISIBLE);
        if (pickedImageView != null) {
            Glide.with(dt.c).load(imageUrl).centerCrop().into(pickedImageView);
        }
    }

    /**
     * Documents and spreadsheets are not rendered; only the name from getFileName is shown in
     * docLayout.
     */
    private void workWithDocExcel(Uri docUrl) {
        pdfView.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        pickedImageView.setVisibility(View.GONE);
        docLayout.setVisibility(View.VISIBLE);
        textViewDocName.setText(dt.file.getFileName(docUrl));
    }

    /**
     * The name is fieldName_resName_time plus an extension from the reported MIME type, so even a
     * content URI without a file name gets a distinct local name; getFilePath gets the absolute
     * path only when the copy succeeds.
     */
    private void copyFile(final String fieldName, EditText picker, Uri mCurrentUri, onGetFilePath getFilePath, InputStream inputStream) {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(MAMContentResolverManagement.
                getType(dt.c.getContentResolver(), mCurrentUri));

        String fileName = fieldName + "_" + dt.ui.getResName(picker) + "_" + dt.dateTime.getCurrentDateTimeMils() + "." + extension;

        File mFile = dt.file.createFile(null, Constants.mVmsResFolder +
                "/" + fileName);

        boolean isFileCopied = dt.file.copyInputStreamToFile(inputStream, mFile);

        if (isFileCopied) {
            getFilePath.onResult(mFile.getAbsolutePath());
        } else {
            dt.tools.printLog("FileController", "copyFile() , file not copied.");
        }
    }

    /**
     * Keeps the source's own file name, so two selections with the same name map to the same local
     * path and the later copy writes there too. Returns Constants.mVmsResFolder/name on success
     * and an empty string when the copy fails.
     */
    private String copyFile(Uri mCurrentUri, InputStream inputStream) {
        String mFilePath = "";
        String localName = getLocalFileName(mCurrentUri);
        File createdFile = dt.file.createFile(null, Constants.mVmsResFolder +
                "/" + localName);

        boolean isFileCopied = dt.file.copyInputStreamToFile(inputStream, createdFile);

        if (isFileCopied) {
            dt.tools.printLog("FileController", "CopyFile() " + mFilePath);
            mFilePath = Constants.mVmsResFolder + "/" + localName;
        }

        return mFilePath;
    }

    private String getLocalFileName(Uri uri) {
        String name = dt.file.getFileName(uri);
        // new File(name).getName() drops any directory part, so "a/b/photo.jpg" gives "photo.jpg";
        // a null name stays null.
        return name == null ? null : new File(name).getName();
    }

    /**
     * Deletes the file only if it exists; a missing file is logged, not treated as an error.
     */
    public void deleteFile(String filePath) {
        File targetFile = dt.file.createFile(null, filePath);
        if (dt.file.isFileExist(targetFile)) {
            dt.file.deleteFile(targetFile);
        } else {
            dt.tools.printLog("Delete File", dt.gStr(R.string.file_not_exist));
        }
    }

    /**
     * Queues a download over Wi-Fi or mobile data but not while roaming, shown in the system
     * Downloads UI and saved under Downloads/VMS/ with a name from getCurrentDateTimeMils and no
     * extension.
     */
    private void downloadFile(String fileUrl) {
        DownloadManager downloadManager;
        downloadManager = (DownloadManager) dt.c.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(fileUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);

        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI |
                DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        request.setTitle(dt.gStr(R.string.file_downloading));
        request.setDescription(dt.gStr(R.string.please_wait));
        request.setVisibleInDownloadsUi(true);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                "/VMS/" + dt.dateTime.getCurrentDateTimeMils());
        MAMDownloadManagement.enqueue(downloadManager, request);
    }

    /**
     * mArr[0] sets the first page size, so mArr must hold at least one path. For each image,
     * setPageSize has to come before newPage, because the size applies to the page newPage starts;
     * each image is drawn at the origin, giving one image per page at its own size.
     */
    public void createPdf(String output, String[] mArr) throws IOException, DocumentException {
        Image img = Image.getInstance(mArr[0]);
        Document doc = new Document(img);
        PdfWriter.getInstance(doc, new FileOutputStream(output));
        doc.open();

        for (String n : mArr) {
            Image image = Image.getInstance(n);
            doc.setPageSize(image);
            doc.newPage();
            image.setAbsolutePosition(0, 0);
            doc.add(image);
        }
        doc.close();
    }

    /**
     * Creates a Dir folder at the external storage root if it is missing and attaches a writer to
     * Dir/newFile.pdf; finally closes the document whether or not the writer was attached.
     */
    public void createPdf(String path) {
        Document document = new Document();
        try {
            String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Dir";
            File dirPath = new File(dir);
            if(!dirPath.exists())
                dirPath.mkdirs();
            File file = new File(dirPath,"newFile.pdf");
            PdfWriter.getInstance(document, new FileOutputStream(file));
        } catch (DocumentException de) {
            dt.tools.printErrorLog("PDFCreator", "DocumentException:" + de);
        } catch (IOException ioe) {
            dt.tools.printErrorLog("PDFCreator", "ioException:" + ioe);
        } finally {
            document.close();
        }
    }

    /**
     * Acts only when the field's tag holds a non-empty path: it deletes that file, clears the tag,
     * and setBrowseUpload then restyles the field as empty.
     */
    public void deleteFileAndTag(int resId){
        if(dt.ui.editText.getRes(resId).getTag() != null){
            if(!dt.ui.editText.getRes(resId).getTag().toString().isEmpty()){
                deleteFile(dt.ui.editText.getRes(resId).getTag().toString());
                dt.ui.editText.getRes(resId).setTag(null);
                setBrowseUpload(resId);
            }
        }
    }

    /**
     * Styles the field from its tag: a non-empty tag shows view_attachment in green, a null or
     * empty tag shows upload_attachment in red.
     */
    public void setBrowseUpload(int resId){
        if(dt.ui.editText.getRes(resId).getTag() != null){
            if(!dt.ui.editText.getRes(resId).getTag().toString().isEmpty()){
                dt.ui.editText.getRes(resId).setText(dt.gStr(R.string.view_attachment));
                dt.ui.editText.getRes(resId).setTextColor(dt.c.getResources().getColor(R.color.md_green_600));
            }else {
                dt.ui.editText.getRes(resId).setText(dt.gStr(R.string.upload_attachment));
                dt.ui.editText.getRes(resId).setTextColor(dt.c.getResources().getColor(R.color.md_red_500));
            }
        }else {
            dt.ui.editText.getRes(resId).setText(dt.gStr(R.string.upload_attachment));
            dt.ui.editText.getRes(resId).setTextColor(dt.c.getResources().getColor(R.color.md_red_500));
        }
    }

    /**
     * Runs createPdf on a background thread with a progress alert around it; doInBackground
     * returns "ok" on success or the exception's message, and onPostExecute branches on "ok".
     */
    private class CreatePdfByImage extends AsyncTask<Void, Void, String> {
        File file;
        String[] paths;
        onGetFilePath callback;

        public CreatePdfByImage(File file, String[] paths, onGetFilePath callback) {
            this.file = file;
            this.paths = paths;
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            //show pdf creation status
            dt.alert.showProgress(dt.gStr(R.string.generating_file));
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            String status = "";
            try {
                // The PDF is written to the file that fileProcessing named, using the copied image
                // paths in selection order.
                createPdf(file.getAbsolutePath(), paths);
                status = "ok";
            } catch (IOException e) {
                status = e.getMessage();
                e.printStackTrace();
                dt.tools.printLog("CreatePdfError", "IOException : " + e.getMessage());
            } catch (DocumentException e) {
                status = e.getMessage();
                e.printStackTrace();
                dt.tools.printLog("CreatePdfError", "DocumentException : " + e.getMessage());
            }
            return status;
        }

        @Override
        protected void onPostExecute(String status) {
            super.onPostExecute(status);
            //hide pdf creation status
            dt.alert.hideDialog(dt.alert.progress);
            // On success the new PDF is previewed before its path goes to the callback; on failure
            // only an error message is shown.
            if (status.equals("ok")) {
                workWithPdf(Uri.fromFile(new File(file.getAbsolutePath())));
                callback.onResult(file.getAbsolutePath());
            } else {
                dt.msgError(dt.gStr(R.string.pdf_creation_failed));
            }
        }
    }

    /**
     * Receives the absolute path of a finished local copy or a generated PDF; the code here calls
     * it only after a successful copy or PDF build.
     */
    public interface onGetFilePath {
        void onResult(String mPath);
    }
}
