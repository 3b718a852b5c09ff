/*
 * On a click, cancels the main activity's off-dialog and checks the switch again; unlike the
 * disabling path, it writes no isEnabled preference.
 */
package app.listeners;

import android.view.View;

import com.dalbelix.auto.phone.callrecorder.free.Activities.MainActivity_dalbelix;

public class EnableSwitchDialogListener implements View.OnClickListener {

    public final MainActivity_dalbelix activity;

    public EnableSwitchDialogListener(final MainActivity_dalbelix activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.offDialog.cancel();
        activity.switchButton.setChecked(true);
    }
}
