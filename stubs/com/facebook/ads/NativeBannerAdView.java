/*
 * Renders a bare vertical layout of advertiser name, social context and button in the given
 * colours. The SDK's Type also offers heights besides HEIGHT_100.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for Facebook Audience Network's NativeBannerAdView: render() builds a plain template
 * (title, social context, call-to-action button) in the given colours and height.
 */
public class NativeBannerAdView {
    public enum Type {
        HEIGHT_100(100);

        final int height;

        Type(int height) {
            this.height = height;
        }
    }

    public static LinearLayout render(Context context, NativeBannerAd ad, Type type,
                                      NativeAdViewAttributes attributes) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setMinimumHeight((int) (type.height * context.getResources().getDisplayMetrics().density));
        view.setBackgroundColor(attributes.backgroundColor);
        TextView title = new TextView(context);
        title.setText(ad.getAdvertiserName());
        title.setTextColor(attributes.titleTextColor);
        TextView description = new TextView(context);
        description.setText(ad.getAdSocialContext());
        description.setTextColor(attributes.descriptionTextColor);
        Button action = new Button(context);
        action.setText(ad.getAdCallToAction());
        action.setBackgroundColor(attributes.buttonColor);
        action.setTextColor(attributes.buttonTextColor);
        view.addView(title);
        view.addView(description);
        view.addView(action);
        ad.register(java.util.Collections.<android.view.View>singletonList(action));
        return view;
    }
}
