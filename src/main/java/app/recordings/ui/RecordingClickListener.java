/*
 * Opens a confirmation dialog when a RecordingsAdapter row is tapped. The adapter's whitelistMode
 * chooses the dialog: a whitelist dialog confirmed by WhitelistConfirmListener, or an add-contact
 * dialog confirmed by AddContactConfirmListener. Both confirm buttons pass the tapped contact's
 * name and number to the adapter's ContactActionListener, and both cancel buttons only dismiss.
 */
package app.recordings.ui;

import android.app.AlertDialog;
import android.view.View;

import com.dalbelix.auto.phone.callrecorder.free.R;

import contacts.model.PhoneContact;

/**
 * RecordingClickListener.
 */
public class RecordingClickListener implements View.OnClickListener {
    public final RecordingsAdapter adapter;
    public final PhoneContact contact;

    public RecordingClickListener(RecordingsAdapter adapter, PhoneContact contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(View view) {

        // Name and number are read at click time from the contact captured at bind.
        String number = contact.number;
        String name = contact.name;

        if (adapter.whitelistMode) {

            // The dialog is stored in adapter.dialog before it is shown, replacing any earlier
            // reference.
            adapter.dialog = new AlertDialog.Builder(adapter.context)
                    .setTitle("Whitelist Contact")
                    .setMessage("Are you sure you want to Whitelist Contact ?")
                    .setIcon(R.drawable.ic_baseline_block_24)
                    .setPositiveButton("Whitelist", new WhitelistConfirmListener(adapter, name, number))
                    .setNegativeButton("Cancel", new WhitelistDismissListener(adapter))
                    .create();

            adapter.dialog.show();

        } else {

            adapter.dialog = new AlertDialog.Builder(adapter.context)
                    .setTitle("Add contact name for this recording")
                    .setMessage("Are you sure you want to Add contact for this Recording ?")
                    .setIcon(R.drawable.ic_baseline_add_circle_24)
                    .setPositiveButton("Add Contact", new AddContactConfirmListener(adapter, name, number))
                    .setNegativeButton("Cancel", new AddContactDismissListener(adapter))
                    .create();

            adapter.dialog.show();

        }
    }//Onclick.
}//recording click listener.
