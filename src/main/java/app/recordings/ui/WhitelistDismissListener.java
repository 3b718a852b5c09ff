/*
 * Cancel-button handler of the whitelist dialog. It only dismisses the dialog; the adapter passed
 * to the constructor is not kept.
 */
package app.recordings.ui;

import android.content.DialogInterface;

/**
 * WhitelistDismissListener.
 */
public class WhitelistDismissListener implements DialogInterface.OnClickListener {
    public WhitelistDismissListener(RecordingsAdapter adapter){

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();

    }
}
