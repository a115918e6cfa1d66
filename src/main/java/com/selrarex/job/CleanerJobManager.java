package com.selrarex.job;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;

/**
 * Schedules the job that starts ScreenRecorderService (tag cleaner_service_job_tag, see
 * AppJobCreator) to run at once, and cancels it. From Android O on this replaces startService
 * from the background.
 */
public class CleanerJobManager {

    public static void scheduleJob(String tag) {
        scheduleJob(tag, 0);
    }

    /**
     * The job hands callType on to the service as "extra_call_type".
     */
    public static void scheduleJob(String tag, int callType) {
        PersistableBundleCompat extras = new PersistableBundleCompat();
        extras.putInt("extra_call_type", callType);
        new JobRequest.Builder(tag).setExtras(extras).startNow().build().schedule();
    }

    public static void cancelJob(String tag) {
        JobManager.instance().cancelAllForTag(tag);
    }
}
