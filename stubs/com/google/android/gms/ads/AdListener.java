// Stand-in for the Google Mobile Ads SDK (not served): AdListener, load events of an AdLoader.
// Every method is a no-op for subclasses to override.
package com.google.android.gms.ads;

/**
 * The SDK class also has click, open, close and impression callbacks.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(final LoadAdError loadAdError) {
    }
}
