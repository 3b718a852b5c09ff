/*
 * Gives the rest of the app one object for reading and changing recordings and whitelist entries.
 * The constructor gets the database from CallRecordingDatabase.getInstance and takes its DAO once.
 * Each operation hands that DAO to a small AsyncTask so the query runs off the calling thread.
 * Whitelist checks and favourite updates wait for their task with get() and return its result,
 * while insertion starts its task and moves on. Tasks reach the DAO and this repository only
 * through weak references, and the task classes are public static, so other code can construct and
 * run them with its own references.
 */
package app.calls.cache;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dalbelix.auto.phone.callrecorder.free.Database.CallRecordingDatabase;

import contacts.model.Contact;
import contacts.model.Recording;

import java.lang.ref.WeakReference;

public class CallRecordingRepository {
    public CallRecordingDao dao;
    /**
     * Source of the DAO below; every task calls that DAO only on a background thread.
     */
    public CallRecordingDatabase database;
    /**
     * Held strongly here; WhitelistAddTask reads it through its weak owner reference to show a
     * toast once its insert has finished.
     */
    public Context context;

    /**
     * The context is stored before the database is fetched, and the DAO can only be read after the
     * database is assigned, so these three steps must stay in this order.
     */
    public CallRecordingRepository(Context context) {

        this.context = context;
        database = CallRecordingDatabase.getInstance(context);
        dao = database.recordingDao();
    }

    /**
     * Starts the lookup on the AsyncTask executor and blocks the caller in get() until it ends.
     * Any failure falls into the catch and leaves false: an interrupted wait, an exception in
     * doInBackground (which get() rethrows wrapped in an ExecutionException), or a null Boolean
     * that fails to unbox. An error therefore looks the same as a number that is not whitelisted.
     */
    public boolean isWhitelisted(String number) {
        final WeakReference<CallRecordingRepository> repo = new WeakReference<>(this);

        final WeakReference<CallRecordingDao> recordDao = new WeakReference<>(dao);

        boolean isWhitelisted = false;
        try {
            isWhitelisted = new NumberCheckTask(recordDao, repo).execute(number).get();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isWhitelisted;
    }

    /**
     * Saves a new recording. Starts the task and returns at once. Exceptions thrown later in
     * doInBackground never reach this catch.
     */
    public void insertRecord(Recording recording) {
        final WeakReference<CallRecordingDao> recordDao = new WeakReference<>(dao);
        final WeakReference<CallRecordingRepository> repo = new WeakReference<>(this);
        try {
            new InsertRecordTask(recordDao, repo).execute(recording);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the favourite flag of the recording with this id. Blocks the same way as isWhitelisted
     * and returns the number of rows changed; any failure returns 0.
     */
    public int setFavourite(String id, boolean isFavourite) {
        final WeakReference<CallRecordingRepository> repo = new WeakReference<>(this);

        final WeakReference<CallRecordingDao> recordDao = new WeakReference<>(dao);
        int count = 0;
        try {
            // The id and flag go in through the constructor, so execute() takes no arguments;
            // unboxing a null Integer here also ends in the catch.
            count = new SetFavouriteTask(recordDao, id, isFavourite).execute().get();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Returns the DAO's answer for the first string passed to execute.
     */
    public static class NumberCheckTask extends AsyncTask<String, Void, Boolean> {
        public final WeakReference<CallRecordingDao> daoRef;
        public NumberCheckTask(WeakReference<CallRecordingDao> daoRef, WeakReference<CallRecordingRepository> repo) {
            this.daoRef = daoRef;
        }

        @Override
        public Boolean doInBackground(String... strings) {
            // If the weak reference has been cleared, get() returns null and this call throws,
            // which isWhitelisted turns into false.
            return daoRef.get().isWhitelisted(strings[0]);
        }
        @Override
        public void onPostExecute(Boolean isWhitelisted) {
            super.onPostExecute(isWhitelisted);
        }
    }

    /**
     * Saves one recording in the background and hands no result back.
     */
    public static class InsertRecordTask extends AsyncTask<Recording, Void, Void> {
        public final WeakReference<CallRecordingDao> daoRef;
        public final WeakReference<CallRecordingRepository> ownerRef;

        public InsertRecordTask(WeakReference<CallRecordingDao> daoRef, WeakReference<CallRecordingRepository> repo) {
            this.daoRef = daoRef;
            this.ownerRef = repo;
        }

        @Override
        public Void doInBackground(Recording... recordings) {
            // Only recordings[0] is used: extra arguments are ignored, and calling execute with
            // none throws ArrayIndexOutOfBoundsException here.
            daoRef.get().insertRecording(recordings[0]);
            return null;
        }

        @Override
        public void onPostExecute(Void v) {
        }
    }

    /**
     * Keeps the target id and flag as fields, and doInBackground returns the DAO's Integer result
     * unchanged.
     */
    public static class SetFavouriteTask extends AsyncTask<Void, Void, Integer> {
        public final WeakReference<CallRecordingDao> daoRef;

        public String id;
        public Boolean isFavourite;

        public SetFavouriteTask(WeakReference<CallRecordingDao> daoRef, String id, boolean isFavourite) {
            this.daoRef = daoRef;
            this.id = id;
            this.isFavourite = isFavourite;
        }

        @Override
        public Integer doInBackground(Void... voids) {
            return daoRef.get().setFavourite(id, isFavourite);
        }

        @Override
        public void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
        }
    }

    /**
     * Its background step passes the first Contact to deleteWhitelistNumber and returns null, so a
     * caller reading the result with get() receives null rather than a number.
     */
    public static class SaveEntryTask extends AsyncTask<Contact, Void, Integer> {
        public final WeakReference<CallRecordingDao> daoRef;

        public final WeakReference<CallRecordingRepository> ownerRef;

        public SaveEntryTask(WeakReference<CallRecordingDao> daoRef, WeakReference<CallRecordingRepository> ownerRef) {
            this.daoRef = daoRef;
            this.ownerRef = ownerRef;
        }

        @Override
        public Integer doInBackground(Contact... entries) {
            daoRef.get().deleteWhitelistNumber(entries[0]);
            return null;
        }

        @Override
        public void onPostExecute(Integer id) {
            super.onPostExecute(id);
        }
    }

    /**
     * Passes its stored number to deleteWhitelistByNumber and returns that method's Integer
     * result.
     */
    public static class CountByNumberTask extends AsyncTask<Void, Void, Integer> {
        public final WeakReference<CallRecordingDao> daoRef;

        public String number;

        public CountByNumberTask(WeakReference<CallRecordingDao> daoRef, String number) {
            this.daoRef = daoRef;
            this.number = number;
        }

        @Override
        public Integer doInBackground(Void... voids) {
            return daoRef.get().deleteWhitelistByNumber(number);
        }

        @Override
        public void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
        }
    }

    /**
     * Passes the first Recording given to execute to deleteRecording and returns that method's
     * Integer result.
     */
    public static class RecordLookupTask extends AsyncTask<Recording, Void, Integer> {
        public final WeakReference<CallRecordingDao> daoRef;


        public RecordLookupTask(WeakReference<CallRecordingDao> daoRef) {
            this.daoRef = daoRef;
        }

        @Override
        public Integer doInBackground(Recording... entries) {
            return daoRef.get().deleteRecording(entries[0]);

        }

        @Override
        public void onPostExecute(Integer id) {
            super.onPostExecute(id);

        }
    }

    /**
     * Adds the first Contact to the whitelist off the main thread, then reports success on the
     * main thread.
     */
    public static class WhitelistAddTask extends AsyncTask<Contact, Void, Void> {
        public final WeakReference<CallRecordingDao> daoRef;
        public final WeakReference<CallRecordingRepository> ownerRef;

        public WhitelistAddTask(WeakReference<CallRecordingDao> daoRef, WeakReference<CallRecordingRepository> repo) {
            this.daoRef = daoRef;
            this.ownerRef = repo;
        }

        @Override
        public Void doInBackground(Contact... contacts) {

            daoRef.get().addWhitelistNumber(contacts[0]);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // onPostExecute runs on the main thread, as Toast needs, and only after doInBackground
            // has returned normally; it depends on the repository still being reachable through
            // ownerRef.
            Toast.makeText(ownerRef.get().context, "Added to whitelist sucessfully", Toast.LENGTH_LONG).show();

        }
    }


}
