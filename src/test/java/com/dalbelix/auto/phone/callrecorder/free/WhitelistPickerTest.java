/*
 * Robolectric tests of adding numbers to the whitelist from the main screen's whitelist tab. The
 * add button opens the contacts picker, and a contact confirmed there lands in tbl_whitelistNumber
 * and in the tab's list. Typed text filters the picker. The edit button's dialog refuses an empty
 * number and accepts a typed one. Each test puts three contacts in the contacts provider, starts
 * the main activity and polls until the tab fragment and its adapter exist; TestHost.reset()
 * clears everything afterwards.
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
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.dalbelix.auto.phone.callrecorder.free.Activities.ActivityContacts;
import com.dalbelix.auto.phone.callrecorder.free.Activities.MainActivity_dalbelix;
import com.dalbelix.auto.phone.callrecorder.free.Database.CallRecordingDatabase;

import app.calls.ui.WhitelistCallsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WhitelistPickerTest {
    /**
     * Counts whitelist rows for a given name whose number is +923001234567. The tests enter 0300
     * 1234567 or 03001234567, so a count of 1 shows the app stored the number in that
     * international form.
     */
    static final String WHITELISTED = "SELECT COUNT(*) FROM tbl_whitelistNumber WHERE Name = ? AND Number = '+923001234567'";
    final Context ctx = RuntimeEnvironment.getApplication();
    MainActivity_dalbelix main;
    /**
     * Assigned inside the idleUntil condition in setUp, so it is non-null by the time any test
     * runs.
     */
    WhitelistCallsFragment tab;

    @Before
    public void setUp() {
        TestHost.registerProviders();
        // Inserted before the activity starts, so the picker's first query sees all three
        // contacts. Ali is first both by insertion order and by name, and the first test relies on
        // tapping row 0.
        contact("Ali", "0300 1234567");
        contact("Khalid", "0321 7654321");
        contact("Sara", "0333 1111111");
        main = TestHost.start(MainActivity_dalbelix.class);
        // The fragment and its adapter appear only after queued work runs, so the lookup is
        // repeated on every idle round rather than done once.
        TestHost.idleUntil(() -> (tab = whitelistTab()) != null && tab.adapter != null);
    }

    @After
    public void tearDown() throws Exception {
        TestHost.reset();
    }

    @Test
    public void addButtonOpensThePickerThatWhitelistsAPickedContact() {
        tab.binding.addButton.performClick();
        // The fragment starts the picker through its host activity. Robolectric records the intent
        // without launching anything, so picker(intent) starts the activity by hand.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityContacts.class.getName(), intent.getComponent().getClassName());
        ActivityContacts picker = picker(intent);

        // Taps row 0 (Ali), which opens a confirmation dialog; the positive button confirms the
        // choice.
        picker.binding.list.getChildAt(0).findViewById(R.id.layout_main).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the confirmation before the picker's finishing state is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(picker.isFinishing());
        // The write happens off the main thread, so the count is polled rather than asserted once.
        TestHost.idleUntil(() -> count(WHITELISTED, "Ali") == 1);
        // Exactly one row in the tab's list, with the empty-state title hidden, shows that the tab
        // reloaded after the insert.
        TestHost.idleUntil(() -> tab.binding.list.getChildCount() == 1 && tab.binding.title.getVisibility() == View.GONE);
    }

    @Test
    public void typingFiltersThePickerAndBackFinishesIt() {
        // Started directly with the whitelist extra, without going through the tab's add button.
        ActivityContacts picker = picker(new Intent(ctx, ActivityContacts.class).putExtra("whitelist", true));

        // "AL" matches Ali and Khalid but not Sara. That gives two rows, and it shows the filter
        // ignores case and matches anywhere in the name.
        picker.binding.input.setText("AL");
        TestHost.idleUntil(() -> picker.binding.list.getChildCount() == 2);
        // The adapter is checked as well, because a RecyclerView can lay out fewer children than
        // it has items.
        assertEquals(2, picker.adapter.getItemCount());

        picker.binding.icon.performClick();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void editButtonRefusesAnEmptyNumberThenWhitelistsATypedOne() {
        tab.binding.editButton.performClick();
        // tab.dialog exists only once the edit button has been clicked; et_number and btnSet are
        // views inside it.
        EditText number = tab.dialog.findViewById(R.id.et_number);

        // With the field empty, "set" must show the toast and leave the dialog open.
        tab.dialog.findViewById(R.id.btnSet).performClick();
        assertEquals("Enter Number", ShadowToast.getTextOfLatestToast());
        assertTrue(tab.dialog.isShowing());

        // Typed without spaces. It is expected under the name Unknown as +923001234567, which is
        // what WHITELISTED counts.
        number.setText("03001234567");
        tab.dialog.findViewById(R.id.btnSet).performClick();
        assertFalse(tab.dialog.isShowing());
        TestHost.idleUntil(() -> count(WHITELISTED, "Unknown") == 1);
    }

    ActivityContacts picker(Intent intent) {
        ActivityContacts picker = TestHost.start(ActivityContacts.class, intent).get();
        // The picker is ready once its progress view is hidden and all three contacts are laid out
        // as rows.
        TestHost.idleUntil(() -> picker.binding.progress.getVisibility() == View.GONE && picker.binding.list.getChildCount() == 3);
        return picker;
    }

    /**
     * Returns null until the main activity has added the fragment; setUp polls this method.
     */
    WhitelistCallsFragment whitelistTab() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WhitelistCallsFragment) {
                return (WhitelistCallsFragment) f;
            }
        }
        return null;
    }

    void contact(String name, String number) {
        ContentValues values = new ContentValues();
        values.put(Phone.DISPLAY_NAME, name);
        values.put(Phone.NUMBER, number);
        // Lands in the ContactsProvider registered in setUp, which gives each distinct name its
        // own contact id.
        ctx.getContentResolver().insert(Phone.CONTENT_URI, values);
    }

    long count(String sql, Object... args) {
        // Reads on the test thread straight from the open helper, the same way TestHost.count
        // does.
        try (Cursor c = CallRecordingDatabase.getInstance(ctx).getOpenHelper().getReadableDatabase().query(sql, args)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }
}
