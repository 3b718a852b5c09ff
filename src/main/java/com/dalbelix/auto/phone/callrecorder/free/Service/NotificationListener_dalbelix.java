/*
 * Learns who is on a call from dialer notifications and turns local "recordEvents" broadcasts into
 * start or stop requests for the recording services. onNotificationPosted stores the first dialer
 * notification's title in callerNumber, which may be a number or a contact name.
 * recordEventReceiver later reads that field: a start is posted with a 1.5 s delay and a stop runs
 * at once. Both normalize the caller to "+<country code><national number>", or look a name up in
 * contacts, and go through startRecording or stopRecording. Those send nothing unless the
 * "isEnabled" preference is true and the number is not whitelisted.
 */
package com.dalbelix.auto.phone.callrecorder.free.Service;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.telecom.TelecomManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.calls.cache.CallRecordingRepository;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

public class NotificationListener_dalbelix extends NotificationListenerService {
    /**
     * Set by the first qualifying notification, so later posts cannot overwrite callerNumber until
     * onNotificationRemoved clears the flag.
     */
    public boolean dialerNotified = false;
    /**
     * Holds the notification title, either a dialable number or a contact display name; it is read
     * when the delayed start runs or when a stop arrives, not when the notification is posted.
     */
    public String callerNumber;
    public SharedPreferences prefs;
    public CallRecordingRepository contactChecker;
    public boolean isWhitelisted = false;

    public String logTag = "PhoneListener";

    /**
     * Overwritten on every successful parse in this class; they only hold the last valid number
     * seen.
     */
    public String countryCode;
    public String nationalNumber;
    /**
     * Null until recordEventReceiver has handled a broadcast; resolveGlobalNumber relies on it
     * being set, which holds because only the receiver leads to its callers.
     */
    public PhoneNumberUtil phoneUtil;
    public Handler handler;
    /**
     * The start scheduled by the latest broadcast; shared with onNotificationRemoved so it can be
     * cancelled.
     */
    public Runnable pendingRunnable;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("testingRecorder", "oncreate notification");
        // Paired with the unregister in onDestroy; events sent before onCreate or after onDestroy
        // are not received.
        LocalBroadcastManager.getInstance(this).registerReceiver(recordEventReceiver,
                new IntentFilter("recordEvents"));
        getSharedPreferences("prefReceiver", MODE_PRIVATE);
    }

    // Returns the number as "+<country code><national number>", falling back to a contact lookup by name.
    public String resolveGlobalNumber(String callerNumber) {
        String number = null;
        try {
            // "PK" is only the region assumed for numbers without a leading "+". For example,
            // "03001234567" gives country code 92 and national number 3001234567, so the result is
            // "+923001234567".
            Phonenumber.PhoneNumber phNumberProto = phoneUtil.parse(callerNumber, "PK");
            if (phoneUtil.isValidNumber(phNumberProto)) {
                countryCode = String.valueOf(phNumberProto.getCountryCode());
                nationalNumber = String.valueOf(phNumberProto.getNationalNumber());

                number = "+" + countryCode + nationalNumber;

            } else {
                // A parsable but invalid string falls back to the contact lookup, which may return
                // "".
                number = findNumberByName(callerNumber, NotificationListener_dalbelix.this);
            }
        } catch (NumberParseException e) {
            e.printStackTrace();

            // Text that cannot be parsed, such as a contact name, is treated as a display name.
            number = findNumberByName(callerNumber, NotificationListener_dalbelix.this);
        }
        return number;
    }

    public final BroadcastReceiver recordEventReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A new Handler is made for each broadcast, and the fields keep only the latest, so
            // the start still pending from the broadcast before is cancelled first: a stop within
            // its 1.5 s drops it. onNotificationRemoved cancels the most recent pending start.
            if (handler != null) handler.removeCallbacks(pendingRunnable);
            handler = new Handler();
            phoneUtil = PhoneNumberUtil.getInstance();
            // A broadcast without the extra counts as a stop.
            boolean isStarted = intent.getBooleanExtra("isStarted", false);
            Log.d("testingRecorder", "inside on Recieve : " + isStarted);
            if (isStarted) {
                Log.d(logTag, "started");
                pendingRunnable = new Runnable() {
                    @Override
                    public void run() {
                        Log.d(logTag, "Number : " + callerNumber);
                        try {
                            // callerNumber is read here, 1.5 s after the broadcast, so a
                            // notification posted in that gap is used.
                            Phonenumber.PhoneNumber phNumberProto = phoneUtil.parse(callerNumber, "PK");
                            if (phoneUtil.isValidNumber(phNumberProto)) {
                                countryCode = String.valueOf(phNumberProto.getCountryCode());
                                nationalNumber =  String.valueOf(phNumberProto.getNationalNumber());

                                String validNumber = "+" + countryCode + nationalNumber;
                                // A number that parses but is not valid starts nothing, and there
                                // is no fallback on this branch.
                                startRecording(validNumber);
                                Log.d(logTag, "Valid : " + validNumber);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                            Log.d(logTag, "Error : " + e.getMessage()+"  "+findNumberByName(callerNumber, NotificationListener_dalbelix.this));
                            // The contact lookup may give "", which startRecording turns into
                            // "Unknown". The lookup runs twice here: once for the log and once for
                            // the call.
                            startRecording(findNumberByName(callerNumber, NotificationListener_dalbelix.this));
                        }
                    }
                };
                // The delay gives the dialer notification time to be posted and set callerNumber
                // first.
                handler.postDelayed(pendingRunnable, 1500);
            } else {
                // The stop path runs at once on the receiver's thread, with no delay.
                Log.d("stopRecordingTesting", "Number : " + callerNumber);
                Log.d("stopRecordingTesting", "inside Runnable");
                try {
                    Phonenumber.PhoneNumber phNumberProto = phoneUtil.parse(callerNumber, "PK");
                    if (phoneUtil.isValidNumber(phNumberProto)) {
                        countryCode = String.valueOf(phNumberProto.getCountryCode());
                        nationalNumber =  String.valueOf(phNumberProto.getNationalNumber());

                        String validNumber = "+" + countryCode + nationalNumber;
                        stopRecording(validNumber);
                        Log.d("stopRecordingTesting", "is Valid Number : " + validNumber);
                        Log.d(logTag, "Valid : " + validNumber);
                    } else {
                        Log.d("stopRecordingTesting", "is inValid Number : null");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("stopRecordingTesting", "Exception Number : " + e.getMessage());
                    // Like the start path, a name is resolved through contacts, and "" becomes
                    // "Unknown" downstream.
                    stopRecording(findNumberByName(callerNumber, NotificationListener_dalbelix.this));
                }
            }
        }
    };


    // Looks up the phone number of the contact whose display name matches, or "" when none does.
    public String findNumberByName(String nameOfNumber, Context context) {
        String number = "";
        Uri contactUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor cursor = context.getContentResolver()
                .query(contactUri, projection, null, null, null);
        // The projection requests exactly these two columns, so both indexes are found.
        int nameIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        int numIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
        // With no rows there is nothing to read, and the result stays "".
        if (cursor.moveToFirst()) {
            do {
                String name = cursor.getString(nameIdx);
                String num = cursor.getString(numIdx);

                // The first contact whose name matches, ignoring case, wins. Only dashes are
                // removed, so "0300-1234567" becomes "03001234567" while spaces stay.
                if (name.equalsIgnoreCase(nameOfNumber)) {
                    number = num.replace("-", "");

                    break;
                }

            } while (cursor.moveToNext());
        }
        cursor.close();
        return number;
    }

    public void startRecording(String number) {

        // Null or empty input becomes "Unknown", which skips the whitelist lookup and is treated
        // as not whitelisted.
        if (number == null || number.isEmpty()) {
            number = "Unknown";
        }
        contactChecker = new CallRecordingRepository(this);


        if (!number.equals("Unknown")) {
            // A number already normalized, such as "+923001234567", parses back to the same string
            // here; a name goes through the contact lookup again.
            isWhitelisted = contactChecker.isWhitelisted(resolveGlobalNumber(number));
        } else {
            isWhitelisted = false;
        }

        prefs = getSharedPreferences("prefCallRecorder", MODE_PRIVATE);
        // The preference defaults to false, so nothing is sent until it has been stored as true.
        boolean isEnabled = prefs.getBoolean("isEnabled", false);

        Log.d(logTag, resolveGlobalNumber(number));
        Log.d(logTag, String.valueOf(isEnabled));
        Log.d(logTag, String.valueOf(isWhitelisted));

        if (isEnabled) {
            if (!isWhitelisted) {

                // From API 29 the request goes to the accessibility service. Older versions use
                // ServiceRecorder_dalbelix, as a foreground service from API 26.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // The stop request built by stopRecording goes to this same service, which is
                    // told which request it is by the "REC" value.
                    Intent myIntent = new Intent(NotificationListener_dalbelix.this, MyAccessibilityService_dalbelix.class);

                    myIntent.putExtra("REC", "startRec");
                    myIntent.putExtra("number", number);
                    startService(myIntent);
                } else {
                    Log.d(logTag, "Android 9");
                    Intent callRecordService = new Intent(this, ServiceRecorder_dalbelix.class);

                    callRecordService.putExtra("REC", "startRec");
                    callRecordService.putExtra("number", number);
                    // From API 26 the recorder must be started as a foreground service.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        startForegroundService(callRecordService);
                    else
                        startService(callRecordService);

                }
            }

        }


    }

    public void stopRecording(String number) {

        if (number == null || number.isEmpty()) {
            number = "Unknown";
        }
        Log.d("stopRecordingTesting", "stop number : " + number);
        contactChecker = new CallRecordingRepository(this);

        if (!number.equals("Unknown")) {
            isWhitelisted = contactChecker.isWhitelisted(resolveGlobalNumber(number));
        } else {
            isWhitelisted = false;
        }

        prefs = getSharedPreferences("prefCallRecorder", MODE_PRIVATE);
        boolean isEnabled = prefs.getBoolean("isEnabled", false);

        Log.d("stopRecordingTesting", "isEnabled : " + isEnabled);
        Log.d("stopRecordingTesting", "isEnabled : " + isWhitelisted);

        if (isEnabled) {
            if (!isWhitelisted) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Intent myIntent = new Intent(NotificationListener_dalbelix.this, MyAccessibilityService_dalbelix.class);
                    myIntent.putExtra("REC", "stopRec");
                    // Marks the stop as coming from this listener, on both version branches.
                    myIntent.putExtra("fromNotification", true);
                    myIntent.putExtra("number", number);
                    startService(myIntent);
                } else {
                    Log.d("CallRecorderService", "Android 9");
                    Intent callRecordService = new Intent(this, ServiceRecorder_dalbelix.class);
                    callRecordService.putExtra("REC", "stopRec");
                    callRecordService.putExtra("fromNotification", true);
                    callRecordService.putExtra("number", number);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        startForegroundService(callRecordService);
                    else
                        startService(callRecordService);
                }
            }
        }
    }


    @Override
    public void onListenerConnected() {
        Log.d("messageTesting", "Notification Listener connected");
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {

        // this method is called on notification posted

        String packageName = sbn.getPackageName();
        TelecomManager tm = (TelecomManager) getSystemService(TELECOM_SERVICE);
        // From API 29 only notifications from the system dialer package count. From API 23 to 28
        // only those of the default dialer count; below 23, which can't name it, the first
        // notification from any package sets callerNumber.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String systemDialer = tm.getSystemDialerPackage();
            try {
                if (packageName.equals(systemDialer)) {
                    // Only the first system-dialer notification after a removal sets callerNumber;
                    // later ones are ignored until onNotificationRemoved runs.
                    if (!dialerNotified) {
                        dialerNotified = true;
                        Bundle extras = sbn.getNotification().extras;
                        String notificationTitle = extras.getString(Notification.EXTRA_TITLE);
                        String notificationText = extras.getString(Notification.EXTRA_TEXT);
                        // The title is taken as the caller identity, whether it holds a number or
                        // a name; a missing title stores null.
                        callerNumber = notificationTitle;
                        Log.d("messageTesting", "From: " + notificationTitle);
                        Log.d("messageTesting", "Message: " + notificationText);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The package test short-circuits below API 23, so getDefaultDialerPackage is never
            // called there.
            if (!dialerNotified && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || packageName.equals(tm.getDefaultDialerPackage()))) {
                dialerNotified = true;
                Bundle extras = sbn.getNotification().extras;
                String notificationTitle = extras.getString(Notification.EXTRA_TITLE);
                String notificationText = extras.getString(Notification.EXTRA_TEXT);
                callerNumber = notificationTitle;
                Log.d("messageTesting", "Package : " + packageName + " From: " + notificationTitle);
                Log.d("messageTesting", "Package : " + packageName + " Message: " + notificationText);
            }
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
        Log.d("testingRecorder", "Notification Removed");
        Log.d("messageTesting", "Cleared ");
        // callerNumber itself is kept, so a stop that arrives after the removal still uses the
        // last caller.
        dialerNotified = false;
        // Cancels a start that has not yet fired when the notification disappears within the 1.5 s
        // delay.
        if (handler != null && pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver registered in onCreate, before the service is torn down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(recordEventReceiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Returns whatever the base class chooses; no intent extras are read here.
        return super.onStartCommand(intent, flags, startId);
    }

}
