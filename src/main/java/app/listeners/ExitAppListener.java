/*
 * Cancels the given dialog and then calls finishAffinity on the main activity, which finishes it
 * along with the activities below it in the same task that share its affinity.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.dalbelix.auto.phone.callrecorder.free.Activities.MainActivity_dalbelix;

public class ExitAppListener implements View.OnClickListener {

    public final MainActivity_dalbelix activity;
    public final AlertDialog dialog;

    public ExitAppListener(final MainActivity_dalbelix activity, final AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        dialog.cancel();
        activity.finishAffinity();
    }
}
