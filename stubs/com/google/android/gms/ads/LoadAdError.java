// Stand-in for the Google Mobile Ads SDK (not served): LoadAdError, the error a failed load
// reports (the stand-in's native loader reports code 3, "No fill.").
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(final int code, final String message) {
        super(code, message);
    }
}
