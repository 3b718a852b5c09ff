/*
 * Reacts to phone-state broadcasts by tracking each call in static flags. The first broadcast
 * registers a PhoneStateListener, whose ringing and off-hook handling sets ringingSeen,
 * offHookReceived and callInProgress; later broadcasts read those flags. On Android P and later
 * the receiver reports through the static CallEventListener or a local "recordEvents" broadcast.
 * Before P it times the call and checks the whitelist through CallRecordingRepository before
 * contacting the service, and an idle state resets the flags for the next call.
 */
package com.dalbelix.auto.phone.callrecorder.free.Recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.internal.telephony.ITelephony;
import com.dalbelix.auto.phone.callrecorder.free.Service.ServiceRecorder_dalbelix;

import app.calls.cache.CallRecordingRepository;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.lang.reflect.Method;

/**
 * Tracks ringing and off-hook across phone-state broadcasts. It starts or stops
 * ServiceRecorder_dalbelix with "startRec" or "stopRec", unless recording is disabled or the
 * number is whitelisted.
 */
public class IncomingCallReceiver_dalbelix extends BroadcastReceiver {

    /**
     * Fetched again on every broadcast; the listener's pre-P branch also uses it for a reflective
     * lookup.
     */
    public TelephonyManager telephonyManager;
    public ITelephony telephony;
    /**
     * Recomputed on each pre-P idle or off-hook broadcast; the service is contacted only while it
     * is false.
     */
    public boolean whitelisted=false;
    public Handler handler;

    /**
     * Counts pre-P off-hook broadcasts. Only the first one in a call stamps callStartTime, and
     * idle resets the count to 0.
     */
    public static int offHookCount=0;
    /**
     * Milliseconds from System.currentTimeMillis at the first off-hook; 0 means no call is being
     * timed.
     */
    public static long callStartTime = 0;
    /**
     * Set on off-hook before P and cleared on pre-P idle; the listener skips its reflective lookup
     * and number parsing while it is true.
     */
    public static boolean callInProgress = false;
    public static boolean recordingStarted = false;
    /**
     * Set by the listener on the first ringing of a call and cleared on idle. It marks a call as
     * incoming, both for the P-and-later events and for the pre-P "incoming" extra.
     */
    public static boolean ringingSeen = false;
    /**
     * Set when off-hook is seen; on P and later, an idle with both this and ringingSeen set sends
     * ExtraIdleEvent.
     */
    public static boolean offHookReceived = false;
    /**
     * Parsing state: countryCode and nationalNumber are overwritten by every successful parse, in
     * formatNumber as well as in the listener.
     */
    public PhoneNumberUtil phoneNumberUtil;
    public String countryCode;
    public String nationalNumber,formattedNumber;


    /**
     * Assigned elsewhere. It must be set before any P-or-later call event arrives, because those
     * paths call it directly.
     */
    public static CallEventListener callEventListener;

    /**
     * Registered by the first broadcast of the process; later broadcasts find it and add no other,
     * so each call-state change reaches one listener.
     */
    public static PhoneStateListener phoneStateListener;

    /**
     * Parses with "PK" as the default region, so a number without a leading + is read as a
     * national number of that region. On success it returns "+", then the country code, then the
     * national number; for example, country code 1 and national number 2025550123 give
     * "+12025550123". It returns null when the number is invalid or parsing throws.
     */
    public String formatNumber(String callingNumber)
    {
        String importantNumber = null;

        try {
            //Parse Calling number to Phonenumber instance
            Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(callingNumber, "PK");

            //Useful instance
            if (phoneNumberUtil.isValidNumber(phoneNumber)) {

                countryCode = String.valueOf(phoneNumber.getCountryCode());
                nationalNumber = String.valueOf(phoneNumber.getNationalNumber());

                //your desired phone number with country code
                importantNumber = "+" + countryCode + nationalNumber;
            }
        } catch (NumberParseException e) {

            e.printStackTrace();
        }
        return importantNumber;
    }

    /**
     * Rebuilt from the context on every broadcast and asked whether a formatted number is
     * whitelisted.
     */
    public CallRecordingRepository whitelistChecker;
    public SharedPreferences preferences;

    /**
     * Every call from this class passes true as incomingFlag, and ExtraOffHookEvent also gets true
     * for startRecording.
     */
    public interface CallEventListener {
        void ringingEvent(boolean incomingFlag);
        void offHookEvent(boolean incomingFlag);
        void ExtraIdleEvent(boolean incomingFlag);
        void ExtraOffHookEvent(boolean incomingFlag, boolean startRecording);
    }

    /**
     * Each broadcast re-creates the instance fields (preferences, repository, parser, handler), so
     * call state that must last between broadcasts lives in the static fields.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        int currentapiVersion = Build.VERSION.SDK_INT;
        // EXTRA_STATE holds the state string that is compared below with the idle, ringing and
        // off-hook constants.
        final String callState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

        preferences = context.getSharedPreferences("prefCallRecorder", Context.MODE_PRIVATE);
        whitelistChecker = new CallRecordingRepository(context);
        phoneNumberUtil = PhoneNumberUtil.getInstance();

        context.getSharedPreferences("Call_Recording", Context.MODE_PRIVATE);

        handler = new Handler();

        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // The null check on the static field makes registration happen once per process. The
        // listener keeps using the telephonyManager and the intent of that first broadcast.
        if (telephonyManager != null && phoneStateListener == null) {


            telephonyManager.listen(phoneStateListener = new PhoneStateListener() {
                // Runs on each call-state change.
                @Override
                public void onCallStateChanged(int state, String number) {
                    int currentapiVersion = android.os.Build.VERSION.SDK_INT;

                    android.util.Log.i("MYSTATES", "Number : " + number);

                    super.onCallStateChanged(state, number);

                    switch (state) {
                        case TelephonyManager.CALL_STATE_RINGING:

                           // Only the first ringing of a call enters here; ringingSeen stays set
                           // until an idle broadcast clears it.
                           if(!ringingSeen) {
                                ringingSeen = true;
                                android.util.Log.i("MYSTATES", "Ringing : " + number);
                                Log.i("MYSTATES", "Ringing");


                                // From P on, ringing is only reported to callEventListener as
                                // incoming.
                                if (currentapiVersion >= Build.VERSION_CODES.P) {

                                    callEventListener.ringingEvent(true);
                                    return;
                                }
                                else {
                                    try {
                                        // Before P, getITelephony is looked up by reflection and
                                        // made accessible. Any exception here or in the steps
                                        // below lands in the outer catch, which only logs it.
                                        Method m = telephonyManager.getClass().getDeclaredMethod("getITelephony");
                                        m.setAccessible(true);

                                        // While a call is already off-hook, a second ringing call
                                        // skips the lookup and the number parsing.
                                        if (!callInProgress) {
                                            Log.i("PHONESTATES", "NO ALREADY CALL");
                                            telephony = (ITelephony) m.invoke(telephonyManager);

                                            // This reads the intent of the broadcast that
                                            // registered the listener, not the current broadcast.
                                            String incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);

                                            Log.i("PHONESTATES", incomingNumber);

                                            if (incomingNumber != null) {
                                                try {
                                                    //Parse Calling number to Phonenumber instance
                                                    Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(incomingNumber, "PK");

                                                    //Useful instance
                                                    if (phoneNumberUtil.isValidNumber(phoneNumber)) {

                                                        // A valid parse sets formattedNumber to the "+"
                                                        // form; an invalid number leaves the previous
                                                        // formattedNumber unchanged.
                                                        countryCode = String.valueOf(phoneNumber.getCountryCode());
                                                        nationalNumber = String.valueOf(phoneNumber.getNationalNumber());

                                                        //your desired phone number with country code
                                                        formattedNumber = "+" + countryCode + nationalNumber;
                                                    }
                                                    Log.i("MyNumber", "myNumber : " + formattedNumber);
                                                } catch (NumberParseException e) {
                                                    e.printStackTrace();

                                                    Log.i("PHONESTATES", e.getMessage());

                                                }

                                            }

                                            if (number.isEmpty()) {
                                                Log.i("PHONESTATES", "Empty Number");
                                            }

                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.i("PHONESTATES", "Exceptiion" + e.getMessage());
                                    }
                                }
                                return;
                            }

                            // a ringing state after one was already seen is handled like off-hook

                        case TelephonyManager.CALL_STATE_OFFHOOK:
                            Log.i("PHONESTATES", "onCallStateChanged: call off hook 1");

                            Log.i("MYSTATES", "OFF Hook");

                            // Off-hook after ringing means an answered incoming call. On P and
                            // later it is marked and reported through offHookEvent, and the method
                            // returns before the common steps.
                            if(ringingSeen) {

                                if(currentapiVersion >= Build.VERSION_CODES.P)
                                {
                                    offHookReceived = true;

                                    callEventListener.offHookEvent(true);
                                    return;
                                }
                                else {

                                    callInProgress = true;
                                }
                            }
                            else if(currentapiVersion < Build.VERSION_CODES.P){
                                // Before P, any off-hook, with or without ringing, marks a call in
                                // progress.
                                callInProgress = true;
                            }

                            // On P and later, this is reached only for an off-hook with no earlier
                            // ringing.
                            offHookReceived = true;


                            break;
                        case TelephonyManager.CALL_STATE_IDLE:

                            Log.i("MYSTATES", "IDLE 1");

                            break;
                    }


                }


            }, PhoneStateListener.LISTEN_CALL_STATE);

        }


        // An idle state ends the call.
        if(callState != null && callState.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE)) {

            if(currentapiVersion >= Build.VERSION_CODES.P) {

                // On P and later, a ringing call that went off-hook reports ExtraIdleEvent, and a
                // ringing call that never went off-hook reports nothing. A call with no ringing
                // seen sends "recordEvents" with isStarted false.
                if(ringingSeen) {
                    if(offHookReceived) {
                        callEventListener.ExtraIdleEvent(true);
                    }
                }

                else {

                    Log.d("testingRecorder","Broadcasting message idle");
                    Intent eventIntent = new Intent("recordEvents");
                    eventIntent.putExtra("isStarted", false);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(eventIntent);

                }

                ringingSeen = false;
                offHookReceived = false;
            }
             else 
            {
            if(recordingStarted){
                recordingStarted = false;
            }
            String incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);


            // Sends a global "avengers" broadcast with flashAven set to "finish" to any receiver
            // of that action.
            Intent eventIntent = new Intent("avengers");

            eventIntent.putExtra("flashAven", "finish");
            context.sendBroadcast(eventIntent);

            String hr;
            String min;
            String sec;

            if (callStartTime > 0) {
                long callEndTime = System.currentTimeMillis();
                long callDoneTime = callEndTime - callStartTime;

                long seconds = (callDoneTime / 1000) % 60;
                long minutes = (callDoneTime / (1000 * 60)) % 60;
                long hours = callDoneTime / (1000 * 60 * 60);

                hr = String.valueOf((int) hours);
                min = String.valueOf((int) minutes);
                sec = String.valueOf((int) seconds);

                if(hr.length() == 1)
                {
                    hr = "0" + hr;
                }

                if(min.length() == 1)
                {
                    min = "0" + min;
                }

                if(sec.length() == 1)
                {
                    sec = "0" + sec;
                }
            }

            // The reset comes before the stop request, so the next call's first off-hook stamps a
            // fresh start time. formatNumber then turns the raw extra into the "+" form used to
            // query the whitelist, and a number that fails to format is queried as null.
            callStartTime = 0;
            offHookCount = 0;
            callInProgress=false;
            //check is caller is in whitelist.
            whitelisted = whitelistChecker.isWhitelisted(formatNumber(incomingNumber));
           Log.d("Whitelist", "" + incomingNumber );
           Log.d("Whitelist", String.valueOf(whitelisted));


           // Recording stays off unless the "isEnabled" preference has been stored as true.
           boolean isEnabled= preferences.getBoolean("isEnabled",false);
            Log.d("MyRecorder",String.valueOf(isEnabled));
            if(isEnabled && !whitelisted)
            {
                Intent recorderIntent = new Intent(context, ServiceRecorder_dalbelix.class);

                recorderIntent.putExtra("REC", "stopRec");

                recorderIntent.putExtra("number", incomingNumber);

                // From Android O the service is started as a foreground service, which the
                // platform requires to call startForeground soon after starting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    context.startForegroundService(recorderIntent);

                } else {

                    context.startService(recorderIntent);

                }
            }

        }

            // Runs after either idle path, so the next call starts with ringingSeen and
            // offHookReceived cleared.
            ringingSeen = false;
            offHookReceived = false;

            Log.i("MYSTATES", "IDLE 2");

        } else if (callState.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {

            Log.i("MYSTATES", "RINGING 2");



        } else if(callState.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK)) {

            Log.i("MYSTATES", "EXTRA OFF HOOK");


            // From P on, off-hook is passed on and the method returns. A ringing call goes to
            // ExtraOffHookEvent with startRecording true, and any other off-hook goes to a local
            // "recordEvents" broadcast with isStarted true.
            if(currentapiVersion >= Build.VERSION_CODES.P) {

                if(ringingSeen) {
                    callEventListener.ExtraOffHookEvent(true,true);
                }

                else {
                    Log.d("testingRecorder","Broadcasting message offHook");
                    Intent eventIntent = new Intent("recordEvents");
                    eventIntent.putExtra("isStarted", true);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(eventIntent);

                }
                return;
            }
            else
            {
            String incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);


            // Before P, every off-hook broadcast is counted. For example, two off-hook broadcasts
            // in one call give offHookCount 2, and only the first one set callStartTime.
            callInProgress = true;
            offHookCount++;


            boolean isEnabled= preferences.getBoolean("isEnabled",false);
            // The Handler created at the start of this broadcast is cleared of everything queued
            // on it and then dropped.
            if(handler!=null){
                Log.i("checkHook", "onCallStateChanged: shkrrrrr " );
                handler.removeCallbacks(null);
                handler.removeCallbacksAndMessages(null);
                handler=null;
            }
            Log.i("checkHook", "onCallStateChanged: extra off hook  andarr "+ offHookCount);

            if(offHookCount == 1){
                callStartTime = 0;

                callStartTime = System.currentTimeMillis();
            }

            Log.d("Whitelist",String.valueOf(isEnabled));

            // The same whitelist test as on idle, so a whitelisted number gets neither startRec
            // nor stopRec.
            whitelisted = whitelistChecker.isWhitelisted(formatNumber(incomingNumber));
            Log.d("Whitelist", String.valueOf(whitelisted));
            Log.d("Whitelist", "" + incomingNumber);
            if(isEnabled && !whitelisted)
            {
                Intent recorderIntent = new Intent(context, ServiceRecorder_dalbelix.class);
                // The "incoming" extra is added only when the listener saw ringing first.
                if(ringingSeen)
                recorderIntent.putExtra("incoming", true);
                recorderIntent.putExtra("REC", "startRec");

                recorderIntent.putExtra("number", incomingNumber);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    context.startForegroundService(recorderIntent);

                } else {

                    context.startService(recorderIntent);

                }

            }
        }




        }

    }
}
