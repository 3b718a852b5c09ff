/*
 * Saves the whole number typed in the delay box as recorderDelay in the settings activity's
 * recorder preferences, confirms with a toast and closes the dialog; bad input changes nothing.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dalbelix.auto.phone.callrecorder.free.Activities.ActivitySettings_dalbelix;

public class RecorderDelaySaveListener implements View.OnClickListener {

    public final ActivitySettings_dalbelix activity;
    public final EditText delayInput;

    public RecorderDelaySaveListener(final ActivitySettings_dalbelix activity, final EditText delayInput) {
        this.activity = activity;
        this.delayInput = delayInput;
    }

    @Override
    public void onClick(final View view) {
        String delay = delayInput.getText().toString();
        // Empty text, or text that is no whole number within int range, shows a toast and keeps
        // the dialog open for another try.
        if (delay.isEmpty()) {
            Toast.makeText(activity, "Enter Delay", Toast.LENGTH_SHORT).show();
        } else {
            try {
                // Integer.parseInt accepts an optional sign, so "-5" is stored as -5 and "07" as
                // 7, while "1.5" or "99999999999" throw and go to the catch.
                activity.recorderPrefs.edit().putInt("recorderDelay", Integer.parseInt(delay)).apply();
            } catch (NumberFormatException e) {
                Toast.makeText(activity, "Enter Delay", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(activity, "Delay Set Sucessfully", Toast.LENGTH_SHORT).show();
            if (activity.dialog != null && activity.dialog.isShowing()) {
                activity.dialog.dismiss();
            }
        }
    }
}
