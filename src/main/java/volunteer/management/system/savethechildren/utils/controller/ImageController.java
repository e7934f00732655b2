/*
 * Starts the image and PDF pickers through activity results and turns a picked image into JPEG
 * bytes. The public entry points gallery(), camera() and file() first check runtime permissions on
 * API 23 and above, then open the picker. If permissions are missing they request them and return
 * without opening anything. Results arrive in the host Activity's onActivityResult, which can read
 * the camera target through getCameraImageUri() and the dialog's preview through
 * getPickedImageView(). Every launch casts dt.c to Activity, so the DroidTool passed in must wrap
 * an Activity.
 */
package volunteer.management.system.savethechildren.utils.controller;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import base.library.droidTool.DroidTool;

import com.jaiselrahman.filepicker.activity.FilePickerActivity;
import com.jaiselrahman.filepicker.config.Configurations;
import com.microsoft.intune.mam.client.content.MAMContentResolverManagement;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import volunteer.management.system.savethechildren.R;

public class ImageController {
    DroidTool dt;
    /**
     * Set by openCamera() to the MediaStore row the camera writes into; it stays null until a
     * camera launch and is replaced on each one.
     */
    Uri cameraImageUri = null;
    /**
     * Set each time initPhotoPicker() builds the dialog, so result handlers can show the newly
     * picked image in the open popup.
     */
    ImageView pickedImageView = null;

    public ImageController(DroidTool dt) {
        this.dt = dt;
    }

    public Uri getCameraImageUri() {
        return cameraImageUri;
    }

    /**
     * Needs both storage permissions; if either is missing, both are requested with code 180 and
     * the gallery is not opened, so the user has to tap again after granting.
     */
    public void gallery() {
        // Below API 23 permissions are granted at install time, so the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (dt.c.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    dt.c.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                openGallery();
            } else {
                ((Activity) dt.c).requestPermissions(new String[]
                                {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE},
                        180);
            }
        } else {
            openGallery();
        }
    }

    private void openGallery() {
        // ACTION_PICK on the external images collection returns a content Uri in the result
        // Intent, delivered with request code 1055.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ((Activity) dt.c).startActivityForResult(intent, 1055);
    }

    /**
     * Same flow as gallery(), but CAMERA is required as well, and all three permissions are
     * requested together under code 180.
     */
    public void camera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (dt.c.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                    dt.c.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    dt.c.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                ((Activity) dt.c).requestPermissions(new String[]
                                {Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE},
                        180);
            }
        } else {
            openCamera();
        }
    }

    private void openCamera() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "New Photo");
        values.put(MediaStore.Images.Media.DESCRIPTION, "From the Camera");
        // A row is inserted first so that EXTRA_OUTPUT can point at it; the camera then writes the
        // full image there instead of returning a thumbnail in the Intent. The result comes back
        // with code 1001 and carries no image, so the handler has to read cameraImageUri.
        cameraImageUri = MAMContentResolverManagement.insert(dt.c.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        ((Activity) dt.c).startActivityForResult(intent, 1001);
    }

    /**
     * Same permission flow as gallery(), ending in the PDF file picker.
     */
    public void file() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (dt.c.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    dt.c.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                openExplorer();
            } else {
                ((Activity) dt.c).requestPermissions(new String[]
                                {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE},
                        180);
            }
        } else {
            openExplorer();
        }

    }

    private void openExplorer() {
        Intent intent = new Intent(dt.c, FilePickerActivity.class);
        // The picker is limited to files with the pdf suffix, with images, videos and in-picker
        // capture turned off, and zero-size files are skipped; the result arrives with request
        // code 777.
        intent.putExtra(FilePickerActivity.CONFIGS, new Configurations.Builder()
                .setCheckPermission(true)
                .setShowImages(false)
                .enableImageCapture(false)
                .setShowVideos(false)
                .setShowFiles(true)
                .setMaxSelection(1)
                .setSingleChoiceMode(true)
                .setSuffixes("pdf")
                .setMaxSelection(10)
                .setSkipZeroSizeFiles(true)
                .build());
        ((Activity) dt.c).startActivityForResult(intent, 777);
    }

    /**
     * Decodes the whole image behind the Uri into a Bitmap, then re-encodes it as JPEG at quality
     * 100. It returns null when the Uri is null or reading throws IOException.
     */
    public byte[] getByteFromUri(Uri uri) {
        if (uri != null) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(dt.c.getContentResolver(), uri);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                return stream.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public ImageView getPickedImageView() {
        return pickedImageView;
    }

    /**
     * The caller keeps the current image in the EditText's tag as a byte[]; a tag of any other
     * type makes the cast below throw ClassCastException.
     */
    public void initPhotoPicker(EditText selectedET) {

        // The popup is registered as the modal view, and the dismiss listener at the end clears it
        // again.
        View view = dt.popup.popupDialogWithoutTitle(R.layout.dialog_popup_photo_picker, false);
        dt.setModalView(view);

        pickedImageView = dt.ui.imageView.getRes(R.id.pickedImageView);

        byte[] imageBytes = selectedET.getTag() != null ? (byte[]) selectedET.getTag() : null;

        // A missing tag leaves the preview empty, which is the same state Delete produces.
        if (imageBytes != null) {
            pickedImageView.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
        }

        // Cancel only dismisses; the dismiss listener below then resets the modal view.
        dt.ui.button.getRes(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dt.popup.mPopupDialogNoTitle.dismiss();
            }
        });
        dt.ui.fab.get(R.id.btnGalary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gallery();
            }
        });
        dt.ui.fab.get(R.id.btnCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                camera();
            }
        });
        // Delete clears both the stored bytes and the preview but leaves the dialog open.
        dt.ui.fab.get(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedET.setTag(null);
                pickedImageView.setImageBitmap(null);
            }
        });

        // This runs on every dismissal path, including Cancel, so the modal view never outlives
        // the popup.
        dt.popup.mPopupDialogNoTitle.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dt.setModalView(null);
            }
        });
    }
}
