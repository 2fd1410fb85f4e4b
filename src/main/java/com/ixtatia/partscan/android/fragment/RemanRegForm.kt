/*
 * Shows a registration form for one battery that is carried in the host activity's intent, where
 * the user enters state of charge, state of health, failure details and a reference, and picks
 * source, fault pattern and packaging from dropdowns. On each resume, loadInitialData reads the
 * BatteryRequestDTO from the "BatteryInfoDto" extra, makes sure its first battery has a
 * registration form, fills the views, and loads dropdown data from shared preferences or the
 * network. Each handled click first writes the field values back into that form and the intent, so
 * the entries survive a trip to the dropdown fragment. Sending needs all three dropdowns chosen;
 * on success the form is cleared and the back stack popped.
 */
package com.ixtatia.partscan.android.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.ixtatia.ldsso.LDSSO
import com.ixtatia.partscan.android.R
import com.ixtatia.partscan.android.activity.RemanSettingsActivity
import com.ixtatia.partscan.android.di.component.AppComponent
import com.ixtatia.partscan.android.handlers.PartScanNetworkDefaultHandler
import com.ixtatia.partscan.android.model.BatteryUIDto
import com.ixtatia.partscan.android.model.network.BaseResponse
import com.ixtatia.partscan.android.model.network.BatteryInfo
import com.ixtatia.partscan.android.model.network.BatteryRequestDTO
import com.ixtatia.partscan.android.model.network.DropdownDTO
import com.ixtatia.partscan.android.model.network.DropdownResponse
import com.ixtatia.partscan.android.model.network.RegistrationFormDTO
import com.ixtatia.partscan.android.utils.AndroidUtils
import com.ixtatia.partscan.android.utils.ICommunicator
import com.ixtatia.partscan.android.utils.LDSSOUtils
import com.ixtatia.partscan.android.utils.NetworkUtils

import java.io.Serializable
import java.util.Locale

/**
 * Uses mNetworkHandler, mSharedPreferenceHandler, iCommunicator, batteryValidationSaveBatteryInfo
 * and checkTimeanddisplayDialog, none of which are declared in this class.
 */
class RemanRegForm : RemanBaseFragment() {
    @BindView(R.id.edReference)
    lateinit var edReference: EditText

    @BindView(R.id.edSoC)
    lateinit var edSoC: EditText

    @BindView(R.id.edSoH)
    lateinit var edSoH: EditText

    @BindView(R.id.ll_source_type)
    lateinit var llSourceType: LinearLayout

    @BindView(R.id.ll_condition_fault_pattern)
    lateinit var llConditionFaultPattern: LinearLayout

    @BindView(R.id.ll_pkg_load)
    lateinit var llPkgLoad: LinearLayout

    @BindView(R.id.tvBIN)
    lateinit var tvBIN: TextView

    /**
     * Not bound by ButterKnife; loadInitialData assigns it from the tv_header view inside
     * llSourceType, so reading it before the first onResume throws
     * UninitializedPropertyAccessException. The same holds for the two fields below.
     */
    lateinit var tvSourceType: TextView

    lateinit var tvConditionFaultPattern: TextView
    lateinit var tvPkgLoad: TextView

    @BindView(R.id.edFailureDetails)
    lateinit var edFailureDetails: EditText

    @BindView(R.id.tvErrorfaultPattern)
    lateinit var tvErrorfaultPattern: TextView

    @BindView(R.id.tvErrorPkg)
    lateinit var tvErrorPkg: TextView

    @BindView(R.id.tvErrorSource)
    lateinit var tvErrorSource: TextView

    /**
     * Either "de" or "en" once loadInitialData has run; getList uses it to pick which language
     * list of each dropdown to show.
     */
    private var lang: String? = null
    private var batteryUIDTO: BatteryUIDto? = null
    /**
     * Holds the same object as the first battery's registrationForm, so values written in
     * saveRegUIState are also seen here and in openDropDown.
     */
    private var registrationForm: RegistrationFormDTO? = null
    var batteryRequestDTO: BatteryRequestDTO? = null
    var dropdownResponse: DropdownResponse? = null


    /**
     * After a successful notification the fields are cleared, the back stack is popped and the
     * base class's time dialog check runs, in that order; a failure is ignored.
     */
    override var iEmailNotificationResListener: IEmailNotificationResListener? = object : IEmailNotificationResListener {
        override fun notificationSuccess() {
            clearData()
            navigateBack()
            checkTimeanddisplayDialog()
        }

        override fun notificationFailed() {
        }
    }

    /**
     * Passed to batteryValidationSaveBatteryInfo; it expects the clicked view to carry its Dialog
     * under the R.id.key_dialog tag, dismisses it, then clears the UI extra and navigates back.
     */
    private var responseDialogListner: View.OnClickListener = View.OnClickListener { view ->
        val d = view?.getTag(R.id.key_dialog) as Dialog
        d.dismiss()
        clearAndBack()
    }


    /**
     * Overriding method of lifecycle method OnCreate.
     * @param savedInstanceState
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first so the network and preference handlers exist before onResume
        // loads data.
        injectDependencies(buildDaggerComponent())
        // The host activity must implement ICommunicator, otherwise this cast throws
        // ClassCastException.
        iCommunicator = activity as ICommunicator
        // Without this, onCreateOptionsMenu and onOptionsItemSelected would not be called for this
        // fragment.
        setHasOptionsMenu(true)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)

    }

    /* Keeps the cursor at the end of the reference field */
    private fun handleLineMode() {
        edReference.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    // Setting only the selection does not change the text, so this call does not
                    // fire the watcher again.
                    edReference.setSelection(edReference.text.toString().length)
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }
            })

    }

    private fun fetchDropdowns() {
        // With no network nothing is requested, so the dropdown labels stay at the please-select
        // text set by populateUI.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            mNetworkHandler?.getRegDropDown(object : PartScanNetworkDefaultHandler() {

                override fun onDropdownFetched(response: DropdownResponse?) {
                    if (response != null && null != response.data) {
                        // Cached so that loadDropdownFromCache can fill the dropdowns on later
                        // visits without a request.
                        mSharedPreferenceHandler?.saveDropdownResponse(response)
                        dropdownResponse = response
                        populateDropdown()
                    }
                }

                override fun onError(error: BaseResponse?) {
                }
            })
        }
    }

    /**
     * When a cached response exists, no network request is made.
     */
    private fun loadDropdownFromCache() {
        dropdownResponse = mSharedPreferenceHandler?.dropdownResponse
        if (null != dropdownResponse) {
            populateDropdown()
        } else {
            fetchDropdowns()
        }
    }

    private fun populateDropdown() {
        // Each label is looked up by the id stored in registrationForm; an id of 0 yields the
        // please-select text. registrationForm must already have been set by loadInitialData.
        dropdownResponse?.data?.let { data ->
            tvSourceType.text = getDropdownLabel(getList(data.source), registrationForm!!.source)
            tvConditionFaultPattern.text = getDropdownLabel(getList(data.faultType), registrationForm!!.faultType)
            tvPkgLoad.text = getDropdownLabel(getList(data.packaging), registrationForm!!.packaging)
        }
        AndroidUtils.hideKeyboard(this)
    }

    private fun populateUI(batteryInfo: BatteryInfo?) {
        // Labels are reset to please-select here and then replaced by populateDropdown, which
        // loadInitialData calls afterwards. A stored SoC of 0.0 appears as "0.0".
        batteryInfo?.let { info ->
            tvSourceType.text = getString(R.string.please_select)
            tvConditionFaultPattern.text = getString(R.string.please_select)
            tvPkgLoad.text = getString(R.string.please_select)
            tvBIN.text = info.batteryId
            edFailureDetails.setText(info.registrationForm?.failureDetails)
            edReference.setText(info.registrationForm?.furtherInfo)
            if (info.registrationForm != null) {
                edSoC.setText(info.registrationForm!!.soc.toString())
                edSoH.setText(info.registrationForm!!.soh.toString())
            }

        }
    }


    /**
     * Caps SoC at 100 and SoH at 150 as the user types.
     */
    fun addValidator() {
        edSoC.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    validateNumberLimit(s, edSoC, 100.0)

                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }
            })

        edSoH.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    validateNumberLimit(s, edSoH, 150.0)
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }
            })
    }

    private fun validateNumberLimit(s: Editable, editText: EditText, limit: Double) {
        val strTrim = s.trim()

        if (strTrim.isNotEmpty() && s.toString() != ".") {
            val dFinalValue = s.toString().toDouble()

            if (dFinalValue > limit) {
                var subSequence = s.subSequence(0, s.lastIndex).toString()
                if (subSequence[subSequence.lastIndex] == '.') {
                    subSequence = subSequence.substring(0, subSequence.lastIndex)
                }
                editText.setText(subSequence)
                editText.setSelection(subSequence.length)
            } else if (dFinalValue == limit) {
                if (s[s.lastIndex] == '.') {
                    val subSequence = s.subSequence(0, s.lastIndex).toString()
                    editText.setText(subSequence)
                    editText.setSelection(subSequence.length)
                }
            }
        }
    }


    /**
     * Injects all dependency
     * @param appComponent
     */
    private fun injectDependencies(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears any items already in the menu so that only main_menu's items appear.
        menu.clear()

        inflater.inflate(R.menu.main_menu, menu)
    }

    /**
     * Settings opens RemanSettingsActivity but reports the event as not consumed, so super is
     * still called. Info shows the LDSSO about screen. Clear is consumed with no action. Any other
     * item goes to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var consumed = true

        when (item.itemId) {
            R.id.id_MainMenu_Settings -> {
                RemanSettingsActivity.showActivity(activity, true)
                consumed = false
            }

            R.id.id_MainMenu_InfoButton -> {
                val context: Context = requireContext()
                val language: String = LDSSOUtils.getLdssoDisplayLanguage(activity)
                val title: String = getString(R.string.ldssoInfoButton)
                LDSSO.showInformationAbout(context, LDSSOUtils.LDSSO_APP_ID, language, title)
            }


            R.id.id_MainMenu_ClearButton -> {
            }

            else -> {
                consumed = false
            }
        }

        return if (consumed) {
            consumed
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_reman_reg_form
    }

    @OnClick(R.id.btnBack, R.id.btnSend, R.id.ll_source_type, R.id.ll_condition_fault_pattern, R.id.ll_pkg_load)
    fun handleClick(view: View) {
        // The keyboard is hidden and the state saved before any action, so whatever was typed is
        // already in the intent when this fragment is replaced or the data is sent.
        AndroidUtils.hideKeyboard(this)
        saveRegUIState()
        when (view.id) {
            R.id.btnSend -> {

                validateFields()
            }

            R.id.btnBack -> {
                navigateBack()
            }

            R.id.ll_source_type -> {
                // The indices 0, 1 and 2 stand for source, fault type and packaging in
                // openDropDown, and are passed on as "dropdown_type".
                openDropDown(0)


            }

            R.id.ll_condition_fault_pattern -> {

                openDropDown(1)

            }
            R.id.ll_pkg_load -> {
                openDropDown(2)

            }

            else -> {
                // Do nothing
            }
        }
    }

    /**
     * Writes the current field values only into the first battery's form, turning empty or "."
     * SoC/SoH text into 0.0. It then stores the whole DTO back under "BatteryInfoDto", which
     * loadInitialData reads again on the next resume.
     */
    private fun saveRegUIState() {
        batteryRequestDTO?.let { batteryRequestDTO ->
            batteryRequestDTO.batteries?.let { batteryInfoList ->
                batteryInfoList[0]?.let { batteryInfo ->

                    batteryInfo.registrationForm?.let {
                        it.failureDetails = edFailureDetails.text.toString()

                    }

                    batteryInfo.registrationForm?.let {
                        it.furtherInfo = edReference.text.toString()

                    }
                    batteryInfo.registrationForm?.let {
                        it.soc =
                            if (edSoC.text.toString().isEmpty() || edSoC.text.toString().contentEquals(".") == true) {
                                0.0
                            } else {
                                edSoC.text.toString().toDouble()
                            }
                    }

                    batteryInfo.registrationForm?.let {
                        it.soh =
                            if (edSoH.text.toString().isEmpty() || edSoH.text.toString().contentEquals(".") == true) {
                                0.0
                            } else {
                                edSoH.text.toString().toDouble()
                            }
                    }

                }
            }
        }

        //Gets the intent and store the batteryRequestDto..
        activity?.intent?.putExtra("BatteryInfoDto", batteryRequestDTO as Serializable?)

    }

    /**
     * The three checks are done one after another without stopping early, so every missing choice
     * shows its error label at once. A choice counts as missing while its label still equals the
     * please-select string.
     */
    private fun validateFields() {
        val selectString = getString(R.string.please_select)
        var isValid = true
        if (tvConditionFaultPattern.text == selectString) {
            tvErrorfaultPattern.visibility = View.VISIBLE
            isValid = false
        }
        if (tvSourceType.text == selectString) {
            tvErrorSource.visibility = View.VISIBLE
            isValid = false
        }
        if (tvPkgLoad.text == selectString) {
            tvErrorPkg.visibility = View.VISIBLE
            isValid = false
        }

        if (isValid) {
            // The save runs only when all three checks pass and the listener is set; its result
            // reaches iEmailNotificationResListener or responseDialogListner.
            iEmailNotificationResListener?.let { batteryValidationSaveBatteryInfo(batteryRequestDTO, responseDialogListner, it) }
        }
    }

    private fun clearAndBack() {
        // navigateBack then puts a fresh blank BatteryUIDto under this same key.
        activity?.intent?.removeExtra("BatteryUIInfoDto")
        navigateBack()
        checkTimeanddisplayDialog()
    }

    /**
     * If the dropdown data is not loaded yet, the list is null and nothing opens. Otherwise the
     * chosen list, its type and the current id (left out when null) go to RemanRegFormDropdown,
     * with this fragment as target and request code 1001. The transaction is added to the back
     * stack, so popping it brings this form back and onResume reloads from the intent.
     */
    private fun openDropDown(whichDropdown: Int) {
        activity?.let { act ->
            var list: ArrayList<DropdownDTO.DropdownItem>? = null
            var selectedId: Int? = null
            when (whichDropdown) {
                0 -> {
                    list = getList(dropdownResponse?.data?.source)
                    selectedId = registrationForm?.source
                }

                1 -> {
                    list = getList(dropdownResponse?.data?.faultType)
                    selectedId = registrationForm?.faultType
                }

                2 -> {
                    list = getList(dropdownResponse?.data?.packaging)
                    selectedId = registrationForm?.packaging

                }
            }

            if (null == list) return
            val args = Bundle()
            args.putSerializable("dropdown_list", list)
            args.putInt("dropdown_type", whichDropdown)
            if (null != selectedId) {
                args.putInt("dropdown_selected", selectedId)
            }

            val transaction = act.supportFragmentManager.beginTransaction()
            val fragment = RemanRegFormDropdown()
            fragment.arguments = args
            fragment.setTargetFragment(this, 1001)
            transaction.addToBackStack("RemanRegForm")
            // tag is this fragment's own tag, reused for the dropdown fragment.
            transaction.replace(R.id.id_FrameLayout, fragment, tag).commit()
        }
    }

    /**
     * An id of 0 means no selection. Otherwise the list is searched in order for the first item
     * with that id, and please-select is returned when none matches. A null list with a nonzero id
     * throws NullPointerException.
     */
    private fun getDropdownLabel(dropdownList: MutableList<DropdownDTO.DropdownItem>?, id: Int): String? {
        if (id == 0) return getString(R.string.please_select)
        val sizeofList = dropdownList!!.size
        for (i in 0 until sizeofList) {
            if (dropdownList[i].id != null && dropdownList[i].id == id) {
                return dropdownList[i].value
            }
        }
        return getString(R.string.please_select)
    }

    private fun navigateBack() {
        activity?.let { act ->
            act.intent?.removeExtra("BatteryInfoDto")
            batteryUIDTO = BatteryUIDto(
                "", "", "", null,
                null, null, "", "", "", "", "", "", "", "", "", ""
            )
            act.intent?.putExtra("BatteryUIInfoDto", batteryUIDTO as Parcelable?)
            act.supportFragmentManager.popBackStackImmediate()
        }
    }

    private fun getList(dto: DropdownDTO?): ArrayList<DropdownDTO.DropdownItem>? {
        // Only the exact value "de" picks the German lists; any other value uses the English ones.
        return if (lang == "de") {
            dto?.de
        } else {
            dto?.en
        }
    }

    /**
     * Emptying SoC/SoH fires their watchers, and validateNumberLimit ignores empty text. The
     * BatteryRequestDTO itself is left untouched.
     */
    fun clearData() {
        activity?.intent?.removeExtra("BatteryUIInfoDto")
        tvBIN.text = ""
        edFailureDetails.text.clear()
        edReference.text.clear()
        edSoC.text.clear()
        edSoH.text.clear()
        tvSourceType.text = getString(R.string.please_select)
        tvConditionFaultPattern.text = getString(R.string.please_select)
        tvPkgLoad.text = getString(R.string.please_select)
    }

    override fun onResume() {
        super.onResume()
        // loadInitialData must run first because it binds the three header TextViews that
        // populateUI and populateDropdown write to.
        loadInitialData()
        addValidator()
        handleLineMode()
    }

    private fun loadInitialData() {
        tvConditionFaultPattern = llConditionFaultPattern.findViewById(R.id.tv_header)
        tvPkgLoad = llPkgLoad.findViewById(R.id.tv_header)
        tvSourceType = llSourceType.findViewById(R.id.tv_header)
        try {
            // A German default locale maps to "de"; every other locale maps to "en".
            lang = when (Locale.getDefault().language) {
                Locale.GERMAN.language -> "de"
                else -> "en"

            }
            // The safe cast yields null when the extra is missing or of another type, and the
            // following ?. calls then skip filling the form.
            batteryRequestDTO = activity?.intent?.extras?.getSerializable("BatteryInfoDto") as? BatteryRequestDTO

            if (batteryRequestDTO?.batteries?.get(0)?.registrationForm == null) {
                // A default form with zero ids and zero values ensures the first battery always
                // has a form to edit; the zero ids make every dropdown label show please-select.
                batteryRequestDTO?.batteries?.get(0)?.registrationForm = RegistrationFormDTO(0, 0, "", 0.0, 0.0, 0, "")
            }
            batteryUIDTO = activity?.intent?.extras?.getParcelable<BatteryUIDto>("BatteryUIInfoDto")
            registrationForm = batteryRequestDTO?.batteries?.get(0)?.registrationForm

            // Fields are filled before the dropdown data loads, so the reset labels are then
            // replaced by the stored selections.
            populateUI(batteryRequestDTO?.batteries?.get(0))
            loadDropdownFromCache()
        } catch (e: TypeCastException) {
            e.printStackTrace()
        }
    }
}
