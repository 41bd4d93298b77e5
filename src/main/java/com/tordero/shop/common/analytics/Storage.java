/*
 * Room database holding MetaData rows, using Converters for the map and list fields, opened once
 * per process in the file talent_analytics.db.
 */
package com.tordero.shop.common.analytics;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.TypeConverters;
import android.content.Context;

@TypeConverters({Converters.class})
@Database(entities = {MetaData.class}, version = 1, exportSchema = false)
public abstract class Storage extends RoomDatabase {
    private static Storage INSTANCE;

    public abstract MetaDataDao metaDataDao();

    private static final Object sLock = new Object();

    public static Storage getInstance(Context context) {
        // The lock makes the null check and the build one step, so concurrent first calls share
        // one instance. The application context keeps the database from holding an Activity, and
        // main-thread queries are allowed.
        synchronized (sLock) {
            if (INSTANCE == null) {
                INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                        Storage.class, "talent_analytics.db")
                        .allowMainThreadQueries()
                        .build();
            }
            return INSTANCE;
        }
    }
}
