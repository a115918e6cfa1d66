/*
 * Serves a fixed list of prepared page views to a ViewPager: for each position it inflates a
 * help_pager_item wrapper, puts that position's page into the wrapper's frame, and adds the
 * wrapper to the container. The wrapper itself is the key returned to the pager, matched by
 * identity and removed again on destroy.
 */
package com.selrarex.videocallrecorder.help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.selrarex.videocallrecorder.R;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    private ArrayList<FrameLayout> pages;
    LayoutInflater inflater;
    Context context;
    final HelpActivity activity;

    ImagePagerAdapter(HelpActivity helpActivity, Context context) {
        activity = helpActivity;
        this.context = context;
        pages = new ArrayList<>();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * <p/>
     * Set the pagers to the adapter
     */
    public void setPages(ArrayList<FrameLayout> pages) {
        // Kept by reference; getCount and instantiateItem read the caller's list directly.
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        return v == ((LinearLayout) obj);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching; the wrapper is added to the container explicitly below.
        View itemView = inflater.inflate(R.layout.help_pager_item, container, false);
        FrameLayout frameLayout = itemView.findViewById(R.id.imageView);
        frameLayout.addView(pages.get(position));
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

}
