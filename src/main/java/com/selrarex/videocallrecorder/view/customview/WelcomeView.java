package com.selrarex.videocallrecorder.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.selrarex.videocallrecorder.R;
import com.selrarex.videocallrecorder.view.recordedlist.RecorderVideoFragment;

/**
 * The recorded list's tips: the three welcome pages scroll by themselves and cycle, with one dot
 * per page. A tap stops the scroll and opens the help screen.
 */
public class WelcomeView extends FrameLayout {

    RecorderVideoFragment fragment;

    public WelcomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.welcome_view, this, true);
        AutoScrollViewPager pager = findViewById(R.id.welcome_pager);
        pager.setAdapter(new WelcomeImageAdapter(context));
        pager.addOnPageChangeListener(new WelcomeDotsPageListener(this,
                findViewById(R.id.welcome_dot_1), findViewById(R.id.welcome_dot_2), findViewById(R.id.welcome_dot_3)));
        pager.setOnSwipeOutListener(new WelcomeViewFinishedCallback(this));
        setOnClickListener(new WelcomeViewClickListener(this, pager));
        pager.setCycle(true);
        pager.startAutoScroll(3000);
    }

    public void setRecordedVideoListFragment(RecorderVideoFragment fragment) {
        this.fragment = fragment;
    }
}
