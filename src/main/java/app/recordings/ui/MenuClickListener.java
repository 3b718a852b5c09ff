/*
 * Handles the menu button of a call row. onClick installs an item handler on the PopupMenu that
 * CallsAdapter built, then shows the menu. Each entry does one of three things: starts an activity
 * for the recording (play, dial, share, add contact name), changes repository data (favourite,
 * whitelist add, delete), or opens a confirmation dialog whose Remove button
 * WhitelistRemoveListener handles. Audio is reached through audioUri and removed through
 * deleteAudio. Both accept either a content Uri or a file path stored without its ".amr" suffix.
 */
package app.recordings.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;

import app.calls.cache.CallRecordingRepository;

import com.dalbelix.auto.phone.callrecorder.free.Activities.ActivityContacts;
import com.dalbelix.auto.phone.callrecorder.free.R;

import contacts.model.Contact;
import contacts.model.Recording;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.UUID;

public class MenuClickListener implements View.OnClickListener {
    public final CallsAdapter adapter;
    public final PopupMenu popupMenu;
    public final Recording recording;
    /**
     * The adapter index at bind time, used to bind the row again after a whitelist change.
     */
    public final int position;

    public MenuClickListener(CallsAdapter adapter, PopupMenu popupMenu, Recording recording, int position) {
        this.adapter = adapter;
        this.popupMenu = popupMenu;
        this.recording = recording;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PopupMenu popupMenu = this.popupMenu;
        // The entry's title picks the action.
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem menuItem) {
                Context context = adapter.context;
                CallRecordingRepository repository = adapter.whitelistManager;
                // A weak reference to the repository's dao, passed to the background tasks below.
                WeakReference daoReference = new WeakReference<>(repository.dao);
                switch (menuItem.getTitle().toString()) {
                    case "Play":
                        // The read grant lets the chosen player open a FileProvider or content Uri
                        // it could not otherwise read.
                        context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(audioUri(), "audio/*")
                                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
                        break;
                    case "Call":
                        // ACTION_DIAL only fills in the dialer with the number; the user still
                        // places the call.
                        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + recording.callerNumber)));
                        break;
                    case "Share":
                        context.startActivity(new Intent(Intent.ACTION_SEND).setType("audio/*").putExtra(Intent.EXTRA_STREAM, audioUri())
                                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
                        break;
                    case "Add Contact Name":
                        context.startActivity(new Intent(context, ActivityContacts.class).putExtra("recordingId", recording.id));
                        break;
                    case "Add to Favourite":
                        repository.setFavourite(recording.id, true);
                        break;
                    case "Remove from Favourite":
                        repository.setFavourite(recording.id, false);
                        break;
                    case "Add to Whitelist":
                        // The new Contact gets a random UUID as its id, plus the caller's name and
                        // number. A failing task is only logged, and the row is bound again either
                        // way.
                        try {
                            // Waits for the insert, so the row is bound again with the new label.
                            new CallRecordingRepository.WhitelistAddTask(daoReference, new WeakReference<>(repository))
                                    .execute(new Contact(UUID.randomUUID().toString(), recording.callerName, recording.callerNumber)).get();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        adapter.notifyItemChanged(position);
                        break;
                    case "Remove from Whitelist":
                        // The dialog goes into adapter.dialog so CallsAdapter.dismissDialog can
                        // close it. position lets WhitelistRemoveListener bind this row again
                        // after the removal.
                        adapter.dialog = new AlertDialog.Builder(context)
                                .setTitle("Remove from Whitelist")
                                .setMessage("Are you sure you want to Remove this number from Whitelist ?")
                                .setIcon(R.drawable.ic_baseline_block_24)
                                .setPositiveButton("Remove", new WhitelistRemoveListener(adapter, recording.callerNumber, position))
                                .setNegativeButton("Cancel", new AllCallsDismissListener(adapter))
                                .create();
                        adapter.dialog.show();
                        break;
                    case "Delete":
                        // RecordLookupTask runs in the background with the recording, while the
                        // audio is removed at once on this thread.
                        new CallRecordingRepository.RecordLookupTask(daoReference).execute(recording);
                        deleteAudio(context, recording);
                        break;
                }
                // Returning true marks every click as handled, including titles that match no
                // case.
                return true;
            }
        });

        // The handler is set before show, so the first click is already routed through it.
        popupMenu.show();
    }

    /**
     * Removes a recording's audio: a MediaStore entry through its Uri, a file path with ".amr".
     */
    public static void deleteAudio(Context context, Recording recording) {
        // Example: the path "/rec/a" deletes "/rec/a.amr". An empty path deletes nothing, and the
        // result of File.delete is ignored.
        if (recording.path.startsWith("content:")) {
            context.getContentResolver().delete(Uri.parse(recording.path), null, null);
        } else if (!recording.path.isEmpty()) {
            new File(recording.path + ".amr").delete();
        }
    }

    /**
     * A content Uri is used as it is; a file path, stored without ".amr", goes through FileProvider.
     */
    public Uri audioUri() {
        if (recording.path.startsWith("content:")) {
            return Uri.parse(recording.path);
        }
        // The authority must match a FileProvider declared for the app, and the file must lie
        // under one of its configured paths; otherwise getUriForFile throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(adapter.context, "com.dalbelix.auto.phone.callrecorder.free.provider", new File(recording.path + ".amr"));
    }

}//Menu click Listener.
