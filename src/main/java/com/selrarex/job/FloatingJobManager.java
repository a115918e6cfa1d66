package com.selrarex.job;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

/**
 * Schedules the job that starts FloatingViewService (tag floating_job, see AppJobCreator) to run
 * at once, and cancels it.
 */
public class FloatingJobManager {

    public static void scheduleJob(String tag) {
        new JobRequest.Builder(tag).startNow().build().schedule();
    }

    public static void cancelJob(String tag) {
        JobManager.instance().cancelAllForTag(tag);
    }
}
