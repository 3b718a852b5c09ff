package com.dalbelix.auto.phone.callrecorder.free.Database;

import android.content.Context;

import app.calls.cache.CallRecordingDao;

import c.s.h_2;

public abstract class CallRecordingDatabase extends h_2 {
    //dao object to access database.
    public abstract CallRecordingDao recordingDao();
    public static volatile CallRecordingDatabase instance = null;
    /**
     * Double-checked locking on the volatile field gives one database per process. The application
     * context keeps no activity alive.
     */
    public static CallRecordingDatabase getInstance(Context context)
    {
        //if instance not yet created.
        if(instance==null)
        {
            synchronized (CallRecordingDatabase.class) {
                //finally instance created.
                if(instance==null)
                    instance = (CallRecordingDatabase) c.r.a.e(context.getApplicationContext(),CallRecordingDatabase.class,"callrecording_database").b();

            }

        }
        return instance;

    }



}
