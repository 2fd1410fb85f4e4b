package com.ixtatia.partscan.android.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.ixtatia.partscan.android.PartScanApplication
import com.ixtatia.partscan.android.R
import com.ixtatia.partscan.android.activity.LocaleListActivity
import com.ixtatia.partscan.android.di.component.AppComponent
import com.ixtatia.partscan.android.model.network.Country

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [RemanLocationEditFragmentFields.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class RemanLocationEditFragmentFields : Fragment() {

    /**
     * These are null when the fragment has no arguments, and are set only through newInstance.
     */
    private var param1: String? = null
    private var param2: String? = null

    /**
     * Used to set the views
     * @mEtLocale it displays the locale to be edited
     */
    @BindView(R.id.etLocale)
    lateinit var mEtLocale: TextView

    private var mCountry: Country? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection needs the activity attached and its application to be a PartScanApplication.
        injectDependencies(buildDaggerComponent())
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_reman_location_edit_fields, container, false)
        ButterKnife.bind(this, view)
        return view
    }

    /**This is used to inject the dependencies*/
    private fun injectDependencies(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    /**To inject the dependencies through dagger*/
    private fun buildDaggerComponent(): AppComponent {
        return (requireActivity().application as PartScanApplication).getmDataComponent()
    }

    companion object {

        /** for country list request code */
        private const val LOCALE_LIST_REQUEST_CODE = 3

        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            RemanLocationEditFragmentFields().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }

        /**
         * handle on activity result
         * @param requestCode :LOCALE_LIST_REQUEST_CODE
         * @param resultCode : RESULT_OK
         * @param data :countrylist intent
         */
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            // Only LOCALE_LIST_REQUEST_CODE with RESULT_OK is handled here. Every other result
            // goes to the superclass.
            if (requestCode == LOCALE_LIST_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                // A successful result must carry a Country under "Selected Country". If the data
                // or the extra is missing, the `!!` below throws.
                mCountry = data?.getParcelableExtra("Selected Country")
                mEtLocale.text = mCountry!!.name
            } else {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }

    @OnClick(
        R.id.llSelectedLocale
    )
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.llSelectedLocale -> {
                // Passes LOCALE_LIST_REQUEST_CODE so the selection comes back through onActivityResult.
                LocaleListActivity.startActivityForResult(this, LOCALE_LIST_REQUEST_CODE, true)
            }
        }
    }

}
