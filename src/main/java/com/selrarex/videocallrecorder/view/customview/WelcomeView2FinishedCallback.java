/*
 * Auto-scroll finished listener bound to a WelcomeView2; its onFinished does nothing when
 * scrolling ends.
 */
package com.selrarex.videocallrecorder.view.customview;

class WelcomeView2FinishedCallback  implements AutoScrollFinishedListener {
    final WelcomeView2 view;

    WelcomeView2FinishedCallback(WelcomeView2 view) {
        this.view = view;
    }

    @Override
    public void onFinished() {
    }
}
