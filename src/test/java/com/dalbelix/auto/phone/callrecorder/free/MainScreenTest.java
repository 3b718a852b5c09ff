/*
 * Robolectric tests for MainActivity_dalbelix and its five list pages. Each test seeds the
 * database through TestHost.db, starts the activity, and waits with TestHost.idleUntil for
 * LiveData and background work to settle. They cover tab lists and search, observer cleanup, the
 * delete button and delete-all, and the recorder switch with its dialog. They also cover the
 * privacy text, the help guide, rating, the exit dialog, the default-dialer prompt and the removal
 * of expired recordings at start-up. Preferences are read and written directly by file name, and
 * any static Build field a test changes is restored in a finally block.
 */
package com.dalbelix.auto.phone.callrecorder.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.dalbelix.auto.phone.callrecorder.free.Activities.MainActivity_dalbelix;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.calls.ui.AllCallsFragment;
import app.calls.ui.FavouriteCallsFragment;
import app.calls.ui.IncomingCallsFragment;
import app.calls.ui.OutgoingCallsFragment;
import app.calls.ui.WhitelistCallsFragment;
import contacts.model.Contact;
import contacts.model.Recording;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Same dd/MM/yyyy form the rows use for expiryDate, so a row given this value expires today.
     */
    private final String today = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());

    @After
    public void tearDown() throws Exception {
        TestHost.reset();
    }

    /**
     * Builds a row whose varying fields all follow from id. Example: rec("3", "Carl", "outgoing",
     * "n.a", false) gives recName "rec3", path "/x/3.mp3" and time "1700000000003". Every row
     * shares the same number, date and duration.
     */
    private static Recording rec(String id, String name, String type, String expiry, boolean favourite) {
        return new Recording(id, "rec" + id, name, "+923001234567", "/x/" + id + ".mp3", type, "01/01/2024", expiry,
                String.valueOf(1700000000000L + Long.parseLong(id)), "01:03", favourite, false);
    }

    private MainActivity_dalbelix start() {
        return TestHost.start(MainActivity_dalbelix.class);
    }

    /**
     * Searches the fragments the activity has attached and fails the test with the class name when
     * the page is absent.
     */
    private static <T extends Fragment> T page(MainActivity_dalbelix activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError(type.getSimpleName() + " not attached");
    }

    /**
     * Opens a preferences file by the same name the app code uses.
     */
    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void tabsListTheirRowsShowEmptyTextAndSearchFiltersByName() throws Exception {
        // Six rows: two incoming, of which only Alice is a favourite, and four outgoing with ids 3
        // to 6.
        TestHost.db(dao -> {
            dao.insertRecording(rec("1", "Alice", "incoming", "n.a", true));
            dao.insertRecording(rec("2", "Bob", "incoming", "n.a", false));
            String[] outgoing = {"Anna", "Carl", "Dora", "Ed"};
            for (int i = 0; i < outgoing.length; i++) {
                dao.insertRecording(rec(String.valueOf(3 + i), outgoing[i], "outgoing", "n.a", false));
            }
        });
        MainActivity_dalbelix activity = start();
        AllCallsFragment all = page(activity, AllCallsFragment.class);
        IncomingCallsFragment incoming = page(activity, IncomingCallsFragment.class);
        OutgoingCallsFragment outgoing = page(activity, OutgoingCallsFragment.class);
        WhitelistCallsFragment whitelist = page(activity, WhitelistCallsFragment.class);
        FavouriteCallsFragment favourite = page(activity, FavouriteCallsFragment.class);
        // Waits until every page has its data: 6 rows in all, 4 outgoing, 2 incoming, 1 favourite,
        // and a whitelist list that is empty but has arrived.
        TestHost.idleUntil(() -> all.adapter.getItemCount() == 6 && outgoing.adapter.getItemCount() == 4
                && incoming.adapter.getItemCount() == 2 && favourite.adapter.getItemCount() == 1
                && whitelist.adapter.contacts != null);
        assertEquals(View.VISIBLE, all.binding.input.getVisibility());
        assertEquals(View.GONE, incoming.binding.input.getVisibility());
        assertEquals(View.GONE, favourite.binding.title.getVisibility());
        // No whitelist rows were seeded, so the page shows its empty text instead of the list.
        assertEquals(View.VISIBLE, whitelist.binding.title.getVisibility());
        assertEquals(View.GONE, whitelist.binding.list.getVisibility());

        // Search matches caller names without regard to case. "AN" matches only Anna among the six
        // names, and "d" matches Dora and Ed among the outgoing ones.
        all.binding.input.setText("AN");
        outgoing.binding.input.setText("d");
        assertEquals(1, all.adapter.getItemCount());
        assertEquals("Anna", all.adapter.recordings.get(0).callerName);
        assertEquals(2, outgoing.adapter.getItemCount());
        // Only Alice is a favourite, so "bob" leaves that page empty.
        favourite.binding.input.setText("bob");
        assertEquals(0, favourite.adapter.getItemCount());
    }

    @Test
    public void listPagesStopObservingWhenTheirViewsGo() {
        MainActivity_dalbelix activity = start();
        AllCallsFragment all = page(activity, AllCallsFragment.class);
        IncomingCallsFragment incoming = page(activity, IncomingCallsFragment.class);
        OutgoingCallsFragment outgoing = page(activity, OutgoingCallsFragment.class);
        WhitelistCallsFragment whitelist = page(activity, WhitelistCallsFragment.class);
        FavouriteCallsFragment favourite = page(activity, FavouriteCallsFragment.class);
        // Detaching destroys each page's view, so observers tied to the view lifecycle must be
        // gone; commitNow applies the change before the asserts run.
        activity.getSupportFragmentManager().beginTransaction().detach(all).detach(incoming).detach(outgoing)
                .detach(whitelist).detach(favourite).commitNow();
        assertFalse(all.viewModel.recordings.hasObservers());
        assertFalse(incoming.viewModel.favouriteRecordings.hasObservers());
        assertFalse(outgoing.viewModel.favouriteRecordings.hasObservers());
        assertFalse(favourite.viewModel.favouriteRecordings.hasObservers());
        assertFalse(whitelist.viewModel.whitelistNumbers.hasObservers());
    }

    @Test
    public void deleteButtonFollowsOnlyTheShownPagesList() {
        TestHost.db(dao -> dao.insertRecording(rec("1", "Alice", "incoming", "n.a", false)));
        MainActivity_dalbelix activity = start();
        // With one recording on the first page, the delete button shows.
        TestHost.idleUntil(() -> activity.deleteButton.getVisibility() == View.VISIBLE);
        // Going to another page and then to the empty whitelist page hides the button.
        activity.navigationTabBar.getChildAt(4).performClick();
        activity.navigationTabBar.getChildAt(3).performClick();
        TestHost.idleUntil(() -> activity.deleteButton.getVisibility() == View.GONE);
        // The temporary observer keeps recordings active, so the new row reaches its value while
        // the whitelist page is shown. The button must stay hidden because only the shown page's
        // list counts.
        Observer<List<Recording>> watch = list -> { };
        activity.viewModel.recordings.observeForever(watch);
        TestHost.db(dao -> dao.insertRecording(rec("2", "Bob", "incoming", "n.a", true)));
        TestHost.idleUntil(() -> activity.viewModel.recordings.getValue().size() == 2);
        activity.viewModel.recordings.removeObserver(watch);
        assertEquals(View.GONE, activity.deleteButton.getVisibility());
    }

    @Test
    public void recorderSwitchSavesOnAndOffDialogControlsAct() {
        MainActivity_dalbelix activity = start();
        // Turning the switch on saves isEnabled in "prefCallRecorder" and shows a toast.
        activity.switchButton.setChecked(true);
        TestHost.idleUntil(() -> prefs("prefCallRecorder").getBoolean("isEnabled", false));
        assertEquals("Recorder Enabled", ShadowToast.getTextOfLatestToast());

        // dismissOff and crossOff each close the off dialog and leave the switch on.
        for (int control : new int[]{R.id.dismissOff, R.id.crossOff}) {
            Dialog off = switchOff(activity);
            off.findViewById(control).performClick();
            TestHost.idleUntil(() -> !off.isShowing() && activity.switchButton.isChecked());
        }
        // allowOff is the only control that turns the recorder off and saves isEnabled as false.
        Dialog off = switchOff(activity);
        off.findViewById(R.id.allowOff).performClick();
        TestHost.idleUntil(() -> !off.isShowing());
        assertFalse(activity.switchButton.isChecked());
        assertFalse(prefs("prefCallRecorder").getBoolean("isEnabled", true));
    }

    /**
     * Waits for a new offDialog instance, because each switch-off builds a fresh dialog while the
     * previous one is already closed.
     */
    private static Dialog switchOff(MainActivity_dalbelix activity) {
        Dialog before = activity.offDialog;
        activity.switchButton.setChecked(false);
        TestHost.idleUntil(() -> activity.offDialog != before && activity.offDialog.isShowing());
        return activity.offDialog;
    }

    @Test
    public void deleteAllClearsWhitelistOnItsPageElseRecordingsAndTheirFiles() throws Exception {
        // Needed before the MediaStore insert below.
        TestHost.registerProviders();
        // Sets up three kinds of files: a.mp3, which no row points to; incoming/rec2.amr, reached
        // by a row whose path lacks the extension; and a MediaStore row, reached by its content
        // URI.
        File folder = new File(Environment.getExternalStorageDirectory(), "AutoCallRecorder");
        File recording = new File(folder, "a.mp3");
        File typed = new File(folder, "incoming/rec2.amr");
        assertTrue(typed.getParentFile().mkdirs() && recording.createNewFile() && typed.createNewFile());
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "rec3.amr");
        Uri media = app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        Recording inFolder = rec("2", "Bob", "incoming", "n.a", false);
        inFolder.path = new File(folder, "incoming/rec2").getPath();
        Recording inMedia = rec("3", "Carl", "outgoing", "n.a", false);
        inMedia.path = media.toString();
        TestHost.db(dao -> {
            dao.insertRecording(rec("1", "Alice", "incoming", "n.a", false));
            dao.insertRecording(inFolder);
            dao.insertRecording(inMedia);
            dao.addWhitelistNumber(new Contact("c1", "Ann", "+923001234567"));
        });
        MainActivity_dalbelix activity = start();
        // Tab index 3 is the whitelist page, which has one number seeded.
        activity.navigationTabBar.getChildAt(3).performClick();
        TestHost.idleUntil(() -> activity.viewModel.whitelistNumbers.getValue() != null
                && activity.deleteButton.getVisibility() == View.VISIBLE);

        // On the whitelist page, delete-all removes only the numbers: all three recordings and
        // both files stay, though the same toast text appears.
        confirmDeleteAll(activity);
        assertEquals("Recordings are deleted", ShadowToast.getTextOfLatestToast());
        TestHost.idleUntil(() -> activity.viewModel.whitelistNumbers.getValue().isEmpty());
        assertEquals(3, activity.viewModel.recordings.getValue().size());
        assertTrue(recording.exists() && typed.exists());

        // On tab 0, delete-all removes every row, both files and the MediaStore row, and the
        // button hides because the list is empty.
        activity.navigationTabBar.getChildAt(0).performClick();
        confirmDeleteAll(activity);
        TestHost.idleUntil(() -> activity.viewModel.recordings.getValue().isEmpty());
        assertFalse(recording.exists() || typed.exists());
        try (Cursor left = app.getContentResolver().query(media, null, null, null, null)) {
            assertEquals(0, left.getCount());
        }
        assertEquals(View.GONE, activity.deleteButton.getVisibility());
    }

    /**
     * Taps delete, confirms with the positive button, and waits until the confirmation dialog is
     * gone.
     */
    private static void confirmDeleteAll(MainActivity_dalbelix activity) {
        activity.deleteButton.performClick();
        activity.deleteDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.idleUntil(() -> !activity.deleteDialog.isShowing());
    }

    @Test
    public void privacyDialogShowsThePrivacyAsset() throws Exception {
        MainActivity_dalbelix activity = start();
        activity.privacyButton.performClick();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.privacyData);
        TestHost.idleUntil(() -> text.getText().length() > 0);
        // The expected text is the asset with its newlines removed and trimmed, then rendered
        // through Html.fromHtml.
        String asset = new String(app.getAssets().open("privacy.txt").readAllBytes()).replace("\n", "").trim();
        assertEquals(Html.fromHtml(asset).toString(), text.getText().toString());
    }

    @Test
    public void helpFollowsManufacturerAndApiLevel() {
        // With the default test manufacturer, the help button is hidden and no dialog opens.
        assertEquals(View.GONE, start().helpButton.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        // This manufacturer string makes help visible and opens the guide at start, which also
        // records isShownFirstTime in the "dialog" preferences.
        ShadowBuild.setManufacturer("INFINIX MOBILITY LIMITED");
        MainActivity_dalbelix infinix = start();
        assertEquals(View.VISIBLE, infinix.helpButton.getVisibility());
        assertTrue(infinix.guideDialog.isShowing());
        ViewPager slides = infinix.guideDialog.findViewById(R.id.pager);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, slides.getCurrentItem());
        slides.setCurrentItem(3);
        assertEquals(View.VISIBLE, infinix.guideDialog.findViewById(R.id.btnOpenSettings).getVisibility());
        assertTrue(prefs("dialog").getBoolean("isShownFirstTime", false));
        infinix.guideDialog.findViewById(R.id.dialog_exit).performClick();
        assertFalse(infinix.guideDialog.isShowing());
        infinix.helpButton.performClick();
        assertTrue(infinix.guideDialog.isShowing());
        infinix.guideDialog.findViewById(R.id.btnTurnOff).performClick();
        assertFalse(infinix.guideDialog.isShowing());

        // Another manufacturer opens no guide at start; on SDK O_MR1 the help button opens it with
        // layoutBtn hidden.
        ShadowBuild.setManufacturer("samsung");
        MainActivity_dalbelix samsung = start();
        assertNull(samsung.guideDialog);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static field shared by all tests, so it is restored in finally even if the
        // click throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.O_MR1);
        try {
            samsung.helpButton.performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertTrue(samsung.guideDialog.isShowing());
        assertEquals(View.GONE, samsung.guideDialog.findViewById(R.id.layoutBtn).getVisibility());
        samsung.guideDialog.findViewById(R.id.btnTurnOff).performClick();
        assertFalse(samsung.guideDialog.isShowing());
    }

    @Test
    public void ratingDialogOnSecondLaunchOpensStoreAboveFourElseMailDraft() {
        // The first launch shows no rating dialog; the launch inside rateOnLaunch is the second
        // one, which does show it.
        assertNull(start().ratingDialog);
        Intent store = rateOnLaunch(5f);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Five stars opens the store page for this package.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), store.getDataString());

        // Resetting these two values makes the next launch show the dialog again.
        prefs("rating").edit().putInt("firstTimeRateUs", 1).putBoolean("rateUsClicked", false).commit();
        // Four stars opens a mail draft instead, so only ratings above four go to the store.
        Intent mail = rateOnLaunch(4f);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }

    /**
     * Starts the activity, sets the stars, taps allow, and returns the intent the dialog started.
     */
    private Intent rateOnLaunch(float stars) {
        MainActivity_dalbelix activity = start();
        assertTrue(activity.ratingDialog.isShowing());
        ((MaterialRatingBar) activity.ratingDialog.findViewById(R.id.rateStars)).setRating(stars);
        activity.ratingDialog.findViewById(R.id.rateUsAllow).performClick();
        assertFalse(activity.ratingDialog.isShowing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void backShowsExitDialogWhoseControlsAct() {
        MainActivity_dalbelix activity = start();
        // The first back press shows the exit dialog, whose call-announce button opens the store
        // URL built by CallAnnounceListener.
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.callAnnounce).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=app.example.callannounce", store.getDataString());
        // Cancel only closes the dialog; the activity keeps running.
        exit.findViewById(R.id.cancelText).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        // After a tab switch, back shows a new exit dialog, and its OK finishes the activity.
        activity.navigationTabBar.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.onBackPressed();
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second != exit && second.isShowing());
        second.findViewById(R.id.okText).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void defaultDialerAskedOnceOnApi28() {
        // Here TestHost returns the controller, so the test drives pause and resume itself.
        ActivityController<MainActivity_dalbelix> controller = TestHost.start(MainActivity_dalbelix.class, null);
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            // On API 28 the first resume asks with request code 101, and the second resume does
            // not ask again.
            controller.pause().resume();
            assertEquals(101, shadowOf(controller.get()).getNextStartedActivityForResult().requestCode);
            controller.pause().resume();
            assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void expiredRecordingsDeletedAtStartOnlyWhileDeleteSettingOn() throws Exception {
        TestHost.db(dao -> {
            dao.insertRecording(rec("1", "Alice", "incoming", today, false));
            dao.insertRecording(rec("2", "Bob", "incoming", "n.a", false));
        });
        // With Delete off, Alice's row, which expires today, survives start-up.
        prefs("recorderSettings").edit().putBoolean("Delete", false).commit();
        MainActivity_dalbelix kept = start();
        TestHost.idleUntil(() -> kept.viewModel.recordings.getValue() != null);
        assertEquals(2, kept.viewModel.recordings.getValue().size());

        // Clearing the file removes the Delete key, and the test expects that to act as on: Alice
        // is removed and Bob, with "n.a", stays.
        prefs("recorderSettings").edit().clear().commit();
        MainActivity_dalbelix cleaned = start();
        TestHost.idleUntil(() -> cleaned.viewModel.recordings.getValue() != null
                && cleaned.viewModel.recordings.getValue().size() == 1);
        List<Recording> left = cleaned.viewModel.recordings.getValue();
        assertEquals(1, left.size());
        assertEquals("Bob", left.get(0).callerName);
    }
}
