/*
 * Permission step that sends the user to the system accessibility settings. When the user comes
 * back with the service enabled, it moves on once and closes itself. It reuses the activity_dialer
 * layout, replacing its title, text and button label.
 */
package com.dalbelix.auto.phone.callrecorder.free.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbelix.auto.phone.callrecorder.free.R;

/**
 * Setup step that asks the user to enable MyAccessibilityService_dalbelix, then opens the
 * disclaimer or, once it has been shown, the splash screen.
 */
public class ActivityAccessibilityService_dalbelix extends AppCompatActivity {
    public Button setButton;
    public SharedPreferences appPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialer);
        // The isDisclaimerDisplayed flag read in onResume lives in this preferences file.
        appPrefs = getSharedPreferences("AutoCallRecorder", Context.MODE_PRIVATE);
        setButton = (Button) findViewById(R.id.btnSet);
        ((TextView) findViewById(R.id.title_setdialer)).setText("Accessibility Service");
        ((TextView) findViewById(R.id.txt_setdialer)).setText("Turn on this app's accessibility service so calls can be recorded.");
        setButton.setText("Open Settings");
        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user comes back from the system screen; nothing happens until the service is on.
        if (ActivityDialer_dalbelix.isAccessibilityServiceEnabled(this)) {
            // The flag defaults to false, so until the disclaimer is marked as shown the user goes
            // to ActivityDisclaimer_dalbelix; after that they go straight to the splash.
            startActivity(appPrefs.getBoolean("isDisclaimerDisplayed", false) ? new Intent(this,
                    ActivitySplash_dalbelix.class)
                    : new Intent(this, ActivityDisclaimer_dalbelix.class));
            // finish keeps this step off the back stack, so Back cannot return to it.
            finish();
        }
    }
}
