/*
 * Pager adapter that shows a supplied list of FrameLayout pages. Each page is wrapped in a freshly
 * inflated help_pager_item, and its imageView frame receives the page. The page count follows
 * whatever list setPages last stored, and the list starts empty.
 */
package com.selrarex.videocallrecorder.view.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.selrarex.videocallrecorder.R;

import java.util.ArrayList;

public class HelpPagerAdapter extends PagerAdapter {
    Context context;
    LayoutInflater inflater;
    private ArrayList<FrameLayout> pages;

    final WelcomeView2 view;

    HelpPagerAdapter(WelcomeView2 view, Context context) {
        this.view = view;
        this.context = context;
        pages = new ArrayList<>();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setPages(ArrayList<FrameLayout> pages) {
        // Keeps the caller's list itself, so later changes to that list change getCount.
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View moreNewsLayout, Object o) {
        // Relies on the inflated item root being a LinearLayout, matching the cast in destroyItem.
        return moreNewsLayout == (LinearLayout) o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.help_pager_item, container, false);
        FrameLayout imageView = (FrameLayout) view.findViewById(R.id.imageView);
        // A view can have only one parent, so a page that is already attached elsewhere cannot be
        // added here.
        imageView.addView(pages.get(position));

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

}
