package com.selrarex.videoTrimmer.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Posts work to the UI thread after a delay in milliseconds. The id names the work for cancelAll.
 */
public class UiThreadExecutor {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void runTask(String id, Runnable runnable, long delay) {
        // Handler tokens are matched by identity, so equal ids share the interned string.
        HANDLER.postAtTime(runnable, id.intern(), SystemClock.uptimeMillis() + delay);
    }

    public static void cancelAll(String id) {
        HANDLER.removeCallbacksAndMessages(id.intern());
    }
}
