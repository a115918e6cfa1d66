/*
 * Plays one recorded video full screen, either right away or after a tap on the play button over
 * its thumbnail, and lets the user flip the orientation or close. The video_path extra feeds
 * playback, the thumbnail and a duration read. playVideo sets the source and installs
 * VideoPreparedListener, and onPause and onResume act on mediaPlayer only when it is set. Leaving
 * goes through onBackPressed so a ready interstitial can show first.
 */
package com.selrarex.videocallrecorder.view.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.selrarex.videocallrecorder.R;
import com.selrarex.videocallrecorder.adsdk.AdBaseActivity;
import com.selrarex.videocallrecorder.util.FileUtils;
import com.selrarex.videocallrecorder.util.RecordingUtils;

public class VideoViewActivity extends AdBaseActivity implements View.OnClickListener {

    VideoView videoView;
    /**
     * Package-visible and not assigned in this class; while it stays null, onPause and onResume
     * skip playback control.
     */
    MediaPlayer mediaPlayer;
    private int durationMs = 0;
    private ImageView playButton;
    private ImageView thumbView;
    private String videoPath;
    private RelativeLayout mainBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both window calls come before initAdActivity, which takes the layout, because
        // requestWindowFeature has to come before the content is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initAdActivity(R.layout.video_view_activity, savedInstanceState);
        mainBackground = findViewById(R.id.main_bg);
        Intent videoIntent = getIntent();
        videoPath = videoIntent.getStringExtra("video_path");
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        durationMs = FileUtils.getVideoDuration(videoPath, retriever);
        // Defaults to false, so without the extra the thumbnail and play button wait for a tap.
        boolean autoStart = videoIntent.getBooleanExtra("is_auto_start", false);
        videoView = findViewById(R.id.video_view);
        thumbView = findViewById(R.id.image_view_thumb);
        ImageView closeBtn = findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(this);
        ImageView rotateBtn = findViewById(R.id.imb_rotate);
        rotateBtn.setOnClickListener(this);
        playButton = findViewById(R.id.play_btn);
        playButton.setOnClickListener(this);
        if (autoStart) {
            playButton.setVisibility(View.GONE);
            playVideo();
        } else {
            thumbView.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
        }
        // The thumbnail is loaded even when playback has started, though playVideo has already
        // hidden it.
        RecordingUtils.loadThumbnail(videoPath, thumbView);
    }

    /**
     * Hides the thumbnail and play button, makes the background transparent and starts loading the
     * source. Playback control beyond this depends on VideoPreparedListener.
     */
    private void playVideo() {
        thumbView.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        mainBackground.setBackgroundResource(R.color.transparent);
        videoView.setMediaController(new MediaController(this, false));
        Log.d("VIDEO_PATH", "playVideo>>videoPath:" + videoPath);
        videoView.setVideoURI(Uri.parse(videoPath));
        videoView.requestFocus();
        videoView.setOnPreparedListener(new VideoPreparedListener(this));

    }

    @Override
    public void onClick(View v) {
        // close_btn goes through onBackPressed, so the interstitial check applies to it as well.
        switch (v.getId()) {
            case R.id.play_btn:
                playVideo();
                break;
            case R.id.close_btn:
                onBackPressed();
                break;
            case R.id.imb_rotate:
                try {
                    // Example: in landscape, a tap requests sensor portrait; in any other
                    // orientation it requests sensor landscape.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    }
                } catch (Exception e) {
                    Toast.makeText(this, "Device not support this", Toast.LENGTH_SHORT).show();
                }

                break;
        }

    }

    @Override
    public void onBackPressed() {
        // A ready interstitial is shown first, and the screen is left only when it closes.
        // VideoViewAdListener then finishes the screen, so this override is not called again.
        if (isInterstitialReady()) {
            showInterstitial(new VideoViewAdListener(this));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses both the view and the player, ignoring any exception they throw.
        if (mediaPlayer != null) {
            try {
                videoView.pause();
                mediaPlayer.pause();
            } catch (Exception e) {

            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the player when the screen returns; an IllegalStateException, which MediaPlayer
        // raises when called in the wrong state, is ignored.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.start();
            } catch (IllegalStateException e) {

            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the banner ad before teardown.
        destroyBannerAd();
        super.onDestroy();
    }
}
