package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Mobile Ads (not the SDK): the switch of the stand-ins. Loads answer "no fill"
 * (error code 3) unless a test sets {@link #fill}; answers come later on the main thread, as the SDK's do.
 */
public final class StandIn {
    /** Set only by tests: loads started while it is true fill. */
    public static boolean fill = false;
    public static final int NO_FILL = 3;

    private StandIn() {
    }

    public static void answer(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
