/*
 * Runs on a background executor to build the thumbnail strip for a TimeLineView. It opens the
 * view's video with MediaMetadataRetriever and reads its duration. It then samples evenly spaced
 * frames, scales each to a square of the view's frame height, and passes the map to the view's
 * updateFrames. Any failure ends the task without posting frames, and the retriever is released
 * either way.
 */
package com.selrarex.videoTrimmer.view;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.LongSparseArray;

import com.selrarex.videoTrimmer.utils.BackgroundTask;

class FrameExtractTask extends BackgroundTask {
    final TimeLineView timeLineView;
    final int viewWidth;

    FrameExtractTask(TimeLineView timeLineView, String id, long delay, String group, int viewWidth) {
        super(id, delay, group);
        this.timeLineView = timeLineView;
        this.viewWidth = viewWidth;
    }

    @Override
    public void execute() {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            LongSparseArray longSparseArray = new LongSparseArray();
            mediaMetadataRetriever.setDataSource(this.timeLineView.getContext(), this.timeLineView.videoUri);
            // Duration in microseconds
            long durationUs = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000L;
            // Width is taken from frameHeight as well, so each thumbnail is a square.
            int frameWidth = this.timeLineView.frameHeight;
            int frameHeight = this.timeLineView.frameHeight;
            // Enough tiles to cover the width, rounded up, e.g. viewWidth 1000 and frameHeight 120
            // give ceil(8.33) = 9 frames; a zero width gives 0, and the division below then throws
            // into the outer catch.
            int frameCount = (int) Math.ceil((float) this.viewWidth / frameWidth);
            // Evenly spaced sample times, e.g. a 9000 ms video is 9,000,000 µs, so 9 frames sit
            // 1,000,000 µs apart, starting at 0.
            long interval = durationUs / frameCount;
            for (int i = 0; i < frameCount; i++) {
                // OPTION_CLOSEST_SYNC returns the nearest sync frame, so the picture may come from
                // a time near i * interval rather than exactly at it.
                Bitmap frameAtTime = mediaMetadataRetriever.getFrameAtTime(i * interval, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                try {
                    // If scaling throws (for example on a null frame), the unscaled result is kept
                    // and stored as is.
                    frameAtTime = Bitmap.createScaledBitmap(frameAtTime, frameWidth, frameHeight, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                longSparseArray.put(i, frameAtTime);
            }
            // Called from this background thread; updateFrames posts the swap to the UI thread.
            this.timeLineView.updateFrames(longSparseArray);
        } catch (Exception e) {
        } finally {
            // Released on every path, failed reads included.
            try {
                mediaMetadataRetriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
