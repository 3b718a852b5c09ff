/*
 * Cancel-button handler of the remove-from-whitelist dialog opened from a call row's menu. It only
 * dismisses the dialog and ignores the adapter.
 */
package app.recordings.ui;

import android.content.DialogInterface;

/**
 * AllCallsDismissListener.
 */
public class AllCallsDismissListener implements DialogInterface.OnClickListener {
    public AllCallsDismissListener(CallsAdapter adapter){

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();

    }
}
