package app.recordings.ui;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import app.calls.cache.CallRecordingRepository;

import java.lang.ref.WeakReference;

/**
 * WhitelistRemoveListener.
 */
public class WhitelistRemoveListener implements DialogInterface.OnClickListener {
    public final CallsAdapter adapter;
    public final String number;
    public final int position;

    public WhitelistRemoveListener(CallsAdapter adapter, String number, int position) {
        this.adapter = adapter;
        this.number = number;
        this.position = position;
    }

    /**
     * Removes the number from the whitelist and blocks this thread until the task returns. A
     * result of 1 means success and binds the row again, so its menu shows the new whitelist
     * label. Anything else shows an error.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        CallRecordingRepository repository = adapter.whitelistManager;
        WeakReference daoReference = new WeakReference<>(repository.dao);
        int result;
        try {
            // Waits for the background removal to finish.
            result = new CallRecordingRepository.CountByNumberTask(daoReference, number).execute().get();
        } catch (Exception e) {
            e.printStackTrace();
            // An interruption or a failure inside the task both count as a failed removal.
            result = 0;
        }
        adapter.whitelistResult = result;
        Log.d("myTesting", String.valueOf(adapter.whitelistResult));
        if (adapter.whitelistResult == 1) {
            Toast.makeText(adapter.context, "Sucessfully Removed from Whitelist", Toast.LENGTH_SHORT).show();
            // Uses the position captured when the row was bound.
            adapter.notifyItemChanged(position);
        } else {
            Toast.makeText(adapter.context, "Error Occured", Toast.LENGTH_SHORT).show();
        }
        // The dialog closes on both outcomes.
        dialog.dismiss();
    }
}//Whitelist remove listener.
