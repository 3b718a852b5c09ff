/*
 * Handles the splash screen's interstitial: on dismissal it notifies the activity, opens the main
 * screen and finishes the splash, and once the ad is shown it clears the activity's stored ad.
 */
package app.listeners;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.dalbelix.auto.phone.callrecorder.free.Activities.ActivitySplash_dalbelix.SplashAdLoader;
import com.dalbelix.auto.phone.callrecorder.free.Activities.MainActivity_dalbelix;

public class SplashInterstitialCallback extends FullScreenContentCallback {

    public final SplashAdLoader owner;

    public SplashInterstitialCallback(final SplashAdLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        owner.activity.onInterstitialDismissed();
        owner.activity.startActivity(new Intent(owner.activity, MainActivity_dalbelix.class));
        // Finishing the splash removes it from the back stack, so pressing Back on the main screen
        // does not return to it.
        owner.activity.finish();
        Log.d("InterAdTesting", "The ad was dismissed.");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(final AdError adError) {
        // Unlike dismissal, a failed show only logs: this callback starts no activity and finishes
        // nothing.
        Log.d("InterAdTesting", "The ad failed to show.");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        owner.activity.interstitialAd = null;
        Log.d("InterAdTesting", "The ad was shown.");
    }
}
