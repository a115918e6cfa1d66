package com.selrarex.videocallrecorder.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;

import androidx.viewpager.widget.ViewPager;

import com.selrarex.videocallrecorder.R;
import com.selrarex.videocallrecorder.adsdk.AdSettings;
import com.selrarex.videocallrecorder.util.PreferenceStore;
import com.selrarex.videocallrecorder.view.recordedlist.VideoListTest;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 5, main screen: tab selection, its buttons, permission results and the back key. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Before
    public void setUp() {
        VideoListTest.boot();
    }

    @After
    public void tearDown() {
        AdSettings.rate = 0;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static String next(MainActivity main) {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void selectedTabButtonsAndPermissionResult() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("selected_tab", 1)).setup();
        MainActivity main = controller.get();
        idle();
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(11, shadowOf(main).getLastRequestedPermission().requestCode);
        controller.newIntent(new Intent().putExtra("selected_tab", 0));
        idle();
        assertEquals(0, pager.getCurrentItem());

        main.findViewById(R.id.settings_btn).performClick();
        assertEquals(SettingsActivity.class.getName(), next(main));
        assertEquals(R.anim.slide_in_right_activity, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
        main.findViewById(R.id.edit_list_btn).performClick();
        assertEquals(EditedVideoActivity.class.getName(), next(main));
        main.findViewById(R.id.new_btn).performClick();
        assertEquals(EditedVideoActivity.class.getName(), next(main));

        // A denied storage result reaches the recorded list, whose Snackbar offers the app's settings.
        main.onRequestPermissionsResult(10, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{-1});
        idle();
        main.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + main.getPackageName(), settings.getDataString());
    }

    private static void pressBack(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void backShowsRateDialogOnceThenLeaves() {
        AdSettings.rate = 1;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pressBack(main);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(main.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(PreferenceStore.getInstance(main).getBoolean("key_is_rating"));
        assertTrue(main.isFinishing());

        ShadowAlertDialog.reset();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        pressBack(again);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(again.isFinishing());
    }
}
