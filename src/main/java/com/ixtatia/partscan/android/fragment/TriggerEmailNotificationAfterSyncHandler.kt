/*
 * Network callback used after a sync-triggered email request. Whether the email call succeeds or
 * fails, it dismisses the dialog stored on the view, notifies the listener, and records the
 * battery as FINAL and synced through updateBatteryDataInDB. The captured info, battery and dBid
 * carry the state that final update needs.
 */
package com.ixtatia.partscan.android.fragment

import android.app.Dialog
import android.view.View
import com.ixtatia.partscan.android.R
import com.ixtatia.partscan.android.database.RoutingDecision
import com.ixtatia.partscan.android.fragment.RemanBaseFragment.IEmailNotificationResListener
import com.ixtatia.partscan.android.handlers.PartScanNetworkDefaultHandler
import com.ixtatia.partscan.android.model.network.BaseResponse
import com.ixtatia.partscan.android.model.network.Battery
import com.ixtatia.partscan.android.model.network.BatteryInfo
import com.ixtatia.partscan.android.model.network.EmailTriggerResponse

class TriggerEmailNotificationAfterSyncHandler(var view: View?,
    var iEmailNotificationResListener: IEmailNotificationResListener?,
                                               var fragment: RemanBaseFragment, var info: BatteryInfo, var battery: Battery,
                                               var dBid: Long?,
                                               ) : PartScanNetworkDefaultHandler() {

    /**
     * On success, the FINAL update runs whatever the response holds, and the response itself is
     * never read.
     */
    override fun onEmailNotificationTriggered(response: EmailTriggerResponse?) {
        if (view != null) {
            val resultDialog = view?.getTag(R.id.key_dialog) as Dialog
            resultDialog.dismiss()
        }
        // The listener is told first, so its reaction runs before the local record is updated.
        iEmailNotificationResListener?.notificationSuccess()
        // Set final decision
        fragment.updateBatteryDataInDB(info, RoutingDecision.FINAL, battery.scanTimestamp!!,
            true, dBid!!, battery.id, battery.routingDecision!!)
    }

    /**
     * A failed email still ends in FINAL, so the record does not stay pending. The popup appears
     * only when a view exists.
     */
    override fun onError(error: BaseResponse?) {
        if (view != null) {
            val resultDialog = view?.getTag(R.id.key_dialog) as Dialog
            resultDialog.dismiss()
            fragment.showPopup(error!!.errorMessage, true)
        }
        iEmailNotificationResListener?.notificationFailed()
        // Set final decision
        fragment.updateBatteryDataInDB(info, RoutingDecision.FINAL, battery.scanTimestamp!!,
            true, dBid!!, battery.id, battery.routingDecision!!)
    }
}
