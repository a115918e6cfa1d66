/*
 * Finishes MainActivity when run; it is passed to the rate dialog on the first back press.
 */
package com.selrarex.videocallrecorder.view.activity;

class MainFinishRunnable implements Runnable {
    final MainActivity activity;

    MainFinishRunnable(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
