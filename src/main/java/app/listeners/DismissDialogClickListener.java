/*
 * Closes the dialog whose button was pressed, whichever button it was, because onClick ignores
 * which and acts only on the passed-in dialog.
 */
package app.listeners;

import android.content.DialogInterface;

import com.dalbelix.auto.phone.callrecorder.free.Activities.MainActivity_dalbelix;

public class DismissDialogClickListener implements DialogInterface.OnClickListener {

    public DismissDialogClickListener(final MainActivity_dalbelix activity) {
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
