/*
 * Loads an AdMob interstitial and shows it as soon as loading ends, skipped when SharedPref says
 * the ads were bought. One instance lives for the process, and each getInstance call swaps in the
 * context it is given.
 */
package com.jalretra.radiotheunitedstatesofamerica.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.jalretra.radiotheunitedstatesofamerica.R;

public class AdmobUtils {

    private static AdmobUtils instance;
    private Context context;

    public static AdmobUtils getInstance(Context context) {
        if (instance == null) {
            instance = new AdmobUtils();
        }
        // Replaced on every call, so the last caller's context is the one used. That context must
        // be an Activity, because onAdLoaded casts it to show the ad.
        instance.context = context;
        return instance;
    }

    // Loads an interstitial and shows it once loaded, unless the ads were bought away
    public void showInterWithCondition() {
        if (new SharedPref(context).bought()) {
            return;
        }
        InterstitialAd.load(context, context.getString(R.string.admob_interstitial_ad_unit_id), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // Shows whenever loading finishes, however long that takes. A context that
                        // is not an Activity throws ClassCastException here.
                        interstitialAd.show((Activity) context);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load is only logged; nothing is shown and no retry follows.
                        Log.d("AdmobUtils", "onAdFailedToLoad: " + loadAdError.getMessage());
                    }
                });
    }
}
