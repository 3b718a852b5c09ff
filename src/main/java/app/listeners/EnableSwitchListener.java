/*
 * Cancels the off-dialog and sets the main switch back to checked when clicked, leaving the stored
 * isEnabled preference as it was.
 */
package app.listeners;

import android.view.View;

import com.dalbelix.auto.phone.callrecorder.free.Activities.MainActivity_dalbelix;

public class EnableSwitchListener implements View.OnClickListener {

    public final MainActivity_dalbelix activity;

    public EnableSwitchListener(final MainActivity_dalbelix activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.offDialog.cancel();
        activity.switchButton.setChecked(true);
    }
}
