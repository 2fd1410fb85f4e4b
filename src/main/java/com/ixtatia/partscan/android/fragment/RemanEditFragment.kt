package com.ixtatia.partscan.android.fragment

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.ixtatia.partscan.android.PartScanApplication
import com.ixtatia.partscan.android.R
import com.ixtatia.partscan.android.di.component.AppComponent
import com.ixtatia.partscan.android.utils.ICommunicator
import com.ixtatia.partscan.android.utils.PartScanUtils
import com.ixtatia.partscan.android.utils.SharedPreferenceHandler
import java.util.Locale
import javax.inject.Inject

/**
 * Screen for editing one value, either an address or a notification email, chosen by
 * EditValueType. The checked text is handed to the target fragment and the back stack is popped.
 */
class RemanEditFragment : Fragment(){

    /** Variable to recieve the value to edit */
    private var editValue : String? = null

    /** Enum variable to recieve the value to edit */
    private var editValueType : EditValueType? = null

    /**
     * Used to set the views
     * @mTvTitle it displays the title of the page
     * @mTvDescription it displays the description of the field
     * @mTvError it displays the error of the field
     * @mEtValue it edits the value of the field
     */
    @BindView(R.id.tvHeadline)
    lateinit var mTvTitle: TextView
    @BindView(R.id.etValue)
    lateinit var mEtValue: EditText
    @BindView(R.id.tvErrorValue)
    lateinit var mTvError: TextView
    @BindView(R.id.tvHelpText)
    lateinit var mTvDescription: TextView

    private var iCommunicator: ICommunicator? = null

    /** Used to get the data from the shared preferences.*/
    @Inject
    lateinit var mSharedPreferenceHandler: SharedPreferenceHandler

    companion object {

        @JvmStatic
        fun newInstance(editValue: String, editValueType: EditValueType) =
            RemanEditFragment().apply {
                arguments = Bundle().apply {
                    putString(EDIT_VALUE, editValue)
                    // The type is stored by ordinal, so the order of EditValueType constants is
                    // part of the argument format.
                    putInt(EDIT_VALUE_TYPE, editValueType.ordinal)
                }
            }
    }

    /** Enum to get the Value type to be edited */
    enum class EditValueType {
        /**
         * Reordering or inserting constants changes which type an existing argument ordinal maps
         * to.
         */
        ADDRESS, NOTIFICATION_EMAIL
    }

    /**This is used to inject the dependencies*/
    private fun injectDependencies(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    /**To get the dagger component used for injecting the dependencies
     * */
    private fun buildDaggerComponent(): AppComponent {
        // The application must be a PartScanApplication, or this cast throws.
        return (requireActivity().application as PartScanApplication).getmDataComponent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectDependencies(buildDaggerComponent())
        // The host activity must implement ICommunicator, or this cast throws. A null activity
        // also throws here.
        iCommunicator = activity as ICommunicator
        getParams()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_reman_edit_field, container, false)

        // Bind all views
        ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after ButterKnife.bind in onCreateView, so the bound views are ready here.
        updateViews()
    }

    /** get data from bundle **/
    private fun getParams(){

        //to handle bundle if null
        if(arguments != null) {
            // A missing EDIT_VALUE_TYPE key reads as 0, which is ADDRESS.
            editValueType =
                EditValueType.values()[arguments!!.getInt(EDIT_VALUE_TYPE)]
            editValue = arguments!!.getString(EDIT_VALUE)
        }
    }

    /**
     * This function is used to update the views on creation of a view
     */
    private fun updateViews() {
        // Called before any getString below, so those strings resolve in the device language.
        setDeviceLanguage()
        mEtValue.setText(editValue)
        // Any type other than ADDRESS, including a null type, gets the email texts.
        if (editValueType == EditValueType.ADDRESS) {
            mTvDescription.text = getString(R.string.remanEditAddressDescription)
            mTvTitle.text = getString(R.string.address_title)
            mEtValue.hint = getString(R.string.placeholderExampleText, getString(R.string.hint_address))
            iCommunicator?.setNavigationBarTitle(getString(R.string.address_title))
        } else {
            mTvDescription.text = getString(R.string.remanEditEmailDescription)
            mTvTitle.text = getString(R.string.email)
            iCommunicator?.setNavigationBarTitle(getString(R.string.email))
        }
    }

    /* function for the cancel, ok and edit field clicks*/
    @OnClick(
        R.id.btnEditCancel,
        R.id.btnEditOk,
        R.id.etValue
    )
    fun onClick(view: View) {
        when (view.id) {
            R.id.btnEditCancel -> {
                // Cancel sets the same two flags as a successful email save on the settings
                // screen, whatever the edit type.
                PartScanUtils.isEmailClicked = true
                PartScanUtils.fromEditEmail = true
                activity?.supportFragmentManager?.popBackStackImmediate()
            }
            R.id.btnEditOk -> {
                handleOkButtonClick()
            }
            R.id.etValue -> {
                onClickOfEdit()
            }

        }

    }

    /** on ckick of edit text fields **/
    private fun onClickOfEdit() {
        // Typing into the field hides a previously shown validation error.
        mEtValue.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mTvError.visibility = View.GONE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                mTvError.visibility = View.GONE
            }
        })
    }
    /**
     * This function is used to handle the ok button click.
     */
    private fun handleOkButtonClick() {
        // This trimmed copy is validated and handed to the target fragment.
        editValue = mEtValue.text.toString().trim()
        // The `!!` throws if the fragment was built without arguments, so create it through
        // newInstance.
        if (editValueType!! == EditValueType.NOTIFICATION_EMAIL && (TextUtils.isEmpty(editValue) || !PartScanUtils.isValidMailDomain(
                editValue
            ))
        ) {
            mTvError.visibility = View.VISIBLE
            mTvError.text = getString(R.string.remanErrorInvalidEmail)
        } else if (editValueType!! == EditValueType.ADDRESS && TextUtils.isEmpty(editValue)) {
            mTvError.visibility = View.VISIBLE
            mTvError.text = getString(R.string.error_address)
        } else {
            navigateBackToPreviousScreen()
        }
    }

    /**
     * This function is used to navigate back to previous screen and update the data for the app reman settigs and
     * reman locale screen
     */
    private fun navigateBackToPreviousScreen() {
        // The target fragment is set by the caller. For any other target, nothing is passed back,
        // but the stack is still popped.
        if (targetFragment is RemanLocaleOverviewFragment) {
            setDetailsForLocaleScreen()
        } else if (targetFragment is RemanSettingsFragment) {
            setDetailsForSettingsScreen()
        } else if (targetFragment is AdvancedSettingsFragment) {
            if (editValueType == EditValueType.NOTIFICATION_EMAIL) {
                (targetFragment as AdvancedSettingsFragment).setEmail(editValue!!)
            } else {
                (targetFragment as AdvancedSettingsFragment).setAddress(editValue!!)
            }
        }
        // The target fragment's setters run first, so the new value is in place before that screen
        // returns.
        activity?.supportFragmentManager?.popBackStackImmediate()
    }

    /**
     * This function is used to set the details for the reman settings screen.
     */
    private fun setDetailsForSettingsScreen() {
        // Only an email edit on the settings screen sets these flags. The locale screen receives
        // the value without them.
        if (editValueType == EditValueType.NOTIFICATION_EMAIL) {
            PartScanUtils.isEmailClicked = true
            PartScanUtils.fromEditEmail = true
            (targetFragment as RemanSettingsFragment).setEmail(editValue!!)
        } else {
            (targetFragment as RemanSettingsFragment).setAddress(editValue!!)
        }
    }

    /**
     * This function is used to set the details for the reman locale screen.
     */
    private fun setDetailsForLocaleScreen() {
        if (editValueType == EditValueType.NOTIFICATION_EMAIL) {
            (targetFragment as RemanLocaleOverviewFragment).setEmail(editValue!!)
        } else {
            (targetFragment as RemanLocaleOverviewFragment).setAddress(editValue!!)
        }
    }

    /**
     * Get the default language form the device i.e. 'en', 'de', etc. (and set this!)
     */
    protected fun setDeviceLanguage() {
        val languageStr = Resources.getSystem().configuration.locale.toString()
        // Keeps the language code before the first '_', e.g. "de_DE" becomes "de".
        val language = languageStr.substringBefore('_')
        val loc = Locale(language)
        Locale.setDefault(loc)
        val config = Configuration()
        config.locale = loc
        // Updates this fragment's resources so later lookups use the reduced language-only locale.
        resources.updateConfiguration(config, resources.displayMetrics)

    }
}
