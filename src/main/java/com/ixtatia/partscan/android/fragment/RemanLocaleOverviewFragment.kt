/*
 * Drives a registration form where the user picks a country, company, function and role in that
 * order from list screens, edits an address and notification email on a separate edit screen, and
 * then saves everything and moves on to the dashboard. Each list pick returns through
 * onActivityResult, which stores the value in a field, writes it to its text view and blanks every
 * later level, so later choices always follow from the earlier ones. Address and email sit in
 * fields set through setAddress and setEmail, and updateViews copies them into the views on resume
 * while isSetUpValueNeeded is true. After each refresh or result, the Next button's enabled state
 * is recomputed from whether all five required text views hold text.
 */
package com.ixtatia.partscan.android.fragment

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.ixtatia.partscan.android.PartScanApplication
import com.ixtatia.partscan.android.R
import com.ixtatia.partscan.android.activity.CompanyListActivity
import com.ixtatia.partscan.android.activity.FunctionListActivity
import com.ixtatia.partscan.android.activity.LocaleListActivity
import com.ixtatia.partscan.android.activity.RemanActivity
import com.ixtatia.partscan.android.activity.RoleListActivity
import com.ixtatia.partscan.android.di.component.AppComponent
import com.ixtatia.partscan.android.fragment.RemanEditFragment.EditValueType
import com.ixtatia.partscan.android.model.network.Country
import com.ixtatia.partscan.android.model.network.RemanLocaleData
import com.ixtatia.partscan.android.utils.ICommunicator
import com.ixtatia.partscan.android.utils.NetworkUtils
import com.ixtatia.partscan.android.utils.PartScanUtils
import com.ixtatia.partscan.android.utils.SharedPreferenceHandler
import java.util.Locale
import javax.inject.Inject

/**
 * This Fragment is used Edit Address, Email and Show Location and company details
 */
class RemanLocaleOverviewFragment : Fragment() {

    @BindView(R.id.tvLocale)
    lateinit var mTvLocale: TextView

    @BindView(R.id.tvCompany)
    lateinit var mTvCompany: TextView

    @BindView(R.id.tvFunction)
    lateinit var mTvFunction: TextView

    @BindView(R.id.tvRole)
    lateinit var mTvRole: TextView

    @BindView(R.id.tvAddress)
    lateinit var mTvAddress: TextView

    @BindView(R.id.tvDescription)
    lateinit var mTvDescription: TextView

    /**
     * Shows the notification email. Its text, not mNotificationEmail, is what the mandatory check
     * and saveDetailsLocally read.
     */
    @BindView(R.id.tvEmail)
    lateinit var mTvNotificationEmail: TextView

    @BindView(R.id.btnNext)
    lateinit var mBtnNext: Button

    @BindView(R.id.llSelectedLocale)
    lateinit var mLLSelectedLocale: LinearLayout

    /**
     * Error labels for company, function and role. Each is shown when its list is tapped before
     * the level above it has text, and cleared again by the other list taps and by later picks.
     */
    @BindView(R.id.tvErrorCompany)
    lateinit var mTvErrorCompany: TextView

    @BindView(R.id.tvErrorFunction)
    lateinit var mTvErrorFunction: TextView

    @BindView(R.id.tvErrorRole)
    lateinit var mTvErrorRole: TextView

    /**
     * Host activity cast in onCreate. It is used only to set the navigation bar title.
     */
    private var iCommunicator: ICommunicator? = null

    /**
     * When true, the next onResume copies the stored fields into the views. It starts true so the
     * first display is filled; showEditScreen sets it and onActivityResult clears it.
     */
    var isSetUpValueNeeded = true

    /**
     * Values that updateViews shows. Country, company, function and role are also set from list
     * results, and saveDetailsLocally reads those four with non-null assertions; address and email
     * arrive only through setAddress and setEmail.
     */
    private var mAddress = ""
    private var mCountry: Country? = null
    private var mCompany: String? = null
    private var mFunction: String? = null
    private var mRole: String? = null
    private var mNotificationEmail = ""

    /**
     * Filled by injectDependencies in onCreate, so it must not be read before that.
     */
    @Inject
    lateinit var mSharedPreferenceHandler: SharedPreferenceHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before anything reads mSharedPreferenceHandler. The cast on the next line
        // requires the host activity to implement ICommunicator, otherwise it throws
        // ClassCastException.
        injectDependencies(buildDaggerComponent())
        iCommunicator = activity as ICommunicator
    }

    override fun onResume() {
        super.onResume()

        // After an edit screen pops back, this copies mAddress and mNotificationEmail into the
        // views. After a list result the flag stays false until the next showEditScreen, so later
        // resumes skip the refresh.
        if (isSetUpValueNeeded)
            updateViews()

        iCommunicator?.setNavigationBarTitle(getString(R.string.remanRegistrationConfigHeader))
        // Reapplies the system language each time the fragment resumes.
        setDeviceLanguage()
    }

    /**
     * Update views
     */
    private fun updateViews() {
        // Overwrites every view from its field, list choices included. List picks set both field
        // and text, so the two agree here.
        mTvAddress.text = mAddress
        mTvNotificationEmail.text = mNotificationEmail
        mTvLocale.text = mCountry?.name ?: ""
        mTvCompany.text = mCompany ?: ""
        mTvFunction.text = mFunction ?: ""
        mTvRole.text = mRole ?: ""

        enableNextButton(isRemanMandatoryFieldsFilled())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_reman_locale_overview, container, false)
        // Binds the @BindView fields and the @OnClick handler to this view; the lateinit views
        // cannot be used before this.
        ButterKnife.bind(this, view)
        return view
    }

    @OnClick(R.id.llSelectedLocale, R.id.btnNext,
            R.id.ibEditAddress, R.id.llSelectedEmail, R.id.ibEditEmail, R.id.llSelectedCompany,
            R.id.llSelectedFunction, R.id.llSelectedRole, R.id.ibRoleInfo)
    /**
     * Locale, company, function and role form a chain. Each list needs a network connection and,
     * apart from locale, needs the level above it to have text, and it receives the choices made
     * so far as extras. For example, tapping Role with an empty function view shows tvErrorRole,
     * hides the other two error labels and opens nothing.
     */
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.llSelectedLocale -> {
                // Without a network connection, this shows the error popup and returns before
                // opening the list or touching the error labels.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    val errorMessage = getString(R.string.errorInternetMessage)
                    showPopup(errorMessage, true)
                    return
                }
                LocaleListActivity.startActivityForResult(this, LOCALE_LIST_REQUEST_CODE, true)
            }
            R.id.ibEditAddress -> {
                // Edits start from the text currently shown, not from the stored field.
                showEditScreen(mTvAddress.text.toString(), EditValueType.ADDRESS, ADDRESS_REQUEST_CODE)
            }
            R.id.ibEditEmail -> {
                showEditScreen(mTvNotificationEmail.text.toString(), EditValueType.NOTIFICATION_EMAIL, EMAIL_REQUEST_CODE)
            }
            // The email row and its edit button open the same edit screen.
            R.id.llSelectedEmail -> {
                showEditScreen(mTvNotificationEmail.text.toString(), EditValueType.NOTIFICATION_EMAIL, EMAIL_REQUEST_CODE)
            }

            R.id.ibRoleInfo -> {
                showRoleAlertMsg()
            }

            R.id.btnNext -> {
                // Saves before leaving. Next can only be clicked while enableNextButton has it
                // enabled, that is, when all mandatory views have text.
                saveDetailsLocally()
                navigateToRemanDashboard()
            }

            R.id.llSelectedCompany -> {
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    val errorMessage = getString(R.string.errorInternetMessage)
                    showPopup(errorMessage, true)
                    return
                }

                if (isCountryEntered()) {
                    val intent = Intent(activity, CompanyListActivity::class.java)
                    intent.putExtra("countryVal", mTvLocale.text.toString())
                    intent.putExtra("fromFragment", false)
                    // The chosen company comes back through onActivityResult with
                    // COMPANY_REQUEST_CODE.
                    startActivityForResult(intent, COMPANY_REQUEST_CODE)
                    mTvErrorCompany.visibility = View.GONE
                } else {
                    mTvErrorCompany.visibility = View.VISIBLE
                }
                mTvErrorFunction.visibility = View.GONE
                mTvErrorRole.visibility = View.GONE

            }

            R.id.llSelectedFunction -> {
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    val errorMessage = getString(R.string.errorInternetMessage)
                    showPopup(errorMessage, true)
                    return
                }
                if (isCompanyEntered()) {
                    val intent = Intent(activity, FunctionListActivity::class.java)
                    intent.putExtra("countryVal", mTvLocale.text.toString())
                    intent.putExtra("companyVal", mTvCompany.text.toString())
                    intent.putExtra("fromFragment", false)
                    startActivityForResult(intent, FUNCTION_REQUEST_CODE)
                    mTvErrorFunction.visibility = View.GONE
                } else {
                    mTvErrorFunction.visibility = View.VISIBLE
                }
                mTvErrorCompany.visibility = View.GONE
                mTvErrorRole.visibility = View.GONE
            }

            R.id.llSelectedRole -> {
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    val errorMessage = getString(R.string.errorInternetMessage)
                    showPopup(errorMessage, true)

                    return
                }
                if (isFunctionEntered()) {
                    val intent = Intent(activity, RoleListActivity::class.java)
                    intent.putExtra("countryVal", mTvLocale.text.toString())
                    intent.putExtra("companyVal", mTvCompany.text.toString())
                    intent.putExtra("functionVal", mTvFunction.text.toString())
                    intent.putExtra("fromFragment", false)
                    startActivityForResult(intent, ROLE_REQUEST_CODE)

                    mTvErrorRole.visibility = View.GONE
                } else {
                    mTvErrorRole.visibility = View.VISIBLE
                }
                mTvErrorCompany.visibility = View.GONE
                mTvErrorFunction.visibility = View.GONE
            }

        }
    }

    /**
     * Forwarded only when the host is RemanActivity; under any other activity the message is
     * dropped.
     */
    fun showPopup(msg: String, isError: Boolean) {
        if (activity is RemanActivity) {
            (activity as RemanActivity).showInfoPopup(msg, isError)
        }
    }

    /**
     * Builds a dialog that can't be cancelled and closes only through its Okay button, then
     * returns it after showing it.
     */
    fun showRoleAlertMsg(): Dialog {
        // Runs first so the strings set below come from the language just applied.
        setDeviceLanguage()

        val mInflater = this.requireContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout = mInflater.inflate(R.layout.alert_msg_location_role_guide, null)
        val dialog = Dialog(requireContext(), 0)
        dialog.setCancelable(false)
        dialog.setContentView(layout)
        layout.findViewById<TextView>(R.id.tvRoleStartMsg).setText(R.string.remanRoleMsgForStart)
        layout.findViewById<TextView>(R.id.tvRoleReturnMsg).setText(R.string.remanRoleMsgForReturn)
        layout.findViewById<TextView>(R.id.tvRoleTransitMsg).setText(
                R.string.remanRoleMsgForTransit)
        layout.findViewById<TextView>(R.id.tvRoleEndMsg).setText(R.string.remanRoleMsgForEnd)
        layout.findViewById<TextView>(R.id.tvRoleHeaderMsg).setText(R.string.remanRoleMsgHeader)
        layout.findViewById<TextView>(R.id.btnOkay).setText(R.string.scdOkButtonText)
        layout.findViewById<TextView>(R.id.btnOkay).setOnClickListener { dialog.dismiss() }

        dialog.show()
        return dialog
    }

    private fun navigateToRemanDashboard() {
        PartScanUtils.isEmailClicked = false
        PartScanUtils.fromEditEmail = false
        val transaction = requireActivity().supportFragmentManager.beginTransaction()
        // This transaction is not added to the back stack.
        transaction.replace(R.id.id_FrameLayout, RemanDashboardFragment()).commit()
    }

    private fun saveDetailsLocally() {
        // Country, company, function and role come from the fields, while address and email come
        // from the views. The four fields are non-null here only if list results have set them, as
        // the assertions require.
        mSharedPreferenceHandler.saveRemanCountryAndAddressDetails(
                RemanLocaleData(mCountry!!,
                        mTvAddress.text.toString(),
                        mTvNotificationEmail.text.toString(),
                        mCompany!!,
                        mFunction!!,
                        mRole!!))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Returning from a list screen calls this before onResume. Clearing the flag keeps
        // updateViews from running there. The company and function results blank the later
        // choices, both fields and text.
        isSetUpValueNeeded = false

        // A result other than RESULT_OK, or a request code not listed here such as
        // ADDRESS_REQUEST_CODE, goes to the super call and leaves the fields unchanged.
        if (requestCode == LOCALE_LIST_REQUEST_CODE && Activity.RESULT_OK == resultCode) {
            mCountry = data?.getParcelableExtra("Selected Country")
            mTvLocale.text = mCountry!!.name
            // A new country resets company, function and role to empty strings, in both field and
            // view.
            mTvCompany.text = ""
            mCompany = ""
            mTvFunction.text = ""
            mFunction = ""
            mTvRole.text = ""
            mRole = ""
            mTvErrorCompany.visibility = View.GONE
            mTvErrorFunction.visibility = View.GONE
            mTvErrorRole.visibility = View.GONE
        } else if (requestCode == COMPANY_REQUEST_CODE && Activity.RESULT_OK == resultCode) {

            mCompany = data?.getStringExtra("Selected Company")
            mTvCompany.text = mCompany!!
            mTvFunction.text = ""
            mFunction = ""
            mTvRole.text = ""
            mRole = ""
            mTvErrorCompany.visibility = View.GONE
            mTvErrorFunction.visibility = View.GONE
            mTvErrorRole.visibility = View.GONE
        } else if (requestCode == FUNCTION_REQUEST_CODE && Activity.RESULT_OK == resultCode) {

            mFunction = data?.getStringExtra("Selected Function")
            mTvFunction.text = mFunction!!
            mTvRole.text = ""
            mRole = ""
            mTvErrorFunction.visibility = View.GONE
            mTvErrorRole.visibility = View.GONE
        } else if (requestCode == ROLE_REQUEST_CODE && Activity.RESULT_OK == resultCode) {

            mRole = data?.getStringExtra("Selected Role")
            mTvRole.text = mRole!!
            mTvErrorRole.visibility = View.GONE
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }

        // Recomputed after every result. Picking a new company, for example, blanks function and
        // role and so disables Next until both are picked again.
        enableNextButton(isRemanMandatoryFieldsFilled())
    }

    /**
     * Show location edit screen
     */
    private fun showLocationEditScreen(requestCode: Int) {
        // Uses the same back-stack replace as showEditScreen, with this fragment as target under
        // the given request code.
        val fragmentManager = requireActivity().supportFragmentManager
        val transaction = fragmentManager.beginTransaction()

        val remanLocationEditFragmentFields = RemanLocationEditFragmentFields.newInstance("", "")
        remanLocationEditFragmentFields.setTargetFragment(this, requestCode)
        transaction.addToBackStack("RemanLocaleOverviewFragment")
        transaction.replace(R.id.id_FrameLayout, remanLocationEditFragmentFields, tag).commit()
    }

    /**
     * Show edit screen for fields
     */
    private fun showEditScreen(editValue: String, editValueType: EditValueType, requestCode: Int) {
        // Set so that when the edit screen pops back, onResume refreshes the views from mAddress
        // and mNotificationEmail.
        isSetUpValueNeeded = true

        val fragmentManager = requireActivity().supportFragmentManager
        val transaction = fragmentManager.beginTransaction()

        val remanEditFragment = RemanEditFragment.newInstance(editValue, editValueType)
        // The edit fragment gets this fragment as its target with the request code. addToBackStack
        // lets back restore this fragment, and the new fragment takes this fragment's own tag.
        remanEditFragment.setTargetFragment(this, requestCode)
        transaction.addToBackStack("RemanLocaleOverviewFragment")
        transaction.replace(R.id.id_FrameLayout, remanEditFragment, tag).commit()
    }

    private fun enableNextButton(status: Boolean) {
        mBtnNext.isEnabled = status;
        // Enabled uses the cyan background and font; disabled uses the standard ones.
        val buttonDrawable = if (status) R.drawable.button_cyan else R.drawable.button_standard
        val textColor = if (status) R.color.button_cyan_font else R.color.button_standard_font
        mBtnNext.background = ContextCompat.getDrawable(requireContext(), buttonDrawable)
        mBtnNext.setTextColor(ContextCompat.getColorStateList(requireContext(), textColor))
    }

    /**
     * Checks the views, not the fields, so a field holding "" counts as missing. The address is
     * not required.
     */
    private fun isRemanMandatoryFieldsFilled(): Boolean {
        return (mTvLocale.text.toString().isNotEmpty()
                && mTvCompany.text.toString().isNotEmpty()
                && mTvFunction.text.toString().isNotEmpty()
                && mTvRole.text.toString().isNotEmpty()
                && mTvNotificationEmail.text.toString().isNotEmpty())
    }

    /**
     * These three guard the list chain in onViewClicked, each by the text of the previous level's
     * view.
     */
    private fun isCountryEntered(): Boolean {
        return mTvLocale.text.toString().isNotEmpty()
    }

    private fun isCompanyEntered(): Boolean {
        return mTvCompany.text.toString().isNotEmpty()
    }

    private fun isFunctionEntered(): Boolean {
        return mTvFunction.text.toString().isNotEmpty()
    }

    /*
    * Inject dependencies using Dagger
    */
    private fun injectDependencies(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    /**
     * Requires the host application to be PartScanApplication; the cast throws otherwise.
     */
    private fun buildDaggerComponent(): AppComponent =
            (requireActivity()?.application as PartScanApplication).getmDataComponent()

    companion object {
        // Request codes that route results in onActivityResult. Each value is distinct, so a
        // result matches at most one branch.
        private val LOCALE_LIST_REQUEST_CODE = 3
        private val ADDRESS_REQUEST_CODE = 4
        private val EMAIL_REQUEST_CODE = 5
        private val LOCATION_REQUEST_CODE = 6
        private val COMPANY_REQUEST_CODE = 7
        private val FUNCTION_REQUEST_CODE = 8
        private val ROLE_REQUEST_CODE = 9
    }

    /**
     * Set email value
     */
    fun setEmail(email: String) {
        // Only stores the value; it reaches the view on the next onResume while isSetUpValueNeeded
        // is true.
        mNotificationEmail = email
    }

    /**
     * Set address value
     */
    fun setAddress(address: String) {
        mAddress = address
    }

    /**
     * Apply the system language to this fragment's resources
     */
    protected fun setDeviceLanguage() {
        // The locale string looks like "en_US", so the part before the first '_' gives "en" and
        // the region is dropped.
        var currentLocale = "" + Resources.getSystem().getConfiguration().locale
        val selectedLang = currentLocale.substringBefore('_')
        val myLocale = Locale(selectedLang)

        // Also changes the JVM default locale, which affects every later Locale-dependent call in
        // the process.
        Locale.setDefault(myLocale)
        val config = Configuration()
        config.locale = myLocale
        // A fresh Configuration carries only the locale. updateConfiguration applies it to the
        // resources this fragment takes from its host context.
        resources.updateConfiguration(config, resources.displayMetrics)
    }

}
