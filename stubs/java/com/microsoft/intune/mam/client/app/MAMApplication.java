/*
 * Stand-in for the Intune MAM SDK class com.microsoft.intune.mam.client.app.MAMApplication; the real
 * SDK is not served by any package registry. Plain Application that forwards onCreate to onMAMCreate.
 */
package com.microsoft.intune.mam.client.app;

import android.app.Application;

public class MAMApplication extends Application {

    @Override
    public final void onCreate() {
        super.onCreate();
        onMAMCreate();
    }

    public void onMAMCreate() {
    }
}
