/*
 * Holds the process-wide application instance and one shared DroidTool, both set in onMAMCreate,
 * and installs an ExceptionHandleManager as the default handler for exceptions that no thread
 * catches.
 */
package volunteer.management.system.savethechildren.activities;

import base.library.droidTool.DroidTool;
import base.library.droidTool.dtlib.ExceptionHandleManager;

import com.microsoft.intune.mam.client.app.MAMApplication;

import volunteer.management.system.savethechildren.handlers.ExceptionHandler;

public class MainApp extends MAMApplication {
    private static MainApp mContext;
    private static DroidTool dt;

    @Override
    public void onMAMCreate() {
        super.onMAMCreate();
        mContext=this;
        dt = new DroidTool(this);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandleManager(dt,new ExceptionHandler()));
    }

    /**
     * Returns null until onMAMCreate has run.
     */
    public static MainApp getContext() {
        return mContext;
    }

    public static DroidTool getDt() {
        return dt;
    }
}
