/*
 * Hosts the reman screens in a single frame and, on creation, sets the device language, picks the
 * first fragment and starts a background dropdown prefetch, in that order. The choice of first
 * fragment and the prefetched dropdowns both go through the shared-preference handler inherited
 * from the base activity. Fragments call back into this activity for hint, info and progress
 * dialogs, for setting the toolbar title and for clearing the session. The activity also forwards
 * edit-button clicks to the dashboard fragment and permission results to every attached fragment.
 */
package com.ixtatia.partscan.android.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import butterknife.BindView
import com.ixtatia.partscan.android.R
import com.ixtatia.partscan.android.di.component.AppComponent
import com.ixtatia.partscan.android.fragment.HintDialogFragment
import com.ixtatia.partscan.android.fragment.ProgressDialogFragment
import com.ixtatia.partscan.android.fragment.RemanDashboardFragment
import com.ixtatia.partscan.android.fragment.RemanLocaleOverviewFragment
import com.ixtatia.partscan.android.handlers.NetworkHandler
import com.ixtatia.partscan.android.handlers.PartScanNetworkDefaultHandler
import com.ixtatia.partscan.android.model.network.BaseResponse
import com.ixtatia.partscan.android.model.network.DropdownResponse
import com.ixtatia.partscan.android.utils.ICommunicator
import com.ixtatia.partscan.android.utils.NetworkUtils
import javax.inject.Inject

class RemanActivity : BaseActivity(), ICommunicator {

    /**
     * Set by the injector when injectDependencies receives a component. If the component is null,
     * this stays null and fetchDropdowns quietly skips the request.
     */
    @set:Inject
    var mNetworkHandler: NetworkHandler? = null

    @BindView(R.id.toolbar)
    lateinit var mToolbar: Toolbar

    lateinit var mProgressDialogFragment: ProgressDialogFragment

    companion object {

        @JvmStatic
        fun showActivity(context: Context) {
            // NEW_TASK together with CLEAR_TASK makes this activity the root of a fresh task and
            // finishes whatever was in it, so Back cannot return to the caller. NEW_TASK also lets
            // a non-activity context start it.
            val intent = Intent(context, RemanActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDeviceLanguage()
        setUpViews()
        fetchDropdowns()
    }

    private fun setUpViews() {
        // Whether saved country and address details exist decides the first screen: present opens
        // the dashboard, and absent opens the locale overview.
        if (mSharedPreferenceHandler.getRemanCountryAndAddressDetails() != null) {
            addFragment(RemanDashboardFragment())
        } else {
            addFragment(RemanLocaleOverviewFragment())
        }
    }

    private fun addFragment(fragment: Fragment) {
        // replace swaps out whatever is in the frame, and nothing goes on the back stack. Because
        // onCreate reruns after recreation, the restored fragment is replaced again by a fresh
        // instance.
        supportFragmentManager.beginTransaction().replace(R.id.id_FrameLayout, fragment).commit()
    }

    override fun getToolbar(): Toolbar {
        return mToolbar
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_with_fragment_blueprint
    }

    override fun injectDependencies(component: AppComponent?) {
        component?.inject(this)
    }

    override fun setNavigationBarTitle(navTitle: String) {
        showCustomTitle(getToolbar(), navTitle)
    }

    fun showCustomDialog(listener: HintDialogFragment.ButtonClickListener?, title: Int, positiveLabel: Int,
                         negativeLabel: Int) {
        // The resource ids are resolved to strings here, so callers pass string resource ids and
        // not text.
        val dialogFragment = HintDialogFragment.newInstance(HintDialogFragment.DialogData(false, "", getString(title),
                getString(positiveLabel), getString(negativeLabel)))
        dialogFragment.registerButtonClickListener(listener)
        showDialogAllowingStateLoss(dialogFragment, HintDialogFragment.TAG)
    }

    fun clearSession() {
        // The recall session is cleared before StartActivity is launched in a cleared task. That
        // launch finishes this activity and any others in the task.
        mSharedPreferenceHandler.clearRecallSession()
        val intent = Intent(this, StartActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        startActivity(intent)
    }

    fun showInfoPopup(msg: String, isError: Boolean) {
        val dialogFragment = HintDialogFragment.newInstance(HintDialogFragment.DialogData(isError, "",
                msg, getString(R.string.scdOkButtonText)))
        showDialogAllowingStateLoss(dialogFragment, HintDialogFragment.TAG)
    }

    fun showProgressDialog() {
        // Each call replaces the held fragment, so dismissProgressDialog closes only the latest
        // one. A dismiss before any show does nothing.
        mProgressDialogFragment = ProgressDialogFragment.newInstance("")
        showDialogAllowingStateLoss(mProgressDialogFragment, ProgressDialogFragment.TAG)
    }

    fun dismissProgressDialog() {
        // The isInitialized check avoids the lateinit exception that dismissing before the first
        // show would otherwise raise.
        if (::mProgressDialogFragment.isInitialized) mProgressDialogFragment.dismissAllowingStateLoss()
    }

    fun onEditButtonClicked(view: View) {
        // Only the fragment currently in the frame is checked. If it is not a
        // RemanDashboardFragment, the click is ignored.
        val fragment = supportFragmentManager.findFragmentById(R.id.id_FrameLayout)
        when (fragment) {
            is RemanDashboardFragment -> fragment.onEditClicked(view)
        }
    }

    private fun fetchDropdowns() {
        // With no network no request is made and there is no retry. A response is saved only when
        // both it and its data are non-null, and errors are swallowed, so previously saved
        // dropdowns stay in place.
        if (NetworkUtils.isNetworkAvailable(this)) {
            mNetworkHandler?.getRegDropDown(object : PartScanNetworkDefaultHandler() {
                override fun onDropdownFetched(response: DropdownResponse?) {
                    if (response != null && response.data != null)
                        mSharedPreferenceHandler?.saveDropdownResponse(response)
                }

                override fun onError(response: BaseResponse?) {

                }
            })
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Every attached fragment receives the result, whichever one made the request, so each
        // fragment must check requestCode itself.
        supportFragmentManager.fragments.forEach {
            it.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }
}
