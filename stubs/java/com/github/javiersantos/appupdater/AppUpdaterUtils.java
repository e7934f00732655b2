/*
 * Stand-in for the AppUpdater library (com.github.javiersantos.appupdater); the real one reads the
 * store listing, which cannot be reached here. The listed version is the Java system property
 * "appupdater.latestVersion", or unknown ("0.0.0.0") when it is not set.
 */
package com.github.javiersantos.appupdater;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.github.javiersantos.appupdater.objects.Update;

public class AppUpdaterUtils {
    private final Context context;
    private UpdateListener listener;

    public interface UpdateListener {
        void onSuccess(Update update, Boolean isUpdateAvailable);

        void onFailed(AppUpdaterError error);
    }

    public AppUpdaterUtils(Context context) {
        this.context = context;
    }

    public AppUpdaterUtils setUpdateFrom(UpdateFrom updateFrom) {
        return this;
    }

    public AppUpdaterUtils withListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    /** Reports the listing once, on the main thread. */
    public void start() {
        String latest = System.getProperty("appupdater.latestVersion");
        if (TextUtils.isEmpty(latest)) {
            latest = "0.0.0.0";
        }
        String installed = null;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Installed version unknown: any listed version counts as newer.
        }
        final Update update = new Update(latest);
        final boolean available = !latest.equals("0.0.0.0") && !latest.equals(installed);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSuccess(update, available);
                }
            }
        });
    }
}
