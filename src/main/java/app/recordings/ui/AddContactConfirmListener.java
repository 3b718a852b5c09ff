/*
 * Positive-button handler of the add-contact dialog that RecordingClickListener opens. It passes
 * the stored name and number to the adapter's ContactActionListener, then closes the dialog.
 */
package app.recordings.ui;

import android.content.DialogInterface;

/**
 * AddContactConfirmListener.
 */
public class AddContactConfirmListener implements DialogInterface.OnClickListener {
    public final RecordingsAdapter adapter;
    public final String number;
    public final String name;

    public AddContactConfirmListener(RecordingsAdapter adapter, String name, String number) {
        this.adapter = adapter;
        this.name = name;
        this.number = number;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // adapter.listener is read at click time, so the host must have set it before the user
        // confirms.
        adapter.listener.addContact(name, number);
        dialog.dismiss();
    }
}
