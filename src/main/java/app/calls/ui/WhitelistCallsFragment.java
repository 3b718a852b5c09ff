/*
 * Shows the whitelist as a list that swaps to an empty-state text when no numbers remain, fed by
 * the view model's whitelistNumbers LiveData. onCreateView must run first, because it builds the
 * FabMenuViews binding that onActivityCreated then wires to the adapter, the observer and the two
 * menu buttons. New entries come from ActivityContacts, started with the "whitelist" extra, or
 * from the number dialog. The dialog passes the typed number through
 * ActivityContacts.toGlobalNumber before giving it to the view model. The open dialog is kept in a
 * field so onDestroy can close it.
 */
package app.calls.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calls.cache.CallRecordingViewModel;
import app.layout.FabMenuViews;
import app.recordings.ui.ContactsAdapter;

import com.dalbelix.auto.phone.callrecorder.free.Activities.ActivityContacts;
import com.dalbelix.auto.phone.callrecorder.free.R;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import contacts.model.Contact;

import java.util.List;
import java.util.UUID;

/**
 * Lists the whitelisted contacts. The menu's add button picks one from the phone's contacts, its
 * edit button takes a typed number.
 */
public class WhitelistCallsFragment extends Fragment {
    /**
     * Holds the inflated root and its five child views; it is null until onCreateView succeeds,
     * and every listener below reads it.
     */
    public FabMenuViews binding;
    public ContactsAdapter adapter;
    public CallRecordingViewModel viewModel;
    /**
     * Newest number dialog; each showNumberDialog call replaces it, so onDestroy only sees the
     * latest one.
     */
    public AlertDialog dialog;

    public WhitelistCallsFragment() {

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_whitelist, container, false);
        // Remember the id being looked up so a missing view can be reported by name
        int id = R.id.fab_add;
        // Example: if fab_menu is absent, id already holds R.id.fab_menu when the chain falls
        // through, so the exception names that view.
        FloatingActionButton addButton = rootView.findViewById(R.id.fab_add);
        if (addButton != null) {
            id = R.id.fab_edit;
            FloatingActionButton editButton = rootView.findViewById(R.id.fab_edit);
            if (editButton != null) {
                id = R.id.fab_menu;
                FloatingActionsMenu fabMenu = rootView.findViewById(R.id.fab_menu);
                if (fabMenu != null) {
                    id = R.id.recycleviewCallrecorder;
                    RecyclerView list = rootView.findViewById(R.id.recycleviewCallrecorder);
                    if (list != null) {
                        id = R.id.txtnorecord;
                        TextView title = rootView.findViewById(R.id.txtnorecord);
                        if (title != null) {
                            // The cast assumes fragment_whitelist's root is a RelativeLayout; any
                            // other root type throws ClassCastException here.
                            RelativeLayout root = (RelativeLayout) rootView;
                            binding = new FabMenuViews(root, addButton, editButton, fabMenu, list, title);
                            return root;
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without a host activity neither the adapter nor the view model can be built, so the
        // screen stays unwired.
        if (getActivity() == null) {
            return;
        }
        adapter = new ContactsAdapter(getActivity());
        // Scoped to this fragment, so the instance is not shared with the other pages' fragments.
        viewModel = ViewModelProviders.of(this).get(CallRecordingViewModel.class);
        // Observing with the view lifecycle owner drops the observer when the view is destroyed,
        // which MainScreenTest checks by detaching the page.
        viewModel.whitelistNumbers.observe(getViewLifecycleOwner(), new Observer<List<Contact>>() {
            @Override
            public void onChanged(List<Contact> contacts) {
                // Example: an empty list hides the RecyclerView and shows the txtnorecord text;
                // one or more contacts reverse that.
                if (contacts.size() > 0) {
                    binding.list.setVisibility(View.VISIBLE);
                    binding.title.setVisibility(View.GONE);
                } else {
                    binding.list.setVisibility(View.GONE);
                    binding.title.setVisibility(View.VISIBLE);
                }
                // The adapter's list is replaced, not merged, so it always mirrors the latest
                // LiveData value.
                adapter.contacts = contacts;
                adapter.notifyDataSetChanged();
            }
        });
        binding.list.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.list.setAdapter(adapter);

        binding.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapsing first leaves the menu closed when the user returns from the picker.
                binding.fabMenu.collapse();
                startActivity(new Intent(getActivity(), ActivityContacts.class).putExtra("whitelist", true));
            }
        });
        binding.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.fabMenu.collapse();
                showNumberDialog();
            }
        });
    }

    /**
     * Asks for one number; an empty field shows a toast and keeps the dialog open.
     */
    public void showNumberDialog() {
        final View v = getLayoutInflater().inflate(R.layout.layout_number, null);
        final EditText etNumber = v.findViewById(R.id.et_number);
        dialog = new AlertDialog.Builder(getActivity()).setView(v).create();
        dialog.show();
        // permission_exit only closes the dialog; nothing is saved.
        v.findViewById(R.id.permission_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.btnSet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String number = etNumber.getText().toString();
                if (number.isEmpty()) {
                    Toast.makeText(getActivity(), "Enter Number", Toast.LENGTH_SHORT).show();
                } else {
                    // Typed entries get a random UUID id and the name "Unknown". A valid
                    // "+923001234567" is stored as the same string, and text that is not a valid
                    // number is stored as typed.
                    viewModel.addToWhitelist(new Contact(UUID.randomUUID().toString(), "Unknown", ActivityContacts.toGlobalNumber(number)));
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Closing a still-showing dialog here keeps its window from outliving the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
