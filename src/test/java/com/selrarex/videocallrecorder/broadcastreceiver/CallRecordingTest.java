/*
 * Sends phone-state broadcasts to the app and checks, through the job queue and
 * ScreenRecorderService, when a call recording starts and stops. setUp turns the video-call
 * setting on, sets key_start_time to 2 and gives App a media projection. The tests show that
 * ringing queues a start only after that wait, and that a stop arriving first cancels it. Outgoing
 * calls, and incoming calls with the video-call setting off, start nothing.
 */
package com.selrarex.videocallrecorder.broadcastreceiver;

import static com.selrarex.videocallrecorder.service.ScreenRecordingTest.recorder;
import static com.selrarex.videocallrecorder.service.TestDevice.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.telephony.TelephonyManager;

import com.selrarex.videocallrecorder.dao.FileDao;
import com.selrarex.videocallrecorder.service.ScreenRecorderService;
import com.selrarex.videocallrecorder.util.ReceiverActions;
import com.selrarex.videocallrecorder.view.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

/** Phone-state broadcasts start and stop the recorder. */
@RunWith(RobolectricTestRunner.class)
public class CallRecordingTest {

    @Before
    public void setUp() {
        boot();
        set("key_video_call", true);
        set("key_start_time", "2");
        // The projection is set before any broadcast, so a recording started later has one.
        App.setMediaProjection(projection());
    }

    @After
    public void tearDown() {
        reset();
    }

    static void phone(String state) {
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra("android.phone.extra.calltype", 1));
        // Robolectric delivers broadcasts through the main looper, so idle(0) runs the receivers
        // before the next step.
        idle(0);
    }

    @Test
    public void ringingRecordsTheCallAsAudioAndTheEndOfTheCallStopsIt() {
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        // idle(2) matches the key_start_time of 2 from setUp, so the delayed start has come due.
        idle(2);
        // The start takes the form of the cleaner_service_job_tag job; running it leads to
        // ScreenRecorderService.
        assertEquals(Collections.singletonList("cleaner_service_job_tag"), runJobs());
        ServiceController<ScreenRecorderService> service = startNext(ScreenRecorderService.class);

        Cursor row = new FileDao(app()).queryVideoList(0, 5, false);
        // The recorded row lies under /Audio/ and is named Audio_ plus today's date as
        // day-month-year.
        assertTrue(row.moveToFirst() && row.getString(row.getColumnIndex("file_path")).contains("/Audio/"));
        assertEquals("Audio_" + new SimpleDateFormat("dd-MM-yyyy").format(new Date()),
                row.getString(row.getColumnIndex("file_name")));
        // The recorder takes VOICE_COMMUNICATION as its audio source.
        assertEquals(MediaRecorder.AudioSource.VOICE_COMMUNICATION, recorder(service.get()).getAudioSource());

        phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
        // Off-hook keeps the recording going: no service has been stopped yet.
        assertNull(stopped());
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        // The return to idle after the call stops ScreenRecorderService.
        assertEquals(ScreenRecorderService.class.getName(), stopped());
        service.destroy();
    }

    @Test
    public void aMissedOrShortCallEndingBeforeTheDelayStartsNothing() {
        // A missed call (ringing, then idle) and a short answered call (ringing, off-hook, idle)
        // both end before the delay. idle(3) then runs past it, and no job may have been queued.
        for (boolean answered : new boolean[]{false, true}) {
            phone(TelephonyManager.EXTRA_STATE_RINGING);
            if (answered) phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
            phone(TelephonyManager.EXTRA_STATE_IDLE);
            idle(3);
            assertTrue(runJobs().isEmpty());
        }
        // The system makes a new receiver for each broadcast; the stop still drops the start.
        new RecordingBroadcastReceiver().onReceive(app(), new Intent(ReceiverActions.ACTION_START));
        // The stop cancels a start sent to a different receiver instance, so the pending start is
        // not kept in the receiver object.
        new RecordingBroadcastReceiver().onReceive(app(), new Intent(ReceiverActions.ACTION_STOP));
        idle(3);
        assertTrue(runJobs().isEmpty());
    }

    @Test
    public void outgoingCallsAndCallsWithBothSettingsOffStartNothing() {
        set("key_video_call", false);
        // With key_video_call off, a ringing call starts nothing.
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        set("key_audio_call", true);
        // An outgoing call is not recorded even with key_audio_call on.
        app().sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "5550100"));
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        idle(3);
        // Only the five phone broadcasts were sent: nothing asked the recorder to start or stop.
        assertEquals(5, shadowOf(app()).getBroadcastIntents().size());
        assertTrue(runJobs().isEmpty());
    }
}
