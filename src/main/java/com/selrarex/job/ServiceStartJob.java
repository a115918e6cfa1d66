/*
 * AppJobCreator builds one of these for each run, giving it the service class. onRunJob copies
 * extra_call_type from the job's extras into the Intent and reports success as soon as
 * startService is called, not when the service finishes.
 */
package com.selrarex.job;

import android.app.Service;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;

/**
 * Starts one service when the job runs, passing on the job's call type.
 */
class ServiceStartJob extends Job {

    private final Class<? extends Service> serviceClass;

    ServiceStartJob(Class<? extends Service> serviceClass) {
        this.serviceClass = serviceClass;
    }

    @NonNull
    @Override
    protected Result onRunJob(@NonNull Params params) {
        Intent intent = new Intent(getContext(), serviceClass);
        // Requests scheduled without this extra, such as FloatingJobManager's, pass 0.
        intent.putExtra("extra_call_type", params.getExtras().getInt("extra_call_type", 0));
        getContext().startService(intent);
        return Result.SUCCESS;
    }
}
