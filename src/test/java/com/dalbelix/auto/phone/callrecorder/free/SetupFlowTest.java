/*
 * Walks the first-run setup chain under Robolectric. ActivityEntry_dalbelix finishes at once and
 * routes to the first unmet step, and each step screen moves on only when its condition holds. The
 * conditions are the runtime permissions, the call screening role, an enabled notification
 * listener, an enabled accessibility service and the "isDisclaimerDisplayed" flag. The private
 * helpers satisfy them one by one by changing the host's permissions, roles or secure settings.
 * The tests check which activity each screen starts and whether it finishes, and the splash test
 * checks the four-second delay before the main screen.
 */
package com.dalbelix.auto.phone.callrecorder.free;

import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.dalbelix.auto.phone.callrecorder.free.Activities.ActivityAccessibilityService_dalbelix;
import com.dalbelix.auto.phone.callrecorder.free.Activities.ActivityDialer_dalbelix;
import com.dalbelix.auto.phone.callrecorder.free.Activities.ActivityDisclaimer_dalbelix;
import com.dalbelix.auto.phone.callrecorder.free.Activities.ActivityEntry_dalbelix;
import com.dalbelix.auto.phone.callrecorder.free.Activities.ActivityNotificationListener;
import com.dalbelix.auto.phone.callrecorder.free.Activities.ActivityPermissions_dalbelix;
import com.dalbelix.auto.phone.callrecorder.free.Activities.ActivitySplash_dalbelix;
import com.dalbelix.auto.phone.callrecorder.free.Activities.MainActivity_dalbelix;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetupFlowTest {
    private static final String PKG = "com.dalbelix.auto.phone.callrecorder.free";
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestHost.reset();
    }

    @Before
    public void noListenerEnabled() {
        // the host lists no enabled listener; NotificationManagerCompat keeps its last answer when the setting is null
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
    }

    /**
     * Returns the class name of the next activity the given one started, so one must have been
     * started.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RECORD_AUDIO, READ_PHONE_STATE, READ_CONTACTS);
    }

    private void holdRole() {
        shadowOf(app.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_CALL_SCREENING);
    }

    private void enableListener() {
        // The value is the flattened "package/class" component name of the app's listener service,
        // the form in which this secure setting lists enabled listeners.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                PKG + "/" + PKG + ".Service.NotificationListener_dalbelix");
    }

    /**
     * Writes both the accessibility master switch and the list that names the app's service.
     */
    private void enableAccessibility() {
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                PKG + "/" + PKG + ".Service.MyAccessibilityService_dalbelix");
    }

    /**
     * The entry screen must finish itself right away and hand off to another screen, whose class
     * name is returned.
     */
    private String launch() {
        ActivityEntry_dalbelix entry = TestHost.start(ActivityEntry_dalbelix.class);
        assertTrue(entry.isFinishing());
        return next(entry);
    }

    @Test
    public void laterLaunchesRouteToTheFirstUnmetStep() {
        // Setting "firstTimeInside" to false makes this a later launch; each step is then
        // satisfied in turn and the next launch must skip it, so the route moves from permissions
        // to dialer, listener, accessibility and disclaimer, and ends at the splash.
        app.getSharedPreferences("AutoCallRecorder", 0).edit().putBoolean("firstTimeInside", false).commit();
        assertEquals(ActivityPermissions_dalbelix.class.getName(), launch());
        grantPermissions();
        assertEquals(ActivityDialer_dalbelix.class.getName(), launch());
        holdRole();
        assertEquals(ActivityNotificationListener.class.getName(), launch());
        enableListener();
        assertEquals(ActivityAccessibilityService_dalbelix.class.getName(), launch());
        enableAccessibility();
        assertEquals(ActivityDisclaimer_dalbelix.class.getName(), launch());
        app.getSharedPreferences("AutoCallRecorder", 0).edit().putBoolean("isDisclaimerDisplayed", true).commit();
        assertEquals(ActivitySplash_dalbelix.class.getName(), launch());
    }

    @Test
    public void permissionsAllowRequestsThemAndMovesOnOnlyWhenAllGranted() {
        ActivityPermissions_dalbelix activity = TestHost.start(ActivityPermissions_dalbelix.class);
        // Tapping allow without the permissions must request all three, and Robolectric records
        // that as a started ACTION_REQUEST_PERMISSIONS activity.
        activity.allowButton.performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(RECORD_AUDIO, READ_PHONE_STATE, READ_CONTACTS)));

        int[] refused = new int[request.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        // With every result denied, the screen shows a toast and stays open, starting nothing.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);
        assertEquals("Please allow all permissions", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        grantPermissions();
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so this
        // reports every permission as granted.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        assertEquals(ActivityDialer_dalbelix.class.getName(), next(activity));
        assertTrue(activity.isFinishing());

        // With permissions already granted and the role held, allow skips both the request and the
        // dialer step and goes straight to the notification listener screen.
        holdRole();
        ActivityPermissions_dalbelix again = TestHost.start(ActivityPermissions_dalbelix.class);
        again.allowButton.performClick();
        assertEquals(ActivityNotificationListener.class.getName(), next(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void dialerGrantAsksForTheRoleAndOkMovesOn() {
        ActivityDialer_dalbelix activity = TestHost.start(ActivityDialer_dalbelix.class);
        activity.setButton.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        // The role request is started for result with request code 101, and receiveResult matches
        // the results below to it through the recorded intent.
        assertEquals(101, asked.requestCode);

        // A cancelled result leaves the screen open; only RESULT_OK with the role held moves on.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());

        holdRole();
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertEquals(ActivityNotificationListener.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notificationAccessStaysUntilTheListenerIsEnabled() {
        // The two-argument start hands back the controller, so the screen can be paused and
        // resumed later; while no listener is enabled it must neither start anything nor finish.
        ActivityController<ActivityNotificationListener> controller = TestHost.start(ActivityNotificationListener.class, null);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertFalse(controller.get().isFinishing());

        enableListener();
        // Pausing and resuming makes the screen check again, and it now finds the listener
        // enabled.
        controller.pause().resume();
        assertEquals(ActivityAccessibilityService_dalbelix.class.getName(), next(controller.get()));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void accessibilityStaysUntilTheServiceIsEnabled() {
        ActivityController<ActivityAccessibilityService_dalbelix> controller = TestHost.start(ActivityAccessibilityService_dalbelix.class, null);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertFalse(controller.get().isFinishing());

        enableAccessibility();
        // As with the listener screen, the enabled service is noticed on resume.
        controller.pause().resume();
        assertEquals(ActivityDisclaimer_dalbelix.class.getName(), next(controller.get()));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void disclaimerStartSavesTheFlagAndOpensTheSplash() {
        ActivityDisclaimer_dalbelix activity = TestHost.start(ActivityDisclaimer_dalbelix.class);
        activity.startButton.performClick();
        assertTrue(app.getSharedPreferences("AutoCallRecorder", 0).getBoolean("isDisclaimerDisplayed", false));
        assertEquals(ActivitySplash_dalbelix.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void splashShowsTheInterstitialAfterFourSecondsThenOpensMain() {
        ActivitySplash_dalbelix activity = TestHost.start(ActivitySplash_dalbelix.class);
        // The interstitial is loaded at start and nothing opens yet; after four seconds of looper
        // time the ad field is cleared and the main screen is started.
        assertNotNull(activity.interstitialAd);
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(activity.interstitialAd);
        assertEquals(MainActivity_dalbelix.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backLeavesPermissionsAndSplash() {
        ActivityPermissions_dalbelix permissions = TestHost.start(ActivityPermissions_dalbelix.class);
        permissions.onBackPressed();
        assertTrue(permissions.isFinishing());

        ActivitySplash_dalbelix splash = TestHost.start(ActivitySplash_dalbelix.class);
        splash.onBackPressed();
        // Looper time is advanced past the four-second delay to show that after a back press the
        // splash finishes and never starts the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
