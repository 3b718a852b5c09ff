/*
 * Shows the recorder's settings screen. It inflates a layout, checks that each required view
 * exists, wraps the views in a PreferenceViews holder, starts a native ad load, and binds each
 * switch to a boolean in the recorderSettings or callscreening preferences. Each switch is first
 * set from its stored value and then given a listener that writes each toggle back with apply().
 * The dialer switch also asks the system to change the default dialer, and onActivityResult
 * updates the switch and preference when that request returns with code 101 or 233. The path and
 * delay cards open dialogs that share the one dialog field, which onDestroy dismisses if it is
 * still showing.
 */
package com.dalbelix.auto.phone.callrecorder.free.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.os.Bundle;
import android.telecom.TelecomManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.suke.widget.SwitchButton;
import com.dalbelix.auto.phone.callrecorder.free.R;

import app.layout.PreferenceViews;
import app.listeners.CloseSettingsDialogListener;
import app.listeners.CloseSettingsListener;
import app.listeners.RecorderDelaySaveListener;
import app.listeners.RecorderPathSaveListener;
import app.listeners.ResetDelayListener;
import app.listeners.SettingsAdListener;
import app.listeners.SettingsNativeAdListener;

import java.util.List;
import java.util.Objects;

/**
 * The fields are public, and the ad, dialog and save listeners built in onCreate are each handed
 * this activity instance.
 */
public class ActivitySettings_dalbelix extends AppCompatActivity {

    /**
     * Holds the most recently built path or delay dialog. Both card handlers overwrite it, so it
     * only ever refers to the last one created.
     */
    public AlertDialog dialog;

    /**
     * Holds the recorder flags isEnabledInCalls, isEnabledOutCalls, Delete, notification_incoming,
     * notification_outgoing and speakerOn, plus the string recorderPath and the int recorderDelay,
     * which is shown in seconds.
     */
    public SharedPreferences recorderPrefs;

    public NativeAd nativeAd;

    /**
     * Assigned only after every required view passes the null check in onCreate, so the listeners
     * and onActivityResult use its fields without further checks.
     */
    public PreferenceViews binding;

    /**
     * Calls finish before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * Holds only the isEnabled flag behind the dialer switch, read with a default of true.
     */
    public SharedPreferences callScreeningPrefs;

    /**
     * Package of a dialer found in onCreate on API 28 and above. It stays null otherwise, and then
     * turning the dialer switch off sends no change request.
     */
    public String defaultDialerPackage;
 /**
  * Fallback delay used when recorderDelay was never stored, so the delay dialog then reads "0
  * sec".
  */
 public static final int defaultValue = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Inflated without a parent. The root is later cast to ScrollView, so the layout's root
        // element must be a ScrollView or the cast throws ClassCastException.
        View root = getLayoutInflater().inflate(R.layout.activity_settings, null, false);
        CardView delayCard = root.findViewById(R.id.delayLayout);
        FrameLayout adPlaceholder = root.findViewById(R.id.f2_adplaceholder);
        ImageView backButton = root.findViewById(R.id.img_back);
        LinearLayout dialerRow = root.findViewById(R.id.layoutDialer);
        CardView pathCard = root.findViewById(R.id.pathLayout);
        SwitchButton deleteSwitch = root.findViewById(R.id.switchbtn_delete);
        SwitchButton dialerSwitch = root.findViewById(R.id.switchbtn_dialer);
        SwitchButton incomingSwitch = root.findViewById(R.id.switchbtn_inCalls);
        SwitchButton outgoingSwitch = root.findViewById(R.id.switchbtn_outCalls);
        SwitchButton incomingNotificationSwitch = root.findViewById(R.id.switchbtn_showNotification_Incoming);
        SwitchButton outgoingNotificationSwitch = root.findViewById(R.id.switchbtn_showNotification_Outgoing);
        SwitchButton speakerSwitch = root.findViewById(R.id.switchbtn_speakerOn);
        TextView pathLabel = root.findViewById(R.id.txtPath);
        // Report the first required view that the layout lacks
        int missingId = 0;
        if (delayCard == null) {
            missingId = R.id.delayLayout;
        } else if (adPlaceholder == null) {
            missingId = R.id.f2_adplaceholder;
        } else if (backButton == null) {
            missingId = R.id.img_back;
        } else if (dialerRow == null) {
            missingId = R.id.layoutDialer;
        } else if (pathCard == null) {
            missingId = R.id.pathLayout;
        } else if (deleteSwitch == null) {
            missingId = R.id.switchbtn_delete;
        } else if (dialerSwitch == null) {
            missingId = R.id.switchbtn_dialer;
        } else if (incomingSwitch == null) {
            missingId = R.id.switchbtn_inCalls;
        } else if (outgoingSwitch == null) {
            missingId = R.id.switchbtn_outCalls;
        } else if (incomingNotificationSwitch == null) {
            missingId = R.id.switchbtn_showNotification_Incoming;
        } else if (outgoingNotificationSwitch == null) {
            missingId = R.id.switchbtn_showNotification_Outgoing;
        } else if (speakerSwitch == null) {
            missingId = R.id.switchbtn_speakerOn;
        } else if (pathLabel == null) {
            missingId = R.id.txtPath;
        }
        // Fails at once with the resource's full name, in package:id/entry form, instead of
        // failing later with a null dereference inside a listener.
        if (missingId != 0) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(missingId)));
        }
        ScrollView scrollRoot = (ScrollView) root;
        binding = new PreferenceViews(scrollRoot, delayCard, adPlaceholder, backButton, dialerRow, pathCard,
                deleteSwitch, dialerSwitch, incomingSwitch, outgoingSwitch, incomingNotificationSwitch, outgoingNotificationSwitch, speakerSwitch, pathLabel);

        // The already inflated ScrollView becomes the content view, so the views held by binding
        // are the ones on screen.
        setContentView(scrollRoot);

        String id = getString(R.string.native_advance_id);

        SettingsNativeAdListener nativeAdListener = new SettingsNativeAdListener(this);
        SettingsAdListener googleAd = new SettingsAdListener(this);
        // The load runs asynchronously. The loaded ad goes to nativeAdListener, and load events
        // such as failures go to googleAd, both built around this activity.
        new AdLoader.Builder(this, id).forNativeAd(nativeAdListener).withAdListener(googleAd)
                .withNativeAdOptions(new NativeAdOptions.Builder().build()).build().loadAd(new AdRequest.Builder().build());

        getSharedPreferences("alwaysCheck", Context.MODE_PRIVATE);
        // MODE_PRIVATE files are readable only by this app.
        recorderPrefs = getSharedPreferences("recorderSettings", Context.MODE_PRIVATE);
        // Read before any switch is bound, because the dialer switch and onActivityResult both
        // write isEnabled here.
        callScreeningPrefs = getSharedPreferences("callscreening", Context.MODE_PRIVATE);
        int androidVersion = Build.VERSION.SDK_INT;
        // The dialer row is visible only on API 28 exactly. On every other level it is hidden,
        // though its switch still gets a listener below.
        if(androidVersion==Build.VERSION_CODES.P){
            binding.dialerRow.setVisibility(View.VISIBLE);
        }else{
            binding.dialerRow.setVisibility(View.GONE);
        }
        // On API 28 and up, every activity answering ACTION_DIAL is scanned, and the last one
        // whose package name contains "android" wins. For example, with com.android.dialer and
        // com.example.app, only com.android.dialer is kept.
        if (androidVersion >= Build.VERSION_CODES.P) {
            try {
                Intent intentDialer = new Intent(Intent.ACTION_DIAL, null);
                intentDialer.addCategory(Intent.CATEGORY_DEFAULT);
                List<ResolveInfo> activities = getPackageManager().queryIntentActivities(intentDialer, 0);
                if (activities != null && activities.size() > 0) {
                    for (int i = 0; i < activities.size(); i++) {
                        ActivityInfo activityInfo = activities.get(i).activityInfo;
                        if (activityInfo.packageName.contains("android")) {
                            defaultDialerPackage = activityInfo.packageName;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With no stored value the switch starts on.
        binding.dialerSwitch.setChecked(callScreeningPrefs.getBoolean("isEnabled", true));
        binding.dialerSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
                Intent intent;
                int androidVersion = Build.VERSION.SDK_INT;
                // Turning the switch on has an effect only on API 28. There it stores true and, if
                // this app is not already the default dialer, asks the system for that role with
                // request code 101.
                if (isChecked) {
                    if (androidVersion == Build.VERSION_CODES.P) {
                        callScreeningPrefs.edit().putBoolean("isEnabled", true).apply();
                        if (!ActivitySettings_dalbelix.this.isDefaultDialer()) {
                            startActivityForResult(new Intent("android.telecom.action.CHANGE_DEFAULT_DIALER")
                                    .putExtra("android.telecom.extra.CHANGE_DEFAULT_DIALER_PACKAGE_NAME", getPackageName()), 101);
                        }
                    }
                } else {
                    // Turning it off stores false at once, before the system answers. If a dialer
                    // package was found, it asks to give the default role to that package with
                    // request code 233.
                    callScreeningPrefs.edit().putBoolean("isEnabled", false).apply();
                    if (defaultDialerPackage != null) {
                        if (androidVersion >= Build.VERSION_CODES.M) {
                            intent = new Intent("android.telecom.action.CHANGE_DEFAULT_DIALER").putExtra("android.telecom.extra.CHANGE_DEFAULT_DIALER_PACKAGE_NAME", defaultDialerPackage);
                        } else {
                            intent = null;
                        }
                        startActivityForResult(intent, 233);
                    }
                }
            }
        });

        // Each recorder switch below follows one pattern: read its key with a default, then store
        // each toggle at once with apply(), which writes to disk asynchronously. Outgoing
        // recording defaults to on.
        binding.outgoingSwitch.setChecked(recorderPrefs.getBoolean("isEnabledOutCalls", true));
        binding.outgoingSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
                if (isChecked) {
                    recorderPrefs.edit().putBoolean("isEnabledOutCalls", true).apply();
                    Log.d("TestingSettings", "isEnabled");
                    return;
                }
                recorderPrefs.edit().putBoolean("isEnabledOutCalls", false).apply();
                Log.d("TestingSettings", "isDisabled");
            }
        });

        binding.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();

            }
        });


        // Incoming recording defaults to on.
        binding.incomingSwitch.setChecked(recorderPrefs.getBoolean("isEnabledInCalls", true));
        binding.incomingSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
                if (isChecked) {
                    recorderPrefs.edit().putBoolean("isEnabledInCalls", true).apply();
                    Log.d("TestingSettings", "isEnabled");
                    return;
                }
                recorderPrefs.edit().putBoolean("isEnabledInCalls", false).apply();
                Log.d("TestingSettings", "isDisabled");
            }
        });
        // The Delete flag defaults to on.
        binding.deleteSwitch.setChecked(recorderPrefs.getBoolean("Delete", true));
        binding.deleteSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
                if (isChecked) {
                    recorderPrefs.edit().putBoolean("Delete", true).apply();
                    Log.d("TestingSettings", "isEnabled");
                    return;
                }
                recorderPrefs.edit().putBoolean("Delete", false).apply();
                Log.d("TestingSettings", "isDisabled");
            }
        });
        // The incoming-call notification flag defaults to on.
        binding.incomingNotificationSwitch.setChecked(recorderPrefs.getBoolean("notification_incoming", true));
        binding.incomingNotificationSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
                if (isChecked) {
                    recorderPrefs.edit().putBoolean("notification_incoming", true).apply();
                    Log.d("TestingSettings", "isEnabled");
                    return;
                }
                recorderPrefs.edit().putBoolean("notification_incoming", false).apply();
                Log.d("TestingSettings", "isDisabled");
            }
        });
        // The outgoing-call notification flag defaults to on.
        binding.outgoingNotificationSwitch.setChecked(recorderPrefs.getBoolean("notification_outgoing", true));
        binding.outgoingNotificationSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
                if (isChecked) {
                    recorderPrefs.edit().putBoolean("notification_outgoing", true).apply();
                    Log.d("TestingSettings", "isEnabled");
                    return;
                }
                recorderPrefs.edit().putBoolean("notification_outgoing", false).apply();
                Log.d("TestingSettings", "isDisabled");
            }
        });
        binding.outgoingNotificationSwitch.setChecked(recorderPrefs.getBoolean("notification_outgoing", true));
        binding.outgoingNotificationSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
                if (isChecked) {
                    recorderPrefs.edit().putBoolean("notification_outgoing", true).apply();
                    Log.d("TestingSettings", "isEnabled");
                    return;
                }
                recorderPrefs.edit().putBoolean("notification_outgoing", false).apply();
                Log.d("TestingSettings", "isDisabled");
            }
        });
        // speakerOn is the only recorder flag here that defaults to off.
        binding.speakerSwitch.setChecked(recorderPrefs.getBoolean("speakerOn", false));
        binding.speakerSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
                if (isChecked) {
                    recorderPrefs.edit().putBoolean("speakerOn", true).apply();
                    Log.d("TestingSettings", "isEnabled");
                    return;
                }
                recorderPrefs.edit().putBoolean("speakerOn", false).apply();
                Log.d("TestingSettings", "isDisabled");
            }
        });

        binding.pathCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new dialog from layout_path and replaces whatever the shared
                // dialog field held.
                AlertDialog.Builder builder = new AlertDialog.Builder(ActivitySettings_dalbelix.this);




                final View v = getLayoutInflater().inflate(R.layout.layout_path, null);
                builder.setView(v);
                ImageView cancel = v.findViewById(R.id.permission_exit);
                final EditText etPath = v.findViewById(R.id.et_path);
                Button btnset = v.findViewById(R.id.btnSet);

                // The stored folder name, or AutoCallRecorder when none is stored, is set only as
                // a hint, so the input itself starts empty.
                String text = recorderPrefs.getString("recorderPath", "AutoCallRecorder");
                etPath.setHint(text);

                try {
                    dialog = builder.create();
                    if (dialog.getWindow() != null) {
                        ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
                        // A transparent background inset by 20 pixels on every side lets the
                        // dialog layout's own shape show with a margin around it.
                        InsetDrawable inset = new InsetDrawable(back, 20);
                        dialog.getWindow().setBackgroundDrawable(inset);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A dialog returned by create() is not yet showing, so this normally takes the
                // show branch.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                } else {
                    if (dialog != null) {
                        dialog.show();
                    }
                }
                // Both handlers receive this activity, and the Set handler also receives the
                // EditText that holds the typed path.
                cancel.setOnClickListener(new CloseSettingsListener(ActivitySettings_dalbelix.this));

                btnset.setOnClickListener(new RecorderPathSaveListener(ActivitySettings_dalbelix.this, etPath));

            }
        });

        // The path label shows the stored folder under a fixed prefix. With nothing stored it reads
        // "/storage/emulated/0/AutoCallRecorder".
        String text = "/storage/emulated/0/";
        text += recorderPrefs.getString("recorderPath", "AutoCallRecorder");
        // The label is filled once, here in onCreate, from the value stored at that moment.
        binding.pathLabel.setText(text);


        binding.delayCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delay dialog is built whenever no dialog is showing. The dialog field is
                // shared with the path dialog and keeps the last one built.
                if(dialog==null||!dialog.isShowing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivitySettings_dalbelix.this);
                    // Unlike the path card, this handler does nothing while a dialog is showing,
                    // so repeated taps do not stack dialogs.
                    final View v = getLayoutInflater().inflate(R.layout.layout_delay, null);
                    builder.setView(v);
                    ImageView cancel = v.findViewById(R.id.permission_exit);
                    final EditText etDelay = v.findViewById(R.id.et_delay);
                    Button btnOk = v.findViewById(R.id.btnSet);
                    TextView txtRemove = v.findViewById(R.id.txt_remove);
                    final TextView txtCurrent = v.findViewById(R.id.txt_lastset);


                    try {
                        dialog = builder.create();
                        if (dialog.getWindow() != null) {
                            ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
                            InsetDrawable inset = new InsetDrawable(back, 20);
                            dialog.getWindow().setBackgroundDrawable(inset);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    } else {
                        if (dialog != null) {
                            dialog.show();
                        }
                    }
                    // A stored 5 reads "5 sec". When nothing is stored, defaultValue makes it read
                    // "0 sec".
                    int currentDelay = recorderPrefs.getInt("recorderDelay", defaultValue);
                    txtCurrent.setText(currentDelay + " sec");


                    // The reset handler receives txtCurrent, the label showing the current delay.
                    // The OK handler receives etDelay, the field with the typed delay.
                    txtRemove.setOnClickListener(new ResetDelayListener(ActivitySettings_dalbelix.this, txtCurrent));
                    cancel.setOnClickListener(new CloseSettingsDialogListener(ActivitySettings_dalbelix.this));

                    btnOk.setOnClickListener(new RecorderDelaySaveListener(ActivitySettings_dalbelix.this, etDelay));
                }

            }
        });

    }

    /**
     * Only RESULT_OK changes anything. A cancelled request leaves the switch and preference as the
     * listener left them: after turning the switch off, isEnabled is already false, and the switch
     * stays off.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                // Code 101 comes only from the enable branch of the dialer listener, so the switch
                // and isEnabled are both forced on.
                binding.dialerSwitch.setChecked(true);
                callScreeningPrefs.edit().putBoolean("isEnabled", true).apply();
                Toast.makeText(ActivitySettings_dalbelix.this, "Dialer Enabled", Toast.LENGTH_SHORT).show();
            }else if (requestCode == 233) {
                // Code 233 comes only from the disable branch, so the switch and isEnabled are
                // both forced off.
                binding.dialerSwitch.setChecked(false);
                callScreeningPrefs.edit().putBoolean("isEnabled", false).apply();
                Toast.makeText(ActivitySettings_dalbelix.this, "Dialer Disabled", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Returns true only when TelecomManager names this package as the default dialer. Below API
     * 23, or with no TelecomManager, it returns false.
     */
    boolean isDefaultDialer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TelecomManager manager = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
            return manager != null && getPackageName().equals(manager.getDefaultDialerPackage());
        } else {
            return false;
        }
    }


    @Override
    public void onDestroy() {
        // Dismisses the shared dialog before teardown so its window does not outlive the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

}
