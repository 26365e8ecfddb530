/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad service can be
 * had, so every load answers onAdFailedToLoad and nothing is shown.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
        // Always fails at once; the SDK loads and answers asynchronously.
        callback.onAdFailedToLoad(new LoadAdError("No ad service"));
    }

    public abstract void show(Activity activity);
}
