/*
 * Room database over the scan_logs_table entity, at version 1 with no exported schema and with
 * Converters registered. getDatabase builds one shared instance on first use, with double-checked
 * locking on the companion. It builds from the application context, so no Activity is held.
 */
package com.ixtatia.partscan.android.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(entities =  [BatteryInfoTable::class ], version = 1, exportSchema = false)
@TypeConverters(Converters::class)
abstract  class BatteryRoomDatabase: RoomDatabase() {
    abstract fun BatteryDAO(): BatteryDAO

    companion object{
        /**
         * Volatile makes the instance written under the lock visible to the unlocked first read in
         * getDatabase.
         */
        @Volatile
        private var INSTANCE : BatteryRoomDatabase? = null

        fun getDatabase(context:Context) : BatteryRoomDatabase{
            val tempInstance = INSTANCE
            if(tempInstance != null){
                return tempInstance
            }
            synchronized(this){
                // Another thread may have built the database while this one waited for the lock.
                INSTANCE?.let { return it }
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    BatteryRoomDatabase::class.java, "battery_database"
                ).build()
                INSTANCE = instance
                return instance
            }

        }
    }
}
