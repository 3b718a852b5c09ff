/*
 * Clears the stored recording delay and shows in the given label the value the preferences now
 * return.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.dalbelix.auto.phone.callrecorder.free.Activities.ActivitySettings_dalbelix;

public class ResetDelayListener implements View.OnClickListener {

    public final ActivitySettings_dalbelix activity;
    public final TextView delayLabel;

    public ResetDelayListener(final ActivitySettings_dalbelix activity, final TextView delayLabel) {
        this.activity = activity;
        this.delayLabel = delayLabel;
    }

    @Override
    public void onClick(final View view) {
        SharedPreferences.Editor edit = activity.recorderPrefs.edit();
        // Only the delay is removed; the other settings in recorderPrefs stay.
        edit.remove("recorderDelay").apply();
        // With the key gone, getInt falls back to its default 0, so the label reads "0 sec";
        // apply() updates the in-memory preferences at once, so this read already sees the
        // removal.
        delayLabel.setText(activity.recorderPrefs.getInt("recorderDelay", 0) + " sec");
    }
}
