/*
 * Turns a detected shake into a stop request when the shake setting is on: it sends the same stop
 * broadcast as the widget's record button and marks recording stopped. The shake count is only
 * logged. ScreenRecorderService registers the detector in onCreate and unregisters it in
 * releaseResources, so shakes act only while that service exists.
 */
package com.selrarex.videocallrecorder.service;

import android.content.Intent;

import com.selrarex.videocallrecorder.broadcastreceiver.RecordingBroadcastReceiver;
import com.selrarex.videocallrecorder.util.AppLogger;
import com.selrarex.videocallrecorder.util.PreferenceStore;
import com.selrarex.videocallrecorder.util.ReceiverActions;
import com.selrarex.videocallrecorder.util.RecordingUtils;
import com.selrarex.videocallrecorder.util.ShakeCallback;
import com.selrarex.videocallrecorder.view.App;

class ShakeListener implements ShakeCallback {

    final ScreenRecorderService service;

    ShakeListener(ScreenRecorderService screenRecorderService) {
        service = screenRecorderService;
    }

    @Override
    public void onShake(int count) {
        AppLogger.log("mShakeDetector", "mShakeDetector>>>count:" + count);
        PreferenceStore preferences = PreferenceStore.getInstance(App.getInstance());
        if (preferences.getBoolean("key_shake_phone")) {
            AppLogger.log("mShakeDetector", "mShakeDetector>>>destroy process");
            Intent stopIntent = new Intent(App.getInstance(), RecordingBroadcastReceiver.class);
            stopIntent.setAction(ReceiverActions.ACTION_STOP);
            service.sendBroadcast(stopIntent);
            RecordingUtils.markRecordingStopped();
        }
    }
}
