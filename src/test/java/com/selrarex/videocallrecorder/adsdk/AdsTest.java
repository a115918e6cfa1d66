/*
 * Exercises AdManager, MyApplication's app-open ad, the remote-value parsers and the daily-ad
 * rule. The two SDK fill flags decide whether any ad load succeeds. Each test first starts the
 * process-lifecycle provider. After each test, reset turns fill off, sets adChoice back to 1,
 * calls releaseAdMob and clears the interstitial and last-shown time. This is needed because
 * AdManager is a singleton and AdSettings is static, so both outlive each test. Activities are
 * built with Robolectric, and the paused main looper is idled to deliver ad callbacks.
 */
package com.selrarex.videocallrecorder.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.selrarex.videocallrecorder.R;
import com.selrarex.videocallrecorder.util.PreferenceStore;
import com.selrarex.videocallrecorder.view.App;
import com.selrarex.videocallrecorder.view.activity.MainActivity;
import com.selrarex.videocallrecorder.view.activity.SplashActivity;
import com.selrarex.videocallrecorder.view.activity.VideoViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/** Ads through the stand-ins: "no fill" unless a test sets StandIn.fill. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Before
    public void startProcess() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
    }

    @After
    public void reset() {
        fill(false);
        AdSettings.adChoice = 1;
        // The singleton keeps its fields between tests. lastAdShownTime 0 lifts the 15-second wait
        // that isAdReady checks.
        AdManager ads = AdManager.getInstance();
        ads.releaseAdMob();
        ads.facebookInterstitial = null;
        ads.lastAdShownTime = 0;
    }

    /**
     * Both SDK flags switch together, so no test runs with one network filling and the other not.
     */
    private static void fill(boolean on) {
        com.google.android.gms.ads.StandIn.fill = on;
        com.facebook.ads.StandIn.fill = on;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity main(int adChoice) {
        // adChoice is set before the activity is built, because the ad slot depends on it during
        // setup; idle then delivers the load result.
        AdSettings.adChoice = adChoice;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void bannerSlotPerAdChoiceHidesOnNoFillAndShowsOnFill() {
        // Without fill, every choice hides the banner slot but still leaves its AdView as the
        // first child.
        for (int choice : new int[]{1, 2, 4, 5}) {
            LinearLayout banner = main(choice).findViewById(R.id.banner_container);
            assertEquals(View.GONE, banner.getVisibility());
            // 2 is a Facebook banner; 4 and 5 fall back to the AdMob banner on error
            Class<?> shown = choice == 2 ? com.facebook.ads.AdView.class : com.google.android.gms.ads.AdView.class;
            assertTrue(shown.isInstance(banner.getChildAt(0)));
        }
        // Choice 5 also hides the native banner container when nothing loads.
        assertEquals(View.GONE, main(5).findViewById(R.id.native_banner_ad_container).getVisibility());

        fill(true);
        assertEquals(View.VISIBLE, main(1).findViewById(R.id.banner_container).getVisibility());
        // With fill, choice 4 shows a native banner in the slot in place of the AdMob AdView.
        LinearLayout nativeBanner = main(4).findViewById(R.id.banner_container);
        assertEquals(View.VISIBLE, nativeBanner.getVisibility());
        assertFalse(nativeBanner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        // Choice 5 fills the layout's own native ad views, so the title comes from the loaded ad
        // and the banner slot stays empty.
        MainActivity layoutAd = main(5);
        assertEquals("Stand-in advertiser",
                ((TextView) layoutAd.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals(0, ((LinearLayout) layoutAd.findViewById(R.id.banner_container)).getChildCount());
    }

    private static VideoViewActivity video() {
        // The path names no real file; only the activity's back handling matters here.
        Intent intent = new Intent(App.getContext(), VideoViewActivity.class).putExtra("video_path", "/sdcard/none.mp4");
        return Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
    }

    @Test
    public void interstitialOnVideoBackOnlyWhenLoadedThenLeaves() {
        // Without fill no interstitial loads, so back closes the screen at once.
        VideoViewActivity noFill = video();
        idle();
        noFill.onBackPressed();
        assertTrue(noFill.isFinishing());

        // The AdMob state from the failed load is released before fill goes on, so the next
        // activity's load runs against a filling SDK.
        AdManager.getInstance().releaseAdMob();
        fill(true);
        VideoViewActivity filled = video();
        idle();
        filled.onBackPressed();
        // With an ad loaded, back shows it instead of finishing; the activity finishes only from
        // the ad's close callback.
        assertFalse(filled.isFinishing());
        idle(); // the ad closes: its callback continues
        assertTrue(filled.isFinishing());
        assertTrue(AdManager.getInstance().admobInterstitial.isLoaded()); // loaded again
    }

    /**
     * As driven here, an ad is ready only if three things hold: an ad for the current adChoice is
     * loaded, 15 s have passed since the last show, and a network is active.
     */
    @Test
    public void interstitialReadyPerChoiceOnlineAndAfter15Seconds() {
        AdManager ads = AdManager.getInstance();
        fill(true);
        AdSettings.adChoice = 7;
        // With adChoice 7, loadAd leaves no ad ready even with fill on.
        ads.loadAd();
        idle();
        assertFalse(ads.isAdReady());
        AdSettings.adChoice = 2;
        assertFalse(ads.isAdReady()); // starts the Facebook load
        idle();
        assertTrue(ads.isAdReady());
        AtomicInteger done = new AtomicInteger();
        // The callback has run once by the time the looper is idled after the ad.
        ads.showAd(done::incrementAndGet);
        idle();
        assertEquals(1, done.get());
        // 14 000 ms since the last show is inside the wait. From 15 000 ms on, the ad is ready
        // again.
        ads.lastAdShownTime = System.currentTimeMillis() - 14_000;
        assertFalse(ads.isAdReady());
        ads.lastAdShownTime = System.currentTimeMillis() - 15_000;
        assertTrue(ads.isAdReady());
        ConnectivityManager cm = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network, isAdReady is false even though an ad is loaded and the wait
        // is over.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(ads.isAdReady());
    }

    /**
     * With fill, the splash still hands over to MainActivity. lastLoadingTime, the field the next
     * test treats as the last-shown time, ends above zero.
     */
    @Test
    public void appOpenAdShownWhenSplashEnds() throws Exception {
        fill(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 5100 ms covers the five-second countdown and the ad callbacks queued within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(field(MyApplication.class, "lastLoadingTime").getLong(App.getInstance()) > 0);
    }

    /**
     * Reads private fields; setAccessible lifts the access check for the test.
     */
    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Moving the process to the foreground shows the loaded app-open ad. showAd calls its callback
     * at once when an ad is already showing or one was shown under 5 minutes ago. An ad loaded 4
     * hours or more ago is not shown.
     */
    @Test
    public void appOpenAdOnForegroundWithin4HoursAndAtMostOnceIn5Minutes() throws Exception {
        fill(true);
        App app = App.getInstance();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        app.loadAd(activity);
        idle();
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // STOP followed by START on the process lifecycle mimics leaving the app and returning to
        // it.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START); // to the foreground: the ad shows
        AtomicInteger done = new AtomicInteger();
        app.showAd(activity, done::incrementAndGet);
        assertEquals(1, done.get()); // already showing
        idle(); // dismissed, and the next one loaded
        app.showAd(activity, done::incrementAndGet);
        assertEquals(2, done.get()); // shown under 5 minutes ago

        Field lastShown = field(MyApplication.class, "lastLoadingTime");
        Object manager = field(MyApplication.class, "appOpenAdManager").get(app);
        Field loaded = field(manager.getClass(), "adLoadTime");
        // 300 000 ms is 5 minutes, so the last show no longer blocks. The load time is set 14 340
        // 000 ms back, 60 s under the 4-hour limit of 14 400 000 ms.
        lastShown.setLong(app, System.currentTimeMillis() - 300_000);
        loaded.setLong(manager, System.currentTimeMillis() - 4 * 3_600_000 + 60_000);
        app.showAd(activity, done::incrementAndGet);
        assertEquals(2, done.get()); // shown: completes when dismissed
        idle();
        assertEquals(3, done.get());

        lastShown.setLong(app, System.currentTimeMillis() - 300_000);
        // The load time is set exactly 4 × 3 600 000 = 14 400 000 ms back, which is already at the
        // limit when checked, so the callback runs at once.
        loaded.setLong(manager, System.currentTimeMillis() - 4 * 3_600_000);
        app.showAd(activity, done::incrementAndGet);
        assertEquals(4, done.get()); // 4 hours old: not shown
    }

    @Test
    public void remoteValuesTakeDigitsOnly() {
        FetchAdIndexTask index = new FetchAdIndexTask();
        FetchAdRateTask rate = new FetchAdRateTask();
        // Each input leaves the defaults 1 and 0 in place: an empty string, a minus sign, a
        // leading space, a trailing letter and a decimal point all fail the digits-only rule.
        for (String bad : new String[]{"", "-2", " 3", "4a", "1.5"}) {
            index.applyAdIndex(bad);
            rate.applyAdRate(bad);
        }
        assertEquals(1, AdSettings.adChoice);
        assertEquals(0, AdSettings.rate);
        // Plain digits are taken as they are: 5 and 1.
        index.applyAdIndex("5");
        rate.applyAdRate("1");
        assertEquals(5, AdSettings.adChoice);
        assertEquals(1, AdSettings.rate);
        // rate is restored here; adChoice is restored by reset.
        AdSettings.rate = 0;
    }

    /**
     * isDailyAdDue stores the use time on its first call and reports true once per 24 hours (86
     * 400 000 ms). Once key_is_rating is true, it never reports true.
     */
    @Test
    public void dailyAdDueOnceADayAndNeverAfterRating() {
        PreferenceStore prefs = PreferenceStore.getInstance(App.getInstance());
        assertFalse(AdSettings.isDailyAdDue()); // first use only stores the time
        // 86 340 000 ms is 23 h 59 min, one minute short of a day.
        prefs.putLong("key_last_use", System.currentTimeMillis() - 86_340_000L);
        assertFalse(AdSettings.isDailyAdDue());
        prefs.putLong("key_last_use", System.currentTimeMillis() - 86_400_000L);
        assertTrue(AdSettings.isDailyAdDue());
        // The call that returned true also reset the stored time, so an immediate repeat is false.
        assertFalse(AdSettings.isDailyAdDue());
        prefs.putLong("key_last_use", System.currentTimeMillis() - 86_400_000L);
        // Even with a full day passed, rating turns the daily ad off.
        prefs.putBoolean("key_is_rating", true);
        assertFalse(AdSettings.isDailyAdDue());
    }
}
