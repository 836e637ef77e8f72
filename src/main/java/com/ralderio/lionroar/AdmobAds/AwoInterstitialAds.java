/*
 * Keeps one loaded AdMob interstitial in a static field, loads it, shows it, and requests the next
 * one after it is dismissed. It also stores a call counter in private SharedPreferences so that an
 * ad can be shown only after a set number of calls. Every load and show path depends on
 * Configs.SHOW_INTERSTITIAL, except that ShowInterstitialWithInterval shows an ad that is already
 * loaded without checking the flag.
 */
package com.ralderio.lionroar.AdmobAds;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ralderio.lionroar.Configs;

public class AwoInterstitialAds {

    /**
     * Null until a load succeeds, and set back to null when the ad is shown or a load fails.
     */
    public static InterstitialAd interstitialAd; // interstitial
    public static String TAG = "Ads interstitial ";

    /**
     * Working copy of the stored counter; the stored value is the one that counts.
     */
    public static int i; // interval counter for interstitial Ads

    public static void AdmobInterstitialRequest(final Activity activity) {
        if (Configs.SHOW_INTERSTITIAL){
            // The load runs asynchronously, so the ad is ready only after onAdLoaded runs, not
            // when this method returns.
            InterstitialAd.load(activity, Configs.INTERSTITIAL_ID, new AdRequest.Builder().build(),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull final InterstitialAd interstitialAd) {
                            AwoInterstitialAds.interstitialAd = interstitialAd;
                            Log.i(TAG, "onAdLoaded");
                            super.onAdLoaded(AwoInterstitialAds.interstitialAd);
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Requests a fresh ad as soon as this one closes, so the next
                                    // show call has one ready.
                                    AdmobInterstitialRequest(activity);
                                    Log.d(TAG, "The ad was closed.");

                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    Log.d(TAG, "The interstitial ad failed to show.");
                                    Log.d(TAG, adError.toString());

                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    AwoInterstitialAds.interstitialAd = null;
                                    Log.d(TAG, "The ad was shown.");
                                }
                            });

                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.i(TAG, loadAdError.getMessage());
                            // Clearing the field makes the next show call request a new ad instead
                            // of showing a stale one.
                            AwoInterstitialAds.interstitialAd = null;
                        }
                    });
        }
    }//END INTERSTITIAL

    public static void ShowInterstitialAds (Activity activity){
        if (Configs.SHOW_INTERSTITIAL){
            if (interstitialAd != null){
                interstitialAd.show(activity);
            }else {
                // With no ad loaded, this call shows nothing and only starts a load; a later call
                // can show the result.
                AdmobInterstitialRequest(activity);
            }
        }
    }

    // SHARED PREFERENCES FOR save interval ads

    public static final String KEY_INT = "KEY_ADMOB";

    public static final String KEY_RATE ="KEY_RATE";

    public static void PutSharedPrefForAdmob(Activity activity, int valueCounter){
        // All three preference methods build the same store name from the package name, so they
        // read and write one shared counter.
        SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getPackageName() + "_sharedAdmob.xml", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPrefEditor = sharedPreferences.edit();
        sharedPrefEditor.putInt(KEY_INT, valueCounter);
        // commit() writes synchronously on the calling thread; its success result is ignored.
        sharedPrefEditor.commit();
    }


    public static int GetSharedPrefForAdmob(Activity activity){
        SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getPackageName() + "_sharedAdmob.xml", Context.MODE_PRIVATE);
        return sharedPreferences.getInt(KEY_INT, 0);
    }

    public static void ClearSharedPrefForAdmob(Activity activity){
        SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getPackageName() + "_sharedAdmob.xml", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPrefEditor = sharedPreferences.edit();
        // Removes every key in this store, so the next read of KEY_INT falls back to 0.
        sharedPrefEditor.clear();
        sharedPrefEditor.commit();
    }


    public static void ShowInterstitialWithInterval(Activity activity){
        // With ADS_INTERVAL at 3, the stored value goes 0→1→2→3 over three calls, and the fourth
        // call finds 3, clears the counter and shows or loads an ad, so an ad comes on every
        // fourth call.
        if(GetSharedPrefForAdmob(activity) >= Configs.ADS_INTERVAL ){ // ADS INTERVAL
            ClearSharedPrefForAdmob(activity);
            if (interstitialAd != null) {
                interstitialAd.show(activity);
            } else {
                if (Configs.SHOW_INTERSTITIAL) AdmobInterstitialRequest(activity);
            }
        } else {
            i = GetSharedPrefForAdmob(activity);
            i++;
            PutSharedPrefForAdmob(activity,i);
        }
    }

}
