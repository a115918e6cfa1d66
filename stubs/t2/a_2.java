package t2;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandIn;

/**
 * Stand-in for Google Mobile Ads' AppOpenAd (t2.a_2): c(...) loads (callback b(ad) on fill, a(error)
 * on "no fill"), d(callback) sets the full-screen callback, e(activity) shows it; the stand-in's ad
 * is shown and dismissed at once.
 */
public class a_2 {
    private r2.h_2 callback;

    private a_2() {
    }

    public static void c(Context context, String adUnitId, AdRequest request, final a_3 loadCallback) {
        final boolean fill = StandIn.fill;
        StandIn.answer(new Runnable() {
            @Override
            public void run() {
                if (fill) loadCallback.b(new a_2());
                else loadCallback.a(new r2.i_2("No fill."));
            }
        });
    }

    public void d(r2.h_2 callback) {
        this.callback = callback;
    }

    public void e(Activity activity) {
        StandIn.answer(new Runnable() {
            @Override
            public void run() {
                if (callback == null) return;
                callback.e();
                callback.b();
            }
        });
    }

    /** Stand-in for AppOpenAd.AppOpenAdLoadCallback: a(error) failed, b(ad) loaded. */
    public abstract static class a_3 {
        public abstract void a(r2.i_2 loadAdError);

        public abstract void b(a_2 ad);
    }
}
