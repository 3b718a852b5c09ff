// Stand-in for the Google Mobile Ads SDK (not served): AdError and its message.
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    /**
     * The SDK's constructor also takes an error code and a domain.
     */
    public AdError(final String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
