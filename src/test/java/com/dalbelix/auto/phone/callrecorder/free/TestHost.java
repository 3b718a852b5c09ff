/*
 * Helpers the Robolectric tests call before, during and after each test. Activities are started
 * through start(), which records their controllers in one static list. DAO work runs on a worker
 * thread that the caller joins. Counts are read straight from the database, and the main looper is
 * idled until a condition holds. reset() must run after every test, from @After: it ends the
 * recorded activities, waits for queued AsyncTasks, closes the database singleton and clears the
 * cached ViewModel factory, so the next test starts from nothing.
 */
package com.dalbelix.auto.phone.callrecorder.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import app.calls.cache.CallRecordingDao;

import com.dalbelix.auto.phone.callrecorder.free.Database.CallRecordingDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import host.ContactsProvider;
import host.MediaStoreProvider;

/**
 * What the tests do in the host's place: register the provider stand-ins, start activities,
 * wait for Room's and AsyncTask's threads, and leave nothing behind for the next test.
 */
public final class TestHost {
    /**
     * Holds controllers in start order. Because the list is static it survives from one test to
     * the next until reset() empties it.
     */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    private TestHost() {
    }

    /** Builds and sets up the activity as the system starts it; reset() destroys it. */
    public static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller;
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, null).get();
    }

    public static void registerProviders() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsProvider.AUTHORITY);
    }

    /** Room refuses the main thread: the DAO is used from another one, and waited for. */
    public static void db(Consumer<CallRecordingDao> work) {
        // getInstance also runs on the worker, so the database is opened off the main thread as
        // well.
        Thread thread = new Thread(() -> work.accept(CallRecordingDatabase.getInstance(RuntimeEnvironment.getApplication()).recordingDao()));
        thread.start();
        try {
            // join makes db() synchronous: whatever work wrote is visible to the caller once db()
            // returns.
            thread.join();
        } catch (InterruptedException e) {
            // An interruption becomes a test failure rather than a checked exception, so callers
            // need no throws clause.
            throw new AssertionError(e);
        }
    }

    /** The first column of the query's first row, read on the calling thread. */
    public static long count(String sql, Object... args) {
        // Goes through the open helper's database rather than a DAO, so Room's main-thread check
        // is not involved. The args fill the ? placeholders in order.
        try (Cursor c = CallRecordingDatabase.getInstance(RuntimeEnvironment.getApplication()).getOpenHelper()
                .getReadableDatabase().query(sql, args)) {
            // At least one row is expected. Callers pass aggregate queries such as COUNT(*), which
            // always return exactly one row.
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    /** Idles the main looper until the condition holds; fails after 10 s. */
    public static void idleUntil(BooleanSupplier condition) {
        // The deadline uses wall-clock time. With 20 ms sleeps that allows roughly 500 rounds
        // before the test fails.
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling before the first check lets a condition made true by already-queued
            // main-looper work pass on round one, with no sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not reached within 10 s");
            }
            try {
                // Gives background threads time to run before the looper is idled and the
                // condition checked again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Destroys the started activities, waits for the AsyncTasks queued so far, closes the database
     * singleton and forgets lifecycle's cached ViewModel factory.
     */
    public static void reset() throws Exception {
        for (ActivityController<?> controller : started) {
            // Each activity is taken through the rest of its lifecycle so its views and observers
            // are released before the database is closed below.
            controller.pause().stop().destroy();
        }
        started.clear();
        CountDownLatch drained = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in submission order. This countdown therefore
        // runs only after every task queued before it has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
        if (!drained.await(10, TimeUnit.SECONDS)) {
            throw new AssertionError("AsyncTasks still running after 10 s");
        }
        // Clearing the static singleton makes the next getInstance open a fresh database instead
        // of returning the closed one.
        if (CallRecordingDatabase.instance != null) {
            CallRecordingDatabase.instance.close();
            CallRecordingDatabase.instance = null;
        }
        // The factory caches its singleton in the private static sInstance, created with the
        // Application of the test that first asked for it. Setting it to null by reflection lets
        // the next test get a factory for its own Application.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
    }
}
