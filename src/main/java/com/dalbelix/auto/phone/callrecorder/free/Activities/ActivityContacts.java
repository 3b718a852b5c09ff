/*
 * Lets the user pick a phone contact, either to whitelist its number or to set the caller of one
 * recording, both through CallRecordingViewModel. onCreate builds the ListViews binding and
 * creates the RecordingsAdapter in the mode the intent asks for. It then loads every phone number
 * from the contacts provider on a background thread. The loaded rows land in contacts on the UI
 * thread, and filter rebuilds the adapter's list from that field whenever the search text changes.
 * The adapter calls back into whitelistContact or addContact, and either one finishes the
 * activity.
 */
package com.dalbelix.auto.phone.callrecorder.free.Activities;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalbelix.auto.phone.callrecorder.free.R;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import app.calls.cache.CallRecordingViewModel;
import app.layout.ListViews;
import app.recordings.ui.RecordingsAdapter;
import contacts.model.Contact;
import contacts.model.PhoneContact;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Contacts picker. With the "whitelist" extra a picked contact is whitelisted; with a
 * "recordingId" extra it names that recording.
 */
public class ActivityContacts extends AppCompatActivity implements RecordingsAdapter.ContactActionListener {
    public ListViews binding;
    public RecordingsAdapter adapter;
    /**
     * Full, unfiltered list. It is only touched on the UI thread and filter never changes it, so
     * clearing the search text brings every contact back.
     */
    public ArrayList<PhoneContact> contacts = new ArrayList<>();
    public CallRecordingViewModel viewModel;
    /**
     * Null when the activity is started without the "recordingId" extra, as the whitelist screen
     * does; addContact passes it on as it is.
     */
    public String recordingId;

    /**
     * Returns the number as "+<country code><national number>", the form the call paths look up,
     * or the number as given when it is not a valid number.
     */
    public static String toGlobalNumber(String number) {
        // Numbers without a leading + are read as national numbers of the "PK" region. Example: a
        // valid "+923001234567" parses to country code 92 and national number 3001234567, so the
        // result equals the input.
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(number, "PK");
            if (phoneUtil.isValidNumber(phoneNumber)) {
                return "+" + phoneNumber.getCountryCode() + phoneNumber.getNationalNumber();
            }
        } catch (NumberParseException e) {
            e.printStackTrace();
        }
        return number;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the root's own layout params are dropped and setContentView
        // supplies the window's.
        LinearLayout root = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_contacts, null, false);
        binding = new ListViews(root, root.findViewById(R.id.etSearch), root.findViewById(R.id.layout_input),
                root.findViewById(R.id.img_back), root.findViewById(R.id.progressBar), root.findViewById(R.id.recycleviewCallrecorder));
        setContentView(root);

        viewModel = new ViewModelProvider(this).get(CallRecordingViewModel.class);
        recordingId = getIntent().getStringExtra("recordingId");
        // The "whitelist" extra, false when absent, sets the adapter's mode; the listener set next
        // receives whichever callback it makes.
        adapter = new RecordingsAdapter(this, contacts, getIntent().getBooleanExtra("whitelist", false));
        adapter.listener = this;
        binding.list.setLayoutManager(new LinearLayoutManager(this));
        binding.list.setAdapter(adapter);

        binding.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        binding.input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit; before the contacts have loaded this yields an empty list.
                filter(editable.toString());
            }
        });

        // The phone's contacts are read off the main thread while the progress bar shows.
        binding.progress.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<PhoneContact> loaded = new ArrayList<>();
                // Phone.CONTENT_URI yields one row per phone number, so a contact with two numbers
                // appears twice, sorted by display name.
                Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                        null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        loaded.add(new PhoneContact(null, cursor.getString(0), cursor.getString(1)));
                    }
                    cursor.close();
                }
                // The shared list and the adapter are changed only on the UI thread, so filter
                // never iterates contacts while the loader is adding to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        contacts.addAll(loaded);
                        // Reapplies whatever was typed while loading, so early search text is not
                        // lost.
                        filter(binding.input.getText().toString());
                        binding.progress.setVisibility(View.GONE);
                    }
                });
            }
        }).start();
    }

    /**
     * Case-insensitive substring match on name; empty text shows every contact.
     */
    public void filter(String text) {
        ArrayList<PhoneContact> filteredList = new ArrayList<>();
        for (PhoneContact contact : contacts) {
            // Example: "AN" matches "Anna" and "Stefan" but not "Bob".
            if (contact.name.toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(contact);
            }
        }
        adapter.contacts = filteredList;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void whitelistContact(String name, String number) {
        // Uses the same id rule as the number dialog, but keeps the contact's name instead of
        // "Unknown".
        viewModel.addToWhitelist(new Contact(UUID.randomUUID().toString(), name, toGlobalNumber(number)));
        finish();
    }

    @Override
    public void addContact(String name, String number) {
        // Updates the caller of the recording keyed by recordingId. The dao is passed through a
        // WeakReference, so the task does not keep it reachable on its own.
        new CallRecordingViewModel.UpdateCallerTask(new WeakReference<>(viewModel.dao), recordingId, name, toGlobalNumber(number)).execute();
        finish();
    }

    @Override
    public void onDestroy() {
        // The adapter may leave a dialog open; it is closed here before the activity goes.
        if (adapter.dialog != null && adapter.dialog.isShowing()) {
            adapter.dialog.dismiss();
        }
        super.onDestroy();
    }
}
