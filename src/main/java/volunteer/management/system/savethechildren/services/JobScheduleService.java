/*
 * WorkManager worker that logs the JobName string from its input data, then passes it with a new
 * JobScheduleHandler to the scheduler of a DroidTool built on the application context.
 */
package volunteer.management.system.savethechildren.services;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import base.library.droidTool.DroidTool;

import volunteer.management.system.savethechildren.handlers.JobScheduleHandler;

public class JobScheduleService extends Worker {
    public JobScheduleService(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        DroidTool dt = new DroidTool(getApplicationContext());
        Log.i("duti", "Executed Job "+getInputData().getString("JobName"));
        dt.scheduler.onSchedulerRun(getInputData().getString("JobName"),new JobScheduleHandler());
        // Success is reported whenever onSchedulerRun returns without throwing, so WorkManager
        // does not retry the run.
        return Result.success();
    }
}
