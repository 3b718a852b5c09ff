/*
 * Row click handler of ContactsAdapter. It builds a dialog asking to confirm removing the contact
 * from the whitelist, stores it in the adapter's dialog field and shows it.
 * ConfirmRemoveContactListener handles Remove with the same contact; ContactDismissListener
 * handles Cancel and only dismisses.
 */
package app.recordings.ui;

import android.app.AlertDialog;
import android.view.View;

import com.dalbelix.auto.phone.callrecorder.free.R;

import contacts.model.Contact;

/**
 * RemoveContactClickListener.
 */
public class RemoveContactClickListener implements View.OnClickListener {
    public final ContactsAdapter adapter;
    public final Contact contact;

    public RemoveContactClickListener(ContactsAdapter adapter, Contact contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(View view) {

        adapter.dialog = new AlertDialog.Builder(adapter.context)
                .setTitle("Remove Whitelist Contact")
                .setMessage("Are you sure you want to Remove Whitelist Contact ?")
                .setIcon(R.drawable.ic_baseline_block_24)
                .setPositiveButton("Remove", new ConfirmRemoveContactListener(adapter, contact))
                .setNegativeButton("Cancel", new ContactDismissListener(adapter))
                .create();

        adapter.dialog.show();

    }//OnClick Method.
}
