/*
 * Background thread behind each list load: it reads one range of rows into the fragment's
 * videoList, then asks the fragment to post a UI refresh. A new thread is made per load, and
 * overlapping threads are serialized by the synchronized loadVideosFromDb.
 */
package com.selrarex.videocallrecorder.view.recordedlist;

import com.selrarex.videocallrecorder.util.AppLogger;

class LoadVideosThread extends Thread {
    final RecorderVideoFragment fragment;
    final int startLimit;
    final int endLimit;

    LoadVideosThread(RecorderVideoFragment recorderVideoFragment, int startLimit, int endLimit) {
        this.fragment = recorderVideoFragment;
        this.startLimit = startLimit;
        this.endLimit = endLimit;
    }

    @Override
    public void run() {
        AppLogger.log("FB_ADS", "loadVideoList>>startLimit:" + this.startLimit + ":endLimit:" + this.endLimit);
        this.fragment.loadVideosFromDb(this.startLimit, this.endLimit);
        this.fragment.refreshList();
    }
}
