// Stand-in for the Google Mobile Ads SDK (not served): InitializationStatus, handed to
// OnInitializationCompleteListener. The app reads nothing from it.
package com.google.android.gms.ads.initialization;

/**
 * The SDK interface declares getAdapterStatusMap; this one declares nothing.
 */
public interface InitializationStatus {
}
