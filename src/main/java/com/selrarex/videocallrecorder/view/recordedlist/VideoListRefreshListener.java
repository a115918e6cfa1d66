/*
 * Pull-to-refresh handler: starts a background reload of the first page and clears the spinner
 * right away, without waiting for the load thread; new rows appear when RefreshListRunnable runs.
 */
package com.selrarex.videocallrecorder.view.recordedlist;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class VideoListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final RecorderVideoFragment fragment;
    final SwipeRefreshLayout layout;
    VideoListRefreshListener(RecorderVideoFragment recorderVideoFragment, SwipeRefreshLayout swipeRefreshLayout) {
        this.fragment = recorderVideoFragment;
        this.layout = swipeRefreshLayout;
    }

    @Override
    public void onRefresh() {
        fragment.loadVideos(false);
        this.layout.setRefreshing(false);
    }
}
