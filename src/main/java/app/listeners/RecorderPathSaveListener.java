/*
 * Stores the typed folder name as recorderPath, shows the full path in the settings binding's
 * label and closes the dialog; an empty box only shows a toast.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dalbelix.auto.phone.callrecorder.free.Activities.ActivitySettings_dalbelix;

public class RecorderPathSaveListener implements View.OnClickListener {

    public final ActivitySettings_dalbelix activity;
    public final EditText pathInput;

    public RecorderPathSaveListener(final ActivitySettings_dalbelix activity, final EditText pathInput) {
        this.activity = activity;
        this.pathInput = pathInput;
    }

    @Override
    public void onClick(final View view) {
        String path = pathInput.getText().toString();
        if (path.isEmpty()) {
            Toast.makeText(activity, "Enter Path", Toast.LENGTH_SHORT).show();
        } else {
            // The text is saved exactly as typed, with no trimming or checks, so " " or "a/b" is
            // stored as well; only an empty string is refused.
            activity.recorderPrefs.edit().putString("recorderPath", path).apply();
            Toast.makeText(activity, "Path Set Sucessfully", Toast.LENGTH_SHORT).show();
            // The label puts the fixed /storage/emulated/0/ in front of the name, so "Calls" shows
            // as /storage/emulated/0/Calls.
            activity.binding.pathLabel.setText("/storage/emulated/0/" + path);
            if (activity.dialog != null && activity.dialog.isShowing()) {
                activity.dialog.dismiss();
            }
        }
    }
}
