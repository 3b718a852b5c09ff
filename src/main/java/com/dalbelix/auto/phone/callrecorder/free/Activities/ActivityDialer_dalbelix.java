/*
 * Runs the setup step that gets this app the default dialer role or the call-screening role, then
 * opens whichever later setup screen is still pending. A button tap does one of two things. If the
 * role is already held, it routes at once. Otherwise it launches the system request with request
 * code 101, and onActivityResult picks up a granted result and routes the same way. Routing reads
 * notification access, isAccessibilityServiceEnabled, and the isDisclaimerDisplayed flag in the
 * AutoCallRecorder preferences that ActivityDisclaimer_dalbelix writes. Each route ends with
 * finish, so this screen leaves the back stack.
 */
package com.dalbelix.auto.phone.callrecorder.free.Activities;

import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbelix.auto.phone.callrecorder.free.R;
import com.dalbelix.auto.phone.callrecorder.free.Service.NotificationAccess;

/**
 * Setup step that asks for the default dialer role on API 28, or the call-screening role on API 29
 * and above, then opens the next unmet step. The next step is picked in order: notification access
 * off, then accessibility service off (API 29+ only), then disclaimer not yet shown, otherwise the
 * splash screen.
 */
public class ActivityDialer_dalbelix extends AppCompatActivity {
    public static final int initialState = 0;
    public Button setButton;
    public TextView titleView;
    public TextView messageView;
    /**
     * Holds the isEnabled flag, set to true once the dialer or call-screening role is confirmed,
     * either on tap when already held or in onActivityResult.
     */
    public SharedPreferences callScreeningPrefs;
    /**
     * Same AutoCallRecorder file that ActivityEntry_dalbelix and ActivityDisclaimer_dalbelix open;
     * here it is only read, for isDisclaimerDisplayed.
     */
    public SharedPreferences appPrefs;


    /**
     * Back closes this screen without recording anything, and ActivityEntry_dalbelix routes here
     * again on a later launch while the role is still not held.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }



    /**
     * Returns true only when accessibility is switched on globally and this app's service
     * component appears in the enabled list. Example: ACCESSIBILITY_ENABLED is 1 and the list
     * holds another service followed by this app's component; splitting on ':' gives two tokens,
     * the second matches, and the result is true. A missing setting leaves ok at 0 and a null list
     * falls through, and both give false.
     */
    public static boolean isAccessibilityServiceEnabled(Context context) {
        int ok = 0;
        try {
            ok = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);
            Log.i("imain", "ACCESSIBILITY: " + ok);
        } catch (Settings.SettingNotFoundException e) {
            Log.i("imain", "Error finding setting, default accessibility to not found: " + e.getMessage());
        }
        // Enabled services are stored as one string of package/class component names joined by
        // ':'.
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');
        String service = "com.dalbelix.auto.phone.callrecorder.free/com.dalbelix.auto.phone.callrecorder.free.Service.MyAccessibilityService_dalbelix";

        // Any value other than 1, including the 0 left when the setting is missing, skips the list
        // and returns false.
        if (ok == 1) {
            Log.i("imain", "***ACCESSIBILIY IS ENABLED***: ");

            String sink_Setting = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            Log.i("imain", "sink_Setting: " + sink_Setting);
            if (sink_Setting != null) {
                mStringColonSplitter.setString(sink_Setting);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();
                    Log.i("imain", "sink_Setting: " + accessibilityService);
                    // Case is ignored when comparing against the full package/class component
                    // name.
                    if (accessibilityService.equalsIgnoreCase(service)) {
                        Log.i("imain", "We've found the correct setting - accessibility is switched on!");
                        return true;
                    }
                }
            }
            Log.i("imain", "***END***");
        } else {
            Log.i("imain", "***ACCESSIBILIY IS DISABLED***");
        }

        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a granted result of request code 101 is handled; both onClick branches use that
        // code. A cancel or denial leaves this screen open so the button can be tapped again.
        if (resultCode == RESULT_OK && requestCode == 101) {
            // Recorded before routing; it is the same flag the tap path sets when the role is
            // already held.
            callScreeningPrefs.edit().putBoolean("isEnabled", true).apply();
            // The accessibility step applies only on API 29+, the same as the routing in
            // ActivityEntry_dalbelix.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The first unmet step wins: notification access, then the accessibility service,
                // then the disclaimer while isDisclaimerDisplayed is false, else the splash
                // screen. Example: notification access on and accessibility off leads to
                // ActivityAccessibilityService_dalbelix.
                startActivity(!NotificationAccess.isEnabled(ActivityDialer_dalbelix.this) ? new Intent(ActivityDialer_dalbelix.this, ActivityNotificationListener.class)
                        : !isAccessibilityServiceEnabled(ActivityDialer_dalbelix.this) ? new Intent(ActivityDialer_dalbelix.this,
                        ActivityAccessibilityService_dalbelix.class) : appPrefs.getBoolean("isDisclaimerDisplayed", false) ? new Intent(ActivityDialer_dalbelix.this,
                        ActivitySplash_dalbelix.class)
                        : new Intent(ActivityDialer_dalbelix.this,
                        ActivityDisclaimer_dalbelix.class));

            } else {
                // The API 28 route skips the accessibility check and goes from notification access
                // straight to the disclaimer or the splash screen.
                startActivity(!NotificationAccess.isEnabled(ActivityDialer_dalbelix.this) ? new Intent(ActivityDialer_dalbelix.this, ActivityNotificationListener.class)
                        : appPrefs.getBoolean("isDisclaimerDisplayed", false) ? new Intent(ActivityDialer_dalbelix.this,
                        ActivitySplash_dalbelix.class)
                        : new Intent(ActivityDialer_dalbelix.this,
                        ActivityDisclaimer_dalbelix.class));


            }
            // Removes this step so Back from the next screen does not return here.
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialer);
        appPrefs = getSharedPreferences("AutoCallRecorder", Context.MODE_PRIVATE);
        setButton = findViewById(R.id.btnSet);
        titleView = findViewById(R.id.title_setdialer);
        messageView = findViewById(R.id.txt_setdialer);
        // Wording is chosen by an exact API 28 match; every other level gets the call-screening
        // text, matching the branch split in onClick.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            titleView.setText("Set Dialer");
            messageView.setText("We need to set this app as Default Dialer App to get phone numbers for call recordings. You can turn it off any time from App Settings.");
            setButton.setText("Set Dialer");
        } else {
            titleView.setText("Call Screening Service");
            messageView.setText("Allow this app to use Call Screening Service to get phone numbers for call recordings.");
            setButton.setText("Grant Access");
        }
        callScreeningPrefs = getSharedPreferences("callscreening", Context.MODE_PRIVATE);

        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only API 28 uses the default dialer path; higher levels use the call-screening
                // role.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                    boolean isDefaultDialer = false;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        TelecomManager telecomManager = (TelecomManager) ActivityDialer_dalbelix.this.getSystemService(Context.TELECOM_SERVICE);
                        if (telecomManager != null) {
                            // The app is the default dialer when the system's default dialer
                            // package equals this app's package; a null TelecomManager leaves it
                            // false.
                            isDefaultDialer = ActivityDialer_dalbelix.this.getPackageName().equals(telecomManager.getDefaultDialerPackage());
                        }
                    }

                    // Already the default: route without a system prompt, skipping the
                    // accessibility step as the API 28 branch of onActivityResult does.
                    if (isDefaultDialer) {
                        callScreeningPrefs.edit().putBoolean("isEnabled", true).apply();
                        startActivity(!NotificationAccess.isEnabled(ActivityDialer_dalbelix.this) ? new Intent(ActivityDialer_dalbelix.this,
                                ActivityNotificationListener.class)
                                : appPrefs.getBoolean("isDisclaimerDisplayed", false) ? new Intent(ActivityDialer_dalbelix.this,
                                ActivitySplash_dalbelix.class)
                                : new Intent(ActivityDialer_dalbelix.this, ActivityDisclaimer_dalbelix.class));
                        finish();
                    } else {
                        ActivityDialer_dalbelix activity = ActivityDialer_dalbelix.this;
                        // Asks the system to make this package the default dialer; the answer
                        // arrives in onActivityResult under request code 101.
                        activity.startActivityForResult(new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER)
                                        .putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, activity.getPackageName()),
                                101);
                    }
                } else {
                    // RoleManager exists only from API 29, so the call-screening request is
                    // guarded by this check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Log.d("myTesting", "initDialerDialog");
                        // Fetched by the literal service name "role" and cast to RoleManager.
                        RoleManager roleManager = (RoleManager) ActivityDialer_dalbelix.this.getSystemService("role");
                        // Role already held: route directly, in the same order onActivityResult
                        // uses on API 29 and above.
                        if (roleManager.isRoleHeld("android.app.role.CALL_SCREENING")) {
                            startActivity(!NotificationAccess.isEnabled(ActivityDialer_dalbelix.this) ? new Intent(ActivityDialer_dalbelix.this,
                                    ActivityNotificationListener.class) : !isAccessibilityServiceEnabled(ActivityDialer_dalbelix.this) ? new Intent(ActivityDialer_dalbelix.this,
                                    ActivityAccessibilityService_dalbelix.class) : appPrefs.getBoolean("isDisclaimerDisplayed", false) ? new Intent(ActivityDialer_dalbelix.this,
                                    ActivitySplash_dalbelix.class)
                                    : new Intent(ActivityDialer_dalbelix.this, ActivityDisclaimer_dalbelix.class));
                            finish();
                        } else {
                            // Launches the system prompt to grant the call-screening role; a grant
                            // comes back to onActivityResult as RESULT_OK under 101.
                            ActivityDialer_dalbelix.this.startActivityForResult(roleManager.createRequestRoleIntent("android.app.role.CALL_SCREENING"), 101);
                        }
                    }
                }
            }
        });
    }

}
