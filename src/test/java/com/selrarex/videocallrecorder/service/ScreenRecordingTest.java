package com.selrarex.videocallrecorder.service;

import static com.selrarex.videocallrecorder.service.TestDevice.app;
import static com.selrarex.videocallrecorder.service.TestDevice.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.evernote.android.job.JobManager;
import com.selrarex.videocallrecorder.R;
import com.selrarex.videocallrecorder.broadcastreceiver.RecordingBroadcastReceiver;
import com.selrarex.videocallrecorder.dao.FileDao;
import com.selrarex.videocallrecorder.util.ReceiverActions;
import com.selrarex.videocallrecorder.util.RecordingUtils;
import com.selrarex.videocallrecorder.view.App;
import com.selrarex.videocallrecorder.view.activity.MainActivity;
import com.selrarex.videocallrecorder.view.activity.VideoViewActivity;
import com.selrarex.videocallrecorder.view.activity.WindowPermissionActivity;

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
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.Collections;

/** Issue 3: recording the screen from the recorded list, and every way of stopping it. */
@RunWith(RobolectricTestRunner.class)
public class ScreenRecordingTest {

    @Before
    public void boot() {
        TestDevice.boot();
    }

    static int icon(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    static ShadowMediaRecorder recorder(ScreenRecorderService service) {
        MediaRecorder recorder = ReflectionHelpers.getField(service, "mediaRecorder");
        return recorder == null ? null : shadowOf(recorder);
    }

    static ServiceController<ScreenRecorderService> recording(Intent intent) {
        App.setMediaProjection(TestDevice.projection());
        return Robolectric.buildService(ScreenRecorderService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void recordFromTheListButtonAndStopIt() {
        TestDevice.set("key_preview", true);
        TestDevice.set("key_floating_show", true);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        FloatingViewService widget = Robolectric.buildService(FloatingViewService.class).create().get();
        View button = main.findViewById(R.id.recorded_btn);

        button.performClick();
        ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(ask.intent, Activity.RESULT_OK, TestDevice.consent());
        idle();
        assertEquals(Collections.singletonList("cleaner_service_job_tag"), TestDevice.runJobs());
        ServiceController<ScreenRecorderService> service = TestDevice.startNext(ScreenRecorderService.class);

        assertNotNull(service.get().virtualDisplay);
        assertEquals(R.drawable.stop_rec, icon(button));
        assertEquals(R.drawable.stop_rec, icon(widget.floatingView.findViewById(R.id.record_btn)));
        Cursor row = new FileDao(app()).queryVideoList(0, 5, false);
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertTrue(row.getString(row.getColumnIndex("file_name")).startsWith("Video_"));
        String path = row.getString(row.getColumnIndex("file_path"));
        ShadowMediaRecorder shadowRecorder = recorder(service.get());
        assertEquals(path, shadowRecorder.getOutputPath());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowRecorder.getState());
        assertEquals(RecordingUtils.getScreenSize(app())[0], shadowRecorder.getVideoWidth());

        button.performClick();
        idle();
        assertEquals(ScreenRecorderService.class.getName(),
                shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertEquals(R.drawable.start_recording, icon(button));
        assertEquals(R.drawable.start_recording, icon(widget.floatingView.findViewById(R.id.record_btn)));
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowRecorder.getState());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        Intent preview = TestDevice.nextStarted(VideoViewActivity.class);
        assertEquals(path, preview.getStringExtra("video_path"));
        assertEquals(1, JobManager.instance().getAllJobRequestsForTag("floating_job").size());
        TestDevice.close(screen);
    }

    @Test
    public void startWaitsKeyStartTimeSeconds() {
        TestDevice.set("key_start_time", "3");
        app().sendBroadcast(new Intent(app(), RecordingBroadcastReceiver.class).setAction(ReceiverActions.ACTION_START));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(JobManager.instance().getAllJobRequests().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, JobManager.instance().getAllJobRequestsForTag("cleaner_service_job_tag").size());
    }

    /** The device's encoder refuses the first {@code failures} prepare() calls. */
    @Implements(MediaRecorder.class)
    public static class RefusingRecorder extends ShadowMediaRecorder {
        static int failures;

        @Implementation
        @Override
        protected void prepare() {
            if (failures-- > 0) TestDevice.<RuntimeException>sneakyThrow(new IOException("encoder refused"));
            super.prepare();
        }
    }

    @Test
    @Config(shadows = RefusingRecorder.class)
    public void failedPrepareRetriesOnceAt640x480WithoutAudioThenGivesUp() {
        RefusingRecorder.failures = 1;
        ScreenRecorderService retried = recording(new Intent()).get();
        ShadowMediaRecorder shadowRecorder = recorder(retried);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowRecorder.getState());
        assertEquals(640, shadowRecorder.getVideoWidth());
        assertEquals(480, shadowRecorder.getVideoHeight());
        assertEquals(0, shadowRecorder.getAudioSource());
        assertEquals("640x480", androidx.preference.PreferenceManager.getDefaultSharedPreferences(app())
                .getString("key_video_res_new", null));
        assertFalse(shadowOf(retried).isStoppedBySelf());

        RefusingRecorder.failures = 2;
        ScreenRecorderService failed = recording(new Intent()).get();
        assertTrue(shadowOf(failed).isStoppedBySelf());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void withoutProjectionTheConsentScreenStartsItAgainWithTheCallType() {
        App.setMediaProjection(null);
        ServiceController<ScreenRecorderService> service = Robolectric.buildService(ScreenRecorderService.class,
                new Intent().putExtra("extra_call_type", 1)).create().startCommand(0, 1);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        Intent reopen = TestDevice.nextStarted(WindowPermissionActivity.class);
        assertEquals(1, reopen.getIntExtra("extra_call_type", 0));

        ActivityController<WindowPermissionActivity> controller =
                Robolectric.buildActivity(WindowPermissionActivity.class, reopen).setup();
        WindowPermissionActivity consentScreen = controller.get();
        ShadowActivity.IntentForResult ask = shadowOf(consentScreen).getNextStartedActivityForResult();
        assertEquals(1001, ask.requestCode);
        shadowOf(consentScreen).receiveResult(ask.intent, Activity.RESULT_OK, TestDevice.consent());
        assertNotNull(App.getMediaProjection());
        assertTrue(consentScreen.isFinishing());
        Intent start = shadowOf(app()).getBroadcastIntents().get(0);
        assertEquals(ReceiverActions.ACTION_START, start.getAction());
        assertEquals(1, start.getIntExtra("extra_call_type", 0));
        TestDevice.close(controller);
    }

    @Test
    public void onlyAStrongShakeWithTheSettingOnStops() {
        SensorManager sensors = app().getSystemService(SensorManager.class);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        Robolectric.buildService(ScreenRecorderService.class).create();
        float[] gs = {1f, 3f, 3f};
        for (int i = 0; i < gs.length; i++) {
            TestDevice.set("key_shake_phone", i == 2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{0, 0, gs[i] * SensorManager.GRAVITY_EARTH}).build());
            idle();
            assertEquals(i == 2, shadowOf(app()).getNextStoppedService() != null);
        }
    }

    @Test
    public void projectionEndAndTheWidgetButtonStopTheRecording() throws Exception {
        FloatingViewService widget = Robolectric.buildService(FloatingViewService.class).create().get();
        ServiceController<ScreenRecorderService> service = recording(new Intent());
        ShadowMediaRecorder shadowRecorder = recorder(service.get());
        TestDevice.projections.get(0).onStop();
        idle();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowRecorder.getState());
        assertNull(App.getMediaProjection());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(widget.recording);
        service.destroy();
        assertFalse(widget.recording);

        recording(new Intent());
        widget.floatingView.findViewById(R.id.record_btn).performClick();
        idle();
        assertEquals(ScreenRecorderService.class.getName(),
                shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }
}
