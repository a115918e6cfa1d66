/*
 * Tests under Robolectric that drive screen recording through the main screen's recorded button,
 * the start broadcast, the recorder service, the consent screen and the accelerometer. They check
 * the recorder state, the icons, the database row and the services stopped by each of these. Every
 * test begins with TestDevice.boot and ends with reset, so process-wide singletons, the job
 * manager and the list of projection callbacks start empty. The helpers read an ImageView's
 * drawable resource and reach the service's private MediaRecorder shadow. They also start the
 * service with a fresh projection. A nested shadow makes prepare fail a set number of times so the
 * service's retry and teardown can be exercised.
 */
package com.selrarex.videocallrecorder.service;

import static com.selrarex.videocallrecorder.service.TestDevice.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaRecorder;
import android.view.View;
import android.widget.ImageView;

import com.selrarex.videocallrecorder.R;
import com.selrarex.videocallrecorder.broadcastreceiver.RecordingBroadcastReceiver;
import com.selrarex.videocallrecorder.dao.FileDao;
import com.selrarex.videocallrecorder.util.ReceiverActions;
import com.selrarex.videocallrecorder.util.RecordingUtils;
import com.selrarex.videocallrecorder.view.App;
import com.selrarex.videocallrecorder.view.activity.MainActivity;
import com.selrarex.videocallrecorder.view.activity.VideoViewActivity;
import com.selrarex.videocallrecorder.view.activity.WindowPermissionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.Collections;

/** Recording the screen from the recorded list, and the ways of stopping it. */
@RunWith(RobolectricTestRunner.class)
public class ScreenRecordingTest {

    @Before
    public void setUp() {
        boot();
    }

    @After
    public void tearDown() {
        reset();
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, for comparison with
     * R.drawable ids; a view that is not an ImageView throws ClassCastException.
     */
    static int icon(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    public static ShadowMediaRecorder recorder(ScreenRecorderService service) {
        // Reads the service's private field "mediaRecorder" by reflection, so renaming that field
        // breaks every test that calls this.
        return shadowOf((MediaRecorder) ReflectionHelpers.getField(service, "mediaRecorder"));
    }

    static ServiceController<ScreenRecorderService> recording() {
        // The projection must be in App before the service starts: without one the service stops
        // itself and reopens the consent screen, as
        // withoutProjectionTheConsentScreenStartsItAgainWithTheCallType shows.
        App.setMediaProjection(projection());
        return Robolectric.buildService(ScreenRecorderService.class).create().startCommand(0, 1);
    }

    @Test
    public void recordFromTheListButtonAndStopIt() {
        set("key_preview", true);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        FloatingViewService widget = Robolectric.buildService(FloatingViewService.class).create().get();
        View button = screen.get().findViewById(R.id.recorded_btn);

        button.performClick();
        ShadowActivity main = shadowOf(screen.get());
        // The button asked for capture consent with startActivityForResult; answering with
        // consent() as RESULT_OK plays the granted system dialog.
        main.receiveResult(main.getNextStartedActivityForResult().intent, Activity.RESULT_OK, consent());
        // Cleared so that started() at the end sees only the player opened after the recording
        // stops.
        main.clearNextStartedActivities();
        idle(0);
        // Only the cleaner job is pending and runJobs runs it; after that, the next started
        // service must be ScreenRecorderService, or startNext throws.
        assertEquals(Collections.singletonList("cleaner_service_job_tag"), runJobs());
        ServiceController<ScreenRecorderService> service = startNext(ScreenRecorderService.class);

        assertNotNull(service.get().virtualDisplay);
        assertEquals(R.drawable.stop_rec, icon(button));
        assertEquals(R.drawable.stop_rec, icon(widget.floatingView.findViewById(R.id.record_btn)));
        // The newest of up to five rows must be the new recording, named "Video_…", whose file
        // path is the recorder's output path.
        Cursor row = new FileDao(app()).queryVideoList(0, 5, false);
        assertTrue(row.moveToFirst() && row.getString(row.getColumnIndex("file_name")).startsWith("Video_"));
        String path = row.getString(row.getColumnIndex("file_path"));
        ShadowMediaRecorder shadowRecorder = recorder(service.get());
        assertEquals(path, shadowRecorder.getOutputPath());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowRecorder.getState());
        assertEquals(RecordingUtils.getScreenSize(app())[1], shadowRecorder.getVideoHeight());

        // A second click on the same button stops the recording.
        button.performClick();
        idle(0);
        assertEquals(ScreenRecorderService.class.getName(), stopped());
        // A stopped service is only recorded by Robolectric, so its destroy is driven here to
        // release the recorder and run the follow-up checks.
        service.destroy();
        assertEquals(R.drawable.start_recording, icon(button));
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowRecorder.getState());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        assertEquals(VideoViewActivity.class.getName(), started());
        close(screen);
    }

    @Test
    public void startWaitsKeyStartTimeSeconds() {
        set("key_start_time", "3");
        // Sent with an explicit component, so RecordingBroadcastReceiver gets ACTION_START
        // directly.
        app().sendBroadcast(new Intent(app(), RecordingBroadcastReceiver.class).setAction(ReceiverActions.ACTION_START));
        // With key_start_time "3", no job is pending after 2 seconds. The cleaner job appears only
        // after the third second.
        idle(2);
        assertTrue(runJobs().isEmpty());
        idle(1);
        assertEquals(Collections.singletonList("cleaner_service_job_tag"), runJobs());
    }

    /** A device whose encoder refuses the first {@code failures} prepare() calls. */
    @Implements(MediaRecorder.class)
    public static class RefusingRecorder extends ShadowMediaRecorder {
        /**
         * Static, so all recorder instances share it, and TestDevice.reset does not clear it; each
         * test that installs this shadow sets it first.
         */
        static int failures;

        @Implementation
        @Override
        protected void prepare() {
            // Post-decrement: with failures = 1, the first call sees 1 and throws, and the second
            // sees 0 and prepares. This override declares no checked exception, so sneakyThrow is
            // how the IOException gets out.
            if (failures-- > 0) TestDevice.<RuntimeException>sneakyThrow(new IOException("encoder refused"));
            super.prepare();
        }

        /** As a device's, stop() fails when nothing is being recorded. */
        @Implementation
        @Override
        protected void stop() {
            // Lets the service's teardown of a recorder that never started hit the same
            // IllegalStateException a device gives.
            if (getState() != STATE_RECORDING) throw new IllegalStateException();
            super.stop();
        }
    }

    @Test
    @Config(shadows = RefusingRecorder.class)
    public void failedPrepareRetriesOnceAt640x480WithoutAudioThenGivesUp() {
        // One refusal: the retry must prepare at 640×480 with audio source 0, and RecordingUtils
        // then reports the screen as 640 wide.
        RefusingRecorder.failures = 1;
        ScreenRecorderService retried = recording().get();
        ShadowMediaRecorder shadowRecorder = recorder(retried);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowRecorder.getState());
        assertEquals(640 * 480, shadowRecorder.getVideoWidth() * shadowRecorder.getVideoHeight());
        assertEquals(0, shadowRecorder.getAudioSource());
        assertEquals(640, RecordingUtils.getScreenSize(app())[0]);
        assertFalse(shadowOf(retried).isStoppedBySelf());

        // Two refusals: the retry fails too, so the service stops itself and opens no screen.
        RefusingRecorder.failures = 2;
        ServiceController<ScreenRecorderService> gaveUp = recording();
        assertTrue(shadowOf(gaveUp.get()).isStoppedBySelf());
        assertNull(shadowOf(app()).getNextStartedActivity());
        // Its destroy fails to stop the unprepared recorder, and releases it and the projection all the same.
        ShadowMediaRecorder unprepared = recorder(gaveUp.get());
        gaveUp.destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, unprepared.getState());
        assertNull(App.getMediaProjection());
    }

    @Test
    public void theConsentScreenAsksNoCaptureWithoutTheMicrophone() {
        // With the microphone denied, the consent screen requests permissions on setup with
        // request code 11.
        shadowOf(app()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        WindowPermissionActivity screen = Robolectric.buildActivity(WindowPermissionActivity.class).setup().get();
        assertEquals(11, shadowOf(screen).getLastRequestedPermission().requestCode);
        // Takes any pending start-for-result off the queue, so the null checked below concerns
        // only what the result handler starts.
        shadowOf(screen).getNextStartedActivityForResult();
        // Storage granted (0) with the microphone denied (-1) must start no capture request.
        screen.onRequestPermissionsResult(11, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO}, new int[]{0, -1});
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }

    @Test
    public void withoutProjectionTheConsentScreenStartsItAgainWithTheCallType() {
        // With no projection and call type 1, the service stops itself and starts
        // WindowPermissionActivity with an intent that is replayed below.
        App.setMediaProjection(null);
        ScreenRecorderService service = Robolectric.buildService(ScreenRecorderService.class,
                new Intent().putExtra("extra_call_type", 1)).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
        Intent reopen = shadowOf(app()).getNextStartedActivity();
        assertEquals(WindowPermissionActivity.class.getName(), reopen.getComponent().getClassName());

        ActivityController<WindowPermissionActivity> screen =
                Robolectric.buildActivity(WindowPermissionActivity.class, reopen).setup();
        ShadowActivity.IntentForResult ask = shadowOf(screen.get()).getNextStartedActivityForResult();
        // The reopened screen asks for capture consent under request code 1001. Granting it sets
        // App's projection, finishes the screen and broadcasts ACTION_START.
        assertEquals(1001, ask.requestCode);
        shadowOf(screen.get()).receiveResult(ask.intent, Activity.RESULT_OK, consent());
        assertNotNull(App.getMediaProjection());
        assertTrue(screen.get().isFinishing());
        Intent start = shadowOf(app()).getBroadcastIntents().get(0);
        assertEquals(ReceiverActions.ACTION_START, start.getAction());
        // The default of 0 would show here if the call type extra of 1 were not carried through
        // the consent round trip.
        assertEquals(1, start.getIntExtra("extra_call_type", 0));
        close(screen);
    }

    @Test
    public void onlyAStrongShakeWithTheSettingOnStops() {
        SensorManager sensors = app().getSystemService(SensorManager.class);
        // The accelerometer is added before the service is created, so the service can find and
        // listen to it.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        Robolectric.buildService(ScreenRecorderService.class).create();
        float[] gs = {1f, 3f, 3f};
        // Z-acceleration of 1 g, 3 g, then 3 g: the first two arrive with key_shake_phone off and
        // stop nothing. Only the third, with it on, stops the service, so the setting is read when
        // each event arrives.
        for (int i = 0; i < gs.length; i++) {
            set("key_shake_phone", i == 2);
            idle(1);
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{0, 0, gs[i] * SensorManager.GRAVITY_EARTH}).build());
            idle(0);
            assertEquals(i == 2 ? ScreenRecorderService.class.getName() : null, stopped());
        }
    }

    @Test
    public void theProjectionEndingStopsTheRecording() throws Exception {
        FloatingViewService widget = Robolectric.buildService(FloatingViewService.class).create().get();
        ServiceController<ScreenRecorderService> service = recording();
        ShadowMediaRecorder shadowRecorder = recorder(service.get());
        // The first recorded callback belongs to the projection the service started; calling its
        // onStop ends the projection as the system would.
        projections.get(0).onStop();
        idle(0);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowRecorder.getState());
        assertNull(App.getMediaProjection());
        // The service has stopped itself, yet the widget still shows recording until the service
        // is actually destroyed.
        assertTrue(shadowOf(service.get()).isStoppedBySelf() && widget.recording);
        service.destroy();
        assertFalse(widget.recording);
    }
}
