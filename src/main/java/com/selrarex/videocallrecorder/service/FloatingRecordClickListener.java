/*
 * Toggles recording from the widget's record button, choosing by the service's recording flag.
 * That flag is not changed here; the service sets it only when the notifier reports a started or
 * stopped state, so the button follows the last reported state.
 */
package com.selrarex.videocallrecorder.service;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.selrarex.job.CleanerJobManager;
import com.selrarex.videocallrecorder.broadcastreceiver.RecordingBroadcastReceiver;
import com.selrarex.videocallrecorder.util.ReceiverActions;
import com.selrarex.videocallrecorder.util.RecordingUtils;
import com.selrarex.videocallrecorder.view.App;

class FloatingRecordClickListener implements View.OnClickListener {

    final FloatingViewService floatingService;

    FloatingRecordClickListener(FloatingViewService floatingViewService) {
        floatingService = floatingViewService;
    }

    @Override
    public void onClick(View v) {
        if (floatingService.recording) {
            // Stopping goes through the broadcast receiver's stop action rather than the recorder
            // service directly.
            Intent stopIntent = new Intent(App.getInstance(), RecordingBroadcastReceiver.class);
            stopIntent.setAction(ReceiverActions.ACTION_STOP);
            floatingService.sendBroadcast(stopIntent);
            RecordingUtils.markRecordingStopped();
        } else {
            floatingService.collapseView.setVisibility(View.VISIBLE);
            floatingService.expandedContainer.setVisibility(View.GONE);
            Intent recorderIntent = new Intent(floatingService, ScreenRecorderService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From O on a job is scheduled under the tag that ScreenRecorderService.onDestroy
                // cancels; the intent built above is passed to startService only before O.
                CleanerJobManager.scheduleJob("cleaner_service_job_tag");
            } else {
                floatingService.startService(recorderIntent);
            }

            RecordingUtils.markRecordingStarted();
        }
    }
}
