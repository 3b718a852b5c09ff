/*
 * Dismisses the AlertDialog given to the constructor whenever the attached view is clicked, so
 * each instance serves exactly one dialog.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.dalbelix.auto.phone.callrecorder.free.Activities.MainActivity_dalbelix;

public class DismissAlertListener implements View.OnClickListener {

    public final AlertDialog dialog;

    public DismissAlertListener(final MainActivity_dalbelix activity, final AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        dialog.dismiss();
    }
}
