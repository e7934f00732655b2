/*
 * Small helpers over java.io.File and Android content URIs. They build paths, check for and make
 * folders, copy a stream into a file, name a picked URI, and test for or delete files. Null inputs
 * give false or null instead of an exception.
 */
package base.library.droidTool.dtlib;

import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import base.library.droidTool.DroidTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File and folder helpers. createFile only builds the File object; nothing is created or
 * truncated on disk until something writes to it.
 */
public class FileManager {
    private DroidTool dt;

    public FileManager(DroidTool dt) {
        this.dt = dt;
    }

    public File createFile(String directory, String path) {
        // A null directory makes path stand alone, so it must then be absolute or relative to the
        // process working directory.
        return directory == null ? new File(path) : new File(directory, path);
    }

    public boolean folderExists(String path) {
        File folder = new File(path);
        // False when a plain file, not a folder, has that name.
        return folder.exists() && folder.isDirectory();
    }

    public boolean createFolder(String path) {
        // mkdirs returns false when the folder already exists, so false does not always mean
        // failure.
        return new File(path).mkdirs();
    }

    /**
     * A missing parent folder is created first. Both streams are closed. False for a null stream
     * or any IO error.
     */
    public boolean copyInputStreamToFile(InputStream in, File out) {
        if (in == null || out == null) {
            return false;
        }
        OutputStream output = null;
        try {
            // If mkdirs fails, the FileOutputStream below throws an IOException and the method
            // returns false.
            if (out.getParentFile() != null && !out.getParentFile().exists()) {
                out.getParentFile().mkdirs();
            }
            // An existing file is truncated and overwritten, not appended to.
            output = new FileOutputStream(out);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            output.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The display name the content provider reports, else the last path segment. May be null.
     */
    public String getFileName(Uri uri) {
        if (uri == null) {
            return null;
        }
        String name = null;
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = dt.c.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    // A negative index means the provider did not return the column, so the
                    // fallback name is used.
                    if (index >= 0) {
                        name = cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        return name;
    }

    public boolean isFileExist(File file) {
        return file != null && file.exists();
    }

    public boolean deleteFile(File file) {
        // False for null or when delete fails; File.delete also fails on a non-empty directory.
        return file != null && file.delete();
    }
}
