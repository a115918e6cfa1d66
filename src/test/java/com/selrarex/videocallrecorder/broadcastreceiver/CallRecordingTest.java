package com.selrarex.videocallrecorder.broadcastreceiver;

import static com.selrarex.videocallrecorder.service.TestDevice.app;
import static com.selrarex.videocallrecorder.service.TestDevice.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.evernote.android.job.JobManager;
import com.selrarex.videocallrecorder.dao.FileDao;
import com.selrarex.videocallrecorder.service.ScreenRecorderService;
import com.selrarex.videocallrecorder.service.TestDevice;
import com.selrarex.videocallrecorder.view.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;

/** Issue 4: phone-state broadcasts start and stop the recorder. */
@RunWith(RobolectricTestRunner.class)
public class CallRecordingTest {

    @Before
    public void boot() {
        TestDevice.boot();
        TestDevice.set("key_video_call", true);
        TestDevice.set("key_start_time", "2");
        App.setMediaProjection(TestDevice.projection());
    }

    static void phone(String state) {
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra("android.phone.extra.calltype", 1));
        idle();
    }

    static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static boolean recorderAsked() {
        for (Intent sent : shadowOf(app()).getBroadcastIntents()) {
            if (RecordingBroadcastReceiver.class.getName().equals(String.valueOf(sent.getComponent() == null
                    ? null : sent.getComponent().getClassName()))) return true;
        }
        return false;
    }

    @Test
    public void ringingRecordsTheCallAsAudioAndTheEndOfTheCallStopsIt() {
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        wait(2);
        assertEquals(Collections.singletonList("cleaner_service_job_tag"), TestDevice.runJobs());
        ServiceController<ScreenRecorderService> service = TestDevice.startNext(ScreenRecorderService.class);

        Cursor row = new FileDao(app()).queryVideoList(0, 5, false);
        row.moveToFirst();
        assertEquals("Audio_" + new SimpleDateFormat("dd-MM-yyyy").format(new Date()),
                row.getString(row.getColumnIndex("file_name")));
        assertTrue(row.getString(row.getColumnIndex("file_path")).contains("/Audio/"));
        MediaRecorder recorder = ReflectionHelpers.getField(service.get(), "mediaRecorder");
        assertEquals(MediaRecorder.AudioSource.VOICE_COMMUNICATION, shadowOf(recorder).getAudioSource());

        phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertNull(shadowOf(app()).getNextStoppedService());
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(ScreenRecorderService.class.getName(),
                shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        service.destroy();
    }

    @Test
    public void aMissedOrShortCallEndingBeforeTheDelayStartsNothing() {
        for (boolean answered : new boolean[]{false, true}) {
            phone(TelephonyManager.EXTRA_STATE_RINGING);
            if (answered) phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
            phone(TelephonyManager.EXTRA_STATE_IDLE);
            wait(3);
            assertTrue(JobManager.instance().getAllJobRequests().isEmpty());
        }
    }

    @Test
    public void outgoingCallsAndCallsWithBothSettingsOffStartNothing() {
        TestDevice.set("key_video_call", false);
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        TestDevice.set("key_audio_call", true);
        app().sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "5550100"));
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        wait(3);
        assertTrue(!recorderAsked() && JobManager.instance().getAllJobRequests().isEmpty());
    }
}
