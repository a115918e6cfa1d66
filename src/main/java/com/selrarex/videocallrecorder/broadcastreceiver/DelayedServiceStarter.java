package com.selrarex.videocallrecorder.broadcastreceiver;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.selrarex.job.CleanerJobManager;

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
        // scheduled instead; it passes the intent's call type on to the service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CleanerJobManager.scheduleJob("cleaner_service_job_tag", intent.getIntExtra("extra_call_type", 0));
        } else {
            context.startService(intent);
        }
    }
}
