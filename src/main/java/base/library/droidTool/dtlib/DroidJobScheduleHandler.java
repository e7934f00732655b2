package base.library.droidTool.dtlib;

import base.library.droidTool.DroidTool;

/**
 * Runs the work of a scheduled job; tag is the job name.
 */
public interface DroidJobScheduleHandler {
    void onJobSchedulerFire(DroidTool tls, String tag);
}
