package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Stand-in for Google Mobile Ads' MobileAds: initialize, with or without a listener.
 */
public class MobileAds {
    public static void initialize(Context context) {
        // The stand-in has no ad service to start.
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        StandIn.answer(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus());
            }
        });
    }
}
