/*
 * Shows the edited-video list in a fragment and fills a native ad slot on the same screen.
 * onCreate adds EditedVideoFragment, wires the back button and starts an ad request. When that
 * same ad loads, EditedAdListener calls renderAd, which inflates native_ad_layout, fills its text
 * from the ad and registers the title and call-to-action for clicks. The nativeAd field is shared
 * with the listener, which compares against it, and onDestroy destroys it.
 */
package com.selrarex.videocallrecorder.view.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.selrarex.videocallrecorder.R;
import com.selrarex.videocallrecorder.view.recordedlist.EditedVideoFragment;

import java.util.ArrayList;
import java.util.List;

public class EditedVideoActivity extends AppCompatActivity {

    /**
     * Package-visible so EditedAdListener can check that a loaded ad is the current one.
     */
    NativeAd nativeAd;
    private NativeAdLayout adContainer;

    private LinearLayout adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edited_video);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frame_layout, new EditedVideoFragment(), "edited");
        transaction.commit();
        ImageView backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new EditedBackClickListener(this));
        loadAd();
    }

    private void loadAd() {
        // Each call replaces the field with a fresh NativeAd; the call from onCreate means
        // onDestroy finds the field set.
        nativeAd = new NativeAd(this, getString(R.string.fb_native_new));
        nativeAd.setAdListener(new EditedAdListener(this));
        // Request an ad
        nativeAd.loadAd();
    }

    void renderAd(NativeAd ad) {
        // Drops any views registered earlier for this ad before new ones are registered at the end
        // of this method.
        ad.unregisterView();
        // Add the Ad view into the ad container.
        adContainer = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, adContainer, false);
        // Inflating with attachToRoot false returns the layout itself, which is cast to
        // LinearLayout and then added explicitly.
        adContainer.addView(adView);
        // Create native UI using the ad metadata.
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        // The ad choices view is tied to this ad and its container; removeAllViews leaves it as
        // the only child of ad_choices_container.
        AdOptionsView adOptionsView = new AdOptionsView(this, ad, adContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        // INVISIBLE keeps the button's space in the layout, and its text is set whether or not it
        // is shown.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the button are clickable; the media and icon views go to
        // registerViewForInteraction as separate arguments.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        ad.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    @Override
    protected void onDestroy() {
        // Releases the ad created in loadAd before the activity is torn down.
        nativeAd.destroy();
        super.onDestroy();
    }
}
