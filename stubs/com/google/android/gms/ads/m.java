package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' InterstitialAd (m): a(request) loads, a() tells whether one is
 * loaded, b() shows it (the stand-in's ad closes at once: the listener hears c()).
 */
public class m {
    private c_2 listener;
    private boolean loaded;

    public m(Context context) {
    }

    public void a(String adUnitId) {
        // The stand-in serves every ad unit alike.
    }

    public void a(c_2 listener) {
        this.listener = listener;
    }

    public void a(AdRequest request) {
        final boolean fill = StandIn.fill;
        StandIn.answer(new Runnable() {
            @Override
            public void run() {
                loaded = fill;
                if (listener == null) return;
                if (fill) listener.a();
                else listener.a(StandIn.NO_FILL);
            }
        });
    }

    public boolean a() {
        return loaded;
    }

    public void b() {
        if (!loaded) return;
        loaded = false;
        StandIn.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.c();
            }
        });
    }
}
