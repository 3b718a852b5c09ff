/*
 * Drives the popup menu on each row of the recordings list in MainActivity_dalbelix under
 * Robolectric. Each test stores one Recording through TestHost and starts the activity with
 * start(), which waits for AllCallsFragment to show that single row. The test then picks a popup
 * entry by its title with menu() and checks the started Intent, the database rows, the audio file
 * or the row's text. start() must run first, because row(), text(), popup() and menu() all read
 * the main and list fields it sets, and TestHost.reset() runs after every test.
 */
package com.dalbelix.auto.phone.callrecorder.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbelix.auto.phone.callrecorder.free.Activities.ActivityContacts;
import com.dalbelix.auto.phone.callrecorder.free.Activities.MainActivity_dalbelix;

import app.calls.ui.AllCallsFragment;
import app.recordings.ui.MenuClickListener;
import contacts.model.Recording;

import java.io.File;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RowMenuTest {
    /**
     * The number is in the international form the row is expected to show after a contact is
     * picked, unlike the spaced national form stored for that contact.
     */
    static final String NUMBER = "+923001234567";
    final Context ctx = RuntimeEnvironment.getApplication();
    MainActivity_dalbelix main;
    RecyclerView list;

    @After
    public void tearDown() throws Exception {
        TestHost.reset();
    }

    @Test
    public void playCallAndShareStartTheirIntents() {
        String path = new File(ctx.getFilesDir(), "rec1").getPath();
        start(recording(NUMBER, "incoming", path));
        // Play and Share both expect the provider Uri for the recording's file name with ".amr"
        // added, while the stored path has no extension.
        Uri file = Uri.parse("content://com.dalbelix.auto.phone.callrecorder.free.provider/files/rec1.amr");

        menu("Play");
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(file, play.getData());
        assertEquals("audio/*", play.getType());

        menu("Call");
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals(Uri.parse("tel:" + NUMBER), call.getData());

        menu("Share");
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(file, share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void rowShowsTheCallsLocalTimeOfDay() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:00"));
        try {
            Recording recording = recording(NUMBER, "incoming", "");
            // With the default zone at GMT+05:00, hour 22 becomes 27 and wraps to 3 on the next
            // day, and the row shows it without a leading zero.
            recording.time = "1700000012345"; // 22:13:32 UTC
            start(recording);
            assertEquals("3:13:32", text(R.id.rec_time));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void favouriteEntriesSetTheFlagAndSwapTheirLabel() {
        start(recording(NUMBER, "incoming", ""));

        menu("Add to Favourite");
        // The label swap may land later than the click, so the test polls the labels with
        // idleUntil rather than reading them once.
        TestHost.idleUntil(() -> labels().contains("Remove from Favourite"));
        assertEquals(1, TestHost.count("SELECT COUNT(*) FROM tbl_recordings WHERE ID = ? AND isFavourite = 1", "r1"));

        menu("Remove from Favourite");
        TestHost.idleUntil(() -> labels().contains("Add to Favourite"));
        assertEquals(1, TestHost.count("SELECT COUNT(*) FROM tbl_recordings WHERE ID = ? AND isFavourite = 0", "r1"));
    }

    @Test
    public void whitelistEntriesAddAndRemoveTheNumber() {
        start(recording(NUMBER, "incoming", ""));
        String whitelisted = "SELECT COUNT(*) FROM tbl_whitelistNumber WHERE Number = ?";

        menu("Add to Whitelist");
        // The row is counted before any waiting, so adding must be written by the time menu()
        // returns; removing instead needs the confirmation dialog, and the number goes only after
        // its positive button is clicked.
        assertEquals(1, TestHost.count(whitelisted, NUMBER));
        TestHost.idleUntil(() -> labels().contains("Remove from Whitelist"));

        menu("Remove from Whitelist");
        AlertDialog dialog = confirm();
        assertEquals(0, TestHost.count(whitelisted, NUMBER));
        TestHost.idleUntil(() -> labels().contains("Add to Whitelist"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void deleteRemovesTheRowAndItsAudio() throws Exception {
        String path = new File(ctx.getFilesDir(), "rec1").getPath();
        // The audio file is the stored path plus ".amr", created here so the test can prove that
        // Delete removes the file as well as the database row.
        File audio = new File(path + ".amr");
        assertTrue(audio.createNewFile());
        start(recording(NUMBER, "incoming", path));

        menu("Delete");
        TestHost.idleUntil(() -> TestHost.count("SELECT COUNT(*) FROM tbl_recordings") == 0);
        assertFalse(audio.exists());
        // Once the only row is gone, the fragment's title view must turn visible.
        TestHost.idleUntil(() -> fragment().binding.title.getVisibility() == View.VISIBLE);
    }

    @Test
    public void mediaStoreRecordingIsSharedAndDeletedThroughItsUri() {
        TestHost.registerProviders();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "rec1.amr");
        Uri audio = ctx.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        // Here the stored path is a content Uri string rather than a file path: Share must pass
        // that Uri on unchanged, and Delete must remove the MediaStore row, so the query
        // afterwards finds nothing.
        start(recording(NUMBER, "outgoing", audio.toString()));

        menu("Share");
        assertEquals(audio, shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));

        menu("Delete");
        try (Cursor c = ctx.getContentResolver().query(audio, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
        TestHost.idleUntil(() -> TestHost.count("SELECT COUNT(*) FROM tbl_recordings") == 0);
    }

    @Test
    public void addContactNameOpensThePickerThatNamesTheRecording() {
        TestHost.registerProviders();
        ContentValues values = new ContentValues();
        values.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, "Ali");
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "0300 1234567");
        ctx.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, values);
        // The recording starts as "Unknown"; picking the single contact and confirming the dialog
        // must finish the picker and give the row the contact's name and NUMBER.
        start(recording("Unknown", "outgoing", ""));

        menu("Add Contact Name");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityContacts.class.getName(), intent.getComponent().getClassName());
        ActivityContacts picker = TestHost.start(ActivityContacts.class, intent).get();
        TestHost.idleUntil(() -> picker.binding.list.getChildCount() == 1);
        picker.binding.list.getChildAt(0).findViewById(R.id.layout_main).performClick();
        confirm();

        assertTrue(picker.isFinishing());
        TestHost.idleUntil(() -> "Ali".equals(text(R.id.rec_name)) && NUMBER.equals(text(R.id.rec_number)));
    }

    /**
     * Builds the fixture with ID "r1", the key the SQL checks filter on; only number, type and
     * path vary per test, and the time field is the current moment in milliseconds.
     */
    Recording recording(String number, String type, String path) {
        return new Recording("r1", "rec1", "Unknown", number, path, type, "01/01/2024", "01/01/2099",
                String.valueOf(System.currentTimeMillis()), "01:03", false, false);
    }

    void start(Recording recording) {
        TestHost.db(dao -> dao.insertRecording(recording));
        main = TestHost.start(MainActivity_dalbelix.class);
        // The fragment is looked up before it may be attached, so the null check keeps early polls
        // from throwing; exactly one child means the stored recording has been bound.
        TestHost.idleUntil(() -> fragment() != null && fragment().binding.list.getChildCount() == 1);
        list = fragment().binding.list;
    }

    /**
     * Returns null until an AllCallsFragment has been added to the activity, so callers must allow
     * for it.
     */
    AllCallsFragment fragment() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AllCallsFragment) {
                return (AllCallsFragment) f;
            }
        }
        return null;
    }

    View row() {
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    String text(int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        // Returning null when no holder is laid out lets idleUntil conditions keep polling instead
        // of throwing; they call equals on the expected value, so a null just counts as not yet.
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    MenuBuilder popup() {
        View button = row().findViewById(R.id.MenuClick);
        // The popup is read from the click listener on the row's menu button, and its menu is cast
        // to MenuBuilder so entries can be run through performItemAction.
        return (MenuBuilder) ((MenuClickListener) shadowOf(button).getOnClickListener()).popupMenu.getMenu();
    }

    String labels() {
        StringBuilder titles = new StringBuilder();
        MenuBuilder menu = popup();
        for (int i = 0; i < menu.size(); i++) {
            // Titles are joined with '|' so that one contains() check can look for a single label.
            titles.append(menu.getItem(i).getTitle()).append('|');
        }
        return titles.toString();
    }

    void menu(String title) {
        // The button is clicked first so that the popup holds the labels for the row's current
        // state before an entry is searched.
        row().findViewById(R.id.MenuClick).performClick();
        MenuBuilder menu = popup();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getTitle().toString().equals(title)) {
                menu.performItemAction(item, 0);
                // Idling the main looper lets what the chosen entry posted run before the caller
                // asserts.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // The message lists every label present, which shows what was on offer instead of the
        // missing entry.
        throw new AssertionError("no entry " + title + " in " + labels());
    }

    static AlertDialog confirm() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Clicks the positive button of the newest dialog and idles so its handler finishes; the
        // dialog is returned so callers can check that it closed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }
}
