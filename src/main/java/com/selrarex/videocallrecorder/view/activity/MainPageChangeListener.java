package com.selrarex.videocallrecorder.view.activity;

/**
 * Keeps MainActivity.selectedTab in step with the current pager position.
 */
class MainPageChangeListener implements androidx.viewpager.widget.k {
    final MainActivity activity;

    MainPageChangeListener(MainActivity _act) {
        activity = _act;
    }

    @Override
    public void a(final int position) {
        // Positions other than 0 and 1 leave selectedTab unchanged.
        switch (position) {
            case 0:
                activity.selectedTab = 0;
                break;
            case 1:
                activity.selectedTab = 1;
                break;
        }
    }

    @Override
    public void a(final int position, final float offset, final int offsetPixels) {
    }

    @Override
    public void b(final int state) {
    }
}
