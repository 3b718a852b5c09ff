/*
 * Keeps one process-wide Room database file named callrecording_database and gives access to its
 * DAO through recordingDao.
 */
package com.dalbelix.auto.phone.callrecorder.free.Database;

import android.content.Context;

import app.calls.cache.CallRecordingDao;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class CallRecordingDatabase extends RoomDatabase {
    //dao object to access database.
    public abstract CallRecordingDao recordingDao();
    public static volatile CallRecordingDatabase instance = null;
    /**
     * Double-checked locking: the volatile field lets later callers skip the lock, and the second
     * null check inside the lock stops two threads from both building the database. The
     * application context keeps the database from holding on to the caller's activity.
     */
    public static CallRecordingDatabase getInstance(Context context)
    {
        //if instance not yet created.
        if(instance==null)
        {
            synchronized (CallRecordingDatabase.class) {
                //finally instance created.
                if(instance==null)
                    instance = Room.databaseBuilder(context.getApplicationContext(),CallRecordingDatabase.class,"callrecording_database").build();

            }

        }
        return instance;

    }



}
