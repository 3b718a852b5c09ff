/*
 * Checks that a contact whitelisted through the DAO before the main activity starts is listed on
 * the fourth tab with its name and number. Tapping the row and confirming with Remove must empty
 * the list, show the tab's title view, and make the DAO stop reporting the number.
 * TestHost.reset() in @After ends the activity and clears the database and ViewModel factory for
 * the next test.
 */
package com.dalbelix.auto.phone.callrecorder.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbelix.auto.phone.callrecorder.free.Activities.MainActivity_dalbelix;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.atomic.AtomicBoolean;

import app.calls.ui.WhitelistCallsFragment;
import contacts.model.Contact;

@RunWith(RobolectricTestRunner.class)
public class WhitelistTabTest {
    private static final String NUMBER = "+923001234567";
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestHost.reset();
    }

    @Test
    public void whitelistedContactListedAndTapRemovesIt() throws Exception {
        // Stored before the activity starts, on a worker thread, because Room rejects main-thread
        // access.
        TestHost.db(dao -> dao.addWhitelistNumber(new Contact("c1", "Ann", NUMBER)));
        MainActivity_dalbelix activity = TestHost.start(MainActivity_dalbelix.class);
        // Child 3 is the fourth tab. The bar has one child view per model, so clicking it turns
        // the pager to page 3.
        activity.navigationTabBar.getChildAt(3).performClick();
        WhitelistCallsFragment page = (WhitelistCallsFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof WhitelistCallsFragment).findFirst().get();
        RecyclerView list = page.binding.list;
        // VISIBLE with exactly one child means the fragment's load has finished and Ann's row is
        // bound.
        TestHost.idleUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("Ann", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
        assertEquals(NUMBER, ((TextView) row.findViewById(R.id.txt_number)).getText().toString());

        row.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Remove", confirm.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The title view becomes visible only once the list is empty after the removal.
        TestHost.idleUntil(() -> page.binding.title.getVisibility() == View.VISIBLE);
        assertEquals(0, page.adapter.getItemCount());
        // Starts as true, so a lookup that never set it would fail the assertion below.
        AtomicBoolean stored = new AtomicBoolean(true);
        TestHost.db(dao -> stored.set(dao.isWhitelisted(NUMBER)));
        assertFalse(stored.get());
    }
}
