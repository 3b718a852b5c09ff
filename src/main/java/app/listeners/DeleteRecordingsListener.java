package app.listeners;

import android.content.DialogInterface;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import app.calls.cache.CallRecordingViewModel;
import app.recordings.ui.MenuClickListener;
import com.dalbelix.auto.phone.callrecorder.free.Activities.MainActivity_dalbelix;

import contacts.model.Recording;

import java.io.File;
import java.lang.ref.WeakReference;

public class DeleteRecordingsListener implements DialogInterface.OnClickListener {

    public final MainActivity_dalbelix activity;

    public DeleteRecordingsListener(final MainActivity_dalbelix activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        int recordings = 0;
        // Page 3 runs only the whitelist delete task; every other page deletes recordings and the
        // files on disk.
        if (activity.viewPager.getCurrentItem() == 3) {
            final CallRecordingViewModel viewModel = activity.viewModel;
            final WeakReference reference = new WeakReference<>(viewModel.dao);
            try {
                // The task deletes off this thread; the count is the entries the page lists now,
                // and on an exception it stays 0.
                new CallRecordingViewModel.DeleteAllWhitelistTask(reference).execute();
                recordings = viewModel.whitelistNumbers.getValue().size();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            final CallRecordingViewModel viewModel = activity.viewModel;
            final WeakReference reference = new WeakReference<>(viewModel.dao);
            // Each recording's audio goes as the row menu's Delete removes it, so the MediaStore
            // entries and the files in the per-type subfolders go too.
            for (Recording recording : viewModel.recordings.getValue()) {
                MenuClickListener.deleteAudio(activity, recording);
            }
            try {
                // As above, the count is the recordings the page lists now.
                new CallRecordingViewModel.DeleteAllRecordingsTask(reference).execute();
                recordings = viewModel.recordings.getValue().size();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Falls back to "AutoCallRecorder" when no path is saved under the recorderPath key.
            String path = activity.recorderSettingsPrefs.getString("recorderPath", "AutoCallRecorder");
            File file = new File(Environment.getExternalStorageDirectory(), path);
            if (file.isDirectory()) {
                String[] children = file.list();
                if (children != null) {
                    // Only direct children are removed; File.delete fails on non-empty subfolders,
                    // whose recordings went above, and the folder itself is kept.
                    for (int i = 0; i < children.length; i++) {
                        new File(file, children[i]).delete();
                    }
                }
                Log.d("DeleteFileTesting", "Path Deleted :" + path);
            } else {
                Log.d("DeleteFileTesting", "Path Not Deleted :" + path);
            }
        }
        // The toast needs a count of at least one; the dialog is dismissed either way.
        if (recordings >= 1) {
            Toast.makeText(activity, "Recordings are deleted", Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }
}
