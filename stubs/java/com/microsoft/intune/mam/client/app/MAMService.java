/*
 * Stand-in for the Intune MAM SDK class com.microsoft.intune.mam.client.app.MAMService; the real SDK
 * is not served by any package registry. Plain Service that forwards onStartCommand and onBind to
 * their onMAM* counterparts.
 */
package com.microsoft.intune.mam.client.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class MAMService extends Service {

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        return onMAMStartCommand(intent, flags, startId);
    }

    public int onMAMStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return onMAMBind(intent);
    }

    public abstract IBinder onMAMBind(Intent intent);
}
