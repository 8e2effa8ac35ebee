package com.qiyukf.nimlib.job;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

/**
 * The SDK's scheduled background jobs.
 */
public class JobManager {

    private static final JobManager instance = new JobManager();

    public static JobManager getInstance() {
        return instance;
    }

    public void stop(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler != null) {
            // The app's own jobs share this scheduler: only those run by the SDK's services go.
            for (JobInfo job : scheduler.getAllPendingJobs()) {
                if (job.getService().getClassName().startsWith("com.qiyukf.")) {
                    scheduler.cancel(job.getId());
                }
            }
        }
    }
}
