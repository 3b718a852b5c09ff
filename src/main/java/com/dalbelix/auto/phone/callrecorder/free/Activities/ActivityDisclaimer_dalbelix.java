/*
 * Shows the disclaimer during setup. Tapping start stores isDisclaimerDisplayed as true in the
 * AutoCallRecorder preferences, then opens ActivitySplash_dalbelix and finishes.
 * ActivityEntry_dalbelix and ActivityDialer_dalbelix read that flag to send later runs straight to
 * the splash screen.
 */
package com.dalbelix.auto.phone.callrecorder.free.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbelix.auto.phone.callrecorder.free.R;

public class ActivityDisclaimer_dalbelix extends AppCompatActivity {
    public SharedPreferences appPrefs;
    /**
     * Back closes the screen without storing the flag, so the disclaimer is shown again on a later
     * launch.
     */
    @Override
    public void onBackPressed() {

        finish();
    }

    public TextView startButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Title removal is requested before setContentView, which Android requires for window
        // features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        final int flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        getWindow().setFlags(flags, flags);

        setContentView(R.layout.activity_disclaimer);
         appPrefs = getSharedPreferences("AutoCallRecorder", Context.MODE_PRIVATE);
        startButton = findViewById(R.id.btn_start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appPrefs.edit().putBoolean("isDisclaimerDisplayed",true).apply();
                startActivity(new Intent(ActivityDisclaimer_dalbelix.this, ActivitySplash_dalbelix.class));
                finish();
            }
        });

    }
}
