/*
 * Keeps MainActivity.selectedTab matched to the page the user lands on, so a later delayed
 * selection restores that page; the scroll callbacks are ignored.
 */
package com.selrarex.videocallrecorder.view.activity;

class MainPageChangeListener implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {
    final MainActivity activity;

    MainPageChangeListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onPageSelected(final int position) {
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
    public void onPageScrolled(final int position, final float offset, final int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
    }
}
