/*
 * Custom view that draws a horizontal strip of video thumbnails. When its width changes it starts
 * a FrameExtractTask on a background executor for the video set by setVideo. The task returns
 * frames via updateFrames, which posts a CacheUpdateTask to the UI thread; that task replaces
 * frames and triggers onDraw. setVideo must run before the first size change, or the task has no
 * URI to open.
 */
package com.selrarex.videoTrimmer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.LongSparseArray;
import android.view.View;

import com.selrarex.videoTrimmer.utils.BackgroundExecutor;
import com.selrarex.videoTrimmer.utils.UiThreadExecutor;
import com.selrarex.videocallrecorder.R;

public class TimeLineView extends View {
    
    /**
     * Null until the first extraction finishes; onDraw draws nothing while it is null.
     */
    LongSparseArray<Bitmap> frames = null;
    Uri videoUri;
    /**
     * Pixel height of one thumbnail, from a dimension resource; also used as its width.
     */
    int frameHeight;

    public TimeLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadDimensions();
    }

    public TimeLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    private void loadDimensions() {
        frameHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.frames_video_height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is padding plus one thumbnail height; width is only padding plus the suggested
        // minimum, so layout usually supplies the real width.
        setMeasuredDimension(
                resolveSizeAndState(getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth(), widthMeasureSpec, 1), 
                resolveSizeAndState(getPaddingBottom() + getPaddingTop() + frameHeight, heightMeasureSpec, 1)
        );
    }
    

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Only a width change triggers extraction, since the number of frames depends on width
        // alone.
        if (w != oldW) {
            extractFrames(w);
        }
    }

    /**
     * The empty id and group and zero delay are passed straight to BackgroundTask.
     */
    private void extractFrames(final int totalWidth) {
        BackgroundExecutor.execute(new FrameExtractTask(this, "", 0L, "", totalWidth));
    }

    /**
     * Used by the background task; posting keeps the field swap and invalidate on the UI thread.
     */
    void updateFrames(LongSparseArray<Bitmap> frames) {
        UiThreadExecutor.runTask("", new CacheUpdateTask(this, frames), 0L);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frames != null) {
            canvas.save();
            int left = 0;
            // Tiles are drawn left to right by index, each placed after the previous width; a null
            // frame is skipped without leaving a gap.
            for (int i = 0; i < frames.size(); i++) {
                Bitmap bitmap = frames.get(i);
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, left, 0, null);
                    left += bitmap.getWidth();
                }
            }
        }
    }
    
    public void setVideo(Uri data) {
        videoUri = data;
    }
    
    
}
