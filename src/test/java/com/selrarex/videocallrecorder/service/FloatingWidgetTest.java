package com.selrarex.videocallrecorder.service;

import static com.selrarex.videocallrecorder.service.ScreenRecordingTest.icon;
import static com.selrarex.videocallrecorder.service.TestDevice.app;
import static com.selrarex.videocallrecorder.service.TestDevice.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.preference.PreferenceManager;

import com.evernote.android.job.JobManager;
import com.selrarex.job.FloatingJobManager;
import com.selrarex.videocallrecorder.R;
import com.selrarex.videocallrecorder.util.ReceiverActions;
import com.selrarex.videocallrecorder.view.App;
import com.selrarex.videocallrecorder.view.activity.MainActivity;
import com.selrarex.videocallrecorder.view.activity.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;

/** Issue 7: the floating widget, and the app's notification. */
@RunWith(RobolectricTestRunner.class)
public class FloatingWidgetTest {

    @Before
    public void boot() {
        TestDevice.boot();
    }

    static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    static void click(FloatingViewService widget, int id) {
        widget.floatingView.findViewById(id).performClick();
    }

    static String started() {
        return shadowOf(app()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void widgetFromItsJobRecordsOpensTheAppAndCloses() {
        TestDevice.set("key_floating_show", true);
        FloatingJobManager.scheduleJob("floating_job");
        assertEquals(Collections.singletonList("floating_job"), TestDevice.runJobs());
        ServiceController<FloatingViewService> service = TestDevice.startNext(FloatingViewService.class);
        FloatingViewService widget = service.get();
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf(app().getSystemService(WindowManager.class));
        assertEquals(Collections.singletonList(widget.floatingView), windows.getViews());

        View root = widget.floatingView.findViewById(R.id.root_container);
        touch(root, MotionEvent.ACTION_DOWN, 50, 50);
        touch(root, MotionEvent.ACTION_UP, 50, 50);
        assertFalse(widget.isCollapsed());
        click(widget, R.id.close_button);
        assertTrue(widget.isCollapsed());
        assertEquals(View.GONE, widget.expandedContainer.getVisibility());

        click(widget, R.id.record_btn);
        assertEquals(1, JobManager.instance().getAllJobRequestsForTag("cleaner_service_job_tag").size());
        ReceiverActions.notifyRecordingStarted(app());
        assertEquals(R.drawable.stop_rec, icon(widget.floatingView.findViewById(R.id.collapsed_iv)));
        assertEquals(R.drawable.stop_rec, icon(widget.floatingView.findViewById(R.id.record_btn)));
        click(widget, R.id.record_btn);
        idle();
        assertEquals(ScreenRecorderService.class.getName(),
                shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        ReceiverActions.notifyRecordingStopped(app(), true);
        assertEquals(R.drawable.start_recording, icon(widget.floatingView.findViewById(R.id.collapsed_iv)));

        click(widget, R.id.video_list_btn);
        assertEquals(MainActivity.class.getName(), started());
        click(widget, R.id.settings_btn);
        assertEquals(SettingsActivity.class.getName(), started());
        click(widget, R.id.open_button);
        assertEquals(MainActivity.class.getName(), started());

        click(widget, R.id.close_btn);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("key_floating_show", true));
        assertTrue(shadowOf(widget).isStoppedBySelf());
        FloatingJobManager.scheduleJob("floating_job");
        service.destroy();
        assertTrue(windows.getViews().isEmpty());
        assertTrue(JobManager.instance().getAllJobRequestsForTag("floating_job").isEmpty());
    }

    @Test
    public void aTouchMovingUnderTenPixelsIsATapFurtherIsADrag() {
        FloatingViewService widget = Robolectric.buildService(FloatingViewService.class).create().get();
        View root = widget.floatingView.findViewById(R.id.root_container);
        touch(root, MotionEvent.ACTION_DOWN, 100, 100);
        touch(root, MotionEvent.ACTION_MOVE, 130, 140);
        touch(root, MotionEvent.ACTION_UP, 130, 140);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) widget.floatingView.getLayoutParams();
        assertEquals(30, params.x);
        assertEquals(140, params.y);
        assertTrue(widget.isCollapsed());
        touch(root, MotionEvent.ACTION_DOWN, 0, 0);
        touch(root, MotionEvent.ACTION_UP, 9, -9);
        assertFalse(widget.isCollapsed());
    }

    @Test
    public void widgetComesBackAfterARecordingOnlyWhileItsSettingIsOn() {
        for (boolean on : new boolean[]{true, false}) {
            TestDevice.set("key_floating_show", on);
            ScreenRecordingTest.recording(new Intent()).destroy();
            assertEquals(on, TestDevice.runJobs().contains("floating_job"));
        }
    }

    /** A device where the notification setting was switched on before the app started. */
    public static class NotifyingApp extends App {
        @Override
        public void onCreate() {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("key_noti_show", true).commit();
            super.onCreate();
        }
    }

    static String notificationText() {
        NotificationManager manager = app().getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(manager).getNotificationChannels().size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(MainActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        return String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    @Config(application = NotifyingApp.class)
    public void notificationShownAtStartSaysWhetherARecordingRuns() {
        assertEquals(app().getString(R.string.noti_idle), notificationText());
        ServiceController<ScreenRecorderService> service = ScreenRecordingTest.recording(new Intent());
        assertEquals(app().getString(R.string.noti_recording), notificationText());
        service.destroy();
        assertEquals(app().getString(R.string.noti_idle), notificationText());
    }
}
