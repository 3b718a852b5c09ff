package com.dalbelix.auto.phone.callrecorder.free.Service;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.telecom.Call;
import android.telecom.CallScreeningService;
import android.util.Log;

import com.dalbelix.auto.phone.callrecorder.free.Recievers.IncomingCallReceiver_dalbelix;

import app.calls.cache.CallRecordingRepository;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

/**
 * Registers itself as the single static listener of IncomingCallReceiver_dalbelix, so call-state
 * events reach this service. Whichever instance last binds, is created or screens a call receives
 * them.
 */
public class MyCallScreeningService_dalbelix extends CallScreeningService implements IncomingCallReceiver_dalbelix.CallEventListener {

    public static final String TAG = "GSMSTATUS";
    public SharedPreferences prefs;
    public String callerNumber;
    public CallRecordingRepository contactChecker;
    public String logTag = "PhoneListener";
    public boolean isWhitelisted = false;
    public PhoneNumberUtil phoneUtil;
    public String countryCode;
    public String nationalNumber;

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "bind");
        // Set again here and on each screened call, not only in onCreate, so the receiver keeps
        // pointing at the live instance.
        IncomingCallReceiver_dalbelix.callEventListener = this;
        return super.onBind(intent);

    }


    @Override
    public void onCreate() {
        super.onCreate();
        IncomingCallReceiver_dalbelix.callEventListener = this;

    }


    @Override
    public void onScreenCall(Call.Details details) {

        Log.d(TAG, "onScreenCall");
        // Only stores the caller number and prepares the helpers that recordCall and
        // stopRecordCall use later.
        prefs = getSharedPreferences("prefCallRecorder", MODE_PRIVATE);
        Log.d(TAG, "isEnabled : " + prefs.getBoolean("isEnabled", false));
        // Kept in a field because the off-hook and idle events carry no number of their own. A
        // withheld or unknown caller's call has no handle, and leaves it null.
        callerNumber = details.getHandle() == null ? null : details.getHandle().getSchemeSpecificPart();
        Log.d(TAG, "nUMBER : " + callerNumber);

        IncomingCallReceiver_dalbelix.callEventListener = this;
        phoneUtil = PhoneNumberUtil.getInstance();

        getSharedPreferences("numberBegin", MODE_PRIVATE);
        // contactChecker is created only here, so recordCall and stopRecordCall need onScreenCall
        // to have run first.
        contactChecker = new CallRecordingRepository(this);
        // The default response lets the call through as it came, neither blocked nor silenced.
        respondToCall(details, new CallResponse.Builder().build());
    }


    // Returns the number as "+<country code><national number>", or null when it is not a valid number.
    public String parseNumberToGlobal(String number) {
        String validNumberFinal = null;
        try {
            // Null is returned when isValidNumber(...) is false or parse throws NumberParseException.
            // countryCode and nationalNumber change only on success; country code 92 and national
            // number 3001234567 give
            // "+923001234567".
            Phonenumber.PhoneNumber phNumberProto = phoneUtil.parse(number, "PK");

            if (phoneUtil.isValidNumber(phNumberProto)) {
                countryCode = String.valueOf(phNumberProto.getCountryCode());
                nationalNumber = String.valueOf(phNumberProto.getNationalNumber());

                validNumberFinal = "+" + countryCode + nationalNumber;

            }
        } catch (NumberParseException e) {
            e.printStackTrace();
        }

        return validNumberFinal;
    }

    @Override
    public void ExtraIdleEvent(boolean incomingFlag) {
        if (incomingFlag) {
            Log.d(logTag, "Interface Extra Idle");
            stopRecordCall(callerNumber);
        }
        // The number belongs to the call that ended; a next call that is not screened has none.
        callerNumber = null;

    }

    @Override
    public void ExtraOffHookEvent(boolean incomingFlag, boolean startRecording) {
        if (incomingFlag) {

            Log.d(logTag, "Interface Extra Off Hook");
            Log.d(logTag, "Number : " + callerNumber);
            // Nothing starts when no number was captured, for example when onScreenCall never ran
            // for this call.
            if (callerNumber != null && callerNumber.length() > 0) {
                recordCall(callerNumber, startRecording);
            }
        }
    }

    public void IdleEvent(boolean incomingFlag) {

        if (incomingFlag) {
            Log.d(logTag, "Interface Idle");
        }
    }

    @Override
    public void offHookEvent(boolean incomingFlag) {

        if (incomingFlag) {
            Log.d(logTag, "Interface Off Hook");
        }

    }

    @Override
    public void onRebind(Intent intent) {
        Log.d("GSMSTATUS", "Rebind");
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d("GSMSTATUS", "Unbind");
        return super.onUnbind(intent);
    }

    /**
     * Starts recording unless "isEnabled" is off or the number is whitelisted. The second argument
     * is sent as the "incoming" extra.
     */
    public void recordCall(String callerNumber, boolean isIncoming) {
        phoneUtil = PhoneNumberUtil.getInstance();
        // parseNumberToGlobal may return null, and isWhitelisted then receives that null.
        isWhitelisted = contactChecker.isWhitelisted(parseNumberToGlobal(callerNumber));

        prefs = getSharedPreferences("prefCallRecorder", MODE_PRIVATE);
        boolean isEnabled = prefs.getBoolean("isEnabled", false);

        Log.d(logTag, parseNumberToGlobal(callerNumber));
        Log.d(logTag, String.valueOf(isEnabled));
        Log.d(logTag, String.valueOf(isWhitelisted));

        if (isEnabled) {
            if (!isWhitelisted) {
                // From API 29 the request goes to the accessibility service; below that, to
                // ServiceRecorder_dalbelix. "REC" selects start or stop in both.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Intent myIntent = new Intent(MyCallScreeningService_dalbelix.this, MyAccessibilityService_dalbelix.class);
                    myIntent.putExtra("incoming", isIncoming);
                    myIntent.putExtra("REC", "startRec");
                    myIntent.putExtra("number", callerNumber);
                    startService(myIntent);
                } else {
                    Log.d(logTag, "Android 9");
                    Intent callRecordService = new Intent(this, ServiceRecorder_dalbelix.class);
                    callRecordService.putExtra("incoming", isIncoming);
                    callRecordService.putExtra("REC", "startRec");
                    callRecordService.putExtra("number", callerNumber);
                    // From API 26 a service started from the background must go through
                    // startForegroundService, and it then has to call startForeground promptly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        startForegroundService(callRecordService);
                    else
                        startService(callRecordService);
                }
            }
        }
    }

    /**
     * Applies the same enabled and whitelist checks as recordCall, but sends no "incoming" extra.
     */
    public void stopRecordCall(String callerNumber) {
        phoneUtil = PhoneNumberUtil.getInstance();
        isWhitelisted = contactChecker.isWhitelisted(parseNumberToGlobal(callerNumber));

        prefs = getSharedPreferences("prefCallRecorder", MODE_PRIVATE);
        boolean isEnabled = prefs.getBoolean("isEnabled", false);


        if (isEnabled) {
            if (!isWhitelisted) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Intent myIntent = new Intent(MyCallScreeningService_dalbelix.this, MyAccessibilityService_dalbelix.class);
                    myIntent.putExtra("REC", "stopRec");
                    myIntent.putExtra("number", callerNumber);
                    startService(myIntent);
                } else {
                    Log.d("CallRecorderService", "Android 9");
                    Intent callRecordService = new Intent(this, ServiceRecorder_dalbelix.class);
                    callRecordService.putExtra("REC", "stopRec");
                    callRecordService.putExtra("number", callerNumber);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        startForegroundService(callRecordService);
                    else
                        startService(callRecordService);
                }
            }
        }

    }

    @Override
    public void ringingEvent(boolean incomingFlag) {
        if (incomingFlag) {
            Log.d(logTag, "Interface Ringing");
        }

    }
}
