/*
 * Sizes a banner to the screen's full width in dp and adds it to the given container; it does
 * nothing when Configs.SHOW_BANNER is false.
 */
package com.ralderio.lionroar.AdmobAds;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ralderio.lionroar.Configs;

public class AdaptiveBannerAds {

    /**
     * Puts an anchored adaptive banner as wide as the screen into the container and loads it.
     */
    public static void AdaptiveBannerAds(AdView adView, FrameLayout adViewContainer, Activity activity) {
        if (Configs.SHOW_BANNER) {
            adView.setAdUnitId(Configs.BANNER_ID);
            DisplayMetrics outMetrics = activity.getResources().getDisplayMetrics();
            // Pixels divided by density give dp: for example, 1080 px at density 2.75 is 392.7,
            // truncated to 392.
            int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
            adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth));
            // addView throws if the AdView already has a parent, so each view can go through here
            // only once.
            adViewContainer.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        }
    }
}
