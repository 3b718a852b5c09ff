// Stand-in for the Google Mobile Ads SDK (not served): AdError, a code and a message.
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(final int code, final String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
