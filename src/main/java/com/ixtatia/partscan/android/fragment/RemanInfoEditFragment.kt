/*
 * Lets the user review and edit a battery record: its BIN, its transport safety, crash and coolant
 * statuses, its performance class and a reference. After the view is built, it reads a
 * BatteryUIDto from the host activity's intent and fills the form. On OK it writes an updated
 * BatteryUIDto back to that same intent extra, then pops itself off the back stack. The scan-again
 * button gets camera permission, opens ScanActivity and parses the returned code in
 * onActivityResult. uiPopulated is raised while code fills the form so the transport listener
 * skips its dialogs, and binIsClicked separates typed BINs from scanned ones.
 */
package com.ixtatia.partscan.android.fragment

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.ixtatia.ldsso.LDSSO
import com.ixtatia.partscan.android.PartScanApplication
import com.ixtatia.partscan.android.R
import com.ixtatia.partscan.android.activity.PermissionSettingsActivity
import com.ixtatia.partscan.android.activity.RemanActivity
import com.ixtatia.partscan.android.activity.RemanSettingsActivity
import com.ixtatia.partscan.android.activity.ScanActivity
import com.ixtatia.partscan.android.adapter.RemanDropDownAdapter
import com.ixtatia.partscan.android.di.component.AppComponent
import com.ixtatia.partscan.android.model.BatteryUIDto
import com.ixtatia.partscan.android.model.ScannedBarcodeType
import com.ixtatia.partscan.android.model.SpinnerItem
import com.ixtatia.partscan.android.utils.AndroidUtils
import com.ixtatia.partscan.android.utils.ICommunicator
import com.ixtatia.partscan.android.utils.LDSSOUtils
import com.ixtatia.partscan.android.utils.PartScanUtils
import com.ixtatia.partscan.android.utils.SharedPreferenceHandler
import javax.inject.Inject

/**
 * Screen for editing one battery's data; it needs a host activity that implements ICommunicator
 * and an application of type PartScanApplication.
 */
class RemanInfoEditFragment : Fragment() {
    @BindView(R.id.tvPerformanceClass)
    lateinit var tvPerformanceClass: TextView

    @BindView(R.id.tvErrorBIN)
    lateinit var tvErrBIN: TextView

    @BindView(R.id.ll_option_transport)
    lateinit var transportOptionLayout: LinearLayout

    @BindView(R.id.ll_option_crash)
    lateinit var crashOptionLayout: LinearLayout

    @BindView(R.id.ll_option_coolant)
    lateinit var coolantOptionLayout: LinearLayout

    @BindView(R.id.btPriorityFlag)
    lateinit var btPriorityFlag: Button

    @BindView(R.id.labelPriorityFlag)
    lateinit var labelPriorityFlag: LinearLayout

    @BindView(R.id.img_info_crash_status)
    lateinit var icCrashStautsWarning: ImageView

    @BindView(R.id.edReference)
    lateinit var edReference: EditText

    @BindView(R.id.edBIN)
    lateinit var edBIN: EditText

    /**
     * Status choices for the three drop-downs, built in onCreateView with numeric codes that match
     * the digits in a scanned record: transport uses 1 and 9, crash and coolant use 0, 1 and 9.
     */
    lateinit var arrTransportStatus: Array<SpinnerItem>
    lateinit var arrCrashStatus: Array<SpinnerItem>
    lateinit var arrCoolantStatus: Array<SpinnerItem>
    /**
     * Host activity seen as ICommunicator, used only to set the navigation bar title in onStart.
     */
    private var iCommunicator: ICommunicator? = null
    /**
     * True while code, not the user, is changing the form; the transport listener returns early
     * while it is set.
     */
    var uiPopulated = false

    private lateinit var transportOptionAdapter: RemanDropDownAdapter
    private lateinit var crashOptionAdapter: RemanDropDownAdapter
    private lateinit var coolantOptionAdapter: RemanDropDownAdapter
    /**
     * Used both for the runtime camera permission request and for the app settings screen opened
     * from the denial dialog.
     */
    private val REQUEST_CAMERA_PERMISSION = 102
    /**
     * Display names of the statuses the record had when loaded or scanned; navigateBack passes
     * them to the adapters' getSelectedItem.
     */
    var origTransportability: String? = ""
    var origCrashStatus: String? = ""
    var origCoolantStatus: String? = ""
    /**
     * Last BIN taken from a DTO or a scan; navigateBack reads the BIN from edBIN instead.
     */
    private var bin: String? = ""
    /**
     * Timestamp carried unchanged from the DTO or taken from the sixth scanned field, then written
     * into the outgoing DTO.
     */
    private var batteryTimestamp: String? = null
    /**
     * Priority flag carried from the DTO or the eighth scanned field; it is never shown on screen
     * here.
     */
    private var priorityFlag: String? = ""
    /**
     * Set once the BIN field gains focus or is clicked, and cleared when a scan result arrives.
     * Until then, text set in code is not recorded as a manual scan.
     */
    private var binIsClicked = false
    var check = 0
    var reference: String? = null

    /**
     * Injected in onCreate; requestPermission dereferences it with !!, so injection must have run
     * first.
     */
    @set:Inject
    var mSharedPreferenceHandler: SharedPreferenceHandler? = null

    /**
     * Injection comes before the ICommunicator cast. The cast throws if the host activity does not
     * implement ICommunicator.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectDependencies(buildDaggerComponent())
        iCommunicator = activity as ICommunicator
        setHasOptionsMenu(true)
    }

    /**
     * Inflates and binds the views, builds the status arrays and defers initUI to a later
     * main-thread pass, so the drop-down adapters exist only after this method has returned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View? = inflater.inflate(R.layout.fragment_reman_info_edit, container, false)
        ButterKnife.bind(this, view!!)

        arrTransportStatus = arrayOf(
            SpinnerItem(1, getString(R.string.safe_for_transport)),
            SpinnerItem(9, getString(R.string.not_safe_for_transport))
        )

        arrCrashStatus = arrayOf(
            SpinnerItem(0, getString(R.string.unknown)),
            SpinnerItem(1, getString(R.string.not_crashed)),
            SpinnerItem(9, getString(R.string.crash))
        )

        arrCoolantStatus = arrayOf(
            SpinnerItem(0, getString(R.string.unknown)),
            SpinnerItem(1, getString(R.string.filled)),
            SpinnerItem(9, getString(R.string.empty))
        )

        // Posting means initUI, and with it the adapter set-up and populateUI, runs after the view
        // is returned to the fragment manager.
        val handler = Handler(Looper.getMainLooper())
        handler.post { initUI() }
        // The BIN listeners are attached right away, before initUI runs, while binIsClicked is
        // still false, so text that populateUI sets later is not recorded as a manual entry.
        handleOnClickOfBIN()
        return view
    }

    /**
     * Records a BIN as manually entered in PartScanUtils once the user has touched the field.
     */
    private fun handleOnClickOfBIN() {
        edBIN.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) binIsClicked = true
        }
        edBIN.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Each non-empty edit after the field was touched overwrites the shared BIN value;
                // clearing the field to empty leaves the last stored value as it was.
                if (binIsClicked && s.toString() != "") {
                    PartScanUtils.scanTypeIsManual = true
                    PartScanUtils.scannedBINVal = s.toString()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }

    /**
     * Builds the three drop-down adapters and then, if the fragment has arguments, fills the form
     * from the DTO in the host intent, with uiPopulated raised around populateUI.
     */
    private fun initUI() {

        // Adapters are built only when the fragment is attached. populateUI below also needs an
        // activity, so the adapters exist whenever it runs.
        if (activity != null) {
            transportOptionAdapter =
                RemanDropDownAdapter(transportOptionLayout,
                    arrTransportStatus,
                    object : RemanDropDownAdapter.ItemSelectedListener {
                        // Index 0 is safe for transport, so it gets an info popup, and index 1
                        // gets a warning; both show only when the host is a RemanActivity and code
                        // is not filling the form.
                        override fun onItemSelected(idx: Int) {
                            if (uiPopulated) return
                            if (idx == 0) {
                                if (activity is RemanActivity) {
                                    showResponseDialog(
                                        PopupType.INFO,
                                        getString(R.string.warning_safe_transport)
                                    )
                                }
                            } else {
                                if (activity is RemanActivity) {
                                    showResponseDialog(
                                        PopupType.WARN,
                                        getString(R.string.warning_not_safe_transport)
                                    )
                                }
                            }
                        }
                    })

            crashOptionAdapter =
                RemanDropDownAdapter(crashOptionLayout,
                    arrCrashStatus,
                    object : RemanDropDownAdapter.ItemSelectedListener {
                        // The crash warning icon is hidden only for index 1, not crashed; unknown
                        // and crash both show it. This listener ignores uiPopulated.
                        override fun onItemSelected(idx: Int) {
                            if (idx == 1) {
                                icCrashStautsWarning.visibility = View.INVISIBLE
                            } else {
                                icCrashStautsWarning.visibility = View.VISIBLE
                            }
                        }
                    })

            coolantOptionAdapter =
                RemanDropDownAdapter(coolantOptionLayout,
                    arrCoolantStatus,
                    object : RemanDropDownAdapter.ItemSelectedListener {
                        // Any coolant choice shows the same warning dialog, with no uiPopulated
                        // check.
                        override fun onItemSelected(idx: Int) {
                            showResponseDialog(
                                PopupType.WARN,
                                getString(R.string.warning_for_status_coolant)
                            )
                        }
                    })
        }

        // The DTO is read from the activity intent, not from the arguments; the arguments only
        // decide whether the form is filled at all.
        if (arguments != null) {
            uiPopulated = true
            val hostActivity: Activity? = activity
            if (hostActivity != null) {
                val dto: BatteryUIDto? =
                    hostActivity.intent?.extras?.getParcelable<BatteryUIDto>("BatteryUIInfoDto")
                populateUI(dto)
            }
            uiPopulated = false

        }
    }

    /**
     * Sets the common home screen name as the navigation bar title each time the fragment starts.
     */
    override fun onStart() {
        super.onStart()
        //set navigation bar title
        if (iCommunicator != null) {
            val navTitle = getString(R.string.commonHomeScreenName)
            iCommunicator?.setNavigationBarTitle(navTitle)

        }
    }

    private fun injectDependencies(graph: AppComponent) {
        graph.inject(this)
    }

    /**
     * Gets the app-wide Dagger component from the application object; this needs an attached
     * activity, which onCreate has.
     */
    private fun buildDaggerComponent(): AppComponent {
        return (requireActivity().application as PartScanApplication).getmDataComponent()
    }

    /**
     * Replaces any existing items with the main menu and hides its settings entry, so the settings
     * branch below is only reached if something shows that item again.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.main_menu, menu)
        val item = menu.findItem(R.id.id_MainMenu_Settings)
        item.isVisible = false
    }

    /**
     * The info button opens the LDSSO information screen in the LDSSO display language and the
     * clear button is consumed with no action; other items go to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.id_MainMenu_InfoButton -> {
                val context: Context = requireContext()
                val langCode = LDSSOUtils.getLdssoDisplayLanguage(activity)
                val title = getString(R.string.ldssoInfoButton)
                LDSSO.showInformationAbout(
                    context,
                    LDSSOUtils.LDSSO_APP_ID,
                    langCode,
                    title
                )
                return true
            }
            R.id.id_MainMenu_ClearButton -> return true
            R.id.id_MainMenu_Settings -> {
                // Opens the reman settings screen and still passes the item on to the default
                // handler.
                RemanSettingsActivity.showActivity(activity, true)
                return super.onOptionsItemSelected(item)
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * One handler for OK, scan again, a tap on the BIN field and the crash info icon.
     */
    @OnClick(R.id.btnOk, R.id.btnScanAgain, R.id.edBIN, R.id.img_info_crash_status)
    fun handleClick(view: View) {
        when (view.id) {
            R.id.btnOk -> {
                // The BIN must be ASCII letters and digits only, with at least 22 characters. For
                // example, "AB12" matches the pattern but is too short, so the error shows; an
                // empty field fails the pattern, since + needs one character.
                val regExpression = "^[a-zA-Z0-9]+$"
                val regex = Regex(regExpression)
                val matches = regex.matches(edBIN.text)
                if (matches) {
                    if (edBIN.text.length < 22) {
                        tvErrBIN.visibility = View.VISIBLE
                    } else {
                        tvErrBIN.visibility = View.GONE
                        AndroidUtils.hideKeyboard(this)
                        navigateBack()
                    }
                } else {
                    tvErrBIN.visibility = View.VISIBLE
                }
            }
            R.id.btnScanAgain -> {
                // Scanning starts only through the permission check, which either asks for the
                // camera or opens ScanActivity directly.
                requestPermission()

            }
            // A tap counts as touching the field even if it already had focus, so focus alone is
            // not needed to mark later edits as manual.
            R.id.edBIN -> binIsClicked = true
            R.id.img_info_crash_status -> {

                // The crash info popup is shown only by a RemanActivity host; other hosts ignore
                // the tap.
                if (activity is RemanActivity) {
                    (activity as RemanActivity).showInfoPopup(
                        getString(R.string.info_crash_status),
                        true
                    )
                }
            }
        }
    }

    /**
     * Frame number taken from the loaded DTO; no scan path changes it, so it passes through to the
     * saved DTO.
     */
    var fin: String? = ""

    /**
     * Copies a DTO into the form and fields; a null DTO leaves the form untouched. Blank
     * performance class or reference values keep the current text and hint instead of writing a
     * blank string.
     */
    private fun populateUI(dto: BatteryUIDto?) {

        if (dto != null) {
            edBIN.setText(dto.bin)
            bin = dto.bin
            fin = dto.fin
            priorityFlag = dto.priorityFlag
            batteryTimestamp = dto.timestamp
            if (!TextUtils.isEmpty(dto.performanceClass?.trim()?.toString())) tvPerformanceClass.setText(
                dto.performanceClass
            )
            // Each adapter gets the status code from the DTO, or null when that status is missing.
            crashOptionAdapter.setSelection(dto.statusCrash?.value)
            coolantOptionAdapter.setSelection(dto.statusCoolant?.value)
            transportOptionAdapter.setSelection(dto.transportSafety?.value)
            if (!TextUtils.isEmpty(dto.reference?.trim()?.toString())) edReference.setText(dto.reference)
            // The status names are kept so navigateBack can pass them back to the adapters.
            origTransportability = dto.transportSafety?.name
            origCrashStatus = dto.statusCrash?.name
            origCoolantStatus = dto.statusCoolant?.name
            reference = dto.reference
        }
    }

    /**
     * Validates the BIN again with the same rule as OK, builds a new BatteryUIDto from the
     * on-screen values and stored fields, puts it into the host intent and pops this fragment. If
     * validation fails or no activity is attached, it does nothing.
     */
    private fun navigateBack() {
        val regExpression = "^[a-zA-Z0-9]+$"
        val regex = Regex(regExpression)
        val matches = regex.matches(edBIN.text)
        if (matches && edBIN.text.length >= 22) {
            val hostActivity: FragmentActivity? = activity
            if (hostActivity != null) {
                val perfClass: String = tvPerformanceClass.text.trim().toString()
                val bin = edBIN.text.toString()
                val fin: String? = this.fin
                val priorityFlag: String? = this.priorityFlag
                val trasportSafety: SpinnerItem? =
                    transportOptionAdapter.getSelectedItem(origTransportability)
                val statusCrash: SpinnerItem? = crashOptionAdapter.getSelectedItem(origCrashStatus)
                val statusCoolant: SpinnerItem? =
                    coolantOptionAdapter.getSelectedItem(origCoolantStatus)
                val timeStamp: String? = batteryTimestamp
                val reference: String = edReference.text.toString()
                // Fields this screen does not edit are written as empty strings.
                val dto: BatteryUIDto =
                    BatteryUIDto(
                        bin, fin, priorityFlag, trasportSafety, statusCrash, statusCoolant,
                        perfClass, "", timeStamp, reference, "", "", "", "", "", ""
                    )
                val intent: Intent? = hostActivity.intent
                if (intent != null) {
                    intent.putExtra("BatteryUIInfoDto", dto as Parcelable)
                }
                // The host reads the updated extra from its intent once this fragment is gone;
                // nothing else is returned to it.
                hostActivity.supportFragmentManager.popBackStackImmediate()
            }
        }
    }

    /**
     * Handles any result that carries a "Vin_result" string, whatever the request code. A code
     * with no semicolon is a bare BIN; otherwise it is split on ";" and read as a record with the
     * BIN at index 1, transport at 2, crash at 3, performance class at 4, timestamp at 5 and
     * priority flag at 7.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val resultBarCode = data?.extras?.get("Vin_result")

        if (resultBarCode is String) {
            uiPopulated = true
            // The BIN set from the scan below is not a manual entry.
            binIsClicked = false
            // The raw code is stored in the host intent before any validation, so a rejected scan
            // is still recorded there.
            activity?.intent?.putExtra("battery_scanned_code", resultBarCode)
            // The BIN, performance class and BIN error are cleared before parsing. Statuses,
            // reference, priority flag and timestamp are not cleared here.
            clearAll()
            if (!resultBarCode.contains(";")) {
                bin = resultBarCode
                val regExpression = "^[a-zA-Z0-9]+$"
                val regex = Regex(regExpression)
                val matches = regex.matches(resultBarCode)
                // A rejected BIN leaves edBIN empty after clearAll, shows a failure dialog and
                // resets uiPopulated at once, since the delayed reset below is skipped.
                if (matches && resultBarCode.length >= 22) {
                    edBIN.setText(bin.toString())
                } else {
                    showResponseDialog(
                        PopupType.FAIL,
                        getString(R.string.warning_qr_failed)
                    )
                    uiPopulated = false
                    return
                }
            } else {

                var transportOnly = false
                var crashOnly = false
                val arr = resultBarCode.split(";")
                // Splitting a code that contains ";" always gives at least two parts, so index 1
                // is always read; index 0 is ignored.
                if (arr.size > 1) {
                    bin = arr[1]
                    val regExpression = "^[a-zA-Z0-9]+$"
                    val regex = Regex(regExpression)
                    val matches = regex.matches(bin.toString())
                    if (matches && bin.toString().length >= 22) {
                        edBIN.setText(bin.toString())
                    } else {
                        showResponseDialog(
                            PopupType.FAIL,
                            getString(R.string.warning_qr_failed)
                        )
                        uiPopulated = false
                        return
                    }
                }
                // -1 stays the selection when the transport field is missing or invalid.
                var scannedTrans: Int? = -1
                if (arr.size > 2 && !TextUtils.isEmpty(arr[2].trim().toString())) {
                    // crashOnly is set when the transport field is not exactly one of 0, 1 or 9.
                    // For example, "2" sets it and leaves scannedTrans at -1, giving the unknown
                    // name. "0" passes the check but maps to unknown too, because the transport
                    // list has only codes 1 and 9.
                    crashOnly = !(Regex("[019]").matches(arr[2]))
                    if (!crashOnly) {
                        scannedTrans = arr[2].toInt()
                    }
                    origTransportability =
                        if (scannedTrans == 1) arrTransportStatus[0].name else if (scannedTrans == 9) arrTransportStatus[1].name else getString(
                            R.string.unknown
                        )
                } else {
                    // A missing or blank transport field gets the not available name and also
                    // counts as invalid.
                    origTransportability = getString(R.string.not_available)
                    crashOnly = true

                }
                transportOptionAdapter.setSelection(scannedTrans)

                var scannedCrash: Int? = -1
                if (arr.size > 3 && !TextUtils.isEmpty(arr[3].trim().toString())) {
                    // transportOnly is set when the crash field is not exactly 0, 1 or 9; the
                    // selection then falls back to 0, which is unknown, while the name still maps
                    // code 0 to the unknown entry.
                    transportOnly = !(Regex("[019]").matches(arr[3]))
                    if (transportOnly) {
                        scannedCrash = 0
                    } else scannedCrash = arr[3].toInt()
                    origCrashStatus = when (scannedCrash) {
                        0 -> arrCrashStatus[0].name
                        1 -> arrCrashStatus[1].name
                        9 -> arrCrashStatus[2].name
                        else -> getString(R.string.unknown)
                    }
                } else {
                    // A missing crash field gets the not available name and counts as invalid, but
                    // scannedCrash stays -1.
                    origCrashStatus = getString(R.string.not_available)
                    transportOnly = true
                }

                crashOptionAdapter.setSelection(scannedCrash)


                // With no sixth field, the timestamp becomes null, replacing any value from the
                // DTO.
                if (arr.size > 4 && !TextUtils.isEmpty(arr[4].trim().toString()))
                    tvPerformanceClass.setText(arr[4])
                batteryTimestamp =
                    if (arr.size > 5 && !TextUtils.isEmpty(arr[5].trim().toString())) arr[5] else null
                // Only "1" or "0" change the priority flag. Any other non-blank value at index 7
                // keeps the previous flag, while a missing or blank field empties it.
                if (arr.size > 7 && !TextUtils.isEmpty(arr[7].trim().toString())) {
                    if (Regex("[1]").matches(arr[7].toString(),)) {
                        priorityFlag = arr[7].toInt().toString()
                    } else if (Regex("[0]").matches(arr[7].toString())) {
                        priorityFlag = arr[7].toInt().toString()
                    }
                } else {
                    priorityFlag = ""
                }

                // One failure dialog covers both fields. For example, "x;BIN;1" has no crash
                // field, so transportOnly is set and the crash message is shown.
                if (transportOnly || crashOnly) {
                    val desc: String = when {
                        crashOnly && transportOnly -> getString(R.string.invalid_transport_crash)
                        crashOnly -> getString(R.string.invalid_transport)
                        else -> getString(R.string.invalid_crash)
                    }
                    showResponseDialog(
                        PopupType.FAIL,
                        desc
                    )
                }
            }
            // uiPopulated stays set for half a second so the form updates from this scan finish
            // before the transport listener reacts to changes again.
            Handler().postDelayed({ uiPopulated = false }, 500)
        }
    }

    /**
     * Resets the BIN and performance class to their hints and hides the BIN error; used before
     * each scanned code is parsed.
     */
    private fun clearAll() {
        //clear BIN
        edBIN.setText(null)
        bin = ""
        edBIN.setHint(R.string.reman_hint_bin)

        //clear performance class and BIN error
        tvPerformanceClass.setText(null)
        tvPerformanceClass.setHint(R.string.not_available)
        tvErrBIN.visibility = View.GONE
    }

    /**
     * Shows a non-cancelable dialog closed only by its OK button, and returns it. WARN and SUCCESS
     * keep the exclamation image on a red circle, FAIL uses the fail image on red, and INFO uses
     * the verify image on blue.
     */
    fun showResponseDialog(type: PopupType, desc: String): Dialog {
        val inflater =
            requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.alert_replace_response, null)
        val mAlertDialog = Dialog(requireContext())
        mAlertDialog.setCancelable(false)
        mAlertDialog.setContentView(view)
        val tvDescription = view.findViewById<TextView>(R.id.tvDescription)
        var popupImage: Int = R.drawable.ic_exclaimation_priority
        var indicatior: Int = R.drawable.circle_shape_red
        when (type) {
            PopupType.FAIL -> popupImage = R.drawable.pop_up_fail
            PopupType.INFO -> {
                indicatior = R.drawable.circle_shape_blue
                popupImage = R.drawable.pop_up_verify
            }
            else -> {

            }

        }

        val ivIndicatior = view.findViewById<ImageView>(R.id.ivFloatingIndicatior)
        ivIndicatior.setBackgroundResource(indicatior)

        val ivSuccessImg: ImageView = view.findViewById(R.id.ivSuccess)
        ivSuccessImg.setImageResource(popupImage)
        tvDescription.text = desc

        val btnOk = view.findViewById<Button>(R.id.btnConfirm)
        btnOk.setText(R.string.scdOkButtonText)
        // The listener finds its dialog through the view tag set just below, so the same handler
        // works for any dialog the button belongs to.
        btnOk.setOnClickListener { v: View? ->
            val dialog: Dialog = v?.getTag(R.id.key_dialog) as (Dialog)
            dialog.dismiss()
        }
        btnOk.setTag(R.id.key_dialog, mAlertDialog)
        mAlertDialog.show()
        return mAlertDialog
    }

    enum class PopupType {
        WARN, FAIL, SUCCESS, INFO
    }


    /**
     * With the first result not denied, ScanActivity opens in REMAN barcode mode under request
     * code 10. Otherwise a RemanActivity host offers a dialog that leads to the camera settings.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // An empty result array, as when the request is interrupted, is handled as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_DENIED) {
                //granted
                val intent = Intent(activity, ScanActivity::class.java)
                intent.putExtra(
                    "BarcodeOnly",
                    ScannedBarcodeType.REMAN.ordinal
                )
                startActivityForResult(intent, 10)
            } else {

                val hostActivity: Activity? = activity
                if (hostActivity is RemanActivity) {
                    hostActivity.showCustomDialog(
                        settingsDialogListener,
                        R.string.onboardingDialogueCameraSettings,
                        R.string.settingsNavigationbarSettings,
                        R.string.cancelBtnText
                    )
                }
            }
        }
    }

    /**
     * Marks the camera permission as accepted in preferences before checking it, then either asks
     * for the camera permission or, if it is already granted, opens ScanActivity at once.
     */
    private fun requestPermission() {
        mSharedPreferenceHandler!!.saveCameraPermissionAccepted(true)
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // The request is made through the activity, so the result reaches the activity's
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf<String>(Manifest.permission.CAMERA),
                REQUEST_CAMERA_PERMISSION
            )
        } else {
            val intent = Intent(activity, ScanActivity::class.java)
            intent.putExtra(
                "BarcodeOnly",
                ScannedBarcodeType.REMAN.ordinal
            )
            startActivityForResult(intent, 10)
        }
    }

    /**
     * Handles the buttons of the camera settings dialog; the negative button only closes it.
     */
    private val settingsDialogListener: HintDialogFragment.ButtonClickListener =
        object : HintDialogFragment.ButtonClickListener {
            override fun positiveButtonClicked() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // open the app's system settings page
                    val intent = Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + this@RemanInfoEditFragment.activity?.packageName)
                    )
                    // The result comes back to onActivityResult with REQUEST_CAMERA_PERMISSION,
                    // which carries no "Vin_result" and so triggers no parsing.
                    startActivityForResult(intent, REQUEST_CAMERA_PERMISSION)
                } else {
                    // Below Android M a custom permission settings screen is opened instead of the
                    // system page.
                    PermissionSettingsActivity.showActivity(context)
                }
            }

            override fun negativeButtonClicked() {}
        }


}
