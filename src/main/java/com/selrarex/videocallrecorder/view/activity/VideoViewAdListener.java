/*
 * Ad completion callback for the video player screen; when the ad finishes it only finishes
 * VideoViewActivity.
 */
package com.selrarex.videocallrecorder.view.activity;

import com.selrarex.videocallrecorder.adsdk.AdCallback;

class VideoViewAdListener implements AdCallback {
    final VideoViewActivity activity;
    VideoViewAdListener(VideoViewActivity videoViewActivity) {
        this.activity = videoViewActivity;
    }

    @Override
    public void onComplete() {
        this.activity.finish();
    }
}
