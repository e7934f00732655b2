/*
 * Stand-in for the Intune MAM SDK class
 * com.microsoft.intune.mam.client.content.MAMContentResolverManagement; the real SDK is not served by
 * any package registry. Each call goes straight to the ContentResolver.
 */
package com.microsoft.intune.mam.client.content;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

public final class MAMContentResolverManagement {

    private MAMContentResolverManagement() {
    }

    public static InputStream openInputStream(ContentResolver resolver, Uri uri) throws FileNotFoundException {
        return resolver.openInputStream(uri);
    }

    public static Uri insert(ContentResolver resolver, Uri url, ContentValues values) {
        return resolver.insert(url, values);
    }

    public static String getType(ContentResolver resolver, Uri uri) {
        return resolver.getType(uri);
    }
}
