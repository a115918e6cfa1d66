package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Facebook Audience Network (not the SDK): the switch of the stand-ins. Loads answer
 * "no fill" unless a test sets {@link #fill}; answers come later on the main thread, as the SDK's do.
 */
public final class StandIn {
    /** Set only by tests: loads started while it is true fill. */
    public static boolean fill = false;

    private StandIn() {
    }

    static void answer(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
