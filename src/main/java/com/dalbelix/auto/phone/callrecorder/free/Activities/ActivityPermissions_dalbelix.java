/*
 * Checks the app's runtime permissions and then sends the user to the next setup screen. onCreate
 * hides the storage row from API 29 on and wires the allow button. When any checked permission is
 * missing, the button requests permissions with request code 4. Otherwise it stores "isEnabled"
 * and moves on. The permission result handler re-checks the same permissions itself and picks the
 * next screen from the API level, the default-dialer check or the call screening role,
 * notification access and the "isDisclaimerDisplayed" flag. Each path that moves on starts one
 * activity and finishes this one.
 */
package com.dalbelix.auto.phone.callrecorder.free.Activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telecom.TelecomManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.dalbelix.auto.phone.callrecorder.free.R;
import com.dalbelix.auto.phone.callrecorder.free.Service.NotificationAccess;

/**
 * Sets layout ('activity_permissions.xml'), references its views and handles
 * the permission requests made from it.
 */
public class ActivityPermissions_dalbelix extends AppCompatActivity {
    // Global variables
    public SharedPreferences callRecorderPrefs;
    /**
     * Read only for "isDisclaimerDisplayed", which picks between the splash and disclaimer
     * screens; this class never writes that key.
     */
    public SharedPreferences autoRecorderPrefs;
    public Button allowButton;
    public LinearLayout storageRow;

    @SuppressLint("InlinedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions);
        // Initialize shared preferences
        callRecorderPrefs = getSharedPreferences("prefCallRecorder",MODE_PRIVATE);
        autoRecorderPrefs = getSharedPreferences("AutoCallRecorder", MODE_PRIVATE);
        // Referencing views
        allowButton = findViewById(R.id.btn_allow);
        storageRow = findViewById(R.id.four);
        // From API 29 (Q) on, storage permissions are neither checked nor requested, so the
        // storage row is shown only below Q.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            storageRow.setVisibility(View.GONE);
        }else{
            storageRow.setVisibility(View.VISIBLE);
        }
        // Initialize listeners
        allowButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onClick(View v) {
                // There are two parallel branches. API 29+ checks three permissions and has no
                // storage step. Lower levels add WRITE_EXTERNAL_STORAGE to the check and both
                // storage permissions to the request.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // A single missing permission among the three triggers the request. For
                    // example, RECORD_AUDIO and READ_PHONE_STATE granted but READ_CONTACTS denied
                    // makes the condition true, so the dialog is shown.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&(
                            ContextCompat.checkSelfPermission(ActivityPermissions_dalbelix.this, Manifest.permission.RECORD_AUDIO)!= PackageManager.PERMISSION_GRANTED ||
                                    ContextCompat.checkSelfPermission(ActivityPermissions_dalbelix.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                                    ContextCompat.checkSelfPermission(ActivityPermissions_dalbelix.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                    )) {
                        // Five permissions are requested but only three are checked, so not
                        // getting CAPTURE_AUDIO_OUTPUT or MODIFY_AUDIO_SETTINGS does not keep the
                        // user on this screen.
                        String[] requiredPermissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAPTURE_AUDIO_OUTPUT, Manifest.permission.READ_CONTACTS, Manifest.permission.MODIFY_AUDIO_SETTINGS};
                        // The result handler ignores this request code and the grant arrays and
                        // re-queries each permission, so checkSelfPermission alone decides the
                        // outcome.
                        ActivityPermissions_dalbelix.this.requestPermissions(requiredPermissions, 4);
                    } else {
                        // "isEnabled" is written to "prefCallRecorder", which is a different file
                        // from the one holding "isDisclaimerDisplayed". It is set before any
                        // screen change.
                        callRecorderPrefs.edit().putBoolean("isEnabled", true).apply();
                        // While the call screening role is held, this moves on as the permission
                        // result does, with every checked permission granted
                        if (((RoleManager) getSystemService(Context.ROLE_SERVICE)).isRoleHeld(RoleManager.ROLE_CALL_SCREENING)) {
                            // Empty arrays work because the handler never reads them. It repeats
                            // the permission check, writes isEnabled again and routes by role,
                            // notification access and disclaimer flag.
                            onRequestPermissionsResult(4, new String[0], new int[0]);
                            // Returning keeps the dialer start below from also running after the
                            // handler has already started a screen and finished this activity.
                            return;
                        }
                        // Without the role, API 29+ always goes to the dialer screen, whatever the
                        // notification access or disclaimer flag.
                        Intent switchActivityIntent = new Intent(ActivityPermissions_dalbelix.this, ActivityDialer_dalbelix.class);
                        startActivity(switchActivityIntent);
                        ActivityPermissions_dalbelix.this.finish();
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (
                            ContextCompat.checkSelfPermission(ActivityPermissions_dalbelix.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                                    ContextCompat.checkSelfPermission(ActivityPermissions_dalbelix.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                                    ContextCompat.checkSelfPermission(ActivityPermissions_dalbelix.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                                    ContextCompat.checkSelfPermission(ActivityPermissions_dalbelix.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                    )) {
                        // Of these seven, only the four in the check above decide whether the user
                        // moves on. READ_EXTERNAL_STORAGE, CAPTURE_AUDIO_OUTPUT and
                        // MODIFY_AUDIO_SETTINGS are asked for but never checked.
                        String[] requiredPermissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAPTURE_AUDIO_OUTPUT, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS, Manifest.permission.MODIFY_AUDIO_SETTINGS};
                        ActivityPermissions_dalbelix.this.requestPermissions(requiredPermissions, 4);
                    } else {
                        callRecorderPrefs.edit().putBoolean("isEnabled", true).apply();
                        Intent switchActivityIntent;
                        // Inside the below-Q branch this holds only on API 28 (P).
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            // Routing order is default dialer first, then notification access,
                            // then the disclaimer flag. For example, on API 28 with the app as
                            // default dialer but no notification access, the next screen is
                            // ActivityNotificationListener; with both present and
                            // isDisclaimerDisplayed false, it is ActivityDisclaimer_dalbelix.
                            if (!isDefaultDialer()) {
                                switchActivityIntent = new Intent(ActivityPermissions_dalbelix.this, ActivityDialer_dalbelix.class);
                            } else if (NotificationAccess.isEnabled(ActivityPermissions_dalbelix.this)) {
                                if (autoRecorderPrefs.getBoolean("isDisclaimerDisplayed", false)) {
                                    switchActivityIntent = new Intent(ActivityPermissions_dalbelix.this, ActivitySplash_dalbelix.class);
                                } else {
                                    switchActivityIntent = new Intent(ActivityPermissions_dalbelix.this, ActivityDisclaimer_dalbelix.class);
                                }
                            } else {
                                switchActivityIntent = new Intent(ActivityPermissions_dalbelix.this, ActivityNotificationListener.class);
                            }
                        } else {
                            // Below API 28 the dialer and notification checks are skipped, and the
                            // disclaimer screen is always next, even when "isDisclaimerDisplayed"
                            // is already true.
                            switchActivityIntent = new Intent(ActivityPermissions_dalbelix.this, ActivityDisclaimer_dalbelix.class);
                        }
                        // Every branch above assigns exactly one intent, so one screen is started
                        // and this activity finishes.
                        startActivity(switchActivityIntent);
                        ActivityPermissions_dalbelix.this.finish();
                    }
                }
            }
        });
    }

    // Checks whether this app is the default dialer
    public final boolean isDefaultDialer() {
        // Stays false when the platform is below API 23 or TELECOM_SERVICE yields null.
        boolean value = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return false;

        TelecomManager telecom = (TelecomManager) this.getSystemService(Context.TELECOM_SERVICE);
        // Calling equals on this app's own package name means a null default-dialer package gives
        // false rather than an exception.
        if (telecom != null)
            value = this.getPackageName().equals(telecom.getDefaultDialerPackage());
        return value;
    }

    // Override system functions to perform necessary tasks
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // After super, nothing reads the arguments. A denial leaves the activity open with a
        // toast, so pressing the button again re-runs the check and request.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Intent switchActivityIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (
                            ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                    )) == true
            ) {
                Toast.makeText(getApplicationContext(), "Please allow all permissions", Toast.LENGTH_SHORT).show();
            } else {
                callRecorderPrefs.edit().putBoolean("isEnabled", true).apply();
                // This path checks the call screening role rather than the default dialer. When the
                // role is held it moves on to the next screen instead of staying here; the click
                // handler comes here too once everything is granted and the role is held.
                if (!((RoleManager) getSystemService(Context.ROLE_SERVICE)).isRoleHeld(RoleManager.ROLE_CALL_SCREENING)) {
                    switchActivityIntent = new Intent(this, ActivityDialer_dalbelix.class);
                } else if (NotificationAccess.isEnabled(this)) {
                    // A missing "isDisclaimerDisplayed" key reads as false, so a first run lands
                    // on the disclaimer and later runs on the splash screen.
                    if (autoRecorderPrefs.getBoolean("isDisclaimerDisplayed", false)) {
                        switchActivityIntent = new Intent(this, ActivitySplash_dalbelix.class);
                    } else {
                        switchActivityIntent = new Intent(this, ActivityDisclaimer_dalbelix.class);
                    }
                } else {
                    switchActivityIntent = new Intent(this, ActivityNotificationListener.class);
                }
                startActivity(switchActivityIntent);
                finish();
            }
        } else {
            // Below API 29 this handler repeats the click handler's routing exactly, with
            // WRITE_EXTERNAL_STORAGE added to the check.
            if (
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (
                            ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                    )) == true
            ) {
                Toast.makeText(getApplicationContext(), "Please allow all permissions", Toast.LENGTH_SHORT).show();
            } else {
                callRecorderPrefs.edit().putBoolean("isEnabled", true).apply();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    if (!isDefaultDialer()) {
                        switchActivityIntent = new Intent(this, ActivityDialer_dalbelix.class);
                    } else if (NotificationAccess.isEnabled(this)) {
                        if (autoRecorderPrefs.getBoolean("isDisclaimerDisplayed", false)) {
                            switchActivityIntent = new Intent(
                               this, ActivitySplash_dalbelix.class
                            );
                        } else {
                            switchActivityIntent = new Intent(this, ActivityDisclaimer_dalbelix.class);
                        }
                    } else {
                        switchActivityIntent = new Intent(this, ActivityNotificationListener.class);
                    }
                } else {
                    switchActivityIntent = new Intent(this, ActivityDisclaimer_dalbelix.class);
                }
                startActivity(switchActivityIntent);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // This activity finishes before the default back handling runs.
        finish();
        super.onBackPressed();
    }
}
