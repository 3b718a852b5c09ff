// Stand-in for the Google Mobile Ads SDK (not served): LoadAdError, the error a failed load
// reports (the stand-in's native loader reports "No fill.").
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    /**
     * No code, domain or response info, unlike the SDK's LoadAdError.
     */
    public LoadAdError(final String message) {
        super(message);
    }
}
