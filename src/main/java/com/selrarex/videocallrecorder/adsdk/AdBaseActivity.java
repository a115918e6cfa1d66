/*
 * Base activity that adds ad handling to the app's screens. Subclasses call initAdActivity in
 * place of super.onCreate; it sets the layout, initialises AdMob and preloads an interstitial
 * through the shared AdManager. Banner choice follows AdSettings.adChoice: AdMob for 1, 4 and 5,
 * Facebook for 2 and 3. Facebook native banners are loaded into a container, and their listeners
 * render them or fall back to an AdMob banner on error. The nativeBannerAd field is shared with
 * those listeners, which check that a loaded ad is still the current one.
 */
package com.selrarex.videocallrecorder.adsdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.selrarex.videocallrecorder.R;

import java.util.ArrayList;
import java.util.List;

public abstract class AdBaseActivity extends AppCompatActivity {

    private AdView facebookBannerView;

    NativeBannerAd nativeBannerAd;
    LinearLayout nativeBannerView;

    /**
     * This calls AppCompatActivity.onCreate itself, so a subclass must call it from onCreate and
     * must not also call super.onCreate.
     */
    public void initAdActivity(int contentView, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);

        MobileAds.initialize(this, new AdMobInitListener(this));

        AdManager.getInstance().loadAd();
    }

    //Banner Ads Mode
    protected void showBannerAd(LinearLayout adContainer) {
        if (adContainer == null) return;
        // Any other adChoice value shows no banner.
        switch (AdSettings.adChoice) {
            case 1:
            case 4:
            case 5:
                loadAdMobBanner(adContainer);
                break;
            case 2:
            case 3:
                loadFacebookBanner(adContainer);
                break;
        }
    }

    //Interstitial
    public boolean isInterstitialReady() {
        // Delegates to the AdManager singleton, which may also start loading an interstitial if
        // none exists yet.
        return AdManager.getInstance().isAdReady();
    }

    public void showInterstitial(AdCallback listener) {
        AdManager.getInstance().showAd(listener);
    }


    /**
     * Only the Facebook banner is destroyed; an AdMob banner added by loadAdMobBanner is not
     * tracked in a field.
     */
    public void destroyBannerAd() {
        if (facebookBannerView != null) {
            facebookBannerView.destroy();
        }
    }


    /**
     * Drops the shared AdMob interstitial, so the next loadAd or readiness check creates and loads
     * a new one.
     */
    public void releaseAds() {
        AdManager.getInstance().releaseAdMob();
    }


    @Deprecated
    private void loadFacebookBanner(final LinearLayout adsContainer) {
        // The listener hides the container if the ad fails, so it is shown before loading
        // completes.
        facebookBannerView = new AdView(this,
                getString(R.string.fb_bannar_id), AdSize.BANNER_HEIGHT_50);
        adsContainer.addView(facebookBannerView);
        adsContainer.setVisibility(View.VISIBLE);
        facebookBannerView.setAdListener(new FacebookBannerListener(this, adsContainer));
        facebookBannerView.loadAd();
    }

    /**
     * Replaces nativeBannerAd, so a load still pending for an older ad is ignored when it
     * completes, because its listener checks identity.
     */
    public void loadNativeBanner(Context context, LinearLayout bannarContainer) {
        // Instantiate a NativeBannerAd object.
        nativeBannerAd = new NativeBannerAd(this,
                getString(R.string.fb_native));
        // Set a listener to get notified on changes or when the user interact with the ad.
        nativeBannerAd.setAdListener(new NativeBannerListener(this, bannarContainer, context));
        nativeBannerAd.loadAd();
    }


    /**
     * Same flow as loadNativeBanner, but the listener renders through renderNativeAd into a
     * NativeAdLayout.
     */
    public void loadNativeAdLayout(NativeAdLayout adLayout, LinearLayout adBannarContainer) {
        nativeBannerAd =
                new NativeBannerAd(
                        this,
                        getString(R.string.fb_native));
        nativeBannerAd.setAdListener(
                new NativeAdLayoutListener(this, adLayout, adBannarContainer));

        // load the ad
        nativeBannerAd.loadAd();
    }


    /**
     * Called by NativeAdLayoutListener after it confirms the loaded ad is current and not
     * invalidated. The unit is inflated into the view with id native_banner_ad_container, and the
     * ad is unregistered first so only one view set is bound to it.
     */
    void renderNativeAd(NativeAdLayout adLayout) {
        // Unregister last ad
        nativeBannerAd.unregisterView();

        // add native ad layout
        NativeAdLayout nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        nativeBannerView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit,
                nativeAdLayout, false);
        nativeAdLayout.addView(nativeBannerView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = nativeBannerView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView =
                new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // Clears any earlier AdChoices view so repeated renders do not stack icons.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeBannerView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeBannerView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeBannerView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = nativeBannerView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeBannerView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when there is no call
        // to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Clickable areas of the ad.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and button take clicks; the icon view is passed separately to
        // registerViewForInteraction.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(
                nativeBannerView, nativeAdIconView, clickableViews);
    }


    void loadAdMobBanner(final LinearLayout adsContainer) {
        // Removes the earlier banner, or a failed native ad's views, before adding the new one.
        adsContainer.removeAllViews();

        com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(this);
        mAdView.setAdUnitId(getString(R.string.ADMOB_BANNAR_ID));
        mAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        // The load starts before the listener is attached and before the view is added to the
        // container.
        mAdView.loadAd(new AdRequest.Builder().build());
        mAdView.setAdListener(new LayoutAdListener(this, adsContainer));
        adsContainer.addView(mAdView);
    }


    /**
     * Starts the given activity with a plain explicit intent and no extras.
     */
    public void openActivity(Class activity) {
        Intent openActivity = new Intent(this, activity);
        startActivity(openActivity);
    }


}
