/*
 * Shows an animated splash screen and, 4000 ms after each resume, either shows a preloaded
 * interstitial or opens MainActivity_dalbelix and finishes. onCreate starts the ad request and
 * creates the Handler. onResume posts navigateRunnable on that Handler, and onPause, onBackPressed
 * and onInterstitialDismissed remove it again. SplashAdLoader fills interstitialAd when the ad
 * arrives, and the runnable reads the field when it fires, so the ad is shown only if it loaded
 * within the delay.
 */
package com.dalbelix.auto.phone.callrecorder.free.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.dalbelix.auto.phone.callrecorder.free.R;

import app.listeners.SplashInterstitialCallback;

/**
 * Splash screen that waits 4000 ms, then shows the interstitial if one has loaded, otherwise opens
 * MainActivity_dalbelix and finishes.
 */
public class ActivitySplash_dalbelix extends AppCompatActivity {

    /**
     * Created in onCreate and used by onResume, which always follows onCreate in the lifecycle, to
     * post the delayed navigation.
     */
    public Handler handler;
    /**
     * Rebuilt on every onResume; removeCallbacks only cancels it because it is the same instance
     * that was posted.
     */
    public Runnable navigateRunnable;
    /**
     * Set by onBackPressed after the pending runnable is removed, and cleared in onResume before a
     * new runnable is posted.
     */
    public boolean backPressed =false;
    /**
     * Null until SplashAdLoader.onAdLoaded runs, and set back to null when loading fails.
     */
    public InterstitialAd interstitialAd;
    @Override
    public void onBackPressed() {

        if(handler!=null){
            handler.removeCallbacks(navigateRunnable);
        }
        backPressed = true;
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Loading starts first so the ad has the full delay to arrive. If it has not loaded when
        // the runnable runs, MainActivity_dalbelix opens instead.
        loadInterstitialAd();
        // Each of the three views gets its own translate animation loaded from the anim resources.
        TranslateAnimation secondMove = (TranslateAnimation) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_second_cache);
        TranslateAnimation thirdMove = (TranslateAnimation) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_third_cache);
        TranslateAnimation fourthMove = (TranslateAnimation) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_fourth_cache);

        findViewById(R.id.two).setAnimation(secondMove);
        findViewById(R.id.three).setAnimation(thirdMove);
        findViewById(R.id.four).setAnimation(fourthMove);
        handler = new Handler();

    }
    public void loadInterstitialAd() {
        // A plain request with no extra options; the ad unit id comes from a string resource.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        InterstitialAd.load(this, getResources().getString(R.string.interstital_id), adRequest,
                new SplashAdLoader());
    }

    /**
     * The interstitial's callback navigates, so the pending runnable is dropped.
     */
    public void onInterstitialDismissed() {
        handler.removeCallbacks(navigateRunnable);
    }

    /**
     * Takes the result of loadInterstitialAd's request for this activity.
     */
    public class SplashAdLoader extends InterstitialAdLoadCallback {
        /**
         * Exposes the enclosing activity to anything holding this loader; onAdLoaded passes the
         * loader itself to SplashInterstitialCallback.
         */
        public final ActivitySplash_dalbelix activity = ActivitySplash_dalbelix.this;

        @Override
        public void onAdLoaded(InterstitialAd ad) {
            interstitialAd = ad;
            Log.d("InterAdTesting","onAdLoaded");
            // The full-screen callback is attached as soon as the ad arrives, before it can be
            // shown, so its show and dismiss events reach SplashInterstitialCallback.
            interstitialAd.setFullScreenContentCallback(new SplashInterstitialCallback(this));
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            Log.d("InterAdTesting",loadAdError.getMessage());
            // A null ad sends navigateRunnable straight to MainActivity_dalbelix.
            interstitialAd = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        // Leaving the screen cancels navigation, and onResume posts a fresh runnable with the full
        // delay. Leaving after 3 s and returning therefore waits another 4000 ms, not the
        // remaining 1000.
        super.onPause();
        if(handler!=null)
        {
            handler.removeCallbacks(navigateRunnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset here so a back press from an earlier visible period does not change what the new
        // runnable does.
        backPressed = false;
        navigateRunnable = new Runnable() {

            @Override
            public void run() {

                // With no back press, a loaded ad is shown and the activity stays open. With no
                // ad, MainActivity_dalbelix opens and finish removes the splash from the back
                // stack.
                if(!backPressed){
                    if(interstitialAd!=null)
                        interstitialAd.show(ActivitySplash_dalbelix.this);
                    else{
                        startActivity(new Intent(ActivitySplash_dalbelix.this, MainActivity_dalbelix.class));
                        finish();
                    }
                }
                else{
                    startActivity(new Intent(ActivitySplash_dalbelix.this, MainActivity_dalbelix.class));
                    finish();
                }


            }
        };

        handler.postDelayed(navigateRunnable, 4000);
    }
}
