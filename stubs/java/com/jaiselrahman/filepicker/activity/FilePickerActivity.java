/*
 * Replacement for the FilePicker library (com.jaiselrahman.filepicker), which no package registry
 * serves. Instead of its own file browser it hands on to the system document picker with the
 * configured file types, and returns the picked files as MediaFile items under MEDIA_FILES.
 */
package com.jaiselrahman.filepicker.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import com.jaiselrahman.filepicker.config.Configurations;
import com.jaiselrahman.filepicker.model.MediaFile;

import java.util.ArrayList;

public class FilePickerActivity extends Activity {
    public static final String CONFIGS = "CONFIGS";
    public static final String MEDIA_FILES = "MEDIA_FILES";

    private static final int REQUEST_DOCUMENT = 1;

    private int maxSelection = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Configurations configs = getIntent().getParcelableExtra(CONFIGS);
        boolean multiple = false;
        ArrayList<String> mimeTypes = new ArrayList<>();
        if (configs != null) {
            maxSelection = configs.getMaxSelection();
            multiple = !configs.isSingleChoiceMode() && maxSelection != 1;
            // Each suffix becomes a MIME type, and a suffix that MimeTypeMap does not know is
            // dropped. Files are therefore filtered by type, not by name as in the library's own
            // browser, and with no known type the picker offers every file.
            for (String suffix : configs.getSuffixes()) {
                String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix.toLowerCase());
                if (mime != null && !mimeTypes.contains(mime)) {
                    mimeTypes.add(mime);
                }
            }
        }
        if (savedInstanceState != null) {
            // The system picker is already open; its result comes back to this instance.
            return;
        }
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (mimeTypes.size() == 1) {
            intent.setType(mimeTypes.get(0));
        } else {
            intent.setType("*/*");
            if (!mimeTypes.isEmpty()) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toArray(new String[0]));
            }
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        try {
            startActivityForResult(intent, REQUEST_DOCUMENT);
        } catch (ActivityNotFoundException e) {
            intent.setAction(Intent.ACTION_GET_CONTENT);
            try {
                startActivityForResult(intent, REQUEST_DOCUMENT);
            } catch (ActivityNotFoundException e2) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_DOCUMENT) {
            return;
        }
        ArrayList<MediaFile> files = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    files.add(new MediaFile(clip.getItemAt(i).getUri()));
                }
            } else if (data.getData() != null) {
                files.add(new MediaFile(data.getData()));
            }
        }
        // The document picker gets no selection limit, so picks beyond maxSelection are cut off
        // afterwards and the first ones are kept.
        while (maxSelection > 0 && files.size() > maxSelection) {
            files.remove(files.size() - 1);
        }
        if (files.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putParcelableArrayListExtra(MEDIA_FILES, files);
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
