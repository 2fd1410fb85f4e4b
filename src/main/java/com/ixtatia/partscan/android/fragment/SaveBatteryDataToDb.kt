/*
 * Builds a BatteryInfoTable row from batteryInfo, overrides its ids, routing decision, scan time
 * and sync flag with the arguments, and updates it through the application's BatteryDAO. It then
 * refreshes the list, clears shared sync state and starts getDTOFromDBAndSyncData.
 */
package com.ixtatia.partscan.android.fragment

import com.ixtatia.partscan.android.PartScanApplication
import com.ixtatia.partscan.android.database.BatteryInfoTable
import com.ixtatia.partscan.android.database.RoutingDecision
import com.ixtatia.partscan.android.model.network.BatteryInfo
import com.ixtatia.partscan.android.utils.AndroidUtils
import com.ixtatia.partscan.android.utils.PartScanUtils

fun RemanBaseFragment.saveBatteryDataToDb(batteryInfo: BatteryInfo,
                                          id: Long?, idDB: Long, routingDecision: RoutingDecision,
                                          scanTimeStamp: Long, isSynced: Boolean,
                                          routingDecisionValue: String,
                                          fragment: RemanBaseFragment) {
    // Battery id and notification email pass through AndroidUtils.encrypt before storage, while
    // the other fields are copied from batteryInfo as they are.
    val battery = BatteryInfoTable(
        AndroidUtils.encrypt(batteryInfo.batteryId),
        batteryInfo.priorityFlag,
        batteryInfo.transportSafety, batteryInfo.crashStatus,
        batteryInfo.coolantStatus, batteryInfo.performanceClass,
        AndroidUtils.encrypt(batteryInfo.notificationEmailId),
        batteryInfo.batteryTimestamp,
        batteryInfo.scanTimestamp, batteryInfo.address,
        batteryInfo.countryName, batteryInfo.isSynced, batteryInfo.scanType,
        batteryInfo.reference, batteryInfo.instantScanTimeStamp, batteryInfo.idAPI, "", batteryInfo.registrationForm
    )
    // These assignments replace the constructor values, so the arguments win over batteryInfo's
    // own idAPI, scanTimestamp and isSynced.
    battery.idAPI = id
    battery.id = idDB
    // The enum's ordinal is stored, so reordering the RoutingDecision constants changes what
    // stored values mean.
    battery.routingDecision = routingDecision.ordinal
    battery.scanTimestamp = scanTimeStamp
    battery.isSynced = isSynced
    battery.routingDecisionRefresh = routingDecisionValue

    (mContext?.applicationContext as? PartScanApplication)?.batteryDatabase?.BatteryDAO()?.updateBatteryInfoTable(
        battery
    )

    // If mContext is null or not a PartScanApplication, the update above is skipped without error,
    // but the refresh and sync below still run.
    iRefreshListListener?.refreshList()
    PartScanUtils.syncCount = 0
    PartScanUtils.dtoListOffline = ArrayList()
    getDTOFromDBAndSyncData()
}
