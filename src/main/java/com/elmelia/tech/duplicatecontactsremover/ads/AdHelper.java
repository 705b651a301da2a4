/*
 * Wraps the Google Mobile Ads banner and interstitial APIs in static methods and static fields, so
 * every screen shares one banner, one interstitial and one set of switches. Both loaders run only
 * when adsEnabled is true and AdPolicy.shouldShowAds() returns true, and each picks its unit id by
 * useTestAds. initInterstitial must run before showInterstitial, which shows only a loaded ad;
 * closing that ad starts a new load through InterstitialListener. showBanner puts a new AdView
 * into a RelativeLayout of the given Activity, and BannerListener shows or hides that layout as
 * loads succeed or fail.
 */
package com.elmelia.tech.duplicatecontactsremover.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.elmelia.tech.duplicatecontactsremover.myapp.AdPolicy;

public class AdHelper {
    /**
     * Replaced on each showBanner call, so it holds only the most recent banner.
     */
    public static AdView bannerAd;
    /**
     * Set only by initInterstitial and read by showInterstitial, so it stays null until an init
     * gets past the checks.
     */
    public static InterstitialAd interstitialAd;
    public static AdRequest adRequest;

    public static String storeLinkSuffix = "\n\nhttps://play.google.com/store/apps/details?id=";
    public static String developerUrl = "https://play.google.com/store/apps/developer?id=Example+Developer";
    public static String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";
    public static String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    /**
     * When true, both loaders use the test unit ids below instead of the two ids above.
     */
    public static boolean useTestAds = false;
    /**
     * Master switch, checked before any ad is built; when false, neither ad loads and the banner
     * layout keeps whatever visibility it already had.
     */
    public static boolean adsEnabled = true;

    public static String testBannerAdUnitId = "ca-app-pub-3940256099942544/6300978111";
    public static String testInterstitialAdUnitId = "ca-app-pub-3940256099942544/1033173712";


    /**
     * Shows only an interstitial that has finished loading; a call made before loading completes
     * does nothing.
     */
    public static void showInterstitial() {
        if (adsEnabled && AdPolicy.shouldShowAds() && interstitialAd.isLoaded())
            interstitialAd.show();
    }

    public static void initInterstitial(Context context) {
        try {
            if (adsEnabled && AdPolicy.shouldShowAds()) {
                interstitialAd = new InterstitialAd(context);
                interstitialAd.setAdUnitId(useTestAds ? testInterstitialAdUnitId : interstitialAdUnitId);
                adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
                // Each time this listener's onAdClosed fires it calls initInterstitial again, so a
                // fresh ad is requested for the next show.
                interstitialAd.setAdListener(new InterstitialListener(context));
            }
        } catch (Exception e) {
            // Any failure while building or loading is only printed, so the caller carries on as
            // if no ad was requested.
            e.printStackTrace();
        }

    }

    public static void showBanner(Context context, int bannerLayout) {
        try {
            // The context must be an Activity whose current layout holds a RelativeLayout with
            // this id; otherwise the cast or the later use of the layout throws, and the catch
            // below prints it.
            RelativeLayout layout = (RelativeLayout) ((Activity) context).findViewById(bannerLayout);
            if (adsEnabled) {
                if (AdPolicy.shouldShowAds()) {
                    AdRequest req = new AdRequest.Builder().build();
                    layout.setVisibility(View.VISIBLE);
                    // Each call creates a fresh AdView and makes the layout visible before the
                    // load result is known; BannerListener hides the layout again if loading
                    // fails.
                    bannerAd = new AdView(context);
                    bannerAd.setAdSize(AdSize.BANNER);
                    bannerAd.setAdUnitId(useTestAds ? testBannerAdUnitId : bannerAdUnitId);
                    layout.addView(bannerAd);
                    bannerAd.loadAd(req);
                    bannerAd.setAdListener(new BannerListener(layout));
                } else layout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Keeps the context passed to initInterstitial so that onAdClosed can start the next load with
     * that same context.
     */
    static class InterstitialListener extends AdListener {
        Context context;

        InterstitialListener(Context context) {
            this.context = context;
        }


        // Prepares a new interstitial for the next show
        @Override
        public void onAdClosed() {
            initInterstitial(context);
        }

        @Override
        public void onAdFailedToLoad(int i) {
        }

        @Override
        public void onAdLoaded() {

        }
    }

    /**
     * Hides the banner container on a failed load and shows it again from onAdOpened and
     * onAdLoaded.
     */
    static class BannerListener extends AdListener {
        RelativeLayout layout;

        BannerListener(RelativeLayout layout) {
            this.layout = layout;
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(int i) {
            super.onAdFailedToLoad(i);
            // Hiding the container on a failed load keeps an empty banner slot from taking up
            // space on screen.
            layout.setVisibility(View.GONE);
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
        }

        @Override
        public void onAdOpened() {
            layout.setVisibility(View.VISIBLE);
            super.onAdOpened();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            layout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
        }
    }


}
