/*
 * Records phone calls to AMR files as a started Android service and saves one Recording entry per
 * stopped call. Callers send intents with "REC" set to "startRec" or "stopRec", a "number", and
 * for starts an "incoming" flag. A start passes through parseNumber, then startRecordingIfEnabled,
 * then startRecording, and startRecordingAfterDelay finally posts the MediaRecorder start. A stop
 * ends and frees the recorder, stores the Recording through CallRecordingRepository, may post a
 * notification and schedules a StopServiceTask 5 s later. The stop depends on fields and the
 * static isRecording flag set by the start, and on four SharedPreferences files shared with the
 * rest of the app.
 */
package com.dalbelix.auto.phone.callrecorder.free.Service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.util.Log;
import android.widget.Chronometer;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.dalbelix.auto.phone.callrecorder.free.Activities.MainActivity_dalbelix;
import com.dalbelix.auto.phone.callrecorder.free.R;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import app.calls.cache.CallRecordingRepository;
import contacts.model.Recording;
import recording.tasks.StopServiceTask;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class ServiceRecorder_dalbelix extends Service{

    /**
     * Written only by showRecordingNotification; they hold the most recent finished-call
     * notification and its parts.
     */
    public static Notification activeNotification;
    public static NotificationManager notificationManager;
    public static RemoteViews notificationViews;
    /**
     * The instance builder and notification below belong to the foreground notification built in
     * showForegroundNotification.
     */
    public static NotificationCompat.Builder notificationBuilder;    public NotificationCompat.Builder builder;
    public Notification notification;
    public NotificationManager mNotificationManager;



    /**
     * Set in onStartCommand before parseNumber can run, so parseNumber relies on a command having
     * been handled first.
     */
    public PhoneNumberUtil phoneNumberUtil;

    public SharedPreferences recorderPrefs, settingsPrefs, mediaRecorderPrefs, serviceStarterPrefs;
    /**
     * Static, so every instance in the process shares it and it survives onDestroy;
     * startRecordingAfterDelay uses it to skip a second start.
     */
    public static boolean isRecording = false;


    public AudioManager audioManager;


    /**
     * Both are changed only when parseNumber gets a valid number; otherwise they keep the last
     * valid call's values.
     */
    public String nationalNumber;

    public String countryCode;

    /**
     * Set by startRecording and read at stop to pick the notification setting; it stays "" until a
     * recording starts.
     */
    public String callType = "";

    /**
     * Either "Unknown" or "+" followed by country code and national number, as built by
     * parseNumber.
     */
    public String callerNumber;

    public MediaRecorder mediaRecorder;

    public Chronometer chronometer;

    /**
     * Wall-clock milliseconds from startRecording to the stop intent, so it includes the
     * recorderDelay wait before the recorder runs.
     */
    public long callDuration = 0;

    public long recordingStartTime;

    /**
     * recordingPath has no extension; the recorder writes to recordingPath plus ".amr", and the
     * Recording stores the path without it.
     */
    public String recordingPath, recordingName;

    public CallRecordingRepository recordingStore;

    /**
     * Both handlers are created in onCreate on the main thread, so the posted start and stop steps
     * run there. startRunnable holds the pending start step: first the outgoing wait, then, once
     * that runs, the recorder delay.
     */
    public Handler startHandler;
    public Runnable startRunnable;
    public Handler stopHandler;
    public Runnable stopRunnable;

    @Override
    public IBinder onBind(Intent intent) {
        // With no binder the service runs only through start intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        recorderPrefs = getSharedPreferences("prefRecorder", MODE_PRIVATE);
        settingsPrefs = getSharedPreferences("recorderSettings", MODE_PRIVATE);
        // isRunning stays true from creation until onDestroy clears it.
        recorderPrefs.edit().putBoolean("isRunning", true).apply();

        startHandler = new Handler();
        stopHandler = new Handler();

        String recorderDirectory = settingsPrefs.getString("recorderPath", "AutoCallRecorder");

        serviceStarterPrefs = getSharedPreferences("prefServiceStarter", MODE_PRIVATE);

        // The folder sits under the external storage root, named by the recorderPath setting;
        // mkdirs also creates any missing parents.
        File dirToSave = new File(Environment.getExternalStorageDirectory(), recorderDirectory);
        if (!dirToSave.exists()) {
            dirToSave.mkdirs();
            Log.d("CallRecorderService", "Directory NOT EXIST");
        } else {
            Log.d("CallRecorderService", "Directory EXIST");
        }

        // On a first start the flag is false, so the notification is posted here;
        // showForegroundNotification then sets the flag on O and above, so onStartCommand posts it
        // again under the same id.
        if (!serviceStarterPrefs.getBoolean("isAlreadyStarted", false)) {
            showForegroundNotification();
        }

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        serviceStarterPrefs = getSharedPreferences("prefServiceStarter", MODE_PRIVATE);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Once the flag is set, every command re-posts the foreground notification, replacing the
        // earlier one with id 346.
        if (serviceStarterPrefs != null && serviceStarterPrefs.getBoolean("isAlreadyStarted", false)) {
            showForegroundNotification();
        }

        // Checked before any extras. stopSelf leads to onDestroy, which clears isRunning and drops
        // a pending stop task.
        if (intent != null && intent.getAction() != null && intent.getAction().equalsIgnoreCase("StopService")) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        if (settingsPrefs == null) {
            settingsPrefs = getSharedPreferences("recorderSettings", MODE_PRIVATE);
        }

        mediaRecorderPrefs = getSharedPreferences("mediarecorder", MODE_PRIVATE);

        // Rebuilt on every command, so a stop intent works with a new repository and Chronometer,
        // not the ones from its start.
        phoneNumberUtil = PhoneNumberUtil.getInstance();
        recordingStore = new CallRecordingRepository(this);
        chronometer = new Chronometer(this);


        if (intent != null && intent.getExtras() != null) {

            String number = intent.getStringExtra("number");

            // A missing number or the literal "Unknown" skips parsing; any other string goes to
            // parseNumber, which itself falls back to "Unknown".
            if (number == null || number.equals("Unknown")) {
                callerNumber = "Unknown";
            } else {
                parseNumber(number);
            }


            Log.d("CallRecorderService", "Service Started");

            if (intent.getStringExtra("REC").equals("startRec")) {
                Log.d("CallRecorderService", "REC STARTED");
                // Drops a StopServiceTask posted by an earlier stop, so a call that starts within
                // 5 s of the last one ending keeps that task from running.
                if (stopHandler != null && stopRunnable != null) {
                    stopHandler.removeCallbacks(stopRunnable);
                    Log.d("CallRecorderService", "Stop handler removed");
                }

                // Defaults to false, so a start intent without the extra takes the outgoing path
                // and its 3.5 s wait.
                boolean isIncoming = intent.getBooleanExtra("incoming", false);
                if (isIncoming) {
                    Log.d("CallRecorderService", "Incoming Recorder Started");
                    Log.d("CallRecorderService", callerNumber);
                    startRecordingIfEnabled("incoming");
                } else {
                    Log.d("CallRecorderService", "Outgoing Recorder Started");
                    // Outgoing calls wait 3.5 s before the settings check and start; incoming
                    // calls start at once. recorderDelay is added on top, so with a delay of 2 an
                    // outgoing recording begins about 5.5 s after this intent. The wait is held in
                    // startRunnable, so a stop before then removes it.
                    startRunnable = new Runnable() {
                        @Override
                        public void run() {
                            startRecordingIfEnabled("outgoing");
                        }
                    };
                    startHandler.postDelayed(startRunnable, 3500);
                }

            }


            if (intent.getStringExtra("REC").equals("stopRec")) {

                Log.d("CallRecorderService", "REC STOPPED");
                // A start still waiting (the outgoing wait or the recorder delay) is dropped, so a
                // call that ends before recording begins leaves no recorder.
                startHandler.removeCallbacks(startRunnable);
                Log.d("CallRecorderService", "isStarted :  " + mediaRecorderPrefs.getBoolean("isStarted", false));

                // The isStarted flag is the gate: a stop saves something and schedules
                // StopServiceTask only if some start got as far as the recorder step.
                if (mediaRecorderPrefs.getBoolean("isStarted", false) && intent.getExtras() != null) {

                    String stopNumber = intent.getStringExtra("number");

                    if (stopNumber == null || stopNumber.equals("Unknown")) {
                        callerNumber = "Unknown";
                    } else {
                        parseNumber(stopNumber);
                    }

                    Log.d("CallRecorderService", "" + callerNumber);

                    final String callerNumberInternal = callerNumber;
                    Log.d("CallRecorderService", "Inside Stop Recording : " + callerNumberInternal);

                    // Example: a start at 10:00:00.000 and a stop at 10:02:05.500 give 125500 ms,
                    // which formatDuration turns into "02:05".
                    callDuration = System.currentTimeMillis() - recordingStartTime;
                    chronometer.stop();

                    if (mediaRecorder != null) {

                        try {
                            mediaRecorder.stop();
                            Log.d("MediaRecorder", "Stopped");
                            Log.d("CallRecorderService", "Media Recorder not null");

                            // Generate Unique ID
                            String id = UUID.randomUUID().toString();
                            //Date
                            SimpleDateFormat dateFormatDate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                            Date date = new Date();
                            String recordingDate = dateFormatDate.format(date);
                            //Time
                            SimpleDateFormat dateFormatTime = new SimpleDateFormat("h:mm a", Locale.getDefault());
                            Date time = new Date();
                            String recordingTime = dateFormatTime.format(time);
                            //Delete
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(new Date());
                            // Calendar rolls into the next month as needed, so day 10 of a 31-day
                            // month plus 30 gives day 9 of the next.
                            calendar.add(Calendar.DAY_OF_MONTH, 30);
                            Date expiryDate = calendar.getTime();
                            Date recordingCreated = new Date();

                            String delete = null;
                            // The "Delete" setting defaults to on; when off, the literal "n.a" is
                            // stored instead of an expiry date.
                            if (settingsPrefs.getBoolean("Delete", true)) {
                                delete = dateFormatDate.format(expiryDate);
                            } else  {
                                delete = "n.a";
                            }

                            // parseNumber leaves "Unknown" for a number it can't read, so every
                            // stopped call gets its Recording.
                            if (callerNumberInternal != null) {
                                Log.d("CallRecorderValues", id);
                                Log.d("CallRecorderValues", getContactName(this, callerNumberInternal));
                                Log.d("CallRecorderValues", callerNumberInternal);
                                Log.d("CallRecorderValues", recordingPath);
                                Log.d("CallRecorderValues", callType);
                                Log.d("CallRecorderValues", recordingDate);
                                Log.d("CallRecorderValues", delete);
                                Log.d("CallRecorderValues", recordingTime);
                                Log.d("CallRecorderValues", formatDuration(callDuration));

                                // Field order: id, file name, contact name, number, path without
                                // extension, call type, date, expiry, creation time in
                                // milliseconds as text, formatted duration and two false flags.
                                Recording recording = new Recording(
                                        id,
                                        String.valueOf(recordingName),
                                        getContactName(this, callerNumberInternal),
                                        callerNumberInternal,
                                        recordingPath,
                                        callType,
                                        recordingDate,
                                        delete, String.valueOf(recordingCreated.getTime()), formatDuration(callDuration), false, false);
                                recordingStore.insertRecord(recording);

                            }

                            // callType is the call's own direction even when both settings are on,
                            // because startRecording received the intent's type; anything but
                            // "incoming" uses the outgoing setting.
                            if (callType.equals("incoming")) {

                                if (settingsPrefs.getBoolean("notification_incoming", true)) {
                                    showRecordingNotification(getContactName(this, callerNumberInternal), callerNumberInternal);

                                    Log.d("RecorderSettings", "notification_incoming");
                                }
                            } else {
                                if (settingsPrefs.getBoolean("notification_outgoing", true)) {

                                    showRecordingNotification(getContactName(this, callerNumberInternal), callerNumberInternal);

                                    Log.d("RecorderSettings", "notification_outgoing");
                                }
                            }

                            Toast.makeText(this, "Recording Stopped", Toast.LENGTH_SHORT).show();
                            startHandler.removeCallbacks(startRunnable);

                            Log.d("CallRecorderService", "Recorder Stopped");

                        } catch (RuntimeException e) {
                            // stop() throws when the recorder never started or got no audio, as
                            // when the call ends at once; nothing is saved then.
                            Log.d("CallRecorderService", "Finish Error : " + e.getMessage());
                            e.printStackTrace();
                        } finally {
                            // This runs even when stop() throws: the recorder is freed, a later
                            // stop intent finds none and only logs, and the next call records.
                            mediaRecorder.release();
                            mediaRecorder = null;
                            isRecording = false;
                        }
                    } else {
                        Log.d("CallRecorderService", "Media Recorder is null");
                    }

                    // Posted 5 s after each saved or attempted stop; a startRec arriving in that
                    // window removes it.
                    stopRunnable = new StopServiceTask(this);
                    stopHandler.postDelayed(stopRunnable, 5000);

                }
            }
        }

        // With START_STICKY the system may recreate the service after killing it and pass a null
        // intent, which the null checks above let through without action.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        recorderPrefs.edit().putBoolean("isRunning", false).apply();
        if (stopHandler != null) {
            stopHandler.removeCallbacks(stopRunnable);
        }
        super.onDestroy();
    }


    /**
     * Below Android O this does nothing, so there the service never calls startForeground and the
     * isAlreadyStarted flag stays false.
     */
    public final void showForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            serviceStarterPrefs.edit().putBoolean("isAlreadyStarted", true).apply();

            // build notification layout
            RemoteViews notificationLayout = new RemoteViews(
                    getPackageName(),
                    R.layout.layout_service_recorder
            );



            String CHANNEL_ID = "CHANNEL_ID";
            builder = new NotificationCompat.Builder(
                    getApplicationContext(), CHANNEL_ID
            );
            mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel that already exists is allowed, so repeated calls reuse
            // "CHANNEL_ID"; on O and above the channel's importance, not the builder's priority,
            // governs behaviour.
            NotificationChannel channel = new NotificationChannel(
                    "CHANNEL_ID",
                    "Notification",
                    NotificationManager.IMPORTANCE_HIGH
            );
            mNotificationManager.createNotificationChannel(channel);
            builder.setOngoing(true);
            builder.setPriority(Notification.PRIORITY_LOW);
            builder.setSmallIcon(R.drawable.app_small_icon);
            builder.setContentTitle("Auto Call Recorder");
            builder.setAutoCancel(false);
            // Tapping the notification opens MainActivity_dalbelix in a new task, clearing
            // activities above it.
            builder.setContentIntent(PendingIntent.getActivity(
                    this,
                    0,
                    new Intent(this, MainActivity_dalbelix.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP),
                    0
            ));

            builder.setOnlyAlertOnce(true);
            builder.setContent(notificationLayout);

            builder.build();

            notification = builder.build();

            // Id 346 is kept apart from 1005 used by showRecordingNotification, so both
            // notifications can be shown together.
            startForeground(346, notification);

        }
    }

    /**
     * Looks the number up in the contacts PhoneLookup table and returns the first match's display
     * name. It returns "Unknown" when nothing matches, and the number itself when the resolver
     * gives no cursor.
     */
    public String getContactName(Context context, String phoneNumber) {

        // The "Unknown" marker skips the query and comes back as the name.
        if (phoneNumber.equals("Unknown")) return phoneNumber;

        ContentResolver cr = context.getContentResolver();
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        Cursor cursor = cr.query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);

        if (cursor == null) {
            return phoneNumber;
        }

        String contactName = null;
        if (cursor.moveToFirst()) {
            contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
        }

        // The cursor is closed on both the match and no-match paths before returning.
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return contactName != null ? contactName : "Unknown";
    }


    /**
     * Sets the call type, optionally turns on the speaker, starts the timers and builds the file
     * path, then leaves the actual recorder start to startRecordingAfterDelay. The path is the
     * external root, then the recorderPath folder, then a folder named by type, then Recording_
     * and a 14-digit timestamp.
     */
    public void startRecording(String type) {
        Log.d("CallRecorderService", "Started with : " + type);

        callType = type;

        if (settingsPrefs.getBoolean("speakerOn", false)) {
            Log.d("RecorderSettings", "speakerOn");
            // The one-second sleep runs on its own thread so the service's main thread is not
            // blocked; a Toast must be shown from a looper thread, hence the post back to the main
            // one.
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        audioManager.setMode(AudioManager.MODE_IN_CALL);
                        if (!audioManager.isSpeakerphoneOn())
                            audioManager.setSpeakerphoneOn(true);
                        // toasts need a looper thread
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ServiceRecorder_dalbelix.this, "Speaker Enabled", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }

        chronometer.setBase(SystemClock.elapsedRealtime());
        recordingStartTime = System.currentTimeMillis();
        chronometer.start();

        try {
            String recorderDirectory = settingsPrefs.getString("recorderPath", "AutoCallRecorder");
            // The type is "incoming" or "outgoing" here, so recordings land in one of those two
            // subfolders.
            File dirToSave = new File(Environment.getExternalStorageDirectory(), recorderDirectory + "/" + callType);

            if (!dirToSave.exists()) {
                dirToSave.mkdirs();
                Log.d("CallRecorderService", "NOT EXIST");
            } else {
                Log.d("CallRecorderService", "EXIST");
            }

            // The name reads month, day, year, then the 24-hour hour, minutes and seconds.
            @SuppressLint("SimpleDateFormat") String recordingFormat = new SimpleDateFormat("MMddyyyyHHmmss").format(new Date());
            recordingName = "Recording_" + recordingFormat;
            recordingPath = dirToSave.getAbsolutePath() + File.separator + recordingName;
            Log.d("CallRecorderService", "PATH : " + recordingPath);

           // Nothing is recorded yet; if this throws, the catch below only logs, and no recorder
           // exists for the stop to find.
           startRecordingAfterDelay();

        } catch (Exception e) {
            Log.d("CallRecorderService", "Error : " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Reads recorderDelay in seconds (default 0) and posts the recorder start on startHandler.
     * Storing the runnable in startRunnable lets a stop intent cancel it before it runs.
     */
    public void startRecordingAfterDelay() {
        final int delay = settingsPrefs.getInt("recorderDelay", 0);

        Log.d("TimerTesting", "Delay : " + delay);

        startRunnable = new Runnable() {
            @Override
            public void run() {
                // check if recording is already started
                if (!isRecording) {

                    isRecording = true;
                    Log.d("TimerTesting", "Running");

                    try {

                        // isStarted is written before the recorder is built, so the stop branch
                        // still runs if prepare or start then throws. The catch below then frees
                        // the recorder, and the stop branch finds none.
                        mediaRecorderPrefs.edit().putBoolean("isStarted", true).apply();
                        Log.d("CallRecorderService", "isStarted :  " + mediaRecorderPrefs.getBoolean("isStarted", false));

                        mediaRecorder = new MediaRecorder();

                        // On Android P and later the recorder takes the microphone in normal audio
                        // mode; earlier versions use the voice-communication source in in-call
                        // mode.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            audioManager.setMode(AudioManager.MODE_NORMAL);
                            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                        } else {
                            audioManager.setMode(AudioManager.MODE_IN_CALL);
                            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
                        }


                        // AMR narrowband output and encoder match the ".amr" extension given to
                        // the file.
                        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                        mediaRecorder.setOutputFile(recordingPath + ".amr");


                        mediaRecorder.prepare();
                        mediaRecorder.start();

                        Toast.makeText(ServiceRecorder_dalbelix.this, "Recording Started", Toast.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        Log.d("CallRecorderService", "Media Recorder Start Error :" + e.getMessage());
                        e.printStackTrace();
                        // A failed start frees the recorder and the guard, so the next call records.
                        if (mediaRecorder != null) mediaRecorder.release();
                        mediaRecorder = null;
                        isRecording = false;
                    }
                } else {
                    isRecording = false;
                    Log.d("TimerTesting", "Not Running");
                }

            }
        };

        // The setting is in seconds: a delay of 2 posts the start 2000 ms later, and 0 runs it on
        // the handler's next pass.
        startHandler.postDelayed(startRunnable, delay * 1000);
    }

    /**
     * Maps the two enable settings to a mode, then records the call only if the mode is "both" or
     * matches its type. Example: incoming off, outgoing on and type "incoming" give the mode
     * "outgoing", which does not match, so nothing starts.
     */
    public void startRecordingIfEnabled(String type) {

        // Both settings on gives "both"; only one on gives that type; both off gives "n.a" and
        // nothing is recorded.
        boolean outgoing = settingsPrefs.getBoolean("isEnabledOutCalls", true);
        boolean incoming = settingsPrefs.getBoolean("isEnabledInCalls", true);

        // This local shadows the callType field; the field is set only later, inside
        // startRecording.
        String callType = "n.a";

        Log.d("CallRecorderService", "Original : " + incoming + " & " + outgoing);

        if (incoming && outgoing) {
            callType = "both";
        } else if (!incoming && outgoing) {
            callType = "outgoing";
        } else if (incoming && !outgoing) {
            callType = "incoming";
        }

        Log.d("CallRecorderService", "TYPE : " + type + " & " + callType);

        if (!callType.equals("n.a")) {
            if (callType.equals("both")) {
                startRecording(type);
            } else if (type.equals(callType)) {
                startRecording(callType);
            }
        }

    }


    /**
     * Splits milliseconds into hours, minutes and seconds, showing hours only when there is at
     * least one. Example: 3725000 ms gives 1, 2 and 5, so "01:02:05"; 65000 ms gives "01:05". The
     * int cast wraps past about 24.8 days.
     */
    public String formatDuration(long duration) {
        int milis = (int) duration;
        int hr = milis / (1000 * 60 * 60);
        int min = milis / (1000 * 60) % 60;
        int sec = milis % (1000 * 60) / 1000;

        return hr > 0 ? String.format("%02d:%02d:%02d", hr, min, sec) :
                String.format("%02d:%02d", min, sec);
    }

    /**
     * Normalizes a raw number into callerNumber and also updates countryCode and nationalNumber on
     * success. A number with a leading "+" keeps its own country code; one without is read as a
     * "PK" national number.
     */
    public void parseNumber(String number) {

        Phonenumber.PhoneNumber phoneNumber = null;
        // A number that doesn't parse or isn't valid is "Unknown", not the previous call's.
        callerNumber = "Unknown";

        try {
            String ISOPrefix = "PK";

            phoneNumber = phoneNumberUtil.parse(number, ISOPrefix);

            if (phoneNumberUtil.isValidNumber(phoneNumber)) {

                countryCode = String.valueOf(phoneNumber.getCountryCode());

                nationalNumber = String.valueOf(phoneNumber.getNationalNumber());

                // The national number is joined as a plain number, so the result is the "+",
                // country code and digits with no spaces or separators.
                callerNumber = "+" + countryCode + nationalNumber;
            }


        } catch (NumberParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a dismissable notification for a finished recording, with the contact name as the
     * first line and the number, or a prompt when unknown, as the second. The fixed id 1005 means
     * each new one replaces the last.
     */
    public final void showRecordingNotification(String title, String subtitle) {

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this, "notify_001");
        Intent intent = new Intent(this, MainActivity_dalbelix.class);
        // FLAG_UPDATE_CURRENT reuses any matching pending intent, updating its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationViews = new RemoteViews(getPackageName(), R.layout.my_notification_layout2);
        notificationViews.setTextViewText(R.id.txt_noti_name, title);

        if (subtitle.equals("Unknown")) {
            notificationViews.setTextViewText(R.id.txt_noti_add, "Set Caller for Recording");
        } else {
            notificationViews.setTextViewText(R.id.txt_noti_add, subtitle);
        }

        notificationBuilder.setSmallIcon(R.drawable.app_small_icon);
        notificationBuilder.setContentTitle("Auto Call Recorder");
        notificationBuilder.setOngoing(false);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
        notificationBuilder.setPriority(Notification.PRIORITY_DEFAULT);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setOnlyAlertOnce(true);
        notificationBuilder.setContent(notificationViews);


        // On O and above the builder is moved to "channel_id"; below O the "notify_001" id given
        // to the builder is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The user-visible name of the channel.
            CharSequence name = "channel name";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("channel_id", name, importance);
            notificationManager.createNotificationChannel(mChannel);
            notificationBuilder.setChannelId("channel_id");
        }
        // Kept in static fields, so the latest notification and its views stay reachable after
        // this method returns.
        activeNotification = notificationBuilder.build();
        notificationManager.notify(1005, activeNotification);
    }

}
