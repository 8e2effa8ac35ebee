/*
 * Checks that stopping the SDK's job manager cancels only the jobs whose component class sits in
 * the SDK's job package. One SDK job and one app job are scheduled, stop runs, and then the app
 * job alone is still pending.
 */
package com.qiyukf.nimlib.job;

import static org.junit.Assert.assertEquals;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JobManagerTest {

    @Test
    public void stoppingTheSdkKeepsTheAppsOwnJobs() {
        Context context = RuntimeEnvironment.getApplication();
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The 60-second minimum latency keeps both jobs pending, so getAllPendingJobs still lists
        // whatever stop leaves behind.
        scheduler.schedule(new JobInfo.Builder(1, new ComponentName(context, "com.qiyukf.nimlib.job.SyncJob"))
                .setMinimumLatency(60000).build());
        scheduler.schedule(new JobInfo.Builder(2, new ComponentName(context, "app.backup.BackupJob"))
                .setMinimumLatency(60000).build());

        JobManager.getInstance().stop(context);

        assertEquals(1, scheduler.getAllPendingJobs().size());
        assertEquals(2, scheduler.getAllPendingJobs().get(0).getId());
    }
}
