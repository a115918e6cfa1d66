/*
 * Sets up the help screen: four tutorial page views are built, collected in order, and handed to a
 * pager adapter, which shows them in an auto-scrolling, cycling pager. Four dot images follow the
 * selected page through CircleIndicatorPageListener, and both the skip text and swiping out of the
 * pager leave the screen through onBackPressed.
 */
package com.selrarex.videocallrecorder.help;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selrarex.videocallrecorder.R;
import com.selrarex.videocallrecorder.view.customview.AutoScrollViewPager;

import java.util.ArrayList;

public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ArrayList<FrameLayout> layouts = new ArrayList<>();

        HelpFirstPage tutorialPage1 = new HelpFirstPage(this);
        HelpSecondPage tutorialPage2 = new HelpSecondPage(this);
        HelpThirdPage tutorialPage3 = new HelpThirdPage(this);
        HelpFourthPage tutorialPage4 = new HelpFourthPage(this);
        // List order is page order: index 0 is the first tutorial page and matches circle_1.
        layouts.add(tutorialPage1);
        layouts.add(tutorialPage2);
        layouts.add(tutorialPage3);
        layouts.add(tutorialPage4);
        final ImagePagerAdapter adapter = new ImagePagerAdapter(this, this);
        adapter.setPages(layouts);

        final ImageView circle1, circle2, circle3, circle4;
        circle1 = findViewById(R.id.circle_1);
        circle2 = findViewById(R.id.circle_2);
        circle3 = findViewById(R.id.circle_3);
        circle4 = findViewById(R.id.circle_4);
        final AutoScrollViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);
        // With four pages, a limit of 4 keeps every page attached, so each page view is put into a
        // frame once and not re-added after being destroyed.
        viewPager.setOffscreenPageLimit(4);

        viewPager.startAutoScroll(2000);
        viewPager.setCycle(true);

        TextView skipText = findViewById(R.id.skip_btn);
        skipText.setOnClickListener(new SkipClickListener(this, viewPager));


        viewPager.addOnPageChangeListener(new CircleIndicatorPageListener(this, circle1, circle2, circle3, circle4));

        viewPager.setOnSwipeOutListener(new SwipeOutBackListener(this) );
    }
}
