/*
 * Room entity for one scanned battery in scan_logs_table. Callers fill the scan fields through the
 * constructor. Room fills or defaults the body columns: the generated key, the routing decision
 * stored as an enum ordinal, and the input type. regForm is a RegistrationFormDTO, so Room can
 * only store it through a type converter registered on the database.
 */
package com.ixtatia.partscan.android.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.ixtatia.partscan.android.model.network.RegistrationFormDTO

@Entity(tableName = "scan_logs_table")
data class BatteryInfoTable (

    @ColumnInfo(name ="battery_id")
    var batteryId: String?,
    @ColumnInfo(name = "priority_flag")
    var priorityFlag: String?,
    @ColumnInfo(name = "transport_safety")
    var transportSafety: String?,
    @ColumnInfo(name = "crash_status")
    var crashStatus: String?,
    @ColumnInfo(name = "coolant_status")
    var coolantStatus: String?,
    @ColumnInfo(name = "performance_class")
    var performanceClass: String?,
    @ColumnInfo(name = "notification_email_id")
    var notificationEmailId: String?,
    @ColumnInfo(name = "battery_timestamp")
    var batteryTimestamp: String?,
    @ColumnInfo(name = "scan_timestamp")
    var scanTimestamp: Long?,
    @ColumnInfo(name = "address")
    var address: String?,
    @ColumnInfo(name = "country_name")
    var countryName: String?,
    @ColumnInfo(name = "is_synced")
    var isSynced: Boolean?=null,
    @ColumnInfo(name = "scanType")
    var scanType: String?,
    @ColumnInfo(name = "reference")
    var reference: String?,
    @ColumnInfo(name = "instantScanTimeStamp")
    var instantScanTimeStamp: Long?,
    @ColumnInfo(name = "idApI")
    var idAPI: Long?,
    @ColumnInfo(name = "routingDecisionRefresh")
    var routingDecisionRefresh: String?,
    @ColumnInfo(name = "regForm")
    var regForm: RegistrationFormDTO?
) {
    /**
     * Null until inserted, which lets SQLite assign the next key that insert returns. Because it
     * is declared outside the constructor, it is left out of equals, hashCode and copy, as are the
     * two fields below.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Long? = null
    /**
     * Holds the enum's ordinal, so reordering RoutingDecision constants changes the meaning of
     * saved rows. New rows start at UNSYNCED, which is 0.
     */
    @ColumnInfo(name = "routingDecision")
    var routingDecision : Int = RoutingDecision.UNSYNCED.ordinal
    @ColumnInfo(name = "inputType")
    var inputType: String?= "0111"
}
