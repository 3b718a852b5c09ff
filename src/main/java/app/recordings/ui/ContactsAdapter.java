/*
 * Shows the Contact list in design_contacts rows, each with an avatar letter, a name and a number.
 * Each row's click opens a confirmation dialog through RemoveContactClickListener, and the dialog
 * is stored in this adapter's dialog field. The dialog's confirm button runs a repository task
 * through whitelistManager. contacts is assigned from outside and may be null.
 */
package app.recordings.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.calls.cache.CallRecordingRepository;

import com.dalbelix.auto.phone.callrecorder.free.R;

import contacts.model.Contact;

import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter {
    public List<Contact> contacts;
    public Context context;
    public AlertDialog dialog;
    /**
     * ConfirmRemoveContactListener reads this field to reach the dao.
     */
    public CallRecordingRepository whitelistManager;

    public ContactsAdapter(Context context) {
        this.context = context;
        whitelistManager = new CallRecordingRepository(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.design_contacts, parent, false);
        return new ContactsAdapter.ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {

        ContactViewHolder viewHolder = (ContactViewHolder) holder;

        Contact contact = contacts.get(i);

        String name, number;

        name = contact.name;
        number = contact.number;

        // The name must be non-empty for charAt(0); the literal "Unknown" shows "#" instead.
        if (name.equals("Unknown")) {
            viewHolder.avatarText.setText("#");
        } else {
            viewHolder.avatarText.setText(String.valueOf(name.charAt(0)));
        }

        viewHolder.nameText.setText(name);

        viewHolder.numberText.setText(number);

        // A new listener on each bind ties the click to the contact now shown at this position.
        viewHolder.container.setOnClickListener(new RemoveContactClickListener(this, contact));

    }

    @Override
    public int getItemCount() {

        // A null list counts as empty, so the view can be shown before contacts is assigned.
        if (contacts != null) {
            return contacts.size();
        } else {
            return 0;
        }

    }

    public static class ContactViewHolder extends RecyclerView.ViewHolder {

        public TextView avatarText, nameText, numberText;
        public View container;
        public ContactViewHolder(View itemView) {
            super(itemView);

            avatarText = itemView.findViewById(R.id.txt_title);
            nameText = itemView.findViewById(R.id.txt_name);
            numberText = itemView.findViewById(R.id.txt_number);

            // The whole row view is the click target.
            container = itemView;

        }

    }
}//RecyclerView Adapter.
