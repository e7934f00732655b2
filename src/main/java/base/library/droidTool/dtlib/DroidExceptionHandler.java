package base.library.droidTool.dtlib;

import base.library.droidTool.DroidTool;

/**
 * App hook for uncaught exceptions, called by ExceptionHandleManager.
 */
public interface DroidExceptionHandler {
    void uncaughtException(DroidTool tls, Thread t, Throwable e);
}
