/*
 * Lists every recording from the view model's recordings LiveData and lets the user narrow them by
 * caller name. onCreateView inflates the layout and bundles its search field, list and empty-state
 * text into SearchPanelViews. onActivityCreated then builds the adapter, wires the search box to
 * filter and starts observing. Each update replaces both the adapter's rows and the calls field.
 * Because filter reads calls, a query always narrows the latest full list, not an earlier filtered
 * result.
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
import app.layout.SearchPanelViews;
import app.recordings.ui.CallsAdapter;

import com.dalbelix.auto.phone.callrecorder.free.R;

import contacts.model.Recording;

import java.util.ArrayList;
import java.util.List;

public class AllCallsFragment extends Fragment {
    public static final int DEFAULT_POSITION = 0;
    public SearchPanelViews binding;
    public CallsAdapter adapter;
    public CallRecordingViewModel viewModel;
    /**
     * Latest unfiltered list from the observer; it starts empty so filter can run before the first
     * update arrives.
     */
    public List<Recording> calls;


    public AllCallsFragment() {

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View rootView = inflater.inflate(R.layout.fragment_all_calls, container, false);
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
                    // The cast assumes the layout root is a RelativeLayout; any other root type
                    // throws ClassCastException here.
                    RelativeLayout root = (RelativeLayout) rootView;
                    binding = new SearchPanelViews(root, input, list, title);
                    return root;
                }
            }
        }
        // id now holds the first of the three ids whose view was not found; if only the list is
        // missing, for example, it is recycleviewCallrecorder, and the message names that
        // resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Returning here leaves adapter, viewModel and calls unset; onResume and
        // setUserVisibleHint check adapter for null before using it.
        if(getActivity()==null){
            return;
        }
        calls = new ArrayList<>();

        adapter = new CallsAdapter(getActivity(),false);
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
                // Fires after every edit, deletions included, so the rows always match the box's
                // current text.
                filter(editable.toString());
            }

        });
        // The observer is bound to this fragment's view, so it goes when the view is destroyed.
        viewModel.recordings.observe(getViewLifecycleOwner(), new Observer<List<Recording>>() {
            @Override
            public void onChanged(List<Recording> callRecords) {
                int size = callRecords.size();
                if (size > 0) {
                    // The search box is shown only when there are four or more recordings: 3 hides
                    // it and 4 shows it. With none at all, the list is hidden and the empty-state
                    // text appears instead.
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
                // Loading the full list here drops any filter the user had applied, even though
                // the search text stays in the box.
                adapter.recordings= callRecords;
                adapter.notifyDataSetChanged();
                calls = callRecords;


            }


        });
        // LiveData delivers only once the view's owner has started, which happens after this
        // method returns, so the adapter is attached before the first rows arrive.
        binding.list.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.list.setAdapter(adapter);
    }
    private void filter(String text) {
        List<Recording> filteredList = new ArrayList<>();

        // Case-insensitive substring match on callerName. An empty query matches every entry, so
        // clearing the box restores the full list; "an" matches both "Plant" and "ANT".
        for (int i = 0; i < calls.size(); i++) {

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
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows from the adapter's current data on resume; adapter stays null if
        // onActivityCreated returned early.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When this page becomes visible, its rows are redrawn from the adapter's current data
        // before the base class records the hint.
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
