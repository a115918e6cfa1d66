package com.selrarex.videocallrecorder.view.customview;

/**
 * Told by AutoScrollViewPager when the user swipes out past its first or last page.
 */
public interface AutoScrollFinishedListener {

    void onFinished();
}
