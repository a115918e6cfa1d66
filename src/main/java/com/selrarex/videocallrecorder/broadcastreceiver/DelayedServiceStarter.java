package com.selrarex.videocallrecorder.broadcastreceiver;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.selrarex.jobs.CleanerJobManager;

/**
 * Runs on the main looper after the start delay chosen by RecordingBroadcastReceiver.
 */
class DelayedServiceStarter implements Runnable{
    final Context context;
    final Intent intent;
    final RecordingBroadcastReceiver receiver;

    DelayedServiceStarter(RecordingBroadcastReceiver broadcastReceiver, Context serviceContext, Intent serviceIntent) {
        receiver = broadcastReceiver;
        context = serviceContext;
        intent = serviceIntent;
    }

    @Override
    public void run() {
        // From Android 8.0 on, where starting a background service is restricted, a tagged job is
        // scheduled instead and the service intent is not used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CleanerJobManager.schedule("cleaner_service_job_tag");
        } else {
            context.startService(intent);
        }
    }
}
