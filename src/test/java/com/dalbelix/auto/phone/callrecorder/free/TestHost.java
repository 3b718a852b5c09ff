package com.dalbelix.auto.phone.callrecorder.free;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import app.calls.cache.CallRecordingDao;

import com.dalbelix.auto.phone.callrecorder.free.Database.CallRecordingDatabase;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import host.ContactsProvider;
import host.MediaStoreProvider;

/**
 * What the tests do in the host's place: register the provider stand-ins, wait for Room's and
 * AsyncTask's threads, and clear the statics that live on between tests in one sandbox.
 */
public final class TestHost {
    private TestHost() {
    }

    public static void registerProviders() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsProvider.AUTHORITY);
    }

    /** Room refuses the main thread: the DAO is used from another one, and waited for. */
    public static void db(Consumer<CallRecordingDao> work) {
        Thread thread = new Thread(() -> work.accept(CallRecordingDatabase.getInstance(RuntimeEnvironment.getApplication()).recordingDao()));
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Idles the main looper until the condition holds; fails after 10 s. */
    public static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not reached within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Closes the database singleton and forgets lifecycle's cached ViewModel factory. */
    public static void reset() throws Exception {
        if (CallRecordingDatabase.instance != null) {
            CallRecordingDatabase.instance.close();
            CallRecordingDatabase.instance = null;
        }
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
    }
}
