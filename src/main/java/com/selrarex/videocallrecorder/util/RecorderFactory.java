package com.selrarex.videocallrecorder.util;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.view.WindowManager;

import com.selrarex.videocallrecorder.R;

/**
 * Sets up the MediaRecorder that ScreenRecorderService records into, and the virtual display that
 * mirrors the screen onto the recorder's surface.
 */
public class RecorderFactory {

    /**
     * An H.264 MP4 of width x height from a surface, at the screen's refresh rate up to 30 fps; with
     * AAC audio from the microphone when supportAudio is set (call type 1, a call, uses the source
     * tuned for voice calls).
     */
    public static MediaRecorder configureRecorder(MediaRecorder recorder, WindowManager windowManager,
                                                  int width, int height, boolean supportAudio,
                                                  MediaRecorder.OnErrorListener errorListener,
                                                  String outputPath, int callType) {
        if (supportAudio) {
            recorder.setAudioSource(callType == 1 ? MediaRecorder.AudioSource.VOICE_COMMUNICATION
                    : MediaRecorder.AudioSource.MIC);
        }
        recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setOutputFile(outputPath);
        recorder.setVideoSize(width, height);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        recorder.setVideoEncodingBitRate(5 * 1000 * 1000);
        recorder.setVideoFrameRate((int) Math.min(30, windowManager.getDefaultDisplay().getRefreshRate()));
        if (supportAudio) {
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioSamplingRate(44100);
            recorder.setAudioEncodingBitRate(128000);
        }
        recorder.setOnErrorListener(errorListener);
        return recorder;
    }

    /**
     * Must follow the recorder's prepare(), which makes its surface.
     */
    public static VirtualDisplay createVirtualDisplay(MediaProjection projection, MediaRecorder recorder,
                                                      Context context, int width, int height, int densityDpi) {
        return projection.createVirtualDisplay(context.getString(R.string.app_name), width, height, densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, recorder.getSurface(), null, null);
    }
}
