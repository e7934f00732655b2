/*
 * Stand-in for the Intune MAM SDK class com.microsoft.intune.mam.client.app.MAMDownloadManagement;
 * the real SDK is not served by any package registry. Hands the request straight to DownloadManager.
 */
package com.microsoft.intune.mam.client.app;

import android.app.DownloadManager;

public final class MAMDownloadManagement {

    private MAMDownloadManagement() {
    }

    public static long enqueue(DownloadManager manager, DownloadManager.Request request) {
        return manager.enqueue(request);
    }
}
