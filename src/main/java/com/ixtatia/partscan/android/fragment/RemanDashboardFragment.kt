/*
 * Shows one scanned battery on a dashboard and sends it, either directly or through a registration
 * form. A camera scan returns a string to onActivityResult, which splits it into fields, checks
 * the BIN and status codes, and fills the text views and the numeric fields transportability,
 * statusCrash and statusCoolant. validateFields, getRequestDTO, openRegForm and
 * navigateToRemanInfoEditFragment all read that shared state. Handoffs to other fragments store a
 * BatteryUIDto under "BatteryUIInfoDto" in the host activity's intent. Each onResume reads it back
 * through initialSetUp and populateUI, and clearCache removes it. uiPopulated makes the first
 * populateUI after an activity result skip, so the values just set are not overwritten.
 */
package com.ixtatia.partscan.android.fragment

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import butterknife.BindView
import butterknife.OnClick
import com.ixtatia.ldsso.LDSSO
import com.ixtatia.partscan.android.R
import com.ixtatia.partscan.android.activity.PermissionSettingsActivity
import com.ixtatia.partscan.android.activity.RemanActivity
import com.ixtatia.partscan.android.activity.RemanSettingsActivity
import com.ixtatia.partscan.android.activity.ScanActivity
import com.ixtatia.partscan.android.di.component.AppComponent
import com.ixtatia.partscan.android.model.BatteryUIDto
import com.ixtatia.partscan.android.model.ScannedBarcodeType
import com.ixtatia.partscan.android.model.SpinnerItem
import com.ixtatia.partscan.android.model.network.BatteryInfo
import com.ixtatia.partscan.android.model.network.BatteryRequestDTO
import com.ixtatia.partscan.android.model.network.RegistrationFormDTO
import com.ixtatia.partscan.android.utils.AndroidUtils
import com.ixtatia.partscan.android.utils.ICommunicator
import com.ixtatia.partscan.android.utils.LDSSOUtils
import java.io.File
import java.io.Serializable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class RemanDashboardFragment : RemanBaseFragment() {
    @BindView(R.id.tvBIN)
    lateinit var tvBIN: TextView

    @BindView(R.id.tvFIN)
    lateinit var tvFIN: TextView

    @BindView(R.id.tvPerformanceClass)
    lateinit var tvPerformanceClass: TextView

    @BindView(R.id.tvErrorStatusCrash)
    lateinit var tvErrStatusCrash: TextView

    @BindView(R.id.tvErrorStatusCoolant)
    lateinit var tvErrorStatusCoolant: TextView

    @BindView(R.id.tvErrorTransportSafety)
    lateinit var tvErrorTransportSafety: TextView

    @BindView(R.id.tvStatusCrash)
    lateinit var tvStatusCrash: TextView

    @BindView(R.id.tvStatusCoolant)
    lateinit var tvStatusCoolant: TextView

    @BindView(R.id.tvStatusTransport)
    lateinit var tvStatusTransport: TextView

    @BindView(R.id.tvReference)
    lateinit var tvReference: TextView

    @BindView(R.id.btnSend)
    lateinit var btnSend: Button

    @BindView(R.id.btnSendWithReg)
    lateinit var btnSendWithReg: Button

    @BindView(R.id.labelPriorityFlag)
    lateinit var labelPriorityFlag: Button

    @BindView(R.id.tvChooseFile)
    lateinit var tvChooseFile: TextView

    /**
     * Passed to getRequestDTO when the registration form opens; nothing in this fragment assigns
     * it, so it stays whatever a caller set.
     */
    var regForm: RegistrationFormDTO? = null

    /**
     * Set to true by every onActivityResult that is not a file pick. populateUI uses it up once,
     * resets it to false and returns without touching the views.
     */
    var uiPopulated: Boolean = false

    /**
     * Sent unchanged in BatteryInfo; this fragment never changes it from its initial 0.
     */
    var scanTimeStamp: Long? = 0L

    /**
     * The BIN that getRequestDTO sends. validateFields checks tvBIN's text instead, so this and
     * the view must be kept in step, as the scan and restore paths do.
     */
    private var bin: String = ""

    /**
     * Holds "1", "0" or "" from field 7 of a scan, or the restored DTO value as a string; only "1"
     * shows labelPriorityFlag.
     */
    private var priorityFlag: String = ""

    /**
     * Scan code for transport safety: 1 and 9 are accepted, 0 is shown but rejected by
     * isInvalidTrasportValue, -1 marks an unreadable scan value and -2 marks a missing one.
     */
    var transportability: Int = -1

    /**
     * Crash code: 0, 1 and 9 are accepted, -1 means an unreadable scan value and -2 means missing.
     */
    var statusCrash: Int = -1

    /**
     * Coolant code with the same ranges as statusCrash; only populateUI and clearAllFields set it,
     * so after a scan it stays at the -2 left by clearAllFields.
     */
    var statusCoolant: Int = -1

    /**
     * Copied from a restored DTO and cleared with the other fields; the request itself uses
     * tvReference's text.
     */
    var reference: String? = null

    /**
     * Field 5 of a semicolon scan, or null when it is absent or the code is a bare BIN.
     */
    var batteryTimestamp: String? = null

    /**
     * Value-to-label tables built in onCreateView (0 unknown, 1 and 9 the two states); getSpinName
     * and getSpinItem fail with an uninitialized-property error if called before then.
     */
    lateinit var arrTransportStatus: Array<SpinnerItem>

    lateinit var arrStatusCrash: Array<SpinnerItem>

    lateinit var arrStatusCoolant: Array<SpinnerItem>

    /**
     * Collects files from every pick. Nothing here empties it, so later picks add to earlier ones.
     */
    private var mFilePathList = ArrayList<File>()

    /**
     * A single thread, so zip jobs from several picks run one after another in pick order.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Posts to the main thread, the only thread that may touch views.
     */
    val handler = Handler(Looper.getMainLooper())

    private lateinit var rootView: View

    /**
     * Given to batteryValidationSaveBatteryInfo on a plain send. On success it wipes the form and
     * intent extras, as the response dialog button does.
     */
    override var iEmailNotificationResListener: IEmailNotificationResListener? = object : IEmailNotificationResListener {
        override fun notificationSuccess() {
            clearAllFields(true)
            updatedSendButton(false)
            checkTimeanddisplayDialog()
        }

        override fun notificationFailed() {}
    }

    /**
     * Also used as the request code for the system settings screen in settingsDialogListener;
     * onActivityResult sends that result down the scan branch because it is not
     * PICKFILE_RESULT_CODE.
     */
    private val REQUEST_CAMERA_PERMISSION = 101

    /**
     * onActivityResult routes this code to file handling and every other code to scan handling.
     */
    private var PICKFILE_RESULT_CODE: Int = 111

    /**
     * Expects the clicked view to carry its Dialog as the tag under R.id.key_dialog; any other tag
     * makes the cast throw. After dismissing, it resets the form like a successful notification.
     */
    private var responseDialogListner: View.OnClickListener = View.OnClickListener { view ->
        ((view?.getTag(R.id.key_dialog) as Dialog).dismiss())
        clearAllFields(true)
        updatedSendButton(false)
        checkTimeanddisplayDialog()
    }

    /**
     * Layout resource of this fragment
     */
    override fun getLayoutId(): Int
        = R.layout.fragment_reman_dashboard

    /**
     * Fragment Overriding onCreate()
     * @param savedInstanceState
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Dependency injection
        injectDependencies(buildDaggerComponent())
        // Throws ClassCastException if the host activity does not implement ICommunicator.
        iCommunicator = activity as ICommunicator
        setHasOptionsMenu(true)
    }

    /**
     * Creates and returns view for a fragment
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base class must return a view; the !! throws otherwise, and rootView is later the
        // anchor for snackbars.
        rootView = super.onCreateView(inflater, container, savedInstanceState)!!
        // Built here rather than at construction because getString needs the fragment to be
        // attached. The 0/1/9 values must match the codes accepted in onActivityResult.
        arrTransportStatus = arrayOf(
            SpinnerItem(0, getString(R.string.unknown)),
            SpinnerItem(1, getString(R.string.safe_for_transport)),
            SpinnerItem(9, getString(R.string.not_safe_for_transport))
        )
        arrStatusCrash = arrayOf(
            SpinnerItem(0, getString(R.string.unknown)),
            SpinnerItem(1, getString(R.string.not_crashed)),
            SpinnerItem(9, getString(R.string.crash))
        )
        arrStatusCoolant = arrayOf(
            SpinnerItem(0, getString(R.string.unknown)),
            SpinnerItem(1, getString(R.string.filled)),
            SpinnerItem(9, getString(R.string.empty))
        )
        val batteryObj = activity?.intent?.extras?.get("BatteryUIInfoDto")
        // Without a stored UI DTO there is nothing to restore, so the raw scanned code left from
        // an earlier session is dropped too.
        if (batteryObj == null) {
            activity?.intent?.removeExtra("battery_scanned_code")
        }

        return rootView
    }

    private fun injectDependencies(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    /**
     * Fragment Overriding onCreateOptionsMenu()
     * @param menu
     * @param inflater
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears items added by the host before inflating, so the menu shows only this fragment's
        // entries.
        menu.clear()
        inflater.inflate(R.menu.main_menu, menu)
        menu.findItem(R.id.id_ExitButton).isVisible = true
        menu.findItem(R.id.id_MainMenu_ClearButton).isVisible = true
    }

    /**
     * Fragment Overriding onOptionsItemSelected()
     * @param item
     * @return boolean
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Clear and Info report the item as handled; Exit and Settings fall through to super's
        // return value after acting.
        var navigated = false
        when (item.itemId) {
            R.id.id_ExitButton -> {
                run {
                    if (activity is RemanActivity) {
                        (activity as RemanActivity).showCustomDialog(switchRecallDialogListener
                                , R.string.exitRemanConfirmationText, R.string.exit, R.string.cancelBtnText)
                    }
                }
            }
            R.id.id_MainMenu_ClearButton -> {
                run {
                    if (activity is RemanActivity) {
                        (activity as RemanActivity).showCustomDialog(clearDataDialogListener,
                                R.string.mainClearAllConfirmationText, R.string.mainClearAllConfirmButton, R.string.mainClearAllDismissButton)
                    }
                    navigated = true
                }
            }
            R.id.id_MainMenu_InfoButton -> {
                run {
                    val context = requireContext()
                    val language = LDSSOUtils.getLdssoDisplayLanguage(activity)
                    val title = getString(R.string.ldssoInfoButton)
                    LDSSO.showInformationAbout(context, LDSSOUtils.LDSSO_APP_ID, language, title)
                    navigated = true
                }
            }
            R.id.id_MainMenu_Settings -> {
                run {
                    RemanSettingsActivity.showActivity(activity, true)
                }
            }
        }
        return if (!navigated) super.onOptionsItemSelected(item) else true
    }

    /**
     * Both send buttons use the same checks and differ only in whether the registration form
     * opens; labelPriorityFlag is bound here but matches no branch.
     */
    @OnClick(R.id.btnScanBattery, R.id.btnSend, R.id.btnSendWithReg, R.id.scanLog, R.id.labelPriorityFlag)
    fun handleClick(view: View) {
        when (view.id) {
            R.id.btnScanBattery -> requestPermission()
            R.id.btnSend -> validateFields(false)
            R.id.btnSendWithReg -> validateFields(true)
            R.id.scanLog -> openHistoryPage()
        }
    }

    private fun takeFilePermission() {
        AndroidUtils.checkFilePermission(context);
    }

    /**
     * With EXTRA_ALLOW_MULTIPLE, the result can carry several URIs in clipData or a single one in
     * data; both cases are read in onActivityResult under PICKFILE_RESULT_CODE.
     */
    private fun chooseFile() {
        val intent = Intent()
        intent.type = "*/*"
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        intent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(Intent.createChooser(intent, "Choose a file"), PICKFILE_RESULT_CODE)
    }

    /**
     * AndroidUtils.REQUEST_CODE_FILE_PERMISSION is the file-access request and
     * REQUEST_CAMERA_PERMISSION is the camera request; other codes are ignored.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == AndroidUtils.REQUEST_CODE_FILE_PERMISSION) {
            // Ends up true only when WRITE_EXTERNAL_STORAGE appears among the granted results; any
            // other outcome, including an empty result array, shows the same snackbar.
            var permissionGiven = false
            if (grantResults.isNotEmpty()) {
                for (i in 0 until grantResults.size) {
                    // permissions and grantResults are parallel arrays, so index i pairs a name
                    // with its result.
                    val result = permissions[i]
                    if (result == Manifest.permission.READ_EXTERNAL_STORAGE) {
                        if (result == Manifest.permission.WRITE_EXTERNAL_STORAGE && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            permissionGiven = true
                        }
                    }
                    if (result == Manifest.permission.WRITE_EXTERNAL_STORAGE && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        permissionGiven = true
                    }
                }
                if (!permissionGiven) {
                    AndroidUtils.showSnackBar(rootView, "Please grant permission for file access")
                }
            } else {
                AndroidUtils.showSnackBar(rootView, "Please grant permission for file access")
            }
        } else if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // requestPermission asks for CAMERA alone, so only the first result is checked.
            // Request code 10 brings the scan back through onActivityResult's scan branch.
            if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_DENIED) {
                val intent = Intent(activity, ScanActivity::class.java)
                intent.putExtra("BarcodeOnly", ScannedBarcodeType.REMAN.ordinal)
                startActivityForResult(intent, 10)
            } else {
                // On denial, offer a path to the system settings through settingsDialogListener
                // instead of asking again.
                if (activity is RemanActivity) {
                    (activity as RemanActivity).showCustomDialog(settingsDialogListener, R.string.onboardingDialogueCameraSettings, R.string.settingsNavigationbarSettings, R.string.cancelBtnText)
                }
            }
        }
    }

    private val switchRecallDialogListener: HintDialogFragment.ButtonClickListener = object : HintDialogFragment.ButtonClickListener {
        // Clears the fields and intent extras before activity.clearSession, so no battery data is
        // left in the intent when the session ends.
        override fun positiveButtonClicked() {
            val activity: FragmentActivity? = this@RemanDashboardFragment.activity
            if (activity != null) {
                if (activity is RemanActivity) {
                    clearAllFields(true)
                    activity.clearSession()
                }
            }
        }
        override fun negativeButtonClicked() {}
    }

    /**
     * Two gates in order. The BIN text must be at least 22 ASCII letters or digits, so a
     * 21-character value or one containing "-" shows warning_qr_failed. Then every status code
     * must be valid: transport 0 fails while crash 0 passes.
     */
    private fun validateFields(isRegForm: Boolean) {
        if (tvBIN.text.toString().matches("^[a-zA-Z0-9]+$".toRegex()) && tvBIN.text.length >= 22) {
            if (isInvalidCrashValue() || isInvalidCoolantValue() || isInvalidTrasportValue()) {
                //Show popup
                val invalidErrMsg = getString(R.string.warning_for_dmc)
                showPopup(invalidErrMsg, true)
                // Explains each bad field as either mandatory (-2) or invalid.
                showErrorLables()
            } else {
                if (isRegForm) {
                    openRegForm()
                } else {
                    // The listener is a nullable override; when it is null, the send is skipped
                    // without any message.
                    iEmailNotificationResListener?.let {
                        batteryValidationSaveBatteryInfo(getRequestDTO(null), responseDialogListner, it)
                    }
                }
            }
        } else {
            //Show popup
            val invalidErrMsg = getString(R.string.warning_qr_failed)
            showPopup(invalidErrMsg, true)
        }
    }

    /**
     * The crash and transport items must resolve before the form opens; coolantItem may be null
     * and is passed as is.
     */
    private fun openRegForm() {
        val crashItem = getSpinItem(arrStatusCrash, tvStatusCrash.text.toString(), tvStatusCrash.tag)
        val coolantItem = getSpinItem(arrStatusCoolant, tvStatusCoolant.text.toString(), tvStatusCoolant.tag)
        val transportItem = getSpinItem(arrTransportStatus, tvStatusTransport.text.toString(), tvStatusTransport.tag)
        if (crashItem != null && transportItem != null) {
            val activity: FragmentActivity? = this@RemanDashboardFragment.activity
            if (activity != null) {
                // The request DTO goes into the intent as "BatteryInfoDto"; the UI DTO goes in as
                // "BatteryUIInfoDto" so populateUI can rebuild the dashboard on return.
                val infoDto = getRequestDTO(regForm)
                val bundle = Bundle()
                bundle.putSerializable("BatteryInfoDto", infoDto as Serializable)
                activity.intent?.let {
                    // Saved so populateUI can restore the send button state when the dashboard
                    // returns.
                    it.putExtra("isSaveEnabled", btnSend.isEnabled)
                }
                activity.intent?.putExtra("BatteryInfoDto", infoDto as Serializable)
                val bundleUI = Bundle()
                val infoDtoUI = BatteryUIDto(tvBIN.text.toString(), tvFIN.text.toString(), priorityFlag, transportItem,
                        crashItem, coolantItem, tvPerformanceClass.text.toString(),
                        "", batteryTimestamp, tvReference.text.toString(), "", "", "", "", "", "")
                bundleUI.putParcelable("BatteryInfoDto", infoDtoUI as Parcelable)
                activity.intent?.putExtra("BatteryUIInfoDto", infoDtoUI as Parcelable)
                val transaction = activity.supportFragmentManager.beginTransaction()
                val fragment = RemanRegForm()
                fragment.arguments = bundleUI
                fragment.arguments?.putAll(bundleUI)
                // Request code 1001 is shared with the info edit screen.
                fragment.setTargetFragment(this@RemanDashboardFragment, 1001)
                transaction.addToBackStack("RemanDashboardFragment")
                // Replaces the dashboard in R.id.id_FrameLayout under the dashboard's own tag. The
                // back-stack entry lets Back return here, and onResume then restores from the
                // intent.
                transaction.replace(R.id.id_FrameLayout, fragment, this.tag).commit()
            }
        }
    }

    /**
     * Opens the history list with request code 1002 and a back-stack entry; no battery data is
     * passed.
     */
    private fun openHistoryPage() {
        val activity: FragmentActivity? = this@RemanDashboardFragment.activity
        if (activity != null) {
            val transaction = activity.supportFragmentManager.beginTransaction()
            val fragment = RemanHistoryFragment()
            fragment.setTargetFragment(this@RemanDashboardFragment, 1002)
            transaction.addToBackStack("RemanHistoryFragment")
            transaction.replace(R.id.id_FrameLayout, fragment, this.tag).commit()
        }
    }

    /**
     * Snapshots the current view state and opens the edit screen.
     */
    fun onEditClicked(view: View) {
        navigateToRemanInfoEditFragment()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so button styles and restored data are applied again after each
        // return from another screen or activity.
        initialSetUp()
    }

    private fun initialSetUp() {
        iCommunicator?.setNavigationBarTitle(getString(R.string.commonHomeScreenName))
        var isLead = false
        val countryDetails = mSharedPreferenceHandler?.getRemanCountryAndAddressDetails()
        if (countryDetails != null) {
            // The role check ignores case, so a role such as "Returns Lead" highlights the
            // send-with-registration button and greys the plain send button.
            isLead = countryDetails.role?.contains("return",true) == true
        }
        if (isLead) {
            btnSendWithReg.background = ResourcesCompat.getDrawable(resources, R.drawable.button_cyan, null)
            btnSendWithReg.setTextColor(resources.getColor(R.color.button_font_default))
            btnSend.background = ResourcesCompat.getDrawable(resources, R.drawable.button_standard, null)
            btnSend.setTextColor(resources.getColor(R.color.button_font_inactive))
        } else {
            btnSend.background = ResourcesCompat.getDrawable(resources, R.drawable.button_cyan, null)
            btnSend.setTextColor(resources.getColor(R.color.button_font_default))
            btnSendWithReg.background = ResourcesCompat.getDrawable(resources, R.drawable.button_standard, null)
            btnSendWithReg.setTextColor(resources.getColor(R.color.button_font_inactive))
        }
        activity?.apply {
            // A missing extras bundle or DTO gives null, and populateUI then changes nothing.
            populateUI(intent?.extras?.let { it.getParcelable<BatteryUIDto>("BatteryUIInfoDto") })
        }
    }

    private fun populateUI(batteryUIDto: BatteryUIDto?) {
        // Skips exactly one restore after an activity result, so the fields just set from a scan
        // are kept.
        if (uiPopulated) {
            uiPopulated = false
            return
        }
        if(batteryUIDto != null){
            tvBIN.text = batteryUIDto.bin
            tvFIN.text = batteryUIDto.fin
            tvPerformanceClass.text = batteryUIDto.performanceClass
            // A null status value becomes the text "null", which getSpinName turns into an empty
            // label.
            tvStatusCrash.text = getSpinName(arrStatusCrash, batteryUIDto.statusCrash?.value.toString())
            tvStatusCrash.tag = batteryUIDto.statusCrash?.value
            tvStatusCoolant.text = getSpinName(arrStatusCoolant, batteryUIDto.statusCoolant?.value.toString())
            tvStatusCoolant.tag = batteryUIDto.statusCoolant?.value
            tvStatusTransport.text = getSpinName(arrTransportStatus, batteryUIDto.transportSafety?.value.toString())
            tvStatusTransport.tag = batteryUIDto.transportSafety?.value
            tvReference.text = batteryUIDto.reference
            // Throws if the restored DTO has no BIN.
            bin = batteryUIDto.bin!!
            // A missing status becomes -2, so showErrorLables reports it as mandatory.
            transportability = batteryUIDto.transportSafety?.value ?: -2
            statusCrash = batteryUIDto.statusCrash?.value ?: -2
            statusCoolant = batteryUIDto.statusCoolant?.value ?: -2
            batteryTimestamp = batteryUIDto.timestamp
            reference = batteryUIDto.reference
            priorityFlag = batteryUIDto.priorityFlag.toString()
            // The saved button state is applied first. The next two lines override it: all four
            // fields empty disables the button, all four filled enables it, and a mix keeps the
            // saved state.
            activity?.takeIf { it.intent != null && it.intent.extras != null }?.apply {
                updatedSendButton(intent.getBooleanExtra("isSaveEnabled", false))
            }
            if (tvBIN.text.isNullOrEmpty() && tvStatusCrash.text.isNullOrEmpty() && tvStatusCoolant.text.isNullOrEmpty() && tvStatusTransport.text.isNullOrEmpty()) updatedSendButton(false)
            if (tvBIN.text.isNotEmpty() && tvStatusCrash.text.isNotEmpty() && tvStatusCoolant.text.isNotEmpty() && tvStatusTransport.text.isNotEmpty()) updatedSendButton(true)
            if(priorityFlag == "1") labelPriorityFlag.visibility = View.VISIBLE
            else labelPriorityFlag.visibility = View.GONE
        }
    }
    /**
     * Texts are set for all three labels, but the validity checks decide which ones show. For
     * example, transport 0 shows "invalid value" and transport -2 shows "mandatory".
     */
    private fun showErrorLables() {
        tvErrStatusCrash.text = if (statusCrash == -2) getString(R.string.lbl_mandatory) else getString(R.string.msg_invalid_value)
        tvErrorStatusCoolant.text = if (statusCoolant == -2) getString(R.string.lbl_mandatory) else getString(R.string.msg_invalid_value)
        tvErrorTransportSafety.text = if (transportability == -2) getString(R.string.lbl_mandatory) else getString(R.string.msg_invalid_value)
        tvErrStatusCrash.visibility = if (isInvalidCrashValue()) View.VISIBLE else View.GONE
        tvErrorStatusCoolant.visibility = if (isInvalidCoolantValue()) View.VISIBLE else View.GONE
        tvErrorTransportSafety.visibility = if (isInvalidTrasportValue()) View.VISIBLE else View.GONE
    }
    /**
     * Builds the same UI DTO as openRegForm without the request DTO. Status items that cannot be
     * resolved are passed as null.
     */
    private fun navigateToRemanInfoEditFragment() {
        val activity: FragmentActivity? = this@RemanDashboardFragment.activity
        if (activity != null) {
            val infoDtoUI = BatteryUIDto(tvBIN.text.toString(), tvFIN.text.toString(), priorityFlag,
                    getSpinItem(arrTransportStatus, tvStatusTransport.text.toString(), tvStatusTransport.tag),
                    getSpinItem(arrStatusCrash, tvStatusCrash.text.toString(), tvStatusCrash.tag),
                    getSpinItem(arrStatusCoolant, tvStatusCoolant.text.toString(), tvStatusCoolant.tag),
                    tvPerformanceClass.text.toString(), "",
                    batteryTimestamp, tvReference.text.toString(), "", "", "", "", "", "")
            val bundleUI = Bundle()
            bundleUI.putParcelable("BatteryUIInfoDto", infoDtoUI as Parcelable)
            activity.intent?.let {
                it.putExtra("isSaveEnabled", btnSend.isEnabled)
            }
            activity.intent?.putExtra("BatteryUIInfoDto", infoDtoUI as Parcelable)
            val transaction = activity.supportFragmentManager.beginTransaction()
            val fragment = RemanInfoEditFragment()
            fragment.arguments = bundleUI
            fragment.setTargetFragment(this@RemanDashboardFragment, 1001)
            transaction.addToBackStack("RemanDashboardFragment")
            transaction.replace(R.id.id_FrameLayout, fragment, this.tag).commit()
        }
    }

    /**
     * Looks up by the exact, case-sensitive label first, then by the tag as an Int. A String tag
     * from a scan or a null tag throws inside the try and is caught, giving null. The -1 tag left
     * by clearAllFields matches no item.
     */
    private fun getSpinItem(arr: Array<SpinnerItem>, name: String, id: Any?): SpinnerItem? {
        for (item in arr) {
            if (item.name.equals(name, ignoreCase = false)) return item
        }

        try {
            val value = id as Int
            for (item in arr) {
                if (item.value == value) {
                    return item
                }
            }
        } catch (ignore: RuntimeException) {
            ignore.printStackTrace()
        }
        return null
    }

    /**
     * Used for clear all the data.
     */
    private fun clearAllFields(isClearCache: Boolean) {
        // Numeric codes go to -2 (mandatory), while view tags go to -1, which getSpinName and
        // getSpinItem treat as no value.
        bin = ""
        statusCrash = -2
        transportability = -2
        statusCoolant = -2
        tvBIN.text = ""
        tvFIN.text = ""
        priorityFlag = ""
        tvPerformanceClass.text = ""
        tvStatusCrash.text = ""
        tvStatusCrash.tag = -1
        tvStatusCoolant.text = ""
        tvStatusCoolant.tag = -1
        tvStatusTransport.text = ""
        tvStatusTransport.tag = -1
        tvReference.text = ""
        batteryTimestamp = null

        tvErrorTransportSafety.visibility = View.GONE
        tvErrStatusCrash.visibility = View.GONE
        tvErrorStatusCoolant.visibility = View.GONE
        labelPriorityFlag.visibility = View.GONE
        reference = ""

        // Clearing the cache removes the intent extras, so the next onResume has nothing to
        // restore.
        if (isClearCache) {
            clearCache();
        }
        updatedSendButton(false)
    }

    /**
     * Removes both DTO extras; "battery_scanned_code" is left for onCreateView to handle.
     */
    private fun clearCache() {

        activity?.takeIf { it.intent != null }?.apply {
            intent?.removeExtra("BatteryUIInfoDto")
        }
        activity?.takeIf { it.intent != null }?.apply {
            intent?.removeExtra("BatteryInfoDto")
        }

    }

    private val clearDataDialogListener: HintDialogFragment.ButtonClickListener =
        object : HintDialogFragment.ButtonClickListener {
            // Confirming "clear all" wipes the fields and intent extras.
            override fun positiveButtonClicked() {
                clearAllFields(true);
            }

            override fun negativeButtonClicked() {
            }
        }

    /**
     * An empty id, "null" or "-1" gives "". Any other number that matches no entry gives the first
     * label, so "-2" shows as unknown. A non-numeric id makes toInt throw NumberFormatException.
     */
    private fun getSpinName(arr: Array<SpinnerItem>, id: String): String? {
        if (!TextUtils.isEmpty(id) && !id.equals("null", true) && !id.equals("-1", true)) {
            for (item in arr) {
                if (item.value == id.toInt()) {
                    return item.name
                }
            }
            return arr[0].name
        }
        return ""
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every code except the file picker is handled as a scan result, including the settings
        // screen's 101.
        if(requestCode != PICKFILE_RESULT_CODE){
            val barCodeOrQRCodeString = data?.extras?.get("Vin_result")
            // Set before the data is checked, so a cancelled scan also skips the next populateUI.
            uiPopulated = true
            if (barCodeOrQRCodeString != null && barCodeOrQRCodeString is String) {
                // Keeps the raw code in the intent, then clears the old battery before parsing. A
                // rejected scan therefore leaves an empty form.
                activity?.intent?.putExtra("battery_scanned_code", barCodeOrQRCodeString)
                clearAllFields(true);
                // Reads a semicolon-separated record: 0 FIN, 1 BIN, 2 transport, 3 crash, 4
                // performance class, 5 timestamp, 7 priority flag; field 6 is not read. For
                // example, "F1;ABCDEFGHIJ0123456789XY;1;9;P2;T5;x;1" sets transport 1, crash 9 and
                // shows the priority label.
                if (barCodeOrQRCodeString.contains(";")) {
                    tvErrStatusCrash.visibility = View.GONE
                    tvErrorTransportSafety.visibility = View.GONE
                    val splitData = barCodeOrQRCodeString.split(";")
                    tvFIN.text = if (splitData.isNotEmpty() && !TextUtils.isEmpty(splitData[0])) splitData[0] else ""
                    if (splitData.size > 1) {
                        bin = splitData[1]
                        // Same BIN rule as validateFields. A failure returns before the shared
                        // preference and the send button are updated.
                        val isFailure = !bin.matches("^[a-zA-Z0-9]+$".toRegex()) || bin.length < 22
                        if (isFailure) {
                            //Show popup
                            val invalidErrMsg = getString(R.string.warning_qr_failed)
                            showPopup(invalidErrMsg, true)
                            return
                        }
                        tvBIN.text = bin
                    }
                    if (splitData.size > 2 && !TextUtils.isEmpty(splitData[2])) {
                        // Only a single 0, 1 or 9 is accepted; "2" or "10" sets -1 with an
                        // invalid-value message.
                        if (splitData[2].matches("[019]".toRegex())) {
                            transportability = splitData[2].toInt()
                            tvStatusTransport.text = getSpinName(arrTransportStatus, splitData[2])
                            // The tag is stored as a String here, so getSpinItem's Int fallback
                            // cannot use it; the label match covers that case.
                            tvStatusTransport.tag = splitData[2]
                        } else {
                            transportability = -1
                            tvStatusTransport.text = getString(R.string.unknown)
                            tvErrorTransportSafety.text = getString(R.string.msg_invalid_value)
                        }
                    } else {
                        // An absent or empty field counts as missing (-2) rather than invalid
                        // (-1).
                        transportability = -2
                        tvStatusTransport.hint = getString(R.string.not_available)
                        tvErrorTransportSafety.text = getString(R.string.lbl_mandatory)
                    }
                    if (splitData.size > 3 && !TextUtils.isEmpty(splitData[3])) {
                        if (splitData[3].matches("[019]".toRegex())) {
                            statusCrash = splitData[3].toInt()
                            tvStatusCrash.text = getSpinName(arrStatusCrash, splitData[3])
                            tvStatusCrash.tag = splitData[3]
                        } else {
                            statusCrash = -1
                            tvStatusCrash.text = getString(R.string.unknown)
                            tvErrStatusCrash.text = getString(R.string.msg_invalid_value)
                        }
                    } else {
                        statusCrash = -2
                        tvErrStatusCrash.text = getString(R.string.lbl_mandatory)
                        tvStatusCrash.hint = getString(R.string.not_available)
                    }
                    tvPerformanceClass.text = if (splitData.size > 4 && !TextUtils.isEmpty(splitData[4])) splitData[4] else getString(R.string.not_available)
                    batteryTimestamp = if (splitData.size > 5 && !TextUtils.isEmpty(splitData[5])) splitData[5] else null

                    if (splitData.size > 7 && !TextUtils.isEmpty(splitData[7])) {
                        // Only "1" or "0" set the flag. Any other value keeps the "" set by
                        // clearAllFields, and the label stays hidden.
                        if (splitData[7].matches("[1]".toRegex())) {
                            priorityFlag = splitData[7].toInt().toString()
                            labelPriorityFlag.visibility = View.VISIBLE
                        } else if (splitData[7].matches("[0]".toRegex())) {
                            priorityFlag = splitData[7].toInt().toString()
                            labelPriorityFlag.visibility = View.GONE
                        }
                    } else {
                        priorityFlag = ""
                        labelPriorityFlag.visibility = View.GONE
                    }
                    val invalidCrashVal = isInvalidCrashValue()
                    val invalidTransportVal = isInvalidTrasportValue()
                    // Only crash and transport are checked here. The message names both fields
                    // when both are bad, otherwise just the bad one.
                    if (invalidCrashVal || invalidTransportVal) {
                        //Show popup
                        var invalidErrMsg = if (invalidCrashVal && invalidTransportVal) getString(R.string.invalid_transport_crash) else if (invalidTransportVal) getString(R.string.invalid_transport) else getString(R.string.invalid_crash)
                        showPopup(invalidErrMsg, true)
                    }
                } else {
                    // With no semicolon, the whole string is the BIN. The statuses become -1, so
                    // validateFields rejects the send until they are edited.
                    bin = barCodeOrQRCodeString
                    val isFailure = !bin.matches("^[a-zA-Z0-9]+$".toRegex()) || bin.length < 22
                    if (isFailure) {
                        //Show popup
                        val invalidErrMsg = getString(R.string.warning_qr_failed)
                        showPopup(invalidErrMsg, true)
                        return
                    }
                    tvBIN.text = bin
                    transportability = -1
                    tvStatusTransport.text = getString(R.string.unknown)
                    statusCrash = -1
                    batteryTimestamp = null
                    tvStatusCrash.text = getString(R.string.unknown)
                    tvPerformanceClass.text = getString(R.string.unknown)
                }
                // Reached only for an accepted BIN; the !! throws if the preference handler was
                // not injected.
                mSharedPreferenceHandler!!.batteryID = bin
                updatedSendButton(true)
            }
         } else {
            // Several picked files arrive in clipData and a single one in data. Each is resolved
            // to a File and added to the shared list.
            if (data?.getClipData() != null) {
                for (index in 0 until data.clipData?.itemCount!!) {
                    mFilePathList.add(AndroidUtils.getFile(requireContext(), data.clipData!!.getItemAt(index).uri))
                }
            } else if (data?.getData() != null) {
                mFilePathList.add(AndroidUtils.getFile(requireContext(), data.data))
            }
            if(data?.getClipData() != null || data?.getData() != null){
                executor.execute {
                    // File.createTempFile makes a new, uniquely named file in the default
                    // temporary-file directory on each run, on the executor thread.
                    var file = File.createTempFile("temp", ".zip")
                    //Background work here;
                    if (mFilePathList.size > 0) {
                        AndroidUtils.zipFile(file, mFilePathList);
                    }
                    handler.post {
                    }
                }
            }

        }
    }

    /**
     * Transport accepts only 1 and 9, so 0 (unknown) counts as invalid here, unlike crash and
     * coolant.
     */
    private fun isInvalidTrasportValue(): Boolean {
        return (transportability != 1) && (transportability != 9)
    }

    private fun isInvalidCrashValue(): Boolean {
        return (statusCrash != 0) && (statusCrash != 1) && (statusCrash != 9)
    }

    private fun isInvalidCoolantValue(): Boolean {
        return (statusCoolant != 0) && (statusCoolant != 1) && (statusCoolant != 9)
    }

    /**
     *
     * @param registrationForm
     * @return
     */
    private fun getRequestDTO(registrationForm: RegistrationFormDTO?): BatteryRequestDTO {
        // Wraps a single BatteryInfo in the request. Numeric codes are sent as strings, so -2 is
        // sent as "-2".
        val batteryInfos = ArrayList<BatteryInfo>()
        val countryDetails = mSharedPreferenceHandler!!.remanCountryAndAddressDetails
        // Needs the stored details to be non-null; the !! on the handler throws if it is missing.
        val (country, address, notificationEmail, company, function, role) = countryDetails
        // Semicolons and commas in the reference become "-", so "A;B,C" is sent as "A-B-C". The
        // last timestamp is in whole seconds: 12345678 ms becomes 12345.
        val batteryInfo = BatteryInfo(bin, priorityFlag, transportability.toString(),
                statusCrash.toString(), statusCoolant.toString(), tvPerformanceClass.text.toString(),
                notificationEmail, batteryTimestamp, scanTimeStamp
                , address, country.name,
                company, function,
                role, mSharedPreferenceHandler?.uniqKey, tvReference.text.replace("[;,]".toRegex(), "-"), System.currentTimeMillis() / 1000, registrationForm)
        batteryInfos.add(batteryInfo)
        return BatteryRequestDTO(batteryInfos)
    }

    /**
     * requestPermission Method is used for request permission code
     */
    private fun requestPermission() {
        //Permission Check
        mSharedPreferenceHandler!!.saveCameraPermissionAccepted(true)
        // The accepted flag is saved before the check, whatever the user then answers.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(requireActivity(), arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_PERMISSION)
        } else {
            // With permission already held, the scanner opens directly with request code 10.
            val intent = Intent(activity, ScanActivity::class.java)
            intent.putExtra("BarcodeOnly", ScannedBarcodeType.REMAN.ordinal)
            startActivityForResult(intent, 10)
        }
    }


    private val settingsDialogListener: HintDialogFragment.ButtonClickListener = object : HintDialogFragment.ButtonClickListener {
        override fun positiveButtonClicked() {
            // On API 23 and up, opens this app's system details page, whose result returns through
            // onActivityResult as code 101. Older versions use PermissionSettingsActivity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val activity: FragmentActivity? = this@RemanDashboardFragment.activity
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity?.packageName))
                this@RemanDashboardFragment.startActivityForResult(intent, REQUEST_CAMERA_PERMISSION)
            } else {
                PermissionSettingsActivity.showActivity(context)
            }
        }
        override fun negativeButtonClicked() {}
    }

    /**
     * Receives whether sending should be allowed. Callers pass false after clearing and true after
     * an accepted scan or a fully filled restore.
     */
    private fun updatedSendButton(fieldsValidated: Boolean) {
    }
}
