/*
 * Acts as the launch gate. On first run it shows a welcome screen whose start button clears
 * firstTimeInside and opens the permissions screen. On later runs it shows no layout and forwards
 * to the first unmet setup step. Routing checks runtime permissions, then the dialer or
 * call-screening role, notification access and the accessibility service as the API level allows,
 * and lands on the disclaimer or the splash screen. Both state flags live in the AutoCallRecorder
 * preferences shared with ActivityDialer_dalbelix and ActivityDisclaimer_dalbelix.
 */
package com.dalbelix.auto.phone.callrecorder.free.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.dalbelix.auto.phone.callrecorder.free.R;

import com.dalbelix.auto.phone.callrecorder.free.Service.NotificationAccess;

public class ActivityEntry_dalbelix extends Activity {
    /**
     * Opened first in onCreate and read for firstTimeInside and isDisclaimerDisplayed; the only
     * write in this class is in getStartedClicked.
     */
    public SharedPreferences appPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appPrefs = getSharedPreferences("AutoCallRecorder", MODE_PRIVATE);
        Log.d("myTesting", "is Enabled : " + NotificationAccess.isEnabled(this));
        // firstTimeInside defaults to true, so a fresh install or cleared data takes the welcome
        // branch; once getStartedClicked stores false, every later launch takes this routing
        // branch.
        if (!appPrefs.getBoolean("firstTimeInside", true)) {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            // Assigned in every branch below before startActivity uses it.
            Intent intent;
            // Step order by API level. On 29+: three permission checks, the call-screening role,
            // notification access, the accessibility service, then the disclaimer. On 28: four
            // checks, default dialer, notification access, then the disclaimer. On 23 to 27: four
            // checks, then the disclaimer. Below 23: the disclaimer only.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // All three results must be PERMISSION_GRANTED; any other result sends the user to
                // the permissions screen. WRITE_EXTERNAL_STORAGE is not part of this list on API 29+.
                if (ContextCompat.checkSelfPermission(ActivityEntry_dalbelix.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(ActivityEntry_dalbelix.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(ActivityEntry_dalbelix.this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {


                    // Without the call-screening role the user goes to ActivityDialer_dalbelix,
                    // which requests it; notification access and the accessibility service are not
                    // checked yet.
                    if (!((RoleManager) getSystemService("role")).isRoleHeld("android.app.role.CALL_SCREENING")) {
                        intent = new Intent(ActivityEntry_dalbelix.this, ActivityDialer_dalbelix.class);
                    } else if (!NotificationAccess.isEnabled(ActivityEntry_dalbelix.this)) {
                        // The role is held but notification access is off, so that screen comes
                        // next.
                        intent = new Intent(ActivityEntry_dalbelix.this, ActivityNotificationListener.class);
                    } else {

                        // Same test as ActivityDialer_dalbelix.isAccessibilityServiceEnabled,
                        // done inline. ok ends as 1 only when this app's service is found in the
                        // list.
                        int ok = 0;
                        // A missing ACCESSIBILITY_ENABLED setting throws; ok then stays 0 and the
                        // user is sent to the accessibility screen.
                        try {
                            ok = Settings.Secure.getInt(getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);
                            Log.i("imain", "ACCESSIBILITY: " + ok);
                        } catch (Settings.SettingNotFoundException e) {
                            Log.i("imain", "Error finding setting, default accessibility to not found: " + e.getMessage());
                        }
                        // The enabled list is one ':'-joined string of package/class component
                        // names, read token by token.
                        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');
                        String service = "com.dalbelix.auto.phone.callrecorder.free/com.dalbelix.auto.phone.callrecorder.free.Service.MyAccessibilityService_dalbelix";

                        if (ok == 1) {
                            Log.i("imain", "***ACCESSIBILIY IS ENABLED***: ");

                            String sink_Setting = Settings.Secure.getString(getContentResolver(),
                                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
                            Log.i("imain", "sink_Setting: " + sink_Setting);
                            // stays 0 unless our service is found in the enabled list
                            ok = 0;
                            if (sink_Setting != null) {
                                mStringColonSplitter.setString(sink_Setting);
                                while (mStringColonSplitter.hasNext()) {
                                    String accessibilityService = mStringColonSplitter.next();
                                    Log.i("imain", "sink_Setting: " + accessibilityService);
                                    // Case-insensitive match on the full component name; break
                                    // stops at the first hit with ok at 1. Example: a list holding
                                    // another service and then this one matches on the second
                                    // token, so the disclaimer or splash screen comes next.
                                    if (accessibilityService.equalsIgnoreCase(service)) {
                                        Log.i("imain", "We've found the correct setting - accessibility is switched on!");
                                        ok = 1;
                                        break;
                                    }
                                }
                            }
                            // Only logs; the routing decision is made by the ok check below.
                            if (ok == 0) {
                                Log.i("imain", "***END***");
                            }
                        } else {
                            Log.i("imain", "***ACCESSIBILIY IS DISABLED***");
                            ok = 0;
                        }


                        // ok is 0 in three cases: the global switch is off, the setting is
                        // missing, or this service is absent from the list.
                        if (ok == 0) {
                            intent = new Intent(ActivityEntry_dalbelix.this, ActivityAccessibilityService_dalbelix.class);
                        } else {
                            // isDisclaimerDisplayed stays false until the disclaimer's start
                            // button sets it, so the first complete pass shows the disclaimer and
                            // later passes show the splash screen.
                            intent = appPrefs.getBoolean("isDisclaimerDisplayed", false) ? new Intent(ActivityEntry_dalbelix.this, ActivitySplash_dalbelix.class) : new Intent(ActivityEntry_dalbelix.this, ActivityDisclaimer_dalbelix.class);
                        }
                    }
                } else {
                    // Any of the three permissions missing sends the user to
                    // ActivityPermissions_dalbelix before any role or access check.
                    intent = new Intent(ActivityEntry_dalbelix.this, ActivityPermissions_dalbelix.class);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // API 28 checks four permissions, adding WRITE_EXTERNAL_STORAGE to the three
                // checked on 29 and above.
                if (ContextCompat.checkSelfPermission(ActivityEntry_dalbelix.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(ActivityEntry_dalbelix.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(ActivityEntry_dalbelix.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(ActivityEntry_dalbelix.this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    boolean isDefaultDialer = false;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        TelecomManager telecomManager = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
                        if (telecomManager != null) {
                            // This app is the default dialer when the system's default dialer
                            // package equals its package; a null TelecomManager leaves it false
                            // and routes to ActivityDialer_dalbelix.
                            isDefaultDialer = getPackageName().equals(telecomManager.getDefaultDialerPackage());
                        }
                    }

                    if (!isDefaultDialer) {
                        intent = new Intent(ActivityEntry_dalbelix.this, ActivityDialer_dalbelix.class);
                    } else if (!NotificationAccess.isEnabled(ActivityEntry_dalbelix.this)) {
                        intent = new Intent(ActivityEntry_dalbelix.this, ActivityNotificationListener.class);
                    } else {
                        // No accessibility step on API 28; once the dialer role and notification
                        // access are in place, only the disclaimer flag decides.
                        intent = appPrefs.getBoolean("isDisclaimerDisplayed", false) ? new Intent(ActivityEntry_dalbelix.this, ActivitySplash_dalbelix.class) : new Intent(ActivityEntry_dalbelix.this, ActivityDisclaimer_dalbelix.class);
                    }
                } else {
                    intent = new Intent(ActivityEntry_dalbelix.this, ActivityPermissions_dalbelix.class);

                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // API 23 to 27 check the same four permissions, with no role or notification
                // access step.
                if (ContextCompat.checkSelfPermission(ActivityEntry_dalbelix.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(ActivityEntry_dalbelix.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(ActivityEntry_dalbelix.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(ActivityEntry_dalbelix.this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    // The condition is negated compared with the branches above, but the outcome
                    // is the same: the disclaimer while the flag is false, the splash screen
                    // after.
                    intent = !appPrefs.getBoolean("isDisclaimerDisplayed", false) ? new Intent(ActivityEntry_dalbelix.this, ActivityDisclaimer_dalbelix.class)
                            : new Intent(ActivityEntry_dalbelix.this, ActivitySplash_dalbelix.class);
                } else {
                    intent = new Intent(ActivityEntry_dalbelix.this, ActivityPermissions_dalbelix.class);
                }
            } else {
                // Below API 23 permissions are granted at install, so no runtime checks are made.
                intent = !appPrefs.getBoolean("isDisclaimerDisplayed", false) ? new Intent(ActivityEntry_dalbelix.this, ActivityDisclaimer_dalbelix.class)
                        : new Intent(ActivityEntry_dalbelix.this, ActivitySplash_dalbelix.class);
            }
            // Starting and then finishing keeps this gate off the back stack, so Back from the
            // next screen does not return here.
            startActivity(intent);
            finish();

        } else {
            // Welcome branch. Title removal must come before setContentView, and
            // FLAG_LAYOUT_NO_LIMITS lets the window draw beyond the screen bounds.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            final int flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            getWindow().setFlags(flags, flags);


            setContentView(R.layout.activity_entry);
             // startButton and privacyView are assigned only in this branch and stay null on
             // routed launches.
             startButton = findViewById(R.id.btn_start);
             privacyView = findViewById(R.id.txt_privacy);

            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // MobileAds.initialize runs on this tap during first run and on every later
                    // launch. The listener is empty, so its status is ignored.
                    MobileAds.initialize(ActivityEntry_dalbelix.this, new OnInitializationCompleteListener() {
                        @Override
                        public void onInitializationComplete(InitializationStatus initializationStatus) {
                        }
                    });
                    getStartedClicked(view);
                }
            });
            privacyView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Activity activity = ActivityEntry_dalbelix.this;

                    // The privacy link opens only when the active network is connected; a null
                    // ConnectivityManager or null network info counts as offline and shows a short
                    // toast instead.
                    ConnectivityManager cm =
                            (ConnectivityManager) activity.getSystemService((Context.CONNECTIVITY_SERVICE));

                    NetworkInfo activeNetwork = null;
                    if (cm != null) {
                        activeNetwork = cm.getActiveNetworkInfo();
                    }
                    boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
                    if (isConnected) {
                        // ACTION_VIEW hands the policy page to whichever app handles web links.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://app-privacy.example/privacypolicy.html"));
                        activity.startActivity(intent);


                    } else {
                        Context context = activity.getApplicationContext();
                        String text = "No interent availabe !";
                        int duration = Toast.LENGTH_SHORT;

                        Toast toast = Toast.makeText(context, text, duration);
                        toast.show();

                    }
                }


            });

        }
    }

    public Button startButton;
    public TextView privacyView;


    /**
     * Called from the start button. It stores firstTimeInside as false so the next launch routes,
     * opens the permissions screen first whatever is already granted, and finishes the welcome
     * screen.
     */
    public void getStartedClicked(View view) {

        appPrefs.edit().putBoolean("firstTimeInside", false).apply();

        startActivity(new Intent(ActivityEntry_dalbelix.this, ActivityPermissions_dalbelix.class));
        finish();

    }

    /**
     * On the welcome screen, Back finishes without touching firstTimeInside, so the welcome screen
     * appears again on the next launch.
     */
    @Override
    public void onBackPressed() {
        finish();
    }




}
