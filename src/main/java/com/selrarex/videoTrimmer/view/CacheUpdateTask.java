/*
 * Hands a finished frame map to a TimeLineView on the UI thread, swapping its drawn frames and
 * asking it to redraw.
 */
package com.selrarex.videoTrimmer.view;

import android.util.LongSparseArray;

class CacheUpdateTask implements Runnable {
    final TimeLineView timeLineView;
    final LongSparseArray frames;
    
    CacheUpdateTask(TimeLineView timeLineView, LongSparseArray frames) {
        this.timeLineView = timeLineView;
        this.frames = frames;
    }

    @Override
    public void run() {
        // The whole map reference is replaced rather than merged, so frames from an earlier
        // extraction are dropped at once.
        this.timeLineView.frames = this.frames;
        this.timeLineView.invalidate();
    }
}
