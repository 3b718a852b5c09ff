/*
 * On a click, cancels the main activity's off-dialog, stores false under isEnabled in the call
 * recorder preferences, and unchecks the switch to match.
 */
package app.listeners;

import android.view.View;

import com.dalbelix.auto.phone.callrecorder.free.Activities.MainActivity_dalbelix;

public class DisableRecordingListener implements View.OnClickListener {

    public final MainActivity_dalbelix activity;

    public DisableRecordingListener(final MainActivity_dalbelix activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.offDialog.cancel();
        activity.callRecorderPrefs.edit().putBoolean("isEnabled", false).apply();
        activity.switchButton.setChecked(false);
    }
}
