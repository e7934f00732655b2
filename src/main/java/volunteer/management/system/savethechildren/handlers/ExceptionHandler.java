/*
 * Implements the library's uncaught-exception callback with an empty body, so reported throwables
 * are ignored here.
 */
package volunteer.management.system.savethechildren.handlers;

import base.library.droidTool.DroidTool;
import base.library.droidTool.dtlib.DroidExceptionHandler;

public class ExceptionHandler implements DroidExceptionHandler {

    @Override
    public void uncaughtException(DroidTool tls, Thread t, Throwable e) {

    }

}
