// Stand-in for the Google Mobile Ads SDK (not served): AdLoader for native ads. There is no ad
// to serve, so loadAd always reports no fill (LoadAdError 3, "No fill.") to the AdListener on the
// main looper; the native-ad listener is never called.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final AdListener adListener;

    private AdLoader(final AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(final AdRequest adRequest) {
        if (adListener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> adListener.onAdFailedToLoad(new LoadAdError("No fill.")));
    }

    public static class Builder {
        private AdListener adListener;

        /**
         * The context and ad unit id are ignored here; the SDK requests ads for that unit id.
         */
        public Builder(final Context context, final String adUnitId) {
        }

        public Builder forNativeAd(final NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(final AdListener listener) {
            this.adListener = listener;
            return this;
        }

        /**
         * The options are dropped; the SDK applies them to the native ads it loads.
         */
        public Builder withNativeAdOptions(final NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adListener);
        }
    }
}
