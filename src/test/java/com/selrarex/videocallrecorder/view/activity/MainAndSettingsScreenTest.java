/*
 * Tests for MainActivity and SettingsActivity, run after the recorded-list test's boot. They check
 * that the "selected_tab" extra picks the pager page on create and on a new intent, and that the
 * buttons open screens. They also cover permission results reaching the recorded list, the back
 * key showing the rate dialog only until it is accepted, settings rows writing where
 * PreferenceStore reads, and the floating widget stopping and being rescheduled. AdSettings.rate
 * is static and enables the dialog, so tearDown sets it back to 0.
 */
package com.selrarex.videocallrecorder.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evernote.android.job.JobManager;
import com.selrarex.videocallrecorder.R;
import com.selrarex.videocallrecorder.adsdk.AdSettings;
import com.selrarex.videocallrecorder.service.FloatingViewService;
import com.selrarex.videocallrecorder.util.PreferenceStore;
import com.selrarex.videocallrecorder.util.RecordingUtils;
import com.selrarex.videocallrecorder.view.recordedlist.SettingsFragment;
import com.selrarex.videocallrecorder.view.recordedlist.VideoListTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The main screen (tabs, buttons, permission results, back key) and the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class MainAndSettingsScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferenceStore store = PreferenceStore.getInstance(app);

    @Before
    public void setUp() {
        VideoListTest.boot();
    }

    @After
    public void tearDown() {
        AdSettings.rate = 0;
    }

    private static void idle() {
        // 200 ms of main-looper time lets the screens' posted and briefly delayed work run before
        // the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private String next() {
        // Consumes the next started activity, so successive calls see successive screens.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tabsFollowSelectedTabButtonsOpenScreensPermissionResultReachesList() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("selected_tab", 1)).setup();
        MainActivity main = controller.get();
        idle();
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(11, shadowOf(main).getLastRequestedPermission().requestCode);
        shadowOf(app).clearNextStartedActivities();
        controller.newIntent(new Intent().putExtra("selected_tab", 0));
        idle();
        assertEquals(0, pager.getCurrentItem());

        main.findViewById(R.id.settings_btn).performClick();
        assertEquals(SettingsActivity.class.getName(), next());
        // The settings screen opens with the slide-in-right transition.
        assertEquals(R.anim.slide_in_right_activity, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
        main.findViewById(R.id.edit_list_btn).performClick();
        assertEquals(EditedVideoActivity.class.getName(), next());
        main.findViewById(R.id.new_btn).performClick();
        assertEquals(EditedVideoActivity.class.getName(), next());

        // Storage granted with the microphone denied asks nothing again.
        main.onRequestPermissionsResult(10, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.RECORD_AUDIO"}, new int[]{0, -1});
        // Still code 11, so that result made no new request.
        assertEquals(11, shadowOf(main).getLastRequestedPermission().requestCode);
        // A denied storage result reaches the recorded list, whose Snackbar offers the app's settings.
        main.onRequestPermissionsResult(10, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{-1});
        idle();
        main.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + main.getPackageName(), settings.getDataString());
    }

    private static MainActivity pressBack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both halves of the key press are dispatched, as a device sends them.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        return main;
    }

    @Test
    public void backShowsTheRateDialogOnceThenLeaves() {
        // A rate of 1 lets back show the rate dialog instead of leaving.
        AdSettings.rate = 1;
        MainActivity main = pressBack();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(main.isFinishing());
        // Accepting stores key_is_rating as true and finishes the screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(store.getBoolean("key_is_rating"));
        assertTrue(main.isFinishing());

        // Clears the shadow's record of dialogs, so the null below proves the second back showed
        // none.
        ShadowAlertDialog.reset();
        assertTrue(pressBack().isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Taps the settings row of this key; a list setting then picks its entry at choice. */
    private static void set(SettingsActivity screen, String key, int choice) {
        SettingsFragment settings = (SettingsFragment) screen.getSupportFragmentManager().findFragmentByTag("settings");
        // Scrolling and idling first lets the row be laid out and bound, since the RecyclerView
        // holds only the rows on screen.
        settings.scrollToPreference(key);
        idle();
        RecyclerView list = settings.getListView();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows are matched by their title text against the preference's title. A choice below
            // 0 only taps the row; otherwise the list dialog that opens gets the item at that
            // index clicked.
            if (((TextView) row.findViewById(android.R.id.title)).getText().equals(settings.findPreference(key).getTitle())) {
                row.performClick();
                idle();
                if (choice >= 0) {
                    ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, choice, choice);
                    idle();
                }
                return;
            }
        }
        // No visible row had that title.
        throw new AssertionError(key);
    }

    @Test
    public void settingsAreStoredWhereTheAppReadsThemAndBackArrowLeaves() {
        // visible() attaches the window, so the settings RecyclerView lays out its rows.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup().visible();
        SettingsActivity screen = controller.get();
        idle();
        set(screen, "key_preview", -1);
        assertTrue(store.getBoolean("key_preview"));
        set(screen, "key_start_time", 2);
        assertEquals(5, RecordingUtils.parseStartTime(store.getString("key_start_time")));
        // Recreated, as after a rotation, the screen shows its one settings list.
        screen = controller.recreate().get();
        // Exactly one fragment after recreation, so the settings fragment is not added twice.
        assertEquals(1, screen.getSupportFragmentManager().getFragments().size());
        screen.findViewById(R.id.back_btn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void floatingWidgetStopsWhileSettingsShowAndComesBackOnlyWhenItsSettingIsOn() {
        // With key_floating_show unset, opening and pausing settings stops no service and
        // schedules no floating_job.
        Robolectric.buildActivity(SettingsActivity.class).setup().pause();
        assertNull(shadowOf(app).getNextStoppedService());
        assertTrue(JobManager.instance().getAllJobRequestsForTag("floating_job").isEmpty());

        store.putBoolean("key_floating_show", true);
        ActivityController<SettingsActivity> shown = Robolectric.buildActivity(SettingsActivity.class).setup();
        // With the setting on, opening settings stops FloatingViewService. Pausing it then
        // schedules exactly one floating_job.
        assertEquals(FloatingViewService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        shown.pause();
        assertEquals(1, JobManager.instance().getAllJobRequestsForTag("floating_job").size());
    }
}
