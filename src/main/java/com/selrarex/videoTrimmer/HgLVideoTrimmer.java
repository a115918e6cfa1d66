package com.selrarex.videoTrimmer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.selrarex.videoTrimmer.interfaces.OnHgLVideoListener;
import com.selrarex.videoTrimmer.interfaces.OnTrimVideoListener;
import com.selrarex.videoTrimmer.utils.BackgroundExecutor;
import com.selrarex.videoTrimmer.utils.UiThreadExecutor;
import com.selrarex.videoTrimmer.view.SelectHandle;
import com.selrarex.videoTrimmer.view.TimeLineView;
import com.selrarex.videocallrecorder.R;

import java.io.File;
import java.util.Locale;

/**
 * The trim view: the video, its frame strip with a start/end range on top, the video information
 * and save/cancel. The range shows once the video is prepared and first spans the video, up to
 * the max duration. Save cuts the range into the destination path on a background thread.
 */
public class HgLVideoTrimmer extends FrameLayout implements View.OnClickListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    /**
     * The range keeps at least this many milliseconds, so the start stays before the end.
     */
    static final int MIN_RANGE_MS = 1000;

    private final VideoView videoView;
    private final RangeSelectView rangeView;
    private final TimeLineView timeLineView;
    private final TextView infoView;
    private OnTrimVideoListener onTrimVideoListener;
    private OnHgLVideoListener onHgLVideoListener;
    private String destinationPath;
    private Uri videoUri;
    private int maxDurationMs;
    int durationMs;
    int startMs;
    int endMs;

    public HgLVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_trimmer, this, true);
        videoView = findViewById(R.id.video_loader);
        rangeView = findViewById(R.id.range_view);
        timeLineView = findViewById(R.id.time_line_view);
        infoView = findViewById(R.id.text_info);
        rangeView.trimmer = this;
        // The strip lies between the handles' outer edges.
        MarginLayoutParams params = (MarginLayoutParams) timeLineView.getLayoutParams();
        params.leftMargin = SelectHandle.getHandleWidth(rangeView.handles);
        params.rightMargin = params.leftMargin;
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    public void setMaxDuration(int maxDurationMs) {
        this.maxDurationMs = maxDurationMs;
    }

    public void setOnTrimVideoListener(OnTrimVideoListener onTrimVideoListener) {
        this.onTrimVideoListener = onTrimVideoListener;
    }

    public void setOnHgLVideoListener(OnHgLVideoListener onHgLVideoListener) {
        this.onHgLVideoListener = onHgLVideoListener;
    }

    public void setDestinationPath(String destinationPath) {
        this.destinationPath = destinationPath;
    }

    public void setVideoURI(Uri videoUri) {
        this.videoUri = videoUri;
        videoView.setVideoURI(videoUri);
        videoView.requestFocus();
        timeLineView.setVideo(videoUri);
    }

    public void setVideoInformationVisibility(boolean visible) {
        infoView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Stops the video and drops the frame work still pending.
     */
    public void destroy() {
        BackgroundExecutor.cancelAll("");
        UiThreadExecutor.cancelAll("");
        videoView.stopPlayback();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // The video is prepared again each time its surface comes back; the chosen range stays.
        if (durationMs == 0) {
            durationMs = mediaPlayer.getDuration();
            endMs = Math.min(durationMs, maxDurationMs);
        }
        rangeView.setVisibility(View.VISIBLE);
        showRange();
        onHgLVideoListener.onVideoPrepared();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        onTrimVideoListener.onError("cannot play this video (" + what + ")");
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_save) {
            onTrimVideoListener.onTrimStarted();
            videoView.pause();
            BackgroundExecutor.execute(new TrimTask(onTrimVideoListener, new File(videoUri.getPath()),
                    new File(destinationPath), startMs, endMs));
        } else {
            onTrimVideoListener.onTrimCancelled();
        }
    }

    /**
     * Moves a handle (0 start, 1 end) to a fraction of the strip. The range stays inside the video,
     * at most the max duration long and at least MIN_RANGE_MS.
     */
    void moveHandle(int index, float fraction) {
        int ms = Math.round(fraction * durationMs);
        if (index == 0) {
            startMs = Math.max(Math.max(0, endMs - maxDurationMs), Math.min(ms, endMs - MIN_RANGE_MS));
        } else {
            endMs = Math.max(startMs + MIN_RANGE_MS, Math.min(ms, Math.min(durationMs, startMs + maxDurationMs)));
        }
        showRange();
    }

    /**
     * Puts the handles on the range, shows its first frame and writes the information line.
     */
    private void showRange() {
        rangeView.setRange((float) startMs / durationMs, (float) endMs / durationMs);
        videoView.seekTo(startMs);
        infoView.setText(String.format(Locale.US, "%s - %s (%d KB)", time(startMs), time(endMs),
                new File(videoUri.getPath()).length() / 1024));
    }

    private static String time(int ms) {
        return String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }
}
