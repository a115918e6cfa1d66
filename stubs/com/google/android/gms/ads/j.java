package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for Google Mobile Ads' AdView (banner, j): a(request) loads, and the listener set at
 * answer time hears a() on fill or a(3) on "no fill".
 */
public class j extends View {
    private c_2 listener;

    public j(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        // The stand-in serves every ad unit alike.
    }

    public void setAdSize(h adSize) {
        setMinimumHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
    }

    public void setAdListener(c_2 listener) {
        this.listener = listener;
    }

    public void a(AdRequest request) {
        final boolean fill = StandIn.fill;
        StandIn.answer(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (fill) listener.a();
                else listener.a(StandIn.NO_FILL);
            }
        });
    }
}
