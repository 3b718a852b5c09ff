// Stand-in for the Google Mobile Ads SDK (not served): NativeAd and its load listener. The
// stand-in never loads one (AdLoader reports no fill).
package com.google.android.gms.ads.nativead;

/**
 * Declares none of the SDK's asset getters or destroy().
 */
public abstract class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
