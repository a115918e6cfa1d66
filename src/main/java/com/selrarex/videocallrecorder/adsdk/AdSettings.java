/*
 * Holds process-wide static ad settings that the fetch tasks overwrite. It also decides whether a
 * once-a-day ad is due, using a last-use time kept in PreferenceStore.
 */
package com.selrarex.videocallrecorder.adsdk;

import com.selrarex.videocallrecorder.util.PreferenceStore;
import com.selrarex.videocallrecorder.view.App;

public class AdSettings {

    public static int adChoice = 1;

    public static int rate = 0;

    private static int pendingValue = 0;

    // True at most once a day, unless the user has already rated the app
    public static boolean isDailyAdDue() {
        if (PreferenceStore.getInstance(
                App.getInstance()
        ).getBoolean("key_is_rating"
        )) return false;
        long curTimeMillis = System.currentTimeMillis();
        long lastTimeMills = PreferenceStore.getInstance(
                App.getInstance()
        ).getLong("key_last_use"
        );
        long timeDiff = (curTimeMillis - lastTimeMills);
        // No stored time yet means first use. The method records now and returns false, so the
        // first true comes at least a day later.
        if (lastTimeMills == 0) {
            PreferenceStore.getInstance(
                    App.getInstance()
            ).putLong("key_last_use",
                    curTimeMillis
            );
            return false;
        }
        // 86,400,000 ms is one day. For example, a last use at t returns false at t+23h without
        // resetting the time, and returns true at t+25h.
        if (timeDiff < 24 * 60 * 60 * 1000) {
            return false;
        }
        // The timestamp is reset only when an ad is reported due, so the next one is again a full
        // day away.
        PreferenceStore.getInstance(
                App.getInstance()
        ).putLong("key_last_use",
                curTimeMillis
        );
        return true;
    }
}
