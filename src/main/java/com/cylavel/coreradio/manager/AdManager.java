/*
 * Decides when interstitial ads should appear and builds requests for them and for native ads.
 * Each interstitial key has a display counter in private SharedPreferences: shouldShowInterstitial
 * checks it against a per-key interval, loadInterstitialAd creates and loads an ad only when that
 * check passes and bumps the counter when the ad opens, and incrementInterstitialAdCount bumps it
 * on turns when no ad is due. Ad unit ids are string resources joined to a fixed publisher prefix.
 * Native ads get a loader builder with no counting.
 */
package com.cylavel.coreradio.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.cylavel.coreradio.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {

    //Interstitials
    public static final String INTERSTITIAL_RADIO_ITEM = "INTERSTITIAL_RADIO_ITEM";
    /**
     * Interstitial keys serve as switch cases for unit ids and intervals and also as the
     * preference keys of their counters, so renaming one resets its stored count.
     */
    public static final String INTERSTITIAL_FAVORITE_RADIO_ITEM = "INTERSTITIAL_FAVORITE_RADIO_ITEM";
    public static final String INTERSTITIAL_RADIO_PLAYER_RECENT_ITEM = "INTERSTITIAL_RADIO_PLAYER_RECENT_ITEM";
    public static final String INTERSTITIAL_QUICK_RADIO = "INTERSTITIAL_QUICK_RADIO";
    public static final String INTERSTITIAL_SLEEP_TIMER = "INTERSTITIAL_SLEEP_TIMER";
    public static final String INTERSTITIAL_ALARM_CLOCK = "INTERSTITIAL_ALARM_CLOCK";
    //Native
    public static final String NATIVE_RADIO_LIST = "NATIVE_RADIO_LIST";
    /**
     * Native keys are only mapped to unit ids; they have no counter or interval.
     */
    public static final String NATIVE_FAVORITE_RADIO_LIST = "NATIVE_FAVORITE_RADIO_LIST";
    public static final String NATIVE_RADIO_PLAYER = "NATIVE_RADIO_PLAYER";
    public static final String NATIVE_RECENT_RADIO_LIST = "NATIVE_RECENT_RADIO_LIST";
    public static final String NATIVE_FILTER_RESULT = "NATIVE_FILTER_RESULT";

    private static final String logTag = "AdManager";
    private final Context context;
    /**
     * Holds one long counter per interstitial key, written only by incrementAdCount.
     */
    private SharedPreferences adTrackingPrefs;

    public AdManager(Context context) {
        this.context = context;
        // The counters persist across launches.
        this.adTrackingPrefs = context.getSharedPreferences("PREFERENCE_AD_TRACKING", Context.MODE_PRIVATE);
    }

    /**
     * Returns null when no interstitial is due, so callers must check before showing; when one is
     * due the ad is already loading on return and the listener hears when the user closes it.
     */
    public InterstitialAd loadInterstitialAd(final String adId, final AdClosedListener listener) {
        InterstitialAd interstitialAd = null;
        if (shouldShowInterstitial(adId)) {
            AdRequest adRequest = buildAdRequest();

            interstitialAd = new InterstitialAd(context);
            String unitId = "";

            switch (adId) {
                case INTERSTITIAL_RADIO_ITEM:
                    unitId = buildAdUnitId(context.getString(R.string.itr));
                    break;
                case INTERSTITIAL_FAVORITE_RADIO_ITEM:
                    unitId = buildAdUnitId(context.getString(R.string.ifl));
                    break;
                case INTERSTITIAL_RADIO_PLAYER_RECENT_ITEM:
                    unitId = buildAdUnitId(context.getString(R.string.irl));
                    break;
                case INTERSTITIAL_QUICK_RADIO:
                    unitId = buildAdUnitId(context.getString(R.string.iqr));
                    break;
                case INTERSTITIAL_SLEEP_TIMER:
                    unitId = buildAdUnitId(context.getString(R.string.ist));
                    break;
                case INTERSTITIAL_ALARM_CLOCK:
                    unitId = buildAdUnitId(context.getString(R.string.iac));
                    break;
                default:
                    Log.e(logTag, "Unknown AD requested...");
                    break;
            }

            interstitialAd.setAdUnitId(unitId);
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    listener.onAdClose();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    // The counter advances on display rather than on load, so an ad that loads but
                    // never opens leaves the count on a multiple of the interval and the next call
                    // loads again.
                    incrementAdCount(adId);
                }
            });
        }
        return interstitialAd;
    }

    /**
     * When an ad is due the increment is left to onAdOpened, so one trigger is not counted twice.
     * With interval 3 and a stored count of 2 this stores 3, the next loadInterstitialAd loads an
     * ad, and opening it stores 4.
     */
    public void incrementInterstitialAdCount(String adId) {
        //The interstitial will show, so only increment in case it will not show
        if (!shouldShowInterstitial(adId)) {
            incrementAdCount(adId);
        }
    }

    /**
     * An id matching no case leaves unitId as the empty string it started with, and the builder is
     * created with it.
     */
    public AdLoader.Builder getNativeAdLoaderBuilder(String nativeAdId) {
        String unitId = "";
        switch (nativeAdId) {
            case NATIVE_RADIO_LIST:
                unitId = buildAdUnitId(context.getString(R.string.natr));
                break;
            case NATIVE_FAVORITE_RADIO_LIST:
                unitId = buildAdUnitId(context.getString(R.string.nafl));
                break;
            case NATIVE_RADIO_PLAYER:
                unitId = buildAdUnitId(context.getString(R.string.narp));
                break;
            case NATIVE_RECENT_RADIO_LIST:
                unitId = buildAdUnitId(context.getString(R.string.narr));
                break;
            case NATIVE_FILTER_RESULT:
                unitId = buildAdUnitId(context.getString(R.string.nafr));
                break;
        }

        return new AdLoader.Builder(context, unitId);
    }

    private void incrementAdCount(String adId) {
        // A missing counter starts from 0, so the first increment stores 1; apply writes
        // asynchronously and does not block the caller.
        long count = adTrackingPrefs.getLong(adId, 0);
        //Increment number of times viewed
        count++;
        adTrackingPrefs.edit().putLong(adId, count).apply();
    }

    /**
     * Sleep timer and alarm clock use an interval of 2, the list and quick-radio keys 3; any other
     * key never shows.
     */
    private boolean shouldShowInterstitial(String adId) {
        int timesBetweenInterstitials;
        switch (adId) {
            case INTERSTITIAL_RADIO_ITEM:
                timesBetweenInterstitials = 3;
                break;
            case INTERSTITIAL_QUICK_RADIO:
                timesBetweenInterstitials = 3;
                break;
            case INTERSTITIAL_FAVORITE_RADIO_ITEM:
                timesBetweenInterstitials = 3;
                break;
            case INTERSTITIAL_RADIO_PLAYER_RECENT_ITEM:
                timesBetweenInterstitials = 3;
                break;
            case INTERSTITIAL_SLEEP_TIMER:
                timesBetweenInterstitials = 2;
                break;
            case INTERSTITIAL_ALARM_CLOCK:
                timesBetweenInterstitials = 2;
                break;
            default:
                Log.e(logTag, "Something strange is happening, an unknown adId");
                return false;
        }
        // The read default is 1, so a key never incremented is not due, since 1 % 3 and 1 % 2 are
        // both nonzero; with interval 3 the stored counts 3, 6 and 9 are due.
        long currentCount = adTrackingPrefs.getLong(adId, 1);
        return currentCount % timesBetweenInterstitials == 0;
    }

    /**
     * Marks a fixed set of devices as test devices so they receive test ads; it is public so
     * native ad loaders can use the same request.
     */
    public AdRequest buildAdRequest() {
        return new AdRequest.Builder()
                .addTestDevice("1F2768CBABD4DFA38E40F2C8C7E6C404")
                .addTestDevice("64E5D4E9D9776E288EBD1DB0EAE67E9A")
                .addTestDevice("59FCB3E98707F4A4B2687BD92D15C398")
                .addTestDevice("70F9174FCD1A29A039B636ADFC203D8A")
                .addTestDevice("E4336E607A6B525E0687FE2BFD01AB59")
                .addTestDevice("1F090A24ECAD170D95C954BC73ED3164")
                .addTestDevice("F7D717760E42A89317441BFE35E2A61C")
                .addTestDevice("15771EF2472C454FC8E17B3315D4F4FA")
                .addTestDevice("5E571B87D751DB7ED2FFD9439AD2619E")
                .addTestDevice("CD4FB0DF87DF9928F49C0EBE6B195EF5")
                .addTestDevice("9E6B43B09BDCFA02D4DD7F6597B9707A")
                .addTestDevice("C2C595BB40D603C47C65A5C2674E3154")
                .addTestDevice("A551E3AB1D5AF591A69A6F68B34EA067")
                .addTestDevice("70C0FBE4DD868FB85F9057774662E3AB")
                .build();
    }

    /**
     * Forms the unit id as the fixed publisher prefix, a slash, and the slot read from resources.
     */
    private static String buildAdUnitId(String adSlot) {
        return String.format("%s/%s", "ca-app-pub-0000000000000000", adSlot);
    }

    /**
     * Callback for loadInterstitialAd, fired after the user closes the interstitial.
     */
    public interface AdClosedListener {
        void onAdClose();
    }
}
