package com.selrarex.videocallrecorder.util;

import android.content.Context;

/**
 * The actions RecordingBroadcastReceiver acts on, and the recording state changes that
 * ScreenRecorderService reports: 4 (started) and 5 (stopped) to every RecordingStateListener, and
 * the app's notification when it is shown.
 */
public class ReceiverActions {

    public static final String ACTION_START = "com.selrarex.videocallrecorder.ACTION_START";
    public static final String ACTION_STOP = "com.selrarex.videocallrecorder.ACTION_STOP";

    public static void notifyRecordingStarted(Context context) {
        RecordingStateNotifier.getInstance().notifyStateChanged(4);
        NotificationHelper.refresh(true, context);
    }

    /**
     * normal is false when the service gave up (no projection, or the recorder failed twice).
     */
    public static void notifyRecordingStopped(Context context, boolean normal) {
        AppLogger.log("ReceiverActions", "recording stopped, normal:" + normal);
        RecordingStateNotifier.getInstance().notifyStateChanged(5);
        NotificationHelper.refresh(false, context);
    }
}
