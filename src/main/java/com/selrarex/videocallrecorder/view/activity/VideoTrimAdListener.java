/*
 * Ad completion callback for the trim screen: when the ad finishes it opens EditedVideoActivity
 * through the activity's openActivity, then finishes the trim activity.
 */
package com.selrarex.videocallrecorder.view.activity;

import com.selrarex.videocallrecorder.adsdk.AdCallback;

class VideoTrimAdListener implements AdCallback {
    final VideoTrimmerActivity activity;

    VideoTrimAdListener(VideoTrimmerActivity videoTrimmerActivity) {
        this.activity = videoTrimmerActivity;
    }

    @Override
    public void onComplete() {
        this.activity.openActivity(EditedVideoActivity.class);
        this.activity.finish();
    }
}
