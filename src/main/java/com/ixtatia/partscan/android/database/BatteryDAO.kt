/*
 * Room queries over scan_logs_table: all rows as observable LiveData, rows split by the is_synced
 * flag, inserts that replace a conflicting row, and updates or deletes by id or idApI. Every
 * listing returns the highest id first.
 */
package com.ixtatia.partscan.android.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface BatteryDAO {

    @Query("Select * from scan_logs_table order by id desc")
    fun getAllBatteries(): LiveData<List<BatteryInfoTable>>

    /**
     * Rows whose is_synced is null match neither this query nor the synced one.
     */
    @Query("select * from scan_logs_table where is_synced= 0 order by id desc")
    suspend fun getUnsyncedBatteries(): List<BatteryInfoTable>?

    @Query("select * from scan_logs_table where is_synced= 1 order by id desc")
    suspend fun getSyncedBatteries(): List<BatteryInfoTable>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(batteryInfoTable: BatteryInfoTable):Long
      @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateBatteryInfoTable(batteryInfoTable: BatteryInfoTable)

    /**
     * Matches on idApI rather than the primary key, so every row sharing that value is marked
     * synced.
     */
    @Query("UPDATE scan_logs_table SET is_synced = 1, routingDecisionRefresh = :routingDecision WHERE idApI = :idAPI")
    fun updateRefresh(idAPI: Long?, routingDecision: String?)
    @Query("DELETE FROM scan_logs_table WHERE id =:id")
    suspend  fun deleteScanLogItem(id: Long?)
}
