/*
 * Handles the MediaPlayer prepared event for VideoViewActivity by handing the prepared player to
 * the activity and starting its VideoView. If start() throws, the exception is swallowed after a
 * long toast and a preference write, so nothing retries within this call.
 */
package com.selrarex.videocallrecorder.view.activity;

import android.media.MediaPlayer;
import android.widget.Toast;

import com.selrarex.videocallrecorder.util.PreferenceStore;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoViewActivity activity;
    VideoPreparedListener(VideoViewActivity videoViewActivity) {
        this.activity = videoViewActivity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Stored before starting, so the activity holds the player even when starting fails.
        this.activity.mediaPlayer = mediaPlayer;
        try {
            this.activity.videoView.start();

        } catch (Exception e) {
            // Playback failed: fall back to a lower recording resolution
            Toast.makeText(this.activity, "Changing video resolution. Try again !!!", Toast.LENGTH_LONG).show();
            PreferenceStore.getInstance(this.activity).putString("key_video_res_new", "640x480");
        }
    }
}
