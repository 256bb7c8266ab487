package com.velvilor.analytics.data;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The track event database (tables events_1 to events_4); Room builds SdpDataBase_Impl.
 */
public abstract class SdpDataBase extends RoomDatabase {
    public static final String DB_NAME = "sdp_track.db";

    private static volatile SdpDataBase sInstance;

    public abstract SdpDao eventDao();

    public static SdpDataBase getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SdpDataBase.class) {
                if (sInstance == null) {
                    sInstance = Room.databaseBuilder(context.getApplicationContext(), SdpDataBase.class, DB_NAME)
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return sInstance;
    }
}
