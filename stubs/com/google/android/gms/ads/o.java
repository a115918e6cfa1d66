package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' MobileAds.initialize(ctx, listener), under the name o.a the code calls.
 */
public class o {
    public static void a(Context context, final com.google.android.gms.ads.d.d listener) {
        StandIn.answer(new Runnable() {
            @Override
            public void run() {
                listener.a(new com.google.android.gms.ads.d.c());
            }
        });
    }
}
