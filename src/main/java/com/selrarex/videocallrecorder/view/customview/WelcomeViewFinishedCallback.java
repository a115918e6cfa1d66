/*
 * Finished listener for a WelcomeView; its onFinished callback takes no action.
 */
package com.selrarex.videocallrecorder.view.customview;

class WelcomeViewFinishedCallback implements AutoScrollFinishedListener {
    final WelcomeView view;

    WelcomeViewFinishedCallback(WelcomeView view) {
        this.view = view;
    }

    @Override
    public void onFinished() {
    }
}
