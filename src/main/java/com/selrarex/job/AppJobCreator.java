/*
 * Turns a scheduled job's tag into the job that runs it: each known tag yields a fresh
 * ServiceStartJob bound to one service class.
 */
package com.selrarex.job;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;
import com.selrarex.videocallrecorder.service.FloatingViewService;
import com.selrarex.videocallrecorder.service.ScreenRecorderService;

/**
 * The app's jobs by tag: cleaner_service_job_tag starts ScreenRecorderService, floating_job starts
 * FloatingViewService.
 */
public class AppJobCreator implements JobCreator {

    @Override
    public Job create(String tag) {
        switch (tag) {
            case "cleaner_service_job_tag":
                return new ServiceStartJob(ScreenRecorderService.class);
            case "floating_job":
                return new ServiceStartJob(FloatingViewService.class);
            // Any other tag returns null, telling the job library that this creator has no job for
            // it.
            default:
                return null;
        }
    }
}
