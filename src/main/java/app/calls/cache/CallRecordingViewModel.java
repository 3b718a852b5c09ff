/*
 * Supplies recording and whitelist data to the UI as LiveData and runs writes off the main thread
 * through AsyncTask subclasses. The constructor gets the shared database instance, takes its DAO
 * and subscribes to all recordings and all whitelist entries, so those two lists refresh whenever
 * their tables change. Each task holds the DAO through a WeakReference, and the whitelist task
 * holds this view model the same way so it can reach the application context for a toast once the
 * insert is done.
 */
package app.calls.cache;

import android.app.Application;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dalbelix.auto.phone.callrecorder.free.Database.CallRecordingDatabase;

import contacts.model.Contact;
import contacts.model.Recording;

import java.lang.ref.WeakReference;
import java.util.List;

public class CallRecordingViewModel extends AndroidViewModel {

    /**
     * Every recording, ordered by Time descending, refreshed whenever tbl_recordings changes.
     */
    public LiveData<List<Recording>> recordings;
    /**
     * Every whitelist contact, refreshed whenever tbl_whitelistNumber changes.
     */
    public LiveData<List<Contact>> whitelistNumbers;
    public LiveData<List<Recording>> favouriteRecordings;

    public CallRecordingDatabase database;
    public CallRecordingDao dao;
    public Application application;

    /**
     * Both LiveData fields are read from the DAO once here, so observers keep the same LiveData
     * objects for the whole life of the view model.
     */
    public CallRecordingViewModel(Application application) {
        super(application);
        this.application = application;
        database = CallRecordingDatabase.getInstance(application);
        dao = database.recordingDao();
        recordings = dao.getAllRecordings();
        whitelistNumbers = dao.getWhitelistNumbers();
    }


    @Override
    public void onCleared() {
        Log.i("Testing", "View Model Destroyed");
    }


    /**
     * Only exceptions thrown while starting the task are caught here; a failure of the insert
     * itself, such as a duplicate id under the abort rule, happens later on the background thread.
     */
    public void addToWhitelist(Contact contact) {
        WeakReference<CallRecordingDao> weakDaoRef = new WeakReference<>(dao);
        WeakReference<CallRecordingViewModel> weakViewModelRef = new WeakReference<>(this);
        try {
            new AddWhitelistTask(weakDaoRef, weakViewModelRef).execute(contact);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Declared static so the task keeps no implicit reference to the outer view model, only the
     * two weak references passed in.
     */
    public static class AddWhitelistTask extends android.os.AsyncTask<Contact, Void, Void> {

        public final WeakReference<CallRecordingDao> daoRef;
        public final WeakReference<CallRecordingViewModel> viewModelRef;

        public AddWhitelistTask(WeakReference<CallRecordingDao> daoRef, WeakReference<CallRecordingViewModel> viewModelRef) {
            this.daoRef = daoRef;
            this.viewModelRef = viewModelRef;
        }


        @Override
        public Void doInBackground(Contact... contacts) {
            final CallRecordingDao dao = daoRef.get();
            // Only the first contact passed to execute is inserted; any further arguments are
            // ignored.
            dao.addWhitelistNumber(contacts[0]);
            return null;
        }

        @Override
        public void onPostExecute(Void unused) {
            // Runs on the main thread after the insert finishes, which is where the toast is
            // shown.
            Toast.makeText(viewModelRef.get().application.getApplicationContext(), "Added to whitelist sucessfully", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the number of recordings deleted; a database exception is logged under the
     * DAOEXCEPTION tag and the count stays 0.
     */
    public static class DeleteAllRecordingsTask extends android.os.AsyncTask<Void, Void, Integer> {

        public final WeakReference<CallRecordingDao> daoRef;

        public DeleteAllRecordingsTask(WeakReference<CallRecordingDao> daoRef) {
            this.daoRef = daoRef;
        }


        @Override
        public Integer doInBackground(Void... voids) {
            final CallRecordingDao dao = daoRef.get();
            int i = 0;
            try {
                i = dao.deleteAllRecordings();
            } catch (Exception e) {
                Log.d("DAOEXCEPTION", e.getMessage());
            }
            return i;
        }

        @Override
        public void onPostExecute(Integer i) {
            super.onPostExecute(i);
        }

    }

    /**
     * Uses the first string passed to execute as the exact Expiry_Date value to delete, returning
     * the row count or 0 after a logged exception.
     */
    public static class DeleteExpiredRecordingsTask extends android.os.AsyncTask<String, Void, Integer> {

        public final WeakReference<CallRecordingDao> daoRef;

        public DeleteExpiredRecordingsTask(WeakReference<CallRecordingDao> daoRef) {
            this.daoRef = daoRef;
        }


        @Override
        public Integer doInBackground(String... expiryDates) {
            final CallRecordingDao dao = daoRef.get();
            int i = 0;
            try {
                i = dao.deleteRecordingsByExpiry(expiryDates[0]);
            } catch (Exception e) {
                Log.d("DAOEXCEPTION", e.getMessage());
            }
            return i;
        }

        @Override
        public void onPostExecute(Integer i) {
            super.onPostExecute(i);
        }

    }

    /**
     * Clears the whole whitelist in the background, returning the removed row count or 0 after a
     * logged exception.
     */
    public static class DeleteAllWhitelistTask extends android.os.AsyncTask<Void, Void, Integer> {

        public final WeakReference<CallRecordingDao> daoRef;

        public DeleteAllWhitelistTask(WeakReference<CallRecordingDao> daoRef) {
            this.daoRef = daoRef;
        }


        @Override
        public Integer doInBackground(Void... voids) {
            final CallRecordingDao dao = daoRef.get();
            int i = 0;
            try {
                i = dao.deleteAllWhitelistNumbers();
            } catch (Exception e) {
                Log.d("DAOEXCEPTION", e.getMessage());
            }
            return i;
        }

        @Override
        public void onPostExecute(Integer i) {
            super.onPostExecute(i);
        }

    }

    /**
     * Takes its arguments through the constructor, so execute is called with no parameters; unlike
     * the delete tasks it catches no exception from the update.
     */
    public static class UpdateCallerTask extends android.os.AsyncTask<Void, Void, Integer> {

        public final WeakReference<CallRecordingDao> daoRef;
        public String id;
        public String callerName;
        public String callerNumber;

        public UpdateCallerTask(WeakReference<CallRecordingDao> daoRef, String id, String callerName, String callerNumber) {
            this.daoRef = daoRef;

            this.id = id;
            this.callerName = callerName;
            this.callerNumber = callerNumber;
        }


        @Override
        public Integer doInBackground(Void... voids) {
            final CallRecordingDao dao = daoRef.get();
            // Passes id first here, and the DAO rebinds it as the last placeholder of the UPDATE
            // statement.
            return dao.updateCaller(id,callerName,callerNumber);
        }

        @Override
        public void onPostExecute(Integer i) {
            super.onPostExecute(i);
        }

    }
}
