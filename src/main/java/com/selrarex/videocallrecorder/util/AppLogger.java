package com.selrarex.videocallrecorder.util;

import android.util.Log;

/**
 * The app's debug log: one tagged line per call.
 */
public class AppLogger {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
