/*
 * Moves the main pager to selectedTab as it stands when the runnable runs, not when it was posted.
 */
package com.selrarex.videocallrecorder.view.activity;

class MainSelectTabRunnable implements Runnable {
    final MainActivity activity;

    MainSelectTabRunnable(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void run() {
        activity.viewPager.setCurrentItem(activity.selectedTab);
    }
}
