/*
 * Handles the full-screen ad shown before the settings screen: both dismissal and a failed show
 * open ActivitySettings_dalbelix, and dismissal also asks the main activity to load the next
 * interstitial.
 */
package app.listeners;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.dalbelix.auto.phone.callrecorder.free.Activities.ActivitySettings_dalbelix;
import com.dalbelix.auto.phone.callrecorder.free.Activities.MainActivity_dalbelix.MainAdLoader;

// when starting Settings Activity Ad
public class MainInterstitialCallback extends FullScreenContentCallback {

    public final MainAdLoader owner;

    public MainInterstitialCallback(final MainAdLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Loading starts before the settings screen opens, so a new ad can be getting ready while
        // the user is in settings.
        owner.activity.loadInterstitialAd();
        owner.activity.startActivity(new Intent(owner.activity, ActivitySettings_dalbelix.class));
        Log.d("InterAdTesting", "The ad was dismissed.");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(final AdError adError) {
        // Without the ad the tap still opens the settings screen.
        owner.activity.startActivity(new Intent(owner.activity, ActivitySettings_dalbelix.class));
        Log.d("InterAdTesting", "The ad failed to show.");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // The stored ad is cleared as soon as it is shown, because an interstitial can be shown
        // only once; loadInterstitialAd on dismissal supplies the next one.
        owner.activity.interstitialAd = null;
        Log.d("InterAdTesting", "The ad was shown.");
    }
}
