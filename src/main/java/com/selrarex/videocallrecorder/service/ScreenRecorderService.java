/*
 * Records the screen into a file for each start command: a MediaProjection held by App feeds a
 * virtual display whose output is written by a MediaRecorder, and a FileRecord for the file is
 * stored before recording begins. Helper classes reach the package-private fields:
 * OrientationListener rebuilds virtualDisplay on rotation, ProjectionCallback calls stopRecording
 * when the projection ends, and ShakeListener is driven by the accelerometer listener set up in
 * onCreate. On destroy the service reports how recording ended, stops and releases everything, and
 * brings the floating widget back when its setting is on.
 */
package com.selrarex.videocallrecorder.service;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.selrarex.job.CleanerJobManager;
import com.selrarex.job.FloatingJobManager;
import com.selrarex.videocallrecorder.dao.FileDao;
import com.selrarex.videocallrecorder.dao.FileRecord;
import com.selrarex.videocallrecorder.util.AppLogger;
import com.selrarex.videocallrecorder.util.PreferenceStore;
import com.selrarex.videocallrecorder.util.ReceiverActions;
import com.selrarex.videocallrecorder.util.RecorderFactory;
import com.selrarex.videocallrecorder.util.RecordingUtils;
import com.selrarex.videocallrecorder.util.ShakeSensorListener;
import com.selrarex.videocallrecorder.view.App;
import com.selrarex.videocallrecorder.view.activity.VideoViewActivity;
import com.selrarex.videocallrecorder.view.activity.WindowPermissionActivity;

import java.io.IOException;
import java.text.SimpleDateFormat;

public class ScreenRecorderService extends Service {

    private MediaProjection mediaProjection;
    VirtualDisplay virtualDisplay;
    private String outputPath;
    private SensorManager sensorManager;
    private ShakeSensorListener shakeDetector;
    private OrientationListener orientationListener;
    private ProjectionCallback projectionCallback;
    private MediaRecorder mediaRecorder;
    private WindowManager windowManager;
    private int screenWidth;
    private int screenHeight;
    private int densityDpi;
    private FileDao recordingDatabase;

    /**
     * Read from the start intent; 1 gives the file an Audio_ title, and the value also goes to the
     * output path, recorder setup and the permission screen.
     */
    private int callType = 0;
    Display display;
    /**
     * Last display rotation seen by OrientationListener; starts at 0.
     */
    int rotation;
    /**
     * Set false by finishService and back to true by each start attempt and each completed stop;
     * releaseResources reports it before stopping.
     */
    private boolean stoppedNormally = true;
    /**
     * Counts failed start attempts across both retry paths and is reset only in onDestroy: the
     * first failure gives 1 and one retry, the second gives 2, which is above 1 and ends the
     * service.
     */
    int retryCount = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        AppLogger.log("RecordingBroadcastReceiver", "onCreate");
        super.onCreate();

        recordingDatabase = new FileDao(this);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Width and height come from RecordingUtils, while the density comes from the resource
        // display metrics.
        int[] dimens = RecordingUtils.getScreenSize(this);
        screenWidth = dimens[0];
        screenHeight = dimens[1];
        densityDpi = metrics.densityDpi;

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeSensorListener();
        shakeDetector.setOnShakeListener(new ShakeListener(this));
        // The shake listener stays registered for the service's lifetime and is unregistered in
        // releaseResources.
        sensorManager.registerListener(shakeDetector, accelerometerSensor, SensorManager.SENSOR_DELAY_UI);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // A restarted service may get a null intent; the exception is swallowed and callType
            // keeps its value, 0 on a fresh instance. A missing extra also gives 0.
            callType = intent.getIntExtra("extra_call_type", 0);
        } catch (Exception ignored) {

        }
        // Every start command begins a new recording with audio requested.
        startRecording(true);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        retryCount = 0;
        releaseResources();
        CleanerJobManager.cancelJob("cleaner_service_job_tag");
        super.onDestroy();
    }

    private void releaseResources() {
        // Reported before stopRecording, which sets stoppedNormally back to true, so a failure
        // recorded by finishService reaches the listeners.
        ReceiverActions.notifyRecordingStopped(this, stoppedNormally);
        stopRecording("destroyProcess");
        PreferenceStore pref = PreferenceStore.getInstance(App.getInstance());
        // The widget is restored only while its setting is on; its close button clears this flag.
        // From O on it returns through a scheduled job instead of startService.
        if (pref.getBoolean("key_floating_show")) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                FloatingJobManager.scheduleJob("floating_job");
            } else {
                startService(new Intent(this, FloatingViewService.class));
            }

        }
        sensorManager.unregisterListener(shakeDetector);
    }


    private void startRecording(boolean supportAudio) {
        try {
            // Only the first attempt, with audio, announces the start; retries without audio do
            // not announce again.
            if (supportAudio) ReceiverActions.notifyRecordingStarted(this);
            stoppedNormally = true;
            // The callback is created once and reused by retries.
            if (projectionCallback == null) {
                projectionCallback = new ProjectionCallback(this);
            }

            mediaProjection = App.getMediaProjection();
            // A null projection ends the service and opens WindowPermissionActivity through
            // finishService(false).
            if (mediaProjection == null) {
                finishService(false);
                return;
            }

            mediaRecorder = new MediaRecorder();
            mediaProjection.registerCallback(projectionCallback, null);

            orientationListener = new OrientationListener(this, this);
            if (orientationListener.canDetectOrientation()) {
                orientationListener.enable();
            }

            long currentTime = System.currentTimeMillis();
            // Titles use only the day, so several recordings on one day share a title; fileId uses
            // the millisecond time and stays distinct.
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
            String dateVideoName = "Video_" + format.format(currentTime);
            String recordingTitle = callType == 1 ? "Audio_" + format.format(currentTime) : dateVideoName;
            String fileId = "video_" + currentTime;
            outputPath = RecordingUtils.buildOutputPath(fileId, callType);

            FileRecord fileRecord = new FileRecord();
            fileRecord.setFileName(recordingTitle);
            fileRecord.setFileId(fileId);
            fileRecord.setCreateDate(currentTime);
            fileRecord.setFilePath(outputPath);
            recordingDatabase.insertFile(fileRecord);


            mediaRecorder = RecorderFactory.configureRecorder(mediaRecorder, windowManager, screenWidth, screenHeight, supportAudio, null, outputPath, callType);

            try {
                mediaRecorder.prepare();
            } catch (IOException e) {
                // Example: a first prepare failure makes retryCount 1 and retries at 640x480; a
                // second makes it 2 and ends the service without the permission screen.
                retryCount++;
                if (retryCount > 1) {
                    finishService(true);
                    return;
                }
                // retry once with a lower resolution, releasing this attempt's recorder first
                mediaRecorder.release();
                orientationListener.disable();
                // Saved to preferences as well as to the fields used for this retry.
                PreferenceStore.getInstance(this).putString("key_video_res_new", "640x480");
                screenWidth = 640;
                screenHeight = 480;
                startRecording(false);
                return;
            }

            // The virtual display is built from the prepared recorder, so it comes after prepare
            // and before start.
            virtualDisplay = createVirtualDisplay();

            mediaRecorder.start();
        } catch (SecurityException e) {
            e.printStackTrace();
            finishService(false);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            retryCount++;
            if (retryCount > 1) {
                finishService(true);
            } else {
                Toast.makeText(this, "Recording only video formate", Toast.LENGTH_SHORT).show();
                mediaRecorder.release();
                orientationListener.disable();
                if (virtualDisplay != null) virtualDisplay.release();
                startRecording(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            finishService(true);
        }
    }

    final VirtualDisplay createVirtualDisplay() {
        // Uses the current fields, so after the 640x480 retry or a rotation the new display gets
        // those sizes.
        return RecorderFactory.createVirtualDisplay(mediaProjection, mediaRecorder, this, screenWidth, screenHeight, densityDpi);
    }

    private void releaseProjection() {

        if (mediaProjection != null) {
            mediaProjection.unregisterCallback(projectionCallback);
            mediaProjection.stop();
            mediaProjection = null;
            // A stopped projection cannot record again: the next start asks for consent anew.
            App.setMediaProjection(null);
        }
    }


    /**
     * Runs only while both the projection and the recorder are set. After a stop, failed or not,
     * both are null, so a later call, such as from onDestroy after the projection stops, returns at
     * once.
     */
    void stopRecording(String reason) {

        AppLogger.log("RecordingBroadcastReceiver", "stopRecorderAndScreen>>>" + reason);
        if (mediaProjection != null && mediaRecorder != null) {
            RecordingUtils.handleRecordedFile(this, outputPath);
            AppLogger.log("RecordingBroadcastReceiver", "show preview>>>" + outputPath);
            PreferenceStore preferences = PreferenceStore.getInstance(App.getInstance());
            // The preview opens in a new task because a service has no activity task of its own.
            if (preferences.getBoolean("key_preview")) {
                Intent videoIntent = new Intent(this, VideoViewActivity.class);
                videoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                videoIntent.putExtra("video_path", outputPath);
                startActivity(videoIntent);
            }
            try {
                // MediaRecorder.stop throws when no valid data was recorded; the exception is only
                // logged, and the rest is released either way.
                mediaRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                mediaRecorder.release();
                mediaRecorder = null;
                releaseProjection();
                if (virtualDisplay != null) {
                    virtualDisplay.release();
                }
                if (orientationListener != null) {
                    orientationListener.disable();
                }

                // Reached only if every release step succeeded.
                stoppedNormally = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void finishService(boolean showRetryAlert) {
        // Marks the end as abnormal for the stop report in releaseResources.
        stoppedNormally = false;
        // false: the service stops and WindowPermissionActivity opens in a new task with the same
        // call type; true: it only stops.
        if (!showRetryAlert) {
            stopSelf();
            Intent resetIntent = new Intent(App.getInstance(), WindowPermissionActivity.class);
            resetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            resetIntent.putExtra("extra_call_type", callType);
            startActivity(resetIntent);
        } else {
            stopSelf();
        }
    }
}
