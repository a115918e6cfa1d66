/*
 * Fixed three-page pager adapter whose pages show the drawables named welcome_1 to welcome_3,
 * looked up by name when each page is inflated. Each page gets a click listener holding this
 * adapter, and that listener uses the adapter's context to start the help screen.
 */
package com.selrarex.videocallrecorder.view.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.selrarex.videocallrecorder.R;

public class WelcomeImageAdapter extends PagerAdapter {
    Context context;
    LayoutInflater inflater;

    public WelcomeImageAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return 3; // count
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.single_image, container, false);
        ImageView imageview = view.findViewById(R.id.img_welcome);
        // Position 0 maps to welcome_1 and position 2 to welcome_3.
        String imageName = "welcome_" + (position + 1);
        // getIdentifier returns 0 when no drawable has that name.
        int id = context.getResources()
                .getIdentifier(imageName, "drawable", context.getPackageName());

        try{
            imageview.setImageResource(id);
        }catch (OutOfMemoryError e) {
            // leave the image empty if it cannot be loaded
        }
        // The listener casts the page's parent to AutoScrollViewPager, so this adapter must be
        // used inside one.
        view.setOnClickListener(new WelcomeImageClickListener(this));
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The removal cast assumes the root view of single_image is a LinearLayout.
        container.removeView((LinearLayout) object);
    }
}
