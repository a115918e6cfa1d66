/*
 * Checks FloatingViewService, the overlay widget, and the app's notification on a booted test
 * device. The widget is reached through its floatingView field: touch sends raw events to the root
 * container, and view looks up child views. The tests follow the widget from its job through
 * expand and collapse, recording start and stop, its three shortcuts and closing. They also cover
 * the tap-versus-drag threshold, the widget's return after a recording as key_floating_show
 * allows, a window manager that refuses the overlay, and the notification text following the
 * recording state.
 */
package com.selrarex.videocallrecorder.service;

import static com.selrarex.videocallrecorder.service.ScreenRecordingTest.icon;
import static com.selrarex.videocallrecorder.service.TestDevice.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.preference.PreferenceManager;

import com.evernote.android.job.JobManager;
import com.selrarex.job.FloatingJobManager;
import com.selrarex.videocallrecorder.R;
import com.selrarex.videocallrecorder.util.ReceiverActions;
import com.selrarex.videocallrecorder.view.App;
import com.selrarex.videocallrecorder.view.activity.MainActivity;
import com.selrarex.videocallrecorder.view.activity.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;

/** The floating widget, and the app's notification. */
@RunWith(RobolectricTestRunner.class)
public class FloatingWidgetTest {

    @Before
    public void setUp() {
        boot();
    }

    @After
    public void tearDown() {
        reset();
    }

    static void touch(FloatingViewService widget, int action, float x, float y) {
        // Events go to root_container, where the widget decides between a drag and a tap.
        widget.floatingView.findViewById(R.id.root_container).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static View view(FloatingViewService widget, int id) {
        return widget.floatingView.findViewById(id);
    }

    @Test
    public void widgetFromItsJobRecordsOpensTheAppAndCloses() {
        set("key_floating_show", true);
        // Scheduling floating_job and running it starts the service, which adds floatingView as
        // the only view in the window manager.
        FloatingJobManager.scheduleJob("floating_job");
        assertEquals(Collections.singletonList("floating_job"), runJobs());
        ServiceController<FloatingViewService> service = startNext(FloatingViewService.class);
        FloatingViewService widget = service.get();
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf(app().getSystemService(WindowManager.class));
        assertEquals(Collections.singletonList(widget.floatingView), windows.getViews());

        // A down and an up at the same point make a tap, which expands the widget.
        touch(widget, MotionEvent.ACTION_DOWN, 50, 50);
        touch(widget, MotionEvent.ACTION_UP, 50, 50);
        assertFalse(widget.isCollapsed());
        // close_button collapses the widget again and hides expandedContainer.
        view(widget, R.id.close_button).performClick();
        assertTrue(widget.isCollapsed());
        assertEquals(View.GONE, widget.expandedContainer.getVisibility());

        // Clicking record_btn while idle queues the cleaner_service_job_tag job, the same job a
        // call uses to start recording.
        view(widget, R.id.record_btn).performClick();
        assertEquals(1, JobManager.instance().getAllJobRequestsForTag("cleaner_service_job_tag").size());
        // The icons follow the started broadcast, not the click: both show stop_rec once
        // notifyRecordingStarted is sent.
        ReceiverActions.notifyRecordingStarted(app());
        assertEquals(R.drawable.stop_rec, icon(view(widget, R.id.collapsed_iv)));
        assertEquals(R.drawable.stop_rec, icon(view(widget, R.id.record_btn)));
        // A second click while recording stops ScreenRecorderService; idle(0) delivers the stop.
        view(widget, R.id.record_btn).performClick();
        idle(0);
        assertEquals(ScreenRecorderService.class.getName(), stopped());
        // The stopped broadcast puts the start icon back.
        ReceiverActions.notifyRecordingStopped(app(), true);
        assertEquals(R.drawable.start_recording, icon(view(widget, R.id.collapsed_iv)));

        // Each shortcut opens its screen: the video list and open buttons go to MainActivity, and
        // settings goes to SettingsActivity.
        int[] buttons = {R.id.video_list_btn, R.id.settings_btn, R.id.open_button};
        Class<?>[] screens = {MainActivity.class, SettingsActivity.class, MainActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            view(widget, buttons[i]).performClick();
            assertEquals(screens[i].getName(), started());
        }

        // close_btn turns key_floating_show off and the service stops itself.
        view(widget, R.id.close_btn).performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("key_floating_show", true));
        assertTrue(shadowOf(widget).isStoppedBySelf());
        // After destroy, the overlay is gone and no floating_job request remains, not even the one
        // scheduled just before.
        FloatingJobManager.scheduleJob("floating_job");
        service.destroy();
        assertTrue(windows.getViews().isEmpty());
        assertTrue(JobManager.instance().getAllJobRequestsForTag("floating_job").isEmpty());
    }

    @Test
    public void aTouchMovingUnderTenPixelsIsATapFurtherIsADrag() {
        // Built with create only, outside the job path. The 30 px right and 40 px down move is a
        // drag, so the window ends at x 30, y 140, with those offsets added to its start, and the
        // widget stays collapsed.
        FloatingViewService widget = Robolectric.buildService(FloatingViewService.class).create().get();
        touch(widget, MotionEvent.ACTION_DOWN, 100, 100);
        touch(widget, MotionEvent.ACTION_MOVE, 130, 140);
        touch(widget, MotionEvent.ACTION_UP, 130, 140);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) widget.floatingView.getLayoutParams();
        assertEquals(30, params.x);
        assertEquals(140, params.y);
        assertTrue(widget.isCollapsed());
        // Moving 9 px on each axis stays under the threshold, so this counts as a tap and expands
        // the widget.
        touch(widget, MotionEvent.ACTION_DOWN, 0, 0);
        touch(widget, MotionEvent.ACTION_UP, 9, -9);
        assertFalse(widget.isCollapsed());
    }

    @Test
    public void widgetComesBackAfterARecordingOnlyWhileItsSettingIsOn() {
        for (boolean on : new boolean[]{true, false}) {
            set("key_floating_show", on);
            // Destroying a recording's ScreenRecorderService queues floating_job only while
            // key_floating_show is on.
            ScreenRecordingTest.recording().destroy();
            assertEquals(on, runJobs().contains("floating_job"));
        }
    }

    /** A device that refuses the overlay. */
    @Implements(className = "android.view.WindowManagerImpl")
    public static class RefusingWindows extends ShadowWindowManagerImpl {
        /**
         * Every add of an overlay view throws BadTokenException, so the service cannot show its
         * widget.
         */
        @Implementation
        @Override
        public void addView(View view, ViewGroup.LayoutParams params) {
            throw new WindowManager.BadTokenException("overlay refused");
        }
    }

    @Test
    @Config(shadows = RefusingWindows.class)
    public void aRefusedOverlayStopsTheWidgetCleanly() {
        // create alone is enough: the refused add makes the service stop itself, and the destroy
        // that follows must not throw.
        ServiceController<FloatingViewService> widget = Robolectric.buildService(FloatingViewService.class).create();
        assertTrue(shadowOf(widget.get()).isStoppedBySelf());
        widget.destroy();
    }

    /** A device where the notification setting was on before the app started. */
    public static class NotifyingApp extends App {
        @Override
        public void onCreate() {
            // commit writes synchronously before super.onCreate, so App already sees key_noti_show
            // on during its own start.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("key_noti_show", true).commit();
            super.onCreate();
        }
    }

    /**
     * Asserts a single channel and a notification that opens MainActivity, then returns the
     * notification's text.
     */
    static String notificationText() {
        NotificationManager manager = app().getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(manager).getNotificationChannels().size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        // contentIntent is a PendingIntent; its shadow keeps the wrapped intent, whose component
        // names the target screen.
        assertEquals(MainActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        return String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    @Config(application = NotifyingApp.class)
    public void notificationShownAtStartSaysWhetherARecordingRuns() {
        // With nothing recording, the text is noti_idle. It switches to noti_recording while
        // ScreenRecorderService runs and returns to noti_idle after destroy.
        assertEquals(app().getString(R.string.noti_idle), notificationText());
        ServiceController<ScreenRecorderService> service = ScreenRecordingTest.recording();
        assertEquals(app().getString(R.string.noti_recording), notificationText());
        service.destroy();
        assertEquals(app().getString(R.string.noti_idle), notificationText());
    }
}
