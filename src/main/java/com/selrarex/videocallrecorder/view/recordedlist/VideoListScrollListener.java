package com.selrarex.videocallrecorder.view.recordedlist;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Loads the next page when a scroll state change finds the last adapter item at the position from
 * findLastCompletelyVisibleItemPosition(), after a downward scroll.
 */
class VideoListScrollListener extends RecyclerView.OnScrollListener {
    final RecorderVideoFragment fragment;

    VideoListScrollListener(RecorderVideoFragment recorderVideoFragment) {
        this.fragment = recorderVideoFragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        boolean lastItemVisible = true;
        if (fragment.recyclerView.getAdapter() != null) {
            if (fragment.layoutManager.findLastCompletelyVisibleItemPosition() != fragment.recyclerView.getAdapter().getItemCount() - 1) {
                lastItemVisible = false;
            }
            // Load the next page once the last item is reached after scrolling down
            if (lastItemVisible && fragment.lastScrollDy > 0) {
                // Reset so that the same scroll cannot load a second page; another downward scroll
                // is needed.
                fragment.lastScrollDy = -1;
                fragment.loadNextPage();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0) {
            fragment.lastScrollDy = dy;
        }
    }
}
