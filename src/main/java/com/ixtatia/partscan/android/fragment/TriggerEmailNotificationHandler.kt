/*
 * Network callback for an email notification request that handles only the UI side. On success or
 * error it dismisses the dialog tagged on the view and informs the listener, and it leaves stored
 * battery data untouched.
 */
package com.ixtatia.partscan.android.fragment

import android.app.Dialog
import android.view.View
import com.ixtatia.partscan.android.R
import com.ixtatia.partscan.android.fragment.RemanBaseFragment.IEmailNotificationResListener
import com.ixtatia.partscan.android.handlers.PartScanNetworkDefaultHandler
import com.ixtatia.partscan.android.model.network.BaseResponse
import com.ixtatia.partscan.android.model.network.EmailTriggerResponse

class TriggerEmailNotificationHandler(var view: View?,
                                      var iEmailNotificationResListener: IEmailNotificationResListener?,
                                      var fragment: RemanBaseFragment) : PartScanNetworkDefaultHandler() {

    /**
     * The response is ignored, and success depends only on this callback being invoked.
     */
    override fun onEmailNotificationTriggered(response: EmailTriggerResponse?) {
        if (view != null) {
            val resultDialog = view?.getTag(R.id.key_dialog) as Dialog
            resultDialog.dismiss()
        }
        iEmailNotificationResListener?.notificationSuccess()
    }

    /**
     * The error popup needs a view. With a null view, only the listener learns of the failure.
     */
    override fun onError(error: BaseResponse?) {
        if (view != null) {
            val resultDialog = view?.getTag(R.id.key_dialog) as Dialog
            resultDialog.dismiss()
            fragment.showPopup(error!!.errorMessage, true)
        }
        iEmailNotificationResListener?.notificationFailed()
    }
}
