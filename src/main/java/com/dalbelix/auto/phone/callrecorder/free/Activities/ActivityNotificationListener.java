/*
 * Permission step that asks for notification-listener access and waits in onResume for the user to
 * return with it granted. It reuses the activity_dialer layout with its own texts. The next screen
 * depends on the Android version, on whether the accessibility service is on, and on the
 * isDisclaimerDisplayed flag in the "AutoCallRecorder" preferences.
 */
package com.dalbelix.auto.phone.callrecorder.free.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbelix.auto.phone.callrecorder.free.R;
import com.dalbelix.auto.phone.callrecorder.free.Service.NotificationAccess;

/**
 * Setup step that asks the user to enable this app's notification listener, then opens the next
 * unmet step in the same order as ActivityDialer_dalbelix.
 */
public class ActivityNotificationListener extends AppCompatActivity {
    public Button setButton;
    public SharedPreferences appPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialer);
        // Same preferences file and key as the accessibility step, so both steps agree on whether
        // the disclaimer was shown.
        appPrefs = getSharedPreferences("AutoCallRecorder", Context.MODE_PRIVATE);
        setButton = findViewById(R.id.btnSet);
        ((TextView) findViewById(R.id.title_setdialer)).setText("Notification Access");
        ((TextView) findViewById(R.id.txt_setdialer)).setText("Allow this app to read the dialer's notifications to get phone numbers for call recordings.");
        setButton.setText("Grant Access");
        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user comes back from the system screen; nothing happens until access is granted.
        if (NotificationAccess.isEnabled(this)) {
            // From Q on, an unmet accessibility step comes next. Example on Q: service off opens
            // ActivityAccessibilityService_dalbelix; service on with the flag false opens
            // ActivityDisclaimer_dalbelix; flag true opens ActivitySplash_dalbelix.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startActivity(!ActivityDialer_dalbelix.isAccessibilityServiceEnabled(this) ? new Intent(this,
                        ActivityAccessibilityService_dalbelix.class) : appPrefs.getBoolean("isDisclaimerDisplayed", false) ? new Intent(this,
                        ActivitySplash_dalbelix.class)
                        : new Intent(this, ActivityDisclaimer_dalbelix.class));
            } else {
                // Below Q the accessibility step is skipped.
                startActivity(appPrefs.getBoolean("isDisclaimerDisplayed", false) ? new Intent(this,
                        ActivitySplash_dalbelix.class)
                        : new Intent(this, ActivityDisclaimer_dalbelix.class));
            }
            // Finishing removes this step, so Back does not return to it.
            finish();
        }
    }
}
