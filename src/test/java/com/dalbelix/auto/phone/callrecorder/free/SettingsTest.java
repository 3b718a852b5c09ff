/*
 * Exercises ActivitySettings_dalbelix and the drawer route into it from the main screen under
 * Robolectric. Switch taps and dialog buttons are driven on the real views. The "recorderSettings"
 * preferences are then read directly to check what was saved, and reopening the activity checks
 * that saved values come back. The drawer test also checks that the settings screen starts only
 * after the interstitial step, either when the main looper runs or when showing the ad fails.
 */
package com.dalbelix.auto.phone.callrecorder.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbelix.auto.phone.callrecorder.free.Activities.ActivityFaqs_dalbelix;
import com.dalbelix.auto.phone.callrecorder.free.Activities.ActivitySettings_dalbelix;
import com.dalbelix.auto.phone.callrecorder.free.Activities.MainActivity_dalbelix;
import com.google.android.gms.ads.AdError;
import com.suke.widget.SwitchButton;

import java.time.Duration;

import app.listeners.MainInterstitialCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Mode 0 is Context.MODE_PRIVATE; the tests seed keys and read results through this one
     * instance.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("recorderSettings", 0);

    @After
    public void tearDown() throws Exception {
        TestHost.reset();
    }

    private static ActivitySettings_dalbelix open() {
        return TestHost.start(ActivitySettings_dalbelix.class);
    }

    /**
     * Sends a down and an up 50 ms apart at the same point, then advances the main looper by a
     * second so anything the switch posts in that time has run before preferences are read.
     */
    private static void tap(SwitchButton view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The order matches the keys array in the switch test, which pairs each switch with its
     * preference by index.
     */
    private static SwitchButton[] switches(ActivitySettings_dalbelix activity) {
        return new SwitchButton[]{activity.binding.deleteSwitch, activity.binding.incomingSwitch, activity.binding.outgoingSwitch,
                activity.binding.incomingNotificationSwitch, activity.binding.outgoingNotificationSwitch, activity.binding.speakerSwitch};
    }

    @Test
    public void drawerOpensSettingsThroughTheInterstitialAndFaqs() {
        TestHost.registerProviders();
        MainActivity_dalbelix main = TestHost.start(MainActivity_dalbelix.class);
        TestHost.idleUntil(() -> main.interstitialAd != null);

        main.navigationView.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        // Nothing is started right after the drawer click; the settings screen appears only once
        // the main looper is idled.
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivitySettings_dalbelix.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.navigationView.getMenu().performIdentifierAction(R.id.nav_faqs, 0);
        assertEquals(ActivityFaqs_dalbelix.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A failed interstitial show must lead to the settings screen as well.
        new MainInterstitialCallback(main.new MainAdLoader()).onAdFailedToShowFullScreenContent(new AdError("not shown"));
        assertEquals(ActivitySettings_dalbelix.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchesPersistTheirKeysAndComeBackAsSaved() {
        String[] keys = {"Delete", "isEnabledInCalls", "isEnabledOutCalls", "notification_incoming", "notification_outgoing", "speakerOn"};
        SwitchButton[] toggles = switches(open());
        for (int i = 0; i < keys.length; i++) {
            boolean was = toggles[i].isChecked();
            tap(toggles[i]);
            // Reading with the old state as the default makes the check fail if nothing was
            // written, since the saved value must be the flipped one.
            assertEquals(keys[i], !was, prefs.getBoolean(keys[i], was));
        }
        SwitchButton[] reopened = switches(open());
        for (int i = 0; i < keys.length; i++) {
            // Freshly built switches must show whatever was saved, key by key.
            assertEquals(keys[i], prefs.getBoolean(keys[i], false), reopened[i].isChecked());
        }
    }

    @Test
    public void delayDialogOpensAfterAnyDialogSavesANumberRefusesEmptyAndResetsOnlyTheDelay() {
        ActivitySettings_dalbelix activity = open();
        activity.binding.pathCard.performClick();
        // Opening and closing the path dialog first checks that the delay dialog still works after
        // another dialog has taken the activity.dialog field.
        activity.dialog.findViewById(R.id.permission_exit).performClick();
        activity.binding.delayCard.performClick();
        activity.dialog.findViewById(R.id.btnSet).performClick();
        assertEquals("Enter Delay", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains("recorderDelay"));
        ((EditText) activity.dialog.findViewById(R.id.et_delay)).setText("99999999999");
        activity.dialog.findViewById(R.id.btnSet).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(activity.dialog.isShowing() && !prefs.contains("recorderDelay"));
        ((EditText) activity.dialog.findViewById(R.id.et_delay)).setText("5");
        activity.dialog.findViewById(R.id.btnSet).performClick();
        assertEquals(5, prefs.getInt("recorderDelay", 0));
        assertFalse(activity.dialog.isShowing());

        // Other keys are written directly so the test can show that removing the delay touches
        // only "recorderDelay".
        prefs.edit().putString("recorderPath", "Calls").putBoolean("isEnabledInCalls", false).commit();
        activity.binding.delayCard.performClick();
        TextView current = activity.dialog.findViewById(R.id.txt_lastset);
        assertEquals("5 sec", current.getText().toString());
        activity.dialog.findViewById(R.id.txt_remove).performClick();
        assertEquals("0 sec", current.getText().toString());
        assertFalse(prefs.contains("recorderDelay"));
        assertEquals("Calls", prefs.getString("recorderPath", null));
        assertFalse(prefs.getBoolean("isEnabledInCalls", true));
    }

    @Test
    public void pathDialogSavesAndUpdatesTheLabelAndRefusesEmpty() {
        ActivitySettings_dalbelix activity = open();
        activity.binding.pathCard.performClick();
        activity.dialog.findViewById(R.id.btnSet).performClick();
        assertEquals("Enter Path", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains("recorderPath"));
        ((EditText) activity.dialog.findViewById(R.id.et_path)).setText("Calls");
        activity.dialog.findViewById(R.id.btnSet).performClick();
        assertEquals("Calls", prefs.getString("recorderPath", null));
        // The label shows the saved folder under "/storage/emulated/0/", so "Calls" becomes
        // "/storage/emulated/0/Calls".
        assertEquals("/storage/emulated/0/Calls", activity.binding.pathLabel.getText().toString());
        assertFalse(activity.dialog.isShowing());
    }

    @Test
    public void backIconCloses() {
        ActivitySettings_dalbelix activity = open();
        activity.binding.backButton.performClick();
        assertTrue(activity.isFinishing());
    }
}
