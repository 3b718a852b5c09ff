// Stand-in for the Google Mobile Ads SDK (not served): the callback of InterstitialAd.load.
// Both methods are no-ops for subclasses to override.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

/**
 * In the SDK this extends AdLoadCallback<InterstitialAd>.
 */
public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(final InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(final LoadAdError loadAdError) {
    }
}
