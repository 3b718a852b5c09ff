/*
 * Robolectric tests that drive the app's call-recording path from start to finish: phone-state
 * broadcasts, call screening, the dialer notification listener, the two recorder services, and the
 * main activity tabs that list saved recordings. Robolectric only queues the services an app
 * starts, so the helpers act as the system. phoneState sets the call state and broadcasts it,
 * deliver passes the next queued intent to the accessibility service, and idleFor moves the paused
 * main-looper clock on so delayed starts, stops and self-stops run. setUp seeds a contact,
 * switches recording on and clears app statics; after a call, savedAndListed checks the stored
 * recording as the UI shows it.
 */
package com.dalbelix.auto.phone.callrecorder.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.telecom.Call;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalbelix.auto.phone.callrecorder.free.Activities.MainActivity_dalbelix;
import com.dalbelix.auto.phone.callrecorder.free.Recievers.IncomingCallReceiver_dalbelix;
import com.dalbelix.auto.phone.callrecorder.free.Service.CallServiceDialer_dalbelix;
import com.dalbelix.auto.phone.callrecorder.free.Service.MyAccessibilityService_dalbelix;
import com.dalbelix.auto.phone.callrecorder.free.Service.MyCallScreeningService_dalbelix;
import com.dalbelix.auto.phone.callrecorder.free.Service.NotificationListener_dalbelix;
import com.dalbelix.auto.phone.callrecorder.free.Service.ServiceRecorder_dalbelix;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.CallDetailsBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.calls.ui.AllCallsFragment;
import app.calls.ui.IncomingCallsFragment;
import app.calls.ui.OutgoingCallsFragment;
import app.recordings.ui.CallsAdapter;
import contacts.model.Contact;
import contacts.model.Recording;
import host.ContactsProvider;

@RunWith(RobolectricTestRunner.class)
// so the services' System.currentTimeMillis() follows the host's clock
@Config(instrumentedPackages = "com.dalbelix.auto.phone.callrecorder.free.Service")
public class RecordingTest {
    /**
     * NUMBER is what calls come from; GLOBAL is the form the tests expect in the stored
     * callerNumber and use for the whitelist, so the app has to match the two forms.
     */
    private static final String NUMBER = "03001234567";
    private static final String GLOBAL = "+923001234567";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestHost.registerProviders();
        // This contact lets the app resolve NUMBER to the name "Ali", which savedAndListed
        // asserts.
        ContentValues contact = new ContentValues();
        contact.put(Phone.DISPLAY_NAME, "Ali");
        contact.put(Phone.NUMBER, NUMBER);
        app.getContentResolver().insert(Phone.CONTENT_URI, contact);
        // Every test starts with recording on; only the off case turns it back off.
        recorderOn(true);
        // statics of the app that live on between tests in one sandbox
        IncomingCallReceiver_dalbelix.ringingSeen = false;
        IncomingCallReceiver_dalbelix.offHookReceived = false;
        IncomingCallReceiver_dalbelix.callEventListener = null;
        IncomingCallReceiver_dalbelix.phoneStateListener = null;
        MyAccessibilityService_dalbelix.Companion.setRecording(false);
        ServiceRecorder_dalbelix.isRecording = false;
    }

    @After
    public void tearDown() throws Exception {
        TestHost.reset();
    }

    /**
     * Incoming path: screening records the number, ringing then off-hook makes the app queue a
     * start intent, and idle makes it queue a stop. Both intents go to one accessibility service
     * instance.
     */
    @Test
    public void screenedIncomingCallIsRecordedByAccessibilityServiceAndListed() {
        Robolectric.buildService(MyCallScreeningService_dalbelix.class).create().get()
                .onScreenCall(CallDetailsBuilder.newBuilder().setHandle(Uri.parse("tel:" + NUMBER)).build());
        phoneState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
        phoneState(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK);
        ServiceController<MyAccessibilityService_dalbelix> recorder = deliver(null);
        // 65 s of recording is what savedAndListed expects as "01:05".
        idleFor(65_000);
        phoneState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);
        // The stop is handed to the same controller, so the instance that holds the recorder is
        // the one that saves.
        deliver(recorder);

        // Tab 1 is the incoming tab. The saved path is a MediaStore uri whose relative path is
        // under Music.
        assertMediaFile(savedAndListed("incoming", 1), "Music/AutoCallRecorder/incoming/");
    }

    @Test
    public void outgoingCallEndedBeforeRecordingLeavesNoRecorderAndTheNextIsRecordedIntoItsOwnFile() {
        // The dialer's notification title gives the listener the number of the outgoing call.
        ServiceController<NotificationListener_dalbelix> listener = Robolectric.buildService(NotificationListener_dalbelix.class).create();
        shadowOf(app.getSystemService(TelecomManager.class)).setSystemDialerPackage("com.android.dialer");
        listener.get().onNotificationPosted(notification("com.android.dialer", NUMBER));
        // The call ends 3 s after the start reaches the service. The test expects this to be
        // before recording begins, so 10 s later no recorder is left behind.
        ServiceController<MyAccessibilityService_dalbelix> recorder = outgoingCall(null, 3_000);
        idleFor(10_000);
        assertNull(recorder.get().getMediaRecorder());

        // The second call on the same service waits 4_500 ms on top of the 65 s that yield
        // "01:05". It must end up with its own saved entry in tab 2.
        outgoingCall(recorder, 4_500 + 65_000);
        assertMediaFile(savedAndListed("outgoing", 2), "Music/AutoCallRecorder/outgoing/");
        // Exactly one audio row shows that the cancelled first call left no file and the second
        // did not reuse one.
        try (Cursor files = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(1, files.getCount());
        }
        listener.destroy();
    }

    /**
     * Going off-hook without a prior ring is how the receiver tells an outgoing call. The start
     * intent is only taken after 1_500 ms, the same wait the listener test needs before a start
     * appears. The controller is returned so a second call can reuse the same service.
     */
    private ServiceController<MyAccessibilityService_dalbelix> outgoingCall(ServiceController<MyAccessibilityService_dalbelix> recorder, long millis) {
        phoneState(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK);
        idleFor(1_500);
        recorder = deliver(recorder);
        idleFor(millis);
        phoneState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);
        return deliver(recorder);
    }

    @Test
    public void recorderServiceOutgoingCallEndedBeforeRecordingLeavesNoRecorderAndTheNextRecordsIntoItsOwnFile() {
        // Same early-end case as above, but the recorder service is driven directly and the
        // startIds run 1, 2, 3 as separate starts would.
        ServiceController<ServiceRecorder_dalbelix> recorder = Robolectric.buildService(ServiceRecorder_dalbelix.class,
                rec("startRec").putExtra("incoming", false)).create().startCommand(0, 1);
        idleFor(3_000);
        recorder.withIntent(rec("stopRec")).startCommand(0, 2);
        idleFor(10_000);
        // A stop at 3 s comes before recording has begun, so no recorder may remain.
        assertNull(recorder.get().mediaRecorder);

        recorder.withIntent(rec("startRec").putExtra("incoming", false)).startCommand(0, 3);
        idleFor(3_500);
        // After 3_500 ms the new call is recording, and its output file is named from its own
        // recordingPath.
        assertEquals(recorder.get().recordingPath + ".amr", shadowOf(recorder.get().mediaRecorder).getOutputPath());
    }

    @Test
    public void recorderServiceSavesOnStopAndStopsItselfFiveSecondsLaterUnlessStartedAgain() {
        ServiceController<ServiceRecorder_dalbelix> recorder =
                Robolectric.buildService(ServiceRecorder_dalbelix.class, rec("startRec")).create().startCommand(0, 1);
        idleFor(65_000);
        // The reference is kept because the stop is expected to release this recorder.
        MediaRecorder first = recorder.get().mediaRecorder;
        recorder.withIntent(rec("stopRec")).startCommand(0, 2);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(first).getState());
        Recording saved = savedAndListed("incoming", 1);
        // Unlike the accessibility service, this service saves a plain file path under external
        // storage.
        assertTrue(saved.path.startsWith(new File(Environment.getExternalStorageDirectory(), "AutoCallRecorder/incoming/").getPath()));

        idleFor(4_000);
        // A start 4 s after a stop has to cancel the pending self-stop from that stop.
        recorder.withIntent(rec("startRec")).startCommand(0, 3);
        idleFor(2_000);
        assertFalse(shadowOf(recorder.get()).isStoppedBySelf());
        recorder.withIntent(rec("stopRec")).startCommand(0, 4);
        // Wait until the second recording is saved before timing the self-stop.
        TestHost.idleUntil(() -> TestHost.count("SELECT COUNT(*) FROM tbl_recordings") == 2);
        // 4_900 ms and then 100 ms more bracket the 5 s after the second stop when the service is
        // expected to stop itself.
        idleFor(4_900);
        assertFalse(shadowOf(recorder.get()).isStoppedBySelf());
        idleFor(100);
        assertTrue(shadowOf(recorder.get()).isStoppedBySelf());
    }

    @Test
    public void recorderOffOrWhitelistedNumberStartsNothing() throws Exception {
        // With recording off, a full screened call must queue no service at all.
        recorderOn(false);
        screenedCall();
        assertNull(shadowOf(app).getNextStartedService());

        recorderOn(true);
        // The whitelist holds GLOBAL while the call comes in as NUMBER, so the lookup must match
        // both forms to skip recording.
        TestHost.db(dao -> dao.addWhitelistNumber(new Contact("1", "Ali", GLOBAL)));
        screenedCall();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void screeningLetsTheCallThroughAndAnUnscreenedOrWithheldCallStartsNothing() {
        MyCallScreeningService_dalbelix screening = screenedCall();
        // Screening never blocks the call; it only records the caller.
        assertFalse(shadowOf(screening).getLastRespondToCallInput().get().getCallResponse().getDisallowCall());
        while (shadowOf(app).getNextStartedService() != null) {
            // the screened call's start and stop
        }
        // A contact's call is not screened: the last caller's number must not start it.
        phoneState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
        phoneState(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertNull(shadowOf(app).getNextStartedService());
        phoneState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);
        shadowOf(app).clearStartedServices();

        // A screened call with no handle, that is a withheld number, must also start nothing.
        screening.onScreenCall(CallDetailsBuilder.newBuilder().build());
        phoneState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
        phoneState(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void unreadableNumberIsRecordedAsUnknownNotAsTheLastCaller() {
        ServiceController<ServiceRecorder_dalbelix> recorder = Robolectric.buildService(ServiceRecorder_dalbelix.class).create();
        int startId = 0;
        // Three recorder-service calls in a row: "1234", NUMBER, "1234". With "number" overridden,
        // the test expects the "1234" calls to be stored as "Unknown", even right after a call
        // from NUMBER.
        for (String number : new String[]{"1234", NUMBER, "1234"}) {
            recorder.withIntent(rec("startRec").putExtra("number", number)).startCommand(0, ++startId);
            idleFor(1_000);
            recorder.withIntent(rec("stopRec").putExtra("number", number)).startCommand(0, ++startId);
        }
        Intent start = new Intent(app, MyAccessibilityService_dalbelix.class).putExtra("REC", "startRec")
                .putExtra("incoming", true).putExtra("number", "1234");
        // A fourth call with "1234", this time through the accessibility service, must be stored
        // as "Unknown" too.
        ServiceController<MyAccessibilityService_dalbelix> service =
                Robolectric.buildService(MyAccessibilityService_dalbelix.class, start).create().startCommand(0, 1);
        idleFor(1_000);
        service.withIntent(new Intent(start).putExtra("REC", "stopRec")).startCommand(0, 2);
        // Wait until all four saves are done; the counts below are expected to be 3 "Unknown" and
        // 1 GLOBAL.
        TestHost.idleUntil(() -> TestHost.count("SELECT COUNT(*) FROM tbl_recordings") == 4);
        assertEquals(3, TestHost.count("SELECT COUNT(*) FROM tbl_recordings WHERE CallerNumber = ?", "Unknown"));
        assertEquals(1, TestHost.count("SELECT COUNT(*) FROM tbl_recordings WHERE CallerNumber = ?", GLOBAL));
    }

    @Test
    public void recorderStopThatThrowsSavesNothingAndTheNextCallRecords() {
        ServiceController<ServiceRecorder_dalbelix> recorder =
                Robolectric.buildService(ServiceRecorder_dalbelix.class, rec("startRec")).create().startCommand(0, 1);
        idleFor(1_000);
        // as a recorder that got no audio, when the call ended at once
        recorder.get().mediaRecorder = new MediaRecorder() {
            @Override
            public void stop() {
                throw new RuntimeException("stop failed");
            }
        };
        // A stop that throws must still clear the recorder field and save no row, so the next
        // start can make a fresh recorder.
        recorder.withIntent(rec("stopRec")).startCommand(0, 2);
        assertNull(recorder.get().mediaRecorder);

        recorder.withIntent(rec("startRec")).startCommand(0, 3);
        idleFor(1_000);
        // The new call's recorder is recording and the table is still empty, so nothing from the
        // failed call was saved.
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder.get().mediaRecorder).getState());
        assertEquals(0, TestHost.count("SELECT COUNT(*) FROM tbl_recordings"));
    }

    @Test
    public void listenerTakesOnlyTheDialersNotificationAndANameWithNoContactsRecordsUnknown() {
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsProvider.AUTHORITY);
        ServiceController<NotificationListener_dalbelix> listener = Robolectric.buildService(NotificationListener_dalbelix.class).create();
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to P for the code that depends on it. The finally block puts the real
        // value back so later tests are not affected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage("com.android.dialer");
            // A notification from any package other than the default dialer must be ignored.
            listener.get().onNotificationPosted(notification("com.other.app", "Battery low"));
            listener.get().onNotificationPosted(notification("com.android.dialer", "Ali"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // The dialer notification's title is kept as callerNumber even when it is a name rather
        // than a number.
        assertEquals("Ali", listener.get().callerNumber);

        // The start event is sent the way the receiver sends it for an unrung call. After 1_500 ms
        // a start intent is queued, and since the name "Ali" cannot be used as a number here, it
        // carries "Unknown".
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("recordEvents").putExtra("isStarted", true));
        idleFor(1_500);
        assertEquals("Unknown", shadowOf(app).getNextStartedService().getStringExtra("number"));
        listener.destroy();
    }

    /**
     * The title goes into EXTRA_TITLE, which is where the listener reads it from. The id, uid,
     * pid, tag, group key and post time are fixed placeholders.
     */
    private static StatusBarNotification notification(String packageName, String title) {
        Notification notification = new Notification();
        notification.extras.putString(Notification.EXTRA_TITLE, title);
        return new StatusBarNotification(packageName, packageName, 1, null, 0, 0, notification, Process.myUserHandle(), null, 0);
    }

    /**
     * Adding a call is only checked through the GSMSTATUS log, which must end with the handle's
     * number, or with "null" when the number is withheld.
     */
    @Test
    public void dialerServiceTakesAddedCall() {
        Call call = Shadow.newInstanceOf(Call.class);
        shadowOf(call).setDetails(CallDetailsBuilder.newBuilder().setHandle(Uri.parse("tel:" + NUMBER)).build());
        CallServiceDialer_dalbelix dialer = Robolectric.buildService(CallServiceDialer_dalbelix.class).create().get();
        dialer.onCallAdded(call);
        assertTrue(ShadowLog.getLogsForTag("GSMSTATUS").stream().anyMatch(l -> l.msg.endsWith("Number : " + NUMBER)));

        Call withheld = Shadow.newInstanceOf(Call.class);
        shadowOf(withheld).setDetails(CallDetailsBuilder.newBuilder().build());
        dialer.onCallAdded(withheld);
        assertTrue(ShadowLog.getLogsForTag("GSMSTATUS").stream().anyMatch(l -> l.msg.endsWith("Number : null")));
    }

    @Test
    public void receiverHandsRingOffHookIdleToListenerAndUnrungCallsToRecordEvents() {
        // The events are collected in one list so that both their order and their source are
        // checked.
        List<String> events = new ArrayList<>();
        IncomingCallReceiver_dalbelix.callEventListener = new IncomingCallReceiver_dalbelix.CallEventListener() {
            public void ringingEvent(boolean t) { events.add("ringing"); }
            public void offHookEvent(boolean t) { events.add("offHook"); }
            public void ExtraIdleEvent(boolean t) { events.add("idle"); }
            public void ExtraOffHookEvent(boolean t, boolean extra) { events.add("extraOffHook"); }
        };
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                events.add("recordEvents " + intent.getBooleanExtra("isStarted", false));
            }
        }, new IntentFilter("recordEvents"));
        // A rung call's states go to callEventListener, and off-hook gives both "offHook" and
        // "extraOffHook". The later off-hook and idle without a ring only go out as recordEvents
        // broadcasts, true and then false.
        phoneState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
        phoneState(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK);
        phoneState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);
        phoneState(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK);
        phoneState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(Arrays.asList("ringing", "offHook", "extraOffHook", "idle",
                "recordEvents true", "recordEvents false"), events);
    }

    @Test
    public void recordingFollowsInAndOutCallSettings() {
        // The service is created and started once; started() then changes only the settings
        // between checks.
        MyAccessibilityService_dalbelix service =
                Robolectric.buildService(MyAccessibilityService_dalbelix.class).create().startCommand(0, 1).get();
        assertEquals("incoming outgoing ", started(service, true, true));
        assertEquals("incoming ", started(service, true, false));
        assertEquals("outgoing ", started(service, false, true));
        assertEquals("", started(service, false, false));
    }

    @Test
    public void durationShowsHoursOnlyWhenThereAreAny() {
        // 3_725_000 ms is 3725 s, which is 1 h 2 min 5 s, giving "01:02:05". 65_000 ms is 1 min 5
        // s, and with no hours the result is "01:05". Both services must agree.
        assertEquals("01:02:05", new MyAccessibilityService_dalbelix().formatDuration(3_725_000));
        assertEquals("01:05", new MyAccessibilityService_dalbelix().formatDuration(65_000));
        assertEquals("01:02:05", new ServiceRecorder_dalbelix().formatDuration(3_725_000));
        assertEquals("01:05", new ServiceRecorder_dalbelix().formatDuration(65_000));
    }

    private void recorderOn(boolean on) {
        // commit writes synchronously, so the setting is in place before the next broadcast.
        app.getSharedPreferences("prefCallRecorder", Context.MODE_PRIVATE).edit().putBoolean("isEnabled", on).commit();
    }

    /**
     * Runs a whole screened call from ringing to idle. The intents it queues are left in place for
     * the caller to check or drain.
     */
    private MyCallScreeningService_dalbelix screenedCall() {
        MyCallScreeningService_dalbelix screening = Robolectric.buildService(MyCallScreeningService_dalbelix.class).create().get();
        screening.onScreenCall(CallDetailsBuilder.newBuilder().setHandle(Uri.parse("tel:" + NUMBER)).build());
        phoneState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
        phoneState(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK);
        phoneState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);
        return screening;
    }

    private void phoneState(int state, String extraState) {
        // Both the TelephonyManager state and the broadcast are set, so both kinds of listener in
        // the app see the same state and number. Idling the main looper then runs the receivers
        // before this returns.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(state, NUMBER);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, extraState)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, NUMBER));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        // Only the main looper's fake clock moves forward, running every delayed message that
        // falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // The system's part: the intent the app started reaches the accessibility service.
    private ServiceController<MyAccessibilityService_dalbelix> deliver(ServiceController<MyAccessibilityService_dalbelix> service) {
        // Each call takes the oldest queued start, so deliveries have to follow the order the app
        // queued them in. The assert makes sure it targets the accessibility service.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(MyAccessibilityService_dalbelix.class.getName(), intent.getComponent().getClassName());
        // A new controller is built only on the first delivery; later intents reuse it so the stop
        // reaches the instance holding the recorder.
        service = service == null ? Robolectric.buildService(MyAccessibilityService_dalbelix.class, intent).create()
                : service.withIntent(intent);
        service.startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    /**
     * By default the call is an incoming call from NUMBER; a later putExtra with the same key
     * replaces these defaults.
     */
    private Intent rec(String action) {
        return new Intent(app, ServiceRecorder_dalbelix.class).putExtra("REC", action)
                .putExtra("number", NUMBER).putExtra("incoming", true);
    }

    private Recording savedAndListed(String type, int typeTab) {
        // A saved recording is expected to have posted its notification before the list is
        // checked.
        assertNotNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1005));
        MainActivity_dalbelix main = TestHost.start(MainActivity_dalbelix.class);
        // The tabs fill their adapters some time after the activity starts, so this polls until
        // the All tab (0) and the type tab each hold exactly one recording.
        TestHost.idleUntil(() -> tab(main, 0).size() == 1 && tab(main, typeTab).size() == 1);
        Recording saved = tab(main, 0).get(0);
        // The same recording, with the same id, must appear in both tabs.
        assertEquals(saved.id, tab(main, typeTab).get(0).id);
        assertEquals("Ali", saved.callerName);
        assertEquals(GLOBAL, saved.callerNumber);
        assertEquals(type, saved.type);
        assertEquals("01:05", saved.duration);
        try {
            // The expiry must be exactly 30 days after the saved date, both in "dd/MM/yyyy".
            // Calendar.add carries the change across month and year ends.
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            Calendar expiry = Calendar.getInstance();
            expiry.setTime(format.parse(saved.date));
            expiry.add(Calendar.DATE, 30);
            assertEquals(format.format(expiry.getTime()), saved.expiryDate);
        } catch (java.text.ParseException e) {
            // A date that cannot be parsed fails the test instead of being skipped.
            throw new AssertionError(e);
        }
        return saved;
    }

    private static List<Recording> tab(MainActivity_dalbelix main, int position) {
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>". The tests
        // use position 0 for all calls, 1 for incoming and 2 for outgoing.
        Fragment page = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
        CallsAdapter adapter = page instanceof AllCallsFragment ? ((AllCallsFragment) page).adapter
                : page instanceof IncomingCallsFragment ? ((IncomingCallsFragment) page).adapter
                : page instanceof OutgoingCallsFragment ? ((OutgoingCallsFragment) page).adapter : null;
        // A page not yet created or an adapter not yet loaded gives an empty list instead of null,
        // so idleUntil can keep polling.
        return adapter == null || adapter.recordings == null ? Collections.emptyList() : adapter.recordings;
    }

    private void assertMediaFile(Recording saved, String folder) {
        // saved.path is a content uri here, so its folder is read back from MediaStore's
        // RELATIVE_PATH column.
        try (Cursor file = app.getContentResolver().query(Uri.parse(saved.path),
                new String[]{MediaStore.MediaColumns.RELATIVE_PATH}, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals(folder, file.getString(0));
        }
    }

    /**
     * Returns the call types that really started, each followed by a space. For example, incoming
     * on and outgoing off gives "incoming ".
     */
    private static String started(MyAccessibilityService_dalbelix service, boolean in, boolean out) {
        service.getSettingsPrefs().edit().putBoolean("isEnabledInCalls", in).putBoolean("isEnabledOutCalls", out).commit();
        StringBuilder started = new StringBuilder();
        for (String type : new String[]{"incoming", "outgoing"}) {
            // callType is cleared before each try so that a type left over from the previous try
            // is not counted.
            service.setCallType("");
            service.startRecordingIfEnabled(type);
            started.append(service.getCallType().isEmpty() ? "" : service.getCallType() + " ");
        }
        return started.toString();
    }
}
