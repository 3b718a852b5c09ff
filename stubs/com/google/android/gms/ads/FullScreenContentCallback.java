// Stand-in for the Google Mobile Ads SDK (not served): FullScreenContentCallback, the events of
// a shown interstitial. Every method is a no-op for subclasses to override.
package com.google.android.gms.ads;

/**
 * The SDK class also has onAdClicked and onAdImpression.
 */
public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(final AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
