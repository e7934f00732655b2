/*
 * Records each uncaught exception as a CrashInfo row, then lets the app's handler react, then
 * hands the exception to the handler that was the default before. Each of the three steps runs in
 * its own try block, so a failure in one still lets the later ones run.
 */
package base.library.droidTool.dtlib;

import android.os.Build;
import android.util.Log;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;
import base.library.droidTool.model.crash.CrashInfo;

/**
 * Default handler for uncaught exceptions: stores a CrashInfo row, calls the app's handler, then
 * passes the exception on to the handler that was the default before, so the process still ends as
 * usual. Nothing here throws.
 */
public class ExceptionHandleManager implements Thread.UncaughtExceptionHandler {
    private DroidTool dt;
    private DroidExceptionHandler handler;
    private Thread.UncaughtExceptionHandler previousHandler;

    public ExceptionHandleManager(DroidTool dt, DroidExceptionHandler handler) {
        this.dt = dt;
        this.handler = handler;
        // The previous default is captured when this object is built. It must therefore be
        // constructed before it is installed as the default, or the earlier handler is lost.
        this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            saveCrashInfo(t, e);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        try {
            if (handler != null) {
                handler.uncaughtException(dt, t, e);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        try {
            // The check against this keeps the handler from calling itself in a loop.
            if (previousHandler != null && previousHandler != this) {
                previousHandler.uncaughtException(t, e);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    private void saveCrashInfo(Thread t, Throwable e) {
        CrashInfo crashInfo = new CrashInfo();
        crashInfo.Message = String.valueOf(e);
        crashInfo.StackTrace = Log.getStackTraceString(e);
        crashInfo.ThreadName = t != null ? t.getName() : "";
        crashInfo.AppVersion = dt.tools.getAppVersionName();
        crashInfo.DeviceModel = Build.MANUFACTURER + " " + Build.MODEL + " (API " + Build.VERSION.SDK_INT + ")";
        // UserId comes from preferences, and the collection time is written as UTC so that rows
        // from devices in different time zones compare directly.
        crashInfo.UserId = dt.pref.getInt("UserId");
        crashInfo.DataCollectionDate = dt.dateTime.getSqlCurrentDateTimeUTC();
        new Repository<>(dt.c, new CrashInfo()).add(crashInfo);
    }
}
