/*
 * Lists PhoneContact entries in design_contacts rows. Through RecordingClickListener it lets the
 * user either whitelist a contact or add the contact's name to a recording, depending on
 * whitelistMode. The host supplies a ContactActionListener in the listener field. The confirm
 * listeners call it with the chosen name and number, so it has to be set before any dialog is
 * confirmed.
 */
package app.recordings.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbelix.auto.phone.callrecorder.free.R;

import contacts.model.PhoneContact;

import java.util.ArrayList;

public class RecordingsAdapter extends RecyclerView.Adapter {
    /**
     * Must be non-null, because getItemCount reads its size without a check.
     */
    public ArrayList<PhoneContact> contacts;
    public Context context;
    public AlertDialog dialog;
    public ContactActionListener listener;
    /**
     * Set once in the constructor; it decides which dialog a tap opens.
     */
    public boolean whitelistMode;

    public RecordingsAdapter(Context context, ArrayList<PhoneContact> contacts, boolean whitelist) {
        this.context = context;
        this.contacts = contacts;
        this.whitelistMode = whitelist;
        context.getSharedPreferences("selection", Context.MODE_PRIVATE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.design_contacts, parent, false);
        return new RecordingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {

        RecordingViewHolder viewHolder = (RecordingViewHolder) holder;

        PhoneContact contact = contacts.get(i);

        String name, number;

        name = contact.name;
        number = contact.number;

        // Writes the name's first letter into contact.id, replacing whatever it held, and shows it
        // as the avatar. An empty name throws here.
        contact.id = String.valueOf(name.charAt(0));

        viewHolder.avatarText.setText(contact.id);

        viewHolder.nameText.setText(name);

        viewHolder.numberText.setText(number);

        // A new listener on each bind captures the contact now shown at this position.
        viewHolder.container.setOnClickListener(new RecordingClickListener(this, contact));

    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    public static class RecordingViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public TextView avatarText, nameText, numberText;

        public RecordingViewHolder(View itemView) {
            super(itemView);

            avatarText = itemView.findViewById(R.id.txt_title);
            nameText = itemView.findViewById(R.id.txt_name);
            numberText = itemView.findViewById(R.id.txt_number);

            // Unlike ContactsAdapter, the click target is the inner layout_main view rather than
            // the whole row.
            container = itemView.findViewById(R.id.layout_main);

        }

    }

    /**
     * Implemented by the host; WhitelistConfirmListener and AddContactConfirmListener call it
     * after the user confirms.
     */
    public interface ContactActionListener {

        void addContact(String name, String number);

        void whitelistContact(String name, String number);

    }

}//RecyclerView Adapter.
