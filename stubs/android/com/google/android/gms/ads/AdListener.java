/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad service can be
 * had, so every load answers onAdFailedToLoad and nothing is shown.
 */
package com.google.android.gms.ads;

/**
 * Unlike the SDK's class, only onAdFailedToLoad is declared here.
 */
public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
