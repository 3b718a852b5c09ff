/*
 * Closes the dialog that the settings activity holds in its dialog field whenever the view this
 * listener is attached to is clicked.
 */
package app.listeners;

import android.view.View;

import com.dalbelix.auto.phone.callrecorder.free.Activities.ActivitySettings_dalbelix;

public class CloseSettingsDialogListener implements View.OnClickListener {

    public final ActivitySettings_dalbelix activity;

    public CloseSettingsDialogListener(final ActivitySettings_dalbelix activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.dialog.dismiss();
    }
}
