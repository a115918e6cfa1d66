/*
 * When the auto-scroll pager calls onFinished on this listener, registered as its swipe-out
 * listener, the help activity goes back through onBackPressed.
 */
package com.selrarex.videocallrecorder.help;

import com.selrarex.videocallrecorder.view.customview.AutoScrollFinishedListener;

class SwipeOutBackListener implements AutoScrollFinishedListener {

    final HelpActivity activity;

    SwipeOutBackListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished(){
        activity.onBackPressed();
    }
}
