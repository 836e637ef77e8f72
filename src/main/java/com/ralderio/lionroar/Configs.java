/*
 * Holds the app-wide settings for ad unit IDs, links, contact address, push messaging, ad
 * switches, the ad interval and the song file extension. The SHOW_* and ENABLED_ONESIGNAL flags
 * are non-final, so code can change them at runtime.
 */
package com.ralderio.lionroar;

public class Configs {
    /*  ADMOB INFORMATION  */
    public static final String INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
    public static final String APP_OPEN_ID = "YOUR_APP_OPEN_AD_UNIT_ID";
    public static  final String  MORE_APP_LINK ="https://play.google.com/store/apps/developer?id=ExampleDeveloper";
    public static  final String  PRIVACY_POLICY = "https://privacy.example/privacy-policy/";
   public static  final String  MAIL ="contact@mail.example";
    public static Boolean SHOW_OPEN_APP  = true;
    public static Boolean SHOW_BANNER = true;
    public static Boolean SHOW_INTERSTITIAL = true;

   public static boolean ENABLED_ONESIGNAL = true ;
   public static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";

    public static final int KEY_sEXIT = 2;
    /**
     * Threshold for the stored call counter in AwoInterstitialAds.ShowInterstitialWithInterval.
     */
    public static final int ADS_INTERVAL = 3;


    /**
     * Appended to each DataModel song path name to form SongAdapter.songPath.
     */
    public static final String FILE_TYPE = ".mp3";
}
