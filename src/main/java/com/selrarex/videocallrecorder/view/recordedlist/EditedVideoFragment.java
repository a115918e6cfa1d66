/*
 * Lists only edited videos: editedOnly is set before the parent's onViewCreated starts the first
 * load, the welcome view and record button are hidden, and a second later the empty-state card is
 * updated.
 */
package com.selrarex.videocallrecorder.view.recordedlist;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

public class EditedVideoFragment extends RecorderVideoFragment {
    private Handler handler;

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        editedOnly = true;
        super.onViewCreated(view, bundle);
        firstLoad = false;
        handler = new Handler();
        welcomeView.setVisibility(View.GONE);
        recordButton.setVisibility(View.GONE);
        handler.postDelayed(new EmptyStateRunnable(this), 1000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending EmptyStateRunnable so it cannot touch views after they are destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
