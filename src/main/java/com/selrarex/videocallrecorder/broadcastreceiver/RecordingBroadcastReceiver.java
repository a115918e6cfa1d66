/*
 * Schedules ScreenRecorderService to start after a delay set in preferences when a start broadcast
 * arrives. On a stop broadcast, it cancels any pending start and stops the service.
 */
package com.selrarex.videocallrecorder.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.selrarex.videocallrecorder.util.AppLogger;
import com.selrarex.videocallrecorder.util.ReceiverActions;
import com.selrarex.videocallrecorder.util.PreferenceStore;
import com.selrarex.videocallrecorder.util.RecordingUtils;
import com.selrarex.videocallrecorder.service.ScreenRecorderService;
import com.selrarex.videocallrecorder.view.App;

public class RecordingBroadcastReceiver extends BroadcastReceiver {
    private static Handler handler;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The handler is shared by all receiver instances (the system makes a new one per
        // broadcast), so the stop branch cancels the starts posted by earlier broadcasts.
        if (handler == null) {
            handler = new Handler(
                    context.getMainLooper()
            );
        }
        Intent serviceIntent = new Intent(context,ScreenRecorderService.class);
        AppLogger.log("RecordingBroadcastReceiver","onReceive>>>" +
                intent.getAction()+":context:"+context+":app context:"+App.getInstance());
        if (intent.getAction()!=null && intent.getAction().equalsIgnoreCase(ReceiverActions.ACTION_START)){
            // The delay is in seconds and is converted to milliseconds below. For example, a
            // parsed 3 posts the start 3000 ms later.
            int startTime = RecordingUtils.parseStartTime(
                PreferenceStore.getInstance(context).getString("key_start_time")
            );
            AppLogger.log("RecordingBroadcastReceiver","onReceive>>>startTime:"+startTime);
            AppLogger.log("RecordingBroadcastReceiver","starting");
            // The call type stays 0 when the extra is missing or reading it fails, and this value
            // is copied onto the service intent.
            int callType = 0;
            try {
                callType = intent.getIntExtra("extra_call_type",0);
            }
            catch (Exception ex){}
            serviceIntent.putExtra("extra_call_type",callType);
            // The starter runs on the main looper and either starts the service or schedules a
            // job, depending on the Android version.
            handler.postDelayed(
                    new DelayedServiceStarter(this,context, serviceIntent),
                    startTime * 1000
            );
        }  else if (intent.getAction() != null && intent.getAction().equalsIgnoreCase(ReceiverActions.ACTION_STOP)) {
            AppLogger.log("RecordingBroadcastReceiver","stoping");
            if (handler!=null){
                // Passing null removes every pending callback on the shared handler. A call that
                // ends before the delay runs out therefore never starts the service.
                handler.removeCallbacksAndMessages(null);
            }
            // Stopping by component works whether the service started or not. The intent's extras
            // play no part in matching.
            context.stopService(serviceIntent);
        }
    }
}
