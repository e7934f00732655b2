package base.library.droidTool.dtlib;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import base.library.droidTool.DroidTool;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Periodic jobs through WorkManager. Each job is unique by its name, tagged with it, and carries
 * it as the "JobName" input data that the worker reads.
 */
public class DroidJobScheduler {
    private DroidTool dt;

    public DroidJobScheduler(DroidTool dt) {
        this.dt = dt;
    }

    /**
     * WorkManager starts itself from the merged manifest; when that did not happen it is started
     * here with the default configuration.
     */
    private WorkManager workManager() {
        Context context = dt.c.getApplicationContext();
        try {
            return WorkManager.getInstance(context);
        } catch (IllegalStateException e) {
            WorkManager.initialize(context, new Configuration.Builder().build());
            return WorkManager.getInstance(context);
        }
    }

    /**
     * An already scheduled job of the same name is kept as it is.
     */
    public void periodicJobMinute(Class<? extends ListenableWorker> worker, int minutes, String jobName) {
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(worker, minutes, TimeUnit.MINUTES)
                .addTag(jobName)
                .setInputData(new Data.Builder().putString("JobName", jobName).build())
                .build();
        workManager().enqueueUniquePeriodicWork(jobName, ExistingPeriodicWorkPolicy.KEEP, request);
    }

    /**
     * True when some work with this tag is enqueued or running. Waits for WorkManager's answer.
     */
    public boolean isWorkScheduled(String tag) {
        try {
            List<WorkInfo> infos = workManager().getWorkInfosByTag(tag).get();
            for (WorkInfo info : infos) {
                WorkInfo.State state = info.getState();
                if (state == WorkInfo.State.ENQUEUED || state == WorkInfo.State.RUNNING) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Hands a fired job to the app's handler. A null job name is skipped.
     */
    public void onSchedulerRun(String jobName, DroidJobScheduleHandler handler) {
        if (jobName != null && handler != null) {
            handler.onJobSchedulerFire(dt, jobName);
        }
    }
}
