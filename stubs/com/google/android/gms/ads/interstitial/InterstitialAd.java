// Stand-in for the Google Mobile Ads SDK (not served): InterstitialAd. load always delivers a
// placeholder ad on the main looper; show draws nothing and, on the main looper, reports the ad
// as shown and then dismissed to the FullScreenContentCallback set at that moment.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * A concrete class here. In the SDK it is abstract and also exposes the ad unit id and response
 * info.
 */
public class InterstitialAd {
    private FullScreenContentCallback fullScreenContentCallback;

    private InterstitialAd() {
    }

    public static void load(final Context context, final String adUnitId, final AdRequest adRequest,
                            final InterstitialAdLoadCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new InterstitialAd()));
    }

    public void setFullScreenContentCallback(final FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /**
     * The activity is not used. The SDK presents the ad from it and reports dismissal only when
     * the user closes the ad.
     */
    public void show(final Activity activity) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            final FullScreenContentCallback callback = fullScreenContentCallback;
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
            }
        });
        handler.post(() -> {
            final FullScreenContentCallback callback = fullScreenContentCallback;
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
