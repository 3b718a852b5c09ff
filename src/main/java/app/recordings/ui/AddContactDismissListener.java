/*
 * Cancel-button handler of the add-contact dialog. It only dismisses the dialog; the adapter
 * passed to the constructor is not kept.
 */
package app.recordings.ui;

import android.content.DialogInterface;

/**
 * AddContactDismissListener.
 */
public class AddContactDismissListener implements DialogInterface.OnClickListener {
    public AddContactDismissListener(RecordingsAdapter adapter){

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();

    }
}
