package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' MobileAds (initialize as a(ctx) and b(ctx, listener)).
 */
public class MobileAds {
    public static void a(Context context) {
        // The stand-in has no ad service to start.
    }

    public static void b(Context context, final x2.c_2 listener) {
        StandIn.answer(new Runnable() {
            @Override
            public void run() {
                listener.a(new x2.b_2());
            }
        });
    }
}
