/*
 * Provides the shared base for battery-scan fragments: it inflates and binds the subclass layout,
 * shows the result, email and update dialogs, and saves each scanned battery either to the server
 * or, when offline, to a local table. A save starts in batteryValidationSaveBatteryInfo, which may
 * ask the server to validate the id first, then goes through saveBatteryCall, which stores the
 * server's routing decision through saveBatteryDataInDB. On every resume the fragment applies the
 * system language, watches connectivity to push the first unsynced row through
 * getDTOFromDBAndSyncData and syncBatteryInfoWhileOnline, and deletes old synced rows. State is
 * shared through static PartScanUtils fields (unsyncedBatteryNo, syncCount, dtoListOffline,
 * scanTypeIsManual, scannedBINVal) and through preferences such as batteryID.
 */
package com.ixtatia.partscan.android.fragment

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

import butterknife.ButterKnife

import com.ixtatia.partscan.android.PartScanApplication
import com.ixtatia.partscan.android.R
import com.ixtatia.partscan.android.activity.RemanActivity
import com.ixtatia.partscan.android.database.BatteryInfoTable
import com.ixtatia.partscan.android.database.RoutingDecision
import com.ixtatia.partscan.android.di.component.AppComponent
import com.ixtatia.partscan.android.handlers.NetworkHandler
import com.ixtatia.partscan.android.handlers.PartScanNetworkDefaultHandler
import com.ixtatia.partscan.android.model.network.BaseResponse
import com.ixtatia.partscan.android.model.network.Battery
import com.ixtatia.partscan.android.model.network.BatteryInfo
import com.ixtatia.partscan.android.model.network.BatteryRequestDTO
import com.ixtatia.partscan.android.model.network.BatterySaveResponse
import com.ixtatia.partscan.android.model.network.EmailNotificationReqDTO
import com.ixtatia.partscan.android.model.network.EmailTriggerResponse
import com.ixtatia.partscan.android.model.network.VersionResponse
import com.ixtatia.partscan.android.model.network.VersionUpdateDTO
import com.ixtatia.partscan.android.utils.AndroidUtils
import com.ixtatia.partscan.android.utils.ConnectionLiveData
import com.ixtatia.partscan.android.utils.ICommunicator
import com.ixtatia.partscan.android.utils.NetworkUtils
import com.ixtatia.partscan.android.utils.PartScanUtils
import com.ixtatia.partscan.android.utils.SharedPreferenceHandler

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Subclasses supply only the layout through getLayoutId. Progress and popups appear only when the
 * host activity is a RemanActivity, and the database helpers need the application to be a
 * PartScanApplication.
 */
abstract class RemanBaseFragment : Fragment() {

    /**
     * The layout returned here is inflated in onCreateView, and ButterKnife then binds the
     * subclass's annotated views to it.
     */
    @LayoutRes
    abstract fun getLayoutId(): Int

    private lateinit var rootView: View

    /**
     * Filled by setter injection, so it stays null until a Dagger component injects this fragment.
     * Many methods below dereference it with !!, so they need injection to have run first.
     */
    @set:Inject
    var mSharedPreferenceHandler: SharedPreferenceHandler? = null

    /**
     * Set in onAttach. It is used for dialogs, network checks and string lookups, so the dialog
     * helpers that use it need the fragment to be attached.
     */
    var mContext: Context? = null

    @set:Inject
    var mNetworkHandler: NetworkHandler? = null

    /**
     * Seconds since the epoch, taken just before each save or error. saveBatteryDataInDB reads it
     * later, inside its IO coroutine, and stores it in the row.
     */
    private var instantScanTimeStamp: Long = 0

    /**
     * Called from delete30DaysOlderData after each synced row is checked, so a subclass can reload
     * a list that shows stored scans.
     */
    open var iRefreshListListener: IRefreshInterfaceListener? = null

    /**
     * The last answer from sendVersion. showupdatcallbackdialog and the two dialogs it opens read
     * their messages from this field.
     */
    var uResponse: VersionResponse? = null

    var iCommunicator: ICommunicator? = null

    /**
     * Receives the outcome of email requests started by sendEmailIfDecisionFinal during background
     * sync.
     */
    open var iEmailNotificationResListener: IEmailNotificationResListener? = null

    /**
     * Casts the application to PartScanApplication, so any other application class throws
     * ClassCastException here.
     */
    fun buildDaggerComponent(): AppComponent {
        return (requireActivity().application as PartScanApplication).getmDataComponent()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept so that code running after an async callback can still reach a Context without
        // calling requireContext.
        mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false, so the fragment manager, not the inflater, adds the view to the
        // container.
        rootView = inflater.inflate(getLayoutId(), container, false)
        ButterKnife.bind(this, rootView)
        return rootView
    }

    /**
     * Language is set first so that strings loaded later in this resume use it. The connectivity
     * observer is then replaced, and old synced rows are pruned in the background.
     */
    override fun onResume() {
        super.onResume()
        setDeviceLanguage()
        checkNetAvailability()
        delete30DaysOlderData()
    }

    /**
     * Asks whether the user wants an email about a final routing decision. Both buttons send the
     * same server id and differ only in the boolean flag. The dialog cannot be cancelled, so it
     * closes only when triggerEmailNotification's callback dismisses it.
     */
    fun showEmailNotificationResDialog(decision: String?, id: Long?, iEmailNotificationResListener: IEmailNotificationResListener): Dialog {
        val inflater = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogView = inflater.inflate(R.layout.alert_trigger_email_notification, null)

        val dialog = Dialog(requireContext(), 0)
        dialog.setCancelable(false)
        dialog.setContentView(dialogView)

        // When a context is present, decision must be non-null because of !!. With no context, the
        // description text is set to null.
        val description = if (context != null) PartScanUtils.remanRoutingDecision(context!!, decision!!)
        else null
        dialogView.findViewById<TextView>(R.id.tvDescription).text = description


        val btnSendEmail = dialogView.findViewById<Button>(R.id.btnSendEmail)
        btnSendEmail.setOnClickListener {
            triggerEmailNotification(EmailNotificationReqDTO(id, true, ""), dialogView, iEmailNotificationResListener)
        }


        val btnDontSendEmailNotification = dialogView.findViewById<Button>(R.id.btnDontSendEmail)
        btnDontSendEmailNotification.setOnClickListener {
            triggerEmailNotification(EmailNotificationReqDTO(id, false, ""), dialogView, iEmailNotificationResListener)
        }

        // The dialog is stored on its own view so the network callbacks, which receive only
        // dialogView, can find it and dismiss it.
        dialogView.setTag(R.id.key_dialog, dialog)

        dialog.show()

        return dialog
    }

    /**
     * Sends the email choice. On success or error it hides progress, dismisses the dialog tagged
     * on dialogView (if any) and reports to the listener. With a null dialogView, nothing is
     * dismissed.
     */
    private fun triggerEmailNotification(dto: EmailNotificationReqDTO?, dialogView: View?, listener: IEmailNotificationResListener?) {
        mNetworkHandler?.triggerEmailNotification(dto, object : PartScanNetworkDefaultHandler() {
            override fun onEmailNotificationTriggered(response: EmailTriggerResponse) {
                hideProgress()
                (dialogView?.getTag(R.id.key_dialog) as? Dialog)?.dismiss()
                listener?.notificationSuccess()
            }

            override fun onError(error: BaseResponse) {
                hideProgress()
                (dialogView?.getTag(R.id.key_dialog) as? Dialog)?.dismiss()
                listener?.notificationFailed()
            }
        })
    }

    /**
     * Same request as triggerEmailNotification, but on success it also marks the local row dbId as
     * FINAL and synced. Errors leave the row unchanged.
     */
    internal fun triggerEmailNotificationAfterSync(dto: EmailNotificationReqDTO?, dialogView: View?, listener: IEmailNotificationResListener?, batteryInfo: BatteryInfo?, battery: Battery?, dbId: Long?) {
        mNetworkHandler?.triggerEmailNotification(dto, object : PartScanNetworkDefaultHandler() {
            override fun onEmailNotificationTriggered(response: EmailTriggerResponse) {
                hideProgress()
                (dialogView?.getTag(R.id.key_dialog) as? Dialog)?.dismiss()
                // The database update runs only when all three values are present.
                // battery.scanTimestamp and battery.routingDecision must then be non-null because
                // of !!.
                if (batteryInfo != null && battery != null && dbId != null) {
                    updateBatteryDataInDB(batteryInfo, RoutingDecision.FINAL, battery.scanTimestamp!!, true, dbId, battery.id, battery.routingDecision!!)
                }
                listener?.notificationSuccess()
            }

            override fun onError(error: BaseResponse) {
                hideProgress()
                (dialogView?.getTag(R.id.key_dialog) as? Dialog)?.dismiss()
                listener?.notificationFailed()
            }
        })
    }

    /**
     * Limits version checks by time. A missing saved timestamp always triggers sendVersion.
     * Otherwise sendVersion runs only when AndroidUtils.printTimeDifference between the saved time
     * and now is at least 1. Nothing happens while offline.
     */
    fun checkTimeanddisplayDialog() {
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            val sdf = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault())
            val currentDateandTimes = Calendar.getInstance().time
            val currentDatetimeString = sdf.format(currentDateandTimes)

            // Written by sendVersion in both its success and error callbacks, so a failed request
            // also waits for the next interval.
            val savetimes = mSharedPreferenceHandler?.getPopupTimestamp()
            if (savetimes == null) {
                sendVersion(currentDatetimeString)
            } else {
                Log.d("last popuptime", savetimes)
                // The current and the saved time both pass through the same pattern and locale.
                val now = sdf.parse(currentDatetimeString)
                val savedDate = sdf.parse(savetimes)
                if (AndroidUtils.printTimeDifference(savedDate, now) >= 1) {
                    sendVersion(currentDatetimeString)
                }
            }
        }
    }

    /**
     * The update dialog has priority. When the stored update flag is false and the message is
     * non-empty, only the update dialog opens, and that dialog chains to the callback dialog
     * itself. Otherwise the callback dialog opens when the callback flag is true and its message
     * is non-empty.
     */
    fun showupdatcallbackdialog() {
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            val updateVersion: Boolean? = mSharedPreferenceHandler?.getUpdatedVersion()
            // The preference must return non-null here because of the !!.
            if (!updateVersion!!) {
                val updateString = uResponse?.data?.message
                if (updateString != null && updateString.isNotEmpty()) {
                    showUpdateDialog()
                    return
                }
            }

            // Reached when the update flag is true or the update message is empty, so the callback
            // dialog can open directly.
            val iscallback: Boolean? = mSharedPreferenceHandler!!.callback
            if (iscallback!!) {
                val callbackineString = uResponse?.data?.callbackMessage
                if (callbackineString != null && callbackineString.isNotEmpty()) {
                    showCallbackDialog()
                }
            }
        }
    }

    /**
     * Shows the server's update message as HTML in a dialog that cannot be cancelled. Both ways of
     * leaving it lead on to the callback dialog when the callback flag and message allow.
     */
    private fun showUpdateDialog(): Dialog? {
        val inflater = mContext?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogView = inflater.inflate(R.layout.fragment_dialog_update, null)
        dialogView.visibility = View.VISIBLE
        val dialog = mContext?.let { Dialog(it, 0) }
        dialog?.setCancelable(false)
        dialog?.setContentView(dialogView)
        val tvUpdate = dialogView.findViewById<TextView>(R.id.tvUpdateDescription)
        val updatedata = uResponse?.data?.message
        tvUpdate.text = updatedata
        // This second assignment replaces the plain text set just before, so the HTML-rendered
        // message is what the user sees.
        tvUpdate.text = Html.fromHtml(updatedata)
        // LinkMovementMethod makes anchors in the HTML clickable. The message must be non-null
        // here because of !!.
        if (updatedata!!.contains("href")) {
            tvUpdate.movementMethod = LinkMovementMethod.getInstance()
        }
        // Tapping the text closes the dialog only when the message has a link, then offers the
        // callback dialog under the same rules as showupdatcallbackdialog.
        tvUpdate.setOnClickListener {
            if (updatedata.contains("href")) {
                dialog?.dismiss()
                val callback: Boolean? = mSharedPreferenceHandler!!.callback
                if (callback!!) {
                    val callbackineString = uResponse?.data?.callbackMessage
                    if (callbackineString != null && callbackineString.isNotEmpty()) showCallbackDialog()
                }
            }
        }
        val updateBtn = dialogView.findViewById<TextView>(R.id.btnUpdate)
        // The callback dialog is shown before this one is dismissed, and both are separate
        // windows.
        updateBtn.setOnClickListener {
            val callback: Boolean? = mSharedPreferenceHandler!!.callback
            if (callback!!) {
                val callbackineString = uResponse?.data?.callbackMessage
                if (callbackineString != null && callbackineString.isNotEmpty()) showCallbackDialog()
            }
            dialog?.dismiss()
        }
        dialog?.show()
        return dialog
    }

    /**
     * Shows uResponse's callback message as HTML in a dialog that cannot be cancelled. The message
     * must be non-null because of !!.
     */
    private fun showCallbackDialog(): Dialog? {
        val inflater = mContext?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogView = inflater.inflate(R.layout.fragment_dialog_notify, null)
        dialogView.visibility = View.VISIBLE
        val dialog = mContext?.let { Dialog(it, 0) }
        dialog?.setCancelable(false)
        dialog?.setContentView(dialogView)

        val tvCallback = dialogView.findViewById<TextView>(R.id.tvCallbackDescription)
        val callbackdata = uResponse?.data?.callbackMessage
        tvCallback.text = callbackdata
        tvCallback.text = Html.fromHtml(callbackdata)
        if (callbackdata!!.contains("href")) {
            tvCallback.movementMethod = LinkMovementMethod.getInstance()
        }
        // As in the update dialog, tapping the text closes the dialog only when the message
        // contains a link.
        tvCallback.setOnClickListener {
            if (callbackdata.contains("href")) {
                if (dialog != null) {
                    dialog.dismiss()
                }
            }
        }
        dialog?.show()
        val closeBtnCallback = dialogView.findViewById<Button>(R.id.btnCallback)
        closeBtnCallback.setOnClickListener { dialog?.dismiss() }
        return dialog
    }

    /**
     * Builds a result dialog whose icon depends on responseCode: 100 gives a blue indicator with
     * the verify image, 200 green with the success image and a visible title, and 300 red with the
     * fail image. Any other code keeps the layout's defaults.
     */
    fun showResponseDialog(
        responseCode: Int,
        desc: String,
        btnText: Int,
        listener: View.OnClickListener?
    ): Dialog {
        val inflater = mContext?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogView = inflater.inflate(R.layout.alert_replace_response, null)
        val dialog = Dialog(mContext!!, 0)
        dialog.setCancelable(false)
        dialog.setContentView(dialogView)

        val tvDesc = dialogView.findViewById<TextView>(R.id.tvDescription)

        // The three if blocks are independent. Each value matches at most one of them, so no
        // styling is applied twice.
        if (responseCode == 100) {
            val floatingIndicatior = dialogView.findViewById<ImageView>(R.id.ivFloatingIndicatior)
            floatingIndicatior.setBackgroundResource(R.drawable.circle_shape_blue)
            dialogView.findViewById<ImageView>(R.id.ivSuccess)
                .setImageResource(R.drawable.pop_up_verify)
        }
        if (responseCode == 200) {
            dialogView.findViewById<ImageView>(R.id.ivFloatingIndicatior)
                .setBackgroundResource(R.drawable.circle_shape_green)
            dialogView.findViewById<ImageView>(R.id.ivSuccess)
                .setImageResource(R.drawable.pop_up_success)
            val tvSuccess = dialogView.findViewById<TextView>(R.id.tvTitle)
            tvSuccess.setText(R.string.scdSuccessText)
            tvSuccess.visibility = View.VISIBLE
        }
        if (responseCode == 300) {
            dialogView.findViewById<ImageView>(R.id.ivFloatingIndicatior)
                .setBackgroundResource(R.drawable.circle_shape_red)
            dialogView.findViewById<ImageView>(R.id.ivSuccess)
                .setImageResource(R.drawable.pop_up_fail)
        }
        // desc is passed through PartScanUtils.remanRoutingDecision before display, the same way
        // the email dialog treats its decision text.
        tvDesc.text = PartScanUtils.remanRoutingDecision(context, desc)

        val btnCloseDailog = dialogView.findViewById<Button>(R.id.btnConfirm)
        btnCloseDailog.setText(btnText)
        btnCloseDailog.setOnClickListener(listener)
        // The code and the dialog are stored as tags on the button so that one shared listener can
        // tell which result was shown and dismiss the right dialog.
        btnCloseDailog.setTag(R.id.key_response_code, responseCode)
        btnCloseDailog.setTag(R.id.key_dialog, dialog)

        dialog.show()

        return dialog
    }

    /**
     * Does nothing when the fragment is detached or hosted by another activity type. showProgress
     * and hideProgress below follow the same rule.
     */
    fun showPopup(msg: String, isError: Boolean) {
        val activity = activity
        if (activity is RemanActivity) {
            activity.showInfoPopup(msg, isError)
        }
    }

    fun showProgress() {
        val activity = activity
        if (activity is RemanActivity) {
            activity.showProgressDialog()
        }
    }

    fun hideProgress() {
        val activity = activity
        if (activity is RemanActivity) {
            activity.dismissProgressDialog()
        }
    }

    /**
     * Reports this install to the server. A successful answer stores the update and callback flags
     * and uResponse, then opens the dialogs at once. Both outcomes save the given time as the last
     * popup time.
     */
    fun sendVersion(time: String) {
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            val dto = VersionUpdateDTO()
            dto.uniqueIdentifier = mSharedPreferenceHandler?.uniqueId
            // The version, device type, reman flag and market are fixed literals, not read from
            // the build or the device.
            dto.setAppVersion("3.0.0")
            dto.deviceType = "Android"
            dto.setReman(true)
            dto.market = "ROW"

            mNetworkHandler!!.postVersion(dto, object : PartScanNetworkDefaultHandler() {
                override fun onVersionUpdateRequired(response: VersionResponse) {
                    mSharedPreferenceHandler?.savePopupTimestamp(time)
                    Log.d("data post update", response.data.isUpdatedVersion.toString())
                    Log.d("data post callback", response.data.isCallback.toString())
                    mSharedPreferenceHandler!!.saveUpdatedVersion(response.data.isUpdatedVersion)
                    mSharedPreferenceHandler!!.saveCallback(response.data.isCallback)
                    uResponse = response
                    // The dialogs are decided only after both flags are saved, because
                    // showupdatcallbackdialog reads them back from preferences.
                    showupdatcallbackdialog()
                }

                override fun onError(error: BaseResponse) {
                    mSharedPreferenceHandler?.savePopupTimestamp(time)
                    Log.d("failure response", "postfail")
                }
            })
        }
    }

    /**
     * Entry point for saving a scan. Progress is shown first and then hidden by whichever callback
     * ends the flow. Offline, the scan goes straight to saveBatteryCall, which stores it locally.
     * Online, a stored batteryID equal to the first battery's id skips validation.
     */
    fun batteryValidationSaveBatteryInfo(batteryRequestDTO: BatteryRequestDTO?, responseDialogListner: View.OnClickListener, iEmailNotificationResListener: IEmailNotificationResListener) {
        showProgress()
        // Offline scans are never validated, because the validation call needs the network.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            saveBatteryCall(batteryRequestDTO, responseDialogListner, iEmailNotificationResListener)
        } else {
            val batteryId = mSharedPreferenceHandler!!.batteryID
            // batteries and its first element must be non-null because of the !!.
            if (batteryId.equals(batteryRequestDTO!!.batteries!![0]!!.batteryId)) {
                saveBatteryCall(batteryRequestDTO, responseDialogListner, iEmailNotificationResListener)
            } else {
                // Validation runs only for a manual entry whose stored id also differs from
                // scannedBINVal. Any other entry is saved as it is.
                if (scanType == "Manual") {
                    if (mSharedPreferenceHandler!!.batteryID != PartScanUtils.scannedBINVal) {
                        batteryValidationCall(batteryRequestDTO, responseDialogListner, iEmailNotificationResListener)
                    } else {
                        saveBatteryCall(batteryRequestDTO, responseDialogListner, iEmailNotificationResListener)
                    }
                } else {
                    saveBatteryCall(batteryRequestDTO, responseDialogListner, iEmailNotificationResListener)
                }
            }
        }
    }

    /**
     * Asks the server whether the first battery's id is valid. An error with code 502 while fewer
     * than ten rows are unsynced stores the scan locally as UNSYNCED. Any other error only shows a
     * popup.
     */
    private fun batteryValidationCall(batteryRequestDTO: BatteryRequestDTO?, responseDialogListner: View.OnClickListener, iEmailNotificationResListener: IEmailNotificationResListener) {
        if (batteryRequestDTO != null && batteryRequestDTO.batteries != null) {
            val batteryInfo = batteryRequestDTO.batteries!![0]
            if (batteryInfo != null) {
                // Computed before the async call, so both callbacks use the intent and flags as
                // they were at submission.
                val inputType = getInputType(batteryInfo)
                val scanType = scanType
                mNetworkHandler!!.getBatteryValidOrNotForReman(batteryInfo.batteryId, object : PartScanNetworkDefaultHandler() {
                    override fun onError(error: BaseResponse) {
                        hideProgress()
                        // Remembers the id that failed validation. Resubmitting the same id then
                        // takes the matching-id branch of batteryValidationSaveBatteryInfo and goes
                        // straight to saveBatteryCall without validating again.
                        mSharedPreferenceHandler!!.batteryID = batteryRequestDTO.batteries!![0]!!.batteryId
                        if (error.errorCode != null && error.errorCode == 502) {
                            // Accepts counts 0 through 9, which matches the ten-row limit checked
                            // again inside saveBatteryDataInDB.
                            if (PartScanUtils.unsyncedBatteryNo < 10 && PartScanUtils.unsyncedBatteryNo > -1) {
                                instantScanTimeStamp = System.currentTimeMillis() / 1000
                                saveBatteryDataInDB(responseDialogListner, batteryInfo, RoutingDecision.UNSYNCED, inputType, scanType, batteryInfo.scanTimestamp!!, false, 0, "")
                            }
                            iEmailNotificationResListener.notificationSuccess()
                            remainingScanDataCount(responseDialogListner)
                        } else {
                            showPopup(getString(R.string.battery_validation_error), true)
                        }
                    }

                    // A valid answer arrives through onEmailNotificationTriggered. It clears the
                    // stored id and continues with the normal save.
                    override fun onEmailNotificationTriggered(response: EmailTriggerResponse) {
                        mSharedPreferenceHandler!!.batteryID = ""
                        saveBatteryCall(batteryRequestDTO, responseDialogListner, iEmailNotificationResListener)
                    }
                })
            }
        }
    }

    /**
     * Saves the first battery of the request. Offline, it stores the scan locally as UNSYNCED with
     * server id 0 and reports success at once. Online, the server's routing decision chooses the
     * dialog and the local status. It also clears scanTypeIsManual, so this call must come after
     * any code that relies on it.
     */
    fun saveBatteryCall(batteryRequestDTO: BatteryRequestDTO?, responseDialogListner: View.OnClickListener, iEmailNotificationResListener: IEmailNotificationResListener) {
        if (batteryRequestDTO != null && batteryRequestDTO.batteries != null) {
            val batteryInfo = batteryRequestDTO.batteries!![0]
            if (batteryInfo != null) {
                // The flag is cleared after scanType is read, so the next scan starts as scanned.
                val inputType = getInputType(batteryInfo)
                val scanType = scanType
                PartScanUtils.scanTypeIsManual = false
                batteryInfo.inputType = inputType
                batteryInfo.scanType = scanType
                // This check runs again because the network can drop between
                // batteryValidationSaveBatteryInfo and this call.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    hideProgress()
                    // Closes a Dialog stored under key_dialog on the fragment's own view, if any.
                    val dialog = view?.getTag(R.id.key_dialog) as? Dialog
                    dialog?.dismiss()
                    instantScanTimeStamp = System.currentTimeMillis() / 1000
                    saveBatteryDataInDB(responseDialogListner, batteryInfo, RoutingDecision.UNSYNCED, inputType, scanType, batteryInfo.scanTimestamp!!, false, 0, "")
                    iEmailNotificationResListener.notificationSuccess()
                } else {
                    // On success the stored batteryID is cleared, so a later scan of the same id
                    // is validated again.
                    mNetworkHandler?.saveBattery(batteryRequestDTO, object : PartScanNetworkDefaultHandler() {
                        override fun onBatteryInfoSaved(response: BatterySaveResponse?) {
                            try {
                                hideProgress()
                            } catch (e: Exception) {
                            }
                            mSharedPreferenceHandler!!.batteryID = ""
                            instantScanTimeStamp = System.currentTimeMillis() / 1000
                            // Only the first returned battery is used. A response with no data or
                            // an empty battery list saves nothing and shows no dialog.
                            response?.data?.battery?.get(0)?.let { battery ->
                                if (battery.routingDecisionType?.contains("Decision Final", true) == true) {
                                        saveBatteryDataInDB(responseDialogListner, batteryInfo, RoutingDecision.FINAL, inputType, scanType, battery.scanTimestamp!!, true, battery.id!!,battery.routingDecision!!)
                                        val handler = Handler(Looper.getMainLooper())
                                        // The dialog is posted to the main looper so that it is
                                        // built on the UI thread, whatever thread delivers this
                                        // callback.
                                        handler.post { showEmailNotificationResDialog(battery.routingDecision, battery.id, iEmailNotificationResListener) }
                                    } else {
                                        saveBatteryDataInDB(responseDialogListner, batteryInfo, RoutingDecision.PENDING, inputType, scanType, battery.scanTimestamp!!, true, battery.id!!, battery.routingDecision!!)
                                        val handler = Handler(Looper.getMainLooper())
                                        // When battery.message is null, no dialog is shown after a
                                        // PENDING save.
                                        handler.post {
                                            val activeInfo = battery.message
                                            activeInfo?.let { showResponseDialog(200, it, R.string.scdOkButtonText, responseDialogListner) }
                                        }
                                    }
                                }
                        }

                        // error must be non-null because of the !!. A 502 code shows the internet
                        // message. Any other code shows the server's message, which must then be
                        // non-null.
                        override fun onError(error: BaseResponse?) {
                            instantScanTimeStamp = System.currentTimeMillis() / 1000
                            hideProgress()
                            if (error!!.errorCode != null && error.errorCode == 502) {
                                showPopup(getString(R.string.errorInternetMessage), true)
                            } else {
                                showPopup(error.errorMessage!!, true)
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * Inserts a scan row on the IO dispatcher, but only while at most nine rows are unsynced, so
     * these inserts never go past ten unsynced rows. The counts are refreshed before and after the
     * insert, and the user is told how many offline scans remain when offline.
     */
    fun saveBatteryDataInDB(
        responseDialogListner: View.OnClickListener, batteryInfo: BatteryInfo, routingDecision: RoutingDecision,
        input: String, scanType: String, scanTimeStamp: Long, isSynced: Boolean, idAPI: Long, routingDecisionValue: String
    ) {
        // The coroutine is not tied to the fragment's lifecycle, so it keeps running after the
        // fragment is destroyed.
        CoroutineScope(Dispatchers.IO).launch {
            // Reads context when the coroutine runs. If the fragment has detached by then, the
            // cast fails.
            val batteryDao =(context?.applicationContext as PartScanApplication).batteryDatabase.BatteryDAO()
            PartScanUtils.unsyncedBatteryNo = batteryDao.getUnsyncedBatteries()?.size ?: 0
            // at most 10 offline scans are kept in the local database
            if (PartScanUtils.unsyncedBatteryNo <= 9) {
                // The battery id and notification email are encrypted before storage.
                // getDTOFromDBAndSyncData decrypts the id when it reads the row back.
                val table = BatteryInfoTable(
                    AndroidUtils.encrypt(batteryInfo.batteryId), batteryInfo.priorityFlag, batteryInfo.transportSafety,
                    batteryInfo.crashStatus, batteryInfo.coolantStatus, batteryInfo.performanceClass, AndroidUtils.encrypt(
                        batteryInfo.notificationEmailId
                    ), batteryInfo.batteryTimestamp, batteryInfo.scanTimestamp, batteryInfo.address, batteryInfo.countryName,
                    batteryInfo.isSynced, batteryInfo.scanType, batteryInfo.reference, instantScanTimeStamp, batteryInfo.idAPI, "",
                    batteryInfo.registrationForm
                )
                // The enum's ordinal is stored, so reordering RoutingDecision constants would
                // change the meaning of existing rows.
                table.routingDecision = routingDecision.ordinal
                table.inputType = input
                table.scanTimestamp = scanTimeStamp
                table.isSynced = isSynced
                table.scanType = scanType
                table.instantScanTimeStamp = instantScanTimeStamp
                table.idAPI = idAPI
                table.routingDecisionRefresh = routingDecisionValue
                // The generated row id returned by insert is kept on the entity.
                table.id = batteryDao.insert(table)
                PartScanUtils.unsyncedBatteryNo = batteryDao.getUnsyncedBatteries()?.size ?: 0
            }
            // Runs even when the insert was skipped at the limit. remainingScanDataCount then
            // reports the full or over-limit state.
            if (!NetworkUtils.isNetworkAvailable(activity))
                remainingScanDataCount(responseDialogListner)
        }
    }

    /**
     * Sends the first battery of the request to the server as a background sync. On success it
     * runs the email request and then the local update to synced FINAL or PENDING for the row
     * dbId. On error the shared sync state is reset.
     */
    fun syncBatteryInfoWhileOnline(batteryRequestDTO: BatteryRequestDTO?) {
        if (batteryRequestDTO != null && batteryRequestDTO.batteries != null) {
            val batteryInfo = batteryRequestDTO.batteries!![0]
            if (batteryInfo != null) {
                // Read before the network call because the success callback needs it. It must be
                // non-null there because of !!.
                val dbId = batteryInfo.dBId
                val inputType = getInputType(batteryInfo)
                val scanType = scanType
                batteryInfo.inputType = inputType
                batteryInfo.scanType = scanType
                mNetworkHandler?.saveBattery(batteryRequestDTO, object : PartScanNetworkDefaultHandler() {
                    override fun onBatteryInfoSaved(response: BatterySaveResponse?) {
                        try {
                            hideProgress()
                        } catch (e: Exception) {
                        }
                        // The mutex is local to this callback, so it only keeps the email call
                        // ahead of the database update inside this one coroutine.
                        val mutex = Mutex()
                        // Only the first battery of the response is used. With no data, the row
                        // stays unsynced.
                        response?.data?.battery?.get(0)?.let { battery ->
                            CoroutineScope(Dispatchers.IO).launch {
                                mutex.withLock {
                                    sendEmailIfDecisionFinal(
                                        battery
                                    )
                                    updateSyncedBatteryInDB(batteryInfo, battery, dbId!!)
                                }
                            }
                        }
                    }

                    // On an error the local row stays unsynced and the guard is released, so the
                    // next resume with the network up tries again.
                    override fun onError(error: BaseResponse?) {
                        PartScanUtils.syncCount = 0
                        PartScanUtils.dtoListOffline = ArrayList()
                    }
                })
            }
        }
    }

    /**
     * Starts the email request with the send flag set to true, but only for a decision-final
     * result. The callback is given no dialog view, so it has no dialog to dismiss.
     */
    suspend fun sendEmailIfDecisionFinal(battery: Battery) {
        if (battery.routingDecisionType?.contains("Decision Final", true) == true) {
            triggerEmailNotification(EmailNotificationReqDTO(battery.id, true, ""), null, iEmailNotificationResListener)
        }
    }

    /**
     * Chooses FINAL or PENDING with the same case-insensitive "Decision Final" test used in
     * saveBatteryCall, and always marks the row as synced.
     */
    suspend fun updateSyncedBatteryInDB(batteryInfo: BatteryInfo, battery: Battery, dbId: Long) {
        if (battery.routingDecisionType?.contains("Decision Final", true) == true) {
            updateBatteryDataInDB(batteryInfo, RoutingDecision.FINAL, battery.scanTimestamp!!, true, dbId, battery.id,battery.routingDecision!!)

        } else {
            updateBatteryDataInDB(batteryInfo, RoutingDecision.PENDING, battery.scanTimestamp!!, true, dbId, battery.id,battery.routingDecision!!)

        }
    }

    /**
     * Hands all values to saveBatteryDataToDb in a new IO coroutine and returns at once, so
     * callers cannot wait for the write to finish.
     */
    fun updateBatteryDataInDB(batteryInfo: BatteryInfo, routingDecision: RoutingDecision, scanTimeStamp: Long, isSynced: Boolean
                              , idDB: Long, id: Long?, routingDecisionValue: String?) {
        CoroutineScope(Dispatchers.IO).launch {
            // A null routingDecisionValue is replaced with an empty string before the write.
            saveBatteryDataToDb(batteryInfo, id, idDB, routingDecision, scanTimeStamp, isSynced, routingDecisionValue ?: "", this@RemanBaseFragment)
        }
    }

    /**
     * Builds a four-character code from the activity's "battery_scanned_code" extra. With no
     * string extra, the result is "0111".
     */
    private fun getInputType(batteryInfo: BatteryInfo): String {
        var inputType = "0111"
        val intent = activity?.intent
        val inputobj = intent?.extras?.get("battery_scanned_code")
        if (inputobj is String) {
            val inputTextVal = inputobj
            // A value containing ';' is split. The code is "2" followed by one digit each for id,
            // transport safety and crash status: "0" when the matching field equals the battery's
            // value, and "1" when it differs or is missing.
            if (inputTextVal.contains(";")) {
                val arrinput = inputTextVal.split(";")
                inputType="2"
                // Example: the extra "x;B1;S;Z" with batteryId B1, transportSafety S and
                // crashStatus C gives "2" + "0" + "0" + "1" = "2001".
                val battExisit = if (arrinput.size > 1 && batteryInfo.batteryId == arrinput[1]) "0" else "1"
                val safetyExisit = if (arrinput.size > 2 && batteryInfo.transportSafety == arrinput[2]) "0" else "1"
                val crashExisit =if ((arrinput.size > 3 && batteryInfo.crashStatus == arrinput[3]))"0" else"1"
                inputType += battExisit+safetyExisit+crashExisit
            } else {
                // A value without ';' is compared to the whole battery id: "1011" when equal,
                // "1111" when not.
                inputType = if (batteryInfo.batteryId == inputTextVal) "1011" else "1111"
            }
        }
        return inputType
    }

    /**
     * Reports how the scan was entered. With no string extra it is "Manual". A value containing
     * ';' gives "QRC" and any other value gives "DMC", unless PartScanUtils.scanTypeIsManual is
     * set, which forces "Manual".
     */
    private val scanType: String
        get() {
            var ScanType = "Manual"
            val inputobj = activity?.intent?.extras?.get("battery_scanned_code")
            if (inputobj is String) {
                val inputTextVal = inputobj
                ScanType = if (inputTextVal.contains(";")) {
                    if (!PartScanUtils.scanTypeIsManual) "QRC" else "Manual"
                } else {
                    if (!PartScanUtils.scanTypeIsManual) "DMC" else "Manual"
                }
            }
            return ScanType
        }

    /**
     * Syncs one stored row per call, and only when PartScanUtils.syncCount is 0. Setting syncCount
     * to 1 blocks other syncs until an error handler resets it.
     */
    internal fun getDTOFromDBAndSyncData() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            CoroutineScope(Dispatchers.IO).launch {
                val batteryDao =
                    (context?.applicationContext as PartScanApplication).batteryDatabase.BatteryDAO()
                val unsSyncedAryInfoList = batteryDao.getUnsyncedBatteries()
                // Country, address, email, company, function and role come from current
                // preferences, not from the stored row.
                val (country, address, notifyEmailId, company, function, role) =
                    mSharedPreferenceHandler!!.remanCountryAndAddressDetails
                // The guard is checked only after the database read, inside the IO coroutine.
                if (!unsSyncedAryInfoList.isNullOrEmpty() && PartScanUtils.syncCount == 0) {
                    PartScanUtils.syncCount = 1
                    // Only element 0 of the unsynced list is sent. Other rows wait for later
                    // calls.
                    val batteryToSync = unsSyncedAryInfoList[0]
                    val id = batteryToSync.id
                    // The battery id was stored encrypted by saveBatteryDataInDB, so it is
                    // decrypted before it is sent.
                    val batId = AndroidUtils.decrypt(batteryToSync.batteryId)
                    val priorityFlag = batteryToSync.priorityFlag
                    val transportSafety = batteryToSync.transportSafety
                    val crashStatus = batteryToSync.crashStatus
                    val coolantStatus = batteryToSync.coolantStatus
                    val perfClass = batteryToSync.performanceClass
                    val batteryTime = batteryToSync.batteryTimestamp
                    val scanTime = batteryToSync.scanTimestamp
                    val cname = country.name
                    val devUID = mSharedPreferenceHandler?.uniqKey
                    val reference = batteryToSync.reference
                    val instantScanTimeStamp = batteryToSync.instantScanTimeStamp
                    val registrationForm = batteryToSync.regForm
                    val scanType = batteryToSync.scanType
                    val isSynced = batteryToSync.isSynced
                    // The last argument is the local row id. The device value comes from uniqKey
                    // in preferences.
                    val dto = BatteryInfo(
                        batId,
                        priorityFlag,
                        transportSafety,
                        crashStatus,
                        coolantStatus,
                        perfClass,
                        notifyEmailId,
                        batteryTime,
                        scanTime,
                        address,
                        cname,
                        company,
                        function,
                        role,
                        devUID,
                        reference,
                        instantScanTimeStamp,
                        registrationForm,
                        scanType,
                        isSynced,
                        id
                    )

                    // The DTO is added to a shared list that onError replaces.
                    // syncBatteryInfoWhileOnline reads only the list's first element.
                    PartScanUtils.dtoListOffline.add(dto)
                    if (PartScanUtils.dtoListOffline.isNotEmpty()) {
                        syncBatteryInfoWhileOnline(BatteryRequestDTO(PartScanUtils.dtoListOffline))
                    }
                }
            }
        }
    }

    /**
     * Tells the user how many offline slots remain, after a 500 ms delay on the main looper. A
     * count of 10 shows the red offline alert. Counts 0 to 9 show a blue dialog with the remaining
     * number. Any other count shows the red limit-exceeded dialog.
     */
    private fun remainingScanDataCount(responseDialogListner: View.OnClickListener) {
        if (PartScanUtils.unsyncedBatteryNo <= 10 && PartScanUtils.unsyncedBatteryNo > -1) {
            if (PartScanUtils.unsyncedBatteryNo == 10) {
                Handler(Looper.getMainLooper()).postDelayed({
                    val msg = mContext?.getString(R.string.offline_scan_alert)
                    msg?.let { showResponseDialog(300,it,R.string.scdOkButtonText, responseDialogListner) }
                }, 500)
            } else {
                Handler(Looper.getMainLooper()).postDelayed({
                    // Example: with 7 unsynced rows, the text is formatted with 10 - 7 = 3.
                    val msg = mContext?.getString(R.string.offline_scans_remaining, 10 - PartScanUtils.unsyncedBatteryNo)
                    msg?.let { showResponseDialog(100, it, R.string.scdOkButtonText, responseDialogListner) }
                }, 500)
            }
        } else {
            Handler(Looper.getMainLooper()).postDelayed({
                val msg = mContext?.getString(R.string.offline_scan_limit_exceeded)
                msg?.let { showResponseDialog(300, it, R.string.scdOkButtonText, responseDialogListner) }
            }, 500)
        }
    }

    private var connectionLiveData: ConnectionLiveData? = null

    /**
     * Called on every resume. It recreates the LiveData for the current view lifecycle, so
     * observation stops when the view is destroyed.
     */
    private fun checkNetAvailability() {
        // The observer of the previous resume is removed, so one observer is active at a time.
        connectionLiveData?.removeObservers(viewLifecycleOwner)
        connectionLiveData = context?.let { ConnectionLiveData(it) }
        // Each true value while syncCount is 0 starts one row sync. Later rows sync on later
        // emissions or resumes.
        connectionLiveData?.observe(viewLifecycleOwner) { aBoolean ->
            if (aBoolean != null && aBoolean && PartScanUtils.syncCount == 0) {
                getDTOFromDBAndSyncData()
            }
        }
    }

    /**
     * Deletes each synced row whose scan time is at least 30 by AndroidUtils.printTimeDifference.
     * Nothing happens when there are no synced rows. The refresh listener is called once for each
     * row checked, whether or not that row was deleted.
     */
    fun delete30DaysOlderData() {
        CoroutineScope(Dispatchers.IO).launch {
            val batteryDao =
                (mContext?.applicationContext as PartScanApplication).batteryDatabase.BatteryDAO()
            val syncedDBInfoList = batteryDao.getSyncedBatteries()
            if (syncedDBInfoList.isNullOrEmpty()) return@launch

            val sdf = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault())
            val currentDateandTimes = Calendar.getInstance().time
            val currentDatetimeString = sdf.format(currentDateandTimes)
            val count = syncedDBInfoList.size

            for (i in 0 until count) {
                val scanTime = syncedDBInfoList[i].scanTimestamp
                // The scan timestamp is formatted as a date and parsed back, so both dates are
                // compared at whole-second precision in the same pattern.
                val synceddate = sdf.format(scanTime)
                val now = sdf.parse(currentDatetimeString)
                val scanDate = sdf.parse(synceddate)
                if (AndroidUtils.printTimeDifference(
                        scanDate,
                        now
                    ) >= 30
                ) {
                    // A safe cast here means a missing context skips the delete instead of
                    // throwing. The lookup at the top of the coroutine uses a plain cast.
                    val batteryDao =
                        (mContext?.applicationContext as? PartScanApplication)?.batteryDatabase?.BatteryDAO()
                    if (batteryDao != null) {
                        val id = syncedDBInfoList[i].id
                        batteryDao.deleteScanLogItem(id)
                    }
                }
                if (iRefreshListListener != null) iRefreshListListener!!.refreshList()
            }
        }
    }

    /**
     * Keeps only the language of the system locale string, so "de_DE" becomes "de" and the country
     * is dropped. It also replaces the process-wide default locale.
     */
    protected open fun setDeviceLanguage() {
        val arrlang = "" + Resources.getSystem().configuration.locale
        val langcode = arrlang.substringBefore('_')
        val locale = Locale(langcode)
        Locale.setDefault(locale)
        val config = Configuration()
        config.locale = locale
        resources.updateConfiguration(config, resources.displayMetrics)
    }

    /**
     * Result callbacks for the email request. The dialog flows and the offline save path call
     * notificationSuccess.
     */
    interface IEmailNotificationResListener {
        fun notificationSuccess()
        fun notificationFailed()
    }

    /**
     * Implemented by screens that list stored scans. delete30DaysOlderData calls it from an IO
     * coroutine.
     */
    interface IRefreshInterfaceListener {
        fun refreshList()
    }

}
