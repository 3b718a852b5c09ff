/*
 * Dismisses the dialog that the FAQ activity holds when the attached view is clicked, skipping the
 * call if the field is null or the dialog is already hidden.
 */
package app.listeners;

import android.view.View;

import com.dalbelix.auto.phone.callrecorder.free.Activities.ActivityFaqs_dalbelix;

public class DismissFaqDialogListener implements View.OnClickListener {

    public final ActivityFaqs_dalbelix activity;

    public DismissFaqDialogListener(final ActivityFaqs_dalbelix activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        if (activity.dialog != null && activity.dialog.isShowing()) {
            activity.dialog.dismiss();
        }
    }
}
