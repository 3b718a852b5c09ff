/*
 * onCreateView inflates the favourites layout and bundles its search field, list and empty-state
 * text into ContactPanelViews, failing with the name of the first view it cannot find.
 * onActivityCreated builds a CallsAdapter with true as its second argument and wires the search
 * box to filter. It then points the view model's favouriteRecordings at the DAO's favourite query
 * and observes it while the view exists. Each emission resets the adapter to the full list and
 * stores it in calls, the source filter narrows.
 */
package app.calls.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calls.cache.CallRecordingViewModel;
import app.layout.ContactPanelViews;
import app.recordings.ui.CallsAdapter;

import com.dalbelix.auto.phone.callrecorder.free.R;

import contacts.model.Recording;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows only the recordings the DAO returns for a favourite flag of true, and narrows them by
 * name as the user types.
 */
public class FavouriteCallsFragment extends Fragment {

    public CallsAdapter adapter;
    public CallRecordingViewModel viewModel;
    public ContactPanelViews binding;
    /**
     * Last full favourites list from the observer; it starts empty so typing before data arrives
     * yields no rows rather than a crash.
     */
    public List<Recording> calls;

    public FavouriteCallsFragment() {

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View rootView = inflater.inflate(R.layout.fragment_favourite, container, false);
        // Remember the id being looked up so a missing view can be reported by name
        int id = R.id.etSearch;
        EditText input = rootView.findViewById(R.id.etSearch);
        if (input != null) {
            id = R.id.recycleviewCallrecorder;
            RecyclerView list = rootView.findViewById(R.id.recycleviewCallrecorder);
            if (list != null) {
                id = R.id.txtnorecord;
                TextView title = rootView.findViewById(R.id.txtnorecord);
                if (title != null) {
                    // Requires the inflated root to be a RelativeLayout, otherwise
                    // ClassCastException is thrown here.
                    RelativeLayout root = (RelativeLayout) rootView;
                    binding = new ContactPanelViews(root, input, list, title);
                    return root;
                }
            }
        }
        // id was advanced before each lookup, so it names the first missing view, for example
        // txtnorecord when only the empty-state text is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without an activity nothing below is set up, which is why setUserVisibleHint checks
        // adapter for null.
        if (getActivity() == null) {
            return;
        }
        calls = new ArrayList<>();

        // Second argument is true here, while the all, incoming and outgoing lists pass false.
        adapter = new CallsAdapter(getActivity(), true);
        // ViewModelProviders.of(this) scopes the view model to this fragment, so replacing
        // favouriteRecordings below leaves the view model of every other page untouched.
        viewModel = ViewModelProviders.of(this).get(CallRecordingViewModel.class);
        binding.input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                filter(editable.toString());
            }

        });

        // Must be assigned before observe on the next line, since observe attaches to whatever
        // LiveData the field holds at that moment.
        viewModel.favouriteRecordings = viewModel.dao.getFavouriteRecordings(true);
        viewModel.favouriteRecordings.observe(getViewLifecycleOwner(), new Observer<List<Recording>>() {

            @Override
            public void onChanged(List<Recording> callRecords) {
                int size = callRecords.size();
                if (size > 0) {
                    // With 1 to 3 favourites the search box stays hidden; from 4 upward it is
                    // shown. An empty result swaps the list for the empty-state text.
                    if (size >= 4) {
                        binding.input.setVisibility(View.VISIBLE);
                    } else {
                        binding.input.setVisibility(View.GONE);
                    }
                    binding.list.setVisibility(View.VISIBLE);
                    binding.title.setVisibility(View.GONE);
                } else {
                    binding.list.setVisibility(View.GONE);
                    binding.title.setVisibility(View.VISIBLE);
                }
                // Each emission replaces any filtered rows with the full list, so a change in
                // favourites undoes the current filter.
                adapter.recordings = callRecords;
                adapter.notifyDataSetChanged();
                calls=callRecords;

            }
        });
        // The first emission reaches the observer only after the view's owner starts, so the
        // adapter is already attached when rows arrive.
        binding.list.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.list.setAdapter(adapter);
    }
    private void filter(String text) {
        List<Recording> filteredList = new ArrayList<>();

        for (int i = 0; i < calls.size(); i++) {

            // Lowercases both sides, so "AN" and "an" match the same names; an empty query keeps
            // every entry.
            if (calls.get(i).callerName.toLowerCase().contains(text.toLowerCase())) {

                filteredList.add(calls.get(i));
            }
        }

        adapter.recordings = filteredList;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        adapter.dismissDialog();
        super.onDestroy();

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Redraws rows from the adapter's current data when this page becomes visible; adapter is
        // null if onActivityCreated returned early.
        if (isVisibleToUser) {
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
