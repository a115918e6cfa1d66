package com.selrarex.videocallrecorder.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.selrarex.videocallrecorder.R;
import com.selrarex.videocallrecorder.service.FloatingViewService;
import com.selrarex.videocallrecorder.util.PreferenceStore;
import com.selrarex.videocallrecorder.util.RecordingUtils;
import com.selrarex.videocallrecorder.view.recordedlist.SettingsFragment;
import com.selrarex.videocallrecorder.view.recordedlist.VideoListTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Set;

/** Issue 7, the settings screen: what it stores, its back arrow, and the floating widget around it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        VideoListTest.boot();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps the settings row with this title. */
    private static void tap(SettingsActivity screen, int title) {
        SettingsFragment settings = (SettingsFragment) screen.getSupportFragmentManager().findFragmentByTag("settings");
        RecyclerView list = settings.getListView();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (screen.getString(title).equals(((TextView) row.findViewById(android.R.id.title)).getText().toString())) {
                row.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + screen.getString(title));
    }

    @Test
    public void choicesAreStoredWhereTheAppReadsThemAndBackArrowLeaves() {
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().visible().get();
        idle();
        PreferenceStore store = PreferenceStore.getInstance(app);
        tap(screen, R.string.pref_preview);
        assertTrue(store.getBoolean("key_preview"));
        tap(screen, R.string.pref_start_time);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getListView().performItemClick(null, 2, 2);
        idle();
        assertEquals(5, RecordingUtils.parseStartTime(store.getString("key_start_time")));
        tap(screen, R.string.pref_video_res);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        idle();
        assertEquals(640, RecordingUtils.getScreenSize(app)[0]);

        screen.findViewById(R.id.back_btn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void floatingWidgetStopsInFrontAndComesBackOnlyWhenItsSettingIsOn() {
        PreferenceStore.getInstance(app).putBoolean("key_floating_show", true);
        ActivityController<SettingsActivity> shown = Robolectric.buildActivity(SettingsActivity.class).setup();
        assertEquals(FloatingViewService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        shown.pause();
        Set<JobRequest> jobs = JobManager.instance().getAllJobRequestsForTag("floating_job");
        assertEquals(1, jobs.size());
        JobProxy.Common common = new JobProxy.Common(app, new JobCat("test"), jobs.iterator().next().getJobId());
        common.executeJobRequest(common.getPendingRequest(true, true), null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FloatingViewService.class.getName(), started.getComponent().getClassName());

        PreferenceStore.getInstance(app).putBoolean("key_floating_show", false);
        Robolectric.buildActivity(SettingsActivity.class).setup().pause();
        assertNull(shadowOf(app).getNextStoppedService());
        assertTrue(JobManager.instance().getAllJobRequestsForTag("floating_job").isEmpty());
    }
}
