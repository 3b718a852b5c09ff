/*
 * On a click, dismisses the FAQ activity's current dialog; nothing happens when the activity holds
 * no dialog or the dialog is not showing.
 */
package app.listeners;

import android.view.View;

import com.dalbelix.auto.phone.callrecorder.free.Activities.ActivityFaqs_dalbelix;

public class DismissDialogListener implements View.OnClickListener {

    public final ActivityFaqs_dalbelix activity;

    public DismissDialogListener(final ActivityFaqs_dalbelix activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        if (activity.dialog != null && activity.dialog.isShowing()) {
            activity.dialog.dismiss();
        }
    }
}
