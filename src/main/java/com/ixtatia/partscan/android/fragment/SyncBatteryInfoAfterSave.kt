/*
 * Under a shared mutex, decides after a sync whether a battery needs an email notification. A
 * final routing decision triggers the email, and any other decision marks the stored record
 * pending.
 */
package com.ixtatia.partscan.android.fragment

import com.ixtatia.partscan.android.database.RoutingDecision
import com.ixtatia.partscan.android.model.network.Battery
import com.ixtatia.partscan.android.model.network.BatteryInfo
import com.ixtatia.partscan.android.model.network.EmailNotificationReqDTO
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

suspend fun RemanBaseFragment.syncBatteryInfoAfterSave(mutex: Mutex,battery: Battery, fragment: RemanBaseFragment, info: BatteryInfo, dBid: Long?) {
    // Callers that share this mutex run this block one at a time.
    mutex.withLock {
        // The match is a case-insensitive substring test, so "Routing Decision Final" matches. A
        // null type goes to the pending branch.
        if (battery.routingDecisionType?.contains("Decision Final", true) == true) {
            // send email notification
            val emailNotificationReqDTO = EmailNotificationReqDTO(battery.id, true, "")
            fragment.triggerEmailNotificationAfterSync(emailNotificationReqDTO, null,
                fragment.iEmailNotificationResListener, info,battery, dBid)
        } else {
            // no need to send email, set decision as pending
            fragment.updateBatteryDataInDB(info, RoutingDecision.PENDING, battery.scanTimestamp!!,
            true, dBid!!, battery.id, battery.routingDecision!!)
        }
    }
}
