/*
 * Cancel-button handler of the remove-whitelist-contact dialog. It only dismisses the dialog and
 * ignores the adapter.
 */
package app.recordings.ui;

import android.content.DialogInterface;

/**
 * ContactDismissListener.
 */
public class ContactDismissListener implements DialogInterface.OnClickListener {
    public ContactDismissListener(ContactsAdapter adapter){

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();

    }
}
