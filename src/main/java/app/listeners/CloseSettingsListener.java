/*
 * On a click, dismisses whichever dialog the settings activity currently keeps in its dialog
 * field, just as the dialog-close listener does.
 */
package app.listeners;

import android.view.View;

import com.dalbelix.auto.phone.callrecorder.free.Activities.ActivitySettings_dalbelix;

public class CloseSettingsListener implements View.OnClickListener {

    public final ActivitySettings_dalbelix activity;

    public CloseSettingsListener(final ActivitySettings_dalbelix activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.dialog.dismiss();
    }
}
