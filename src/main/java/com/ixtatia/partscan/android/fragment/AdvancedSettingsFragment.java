/*
 * Shows an advanced settings screen in one of two modes chosen by a boolean argument: a reman mode
 * showing a country, its support mail, an address and a notification email kept in local
 * preferences, and a normal mode showing a country and its support mail after a settings request
 * to the network. onCreate injects the network and preference handlers, onCreateView binds views
 * and reads the mode, and onViewCreated picks what to show and whether to fetch. In reman mode the
 * views are filled in onResume, so values saved while another screen was on top appear on return.
 * A picked country comes back through onActivityResult, and setAddress and setEmail write edited
 * values; every path writes to SharedPreferenceHandler before the views read it back. The hosting
 * activity must implement ICommunicator because onCreateView casts it.
 */
package com.ixtatia.partscan.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtatia.partscan.android.PartScanApplication;
import com.ixtatia.partscan.android.R;
import com.ixtatia.partscan.android.activity.LocaleListActivity;
import com.ixtatia.partscan.android.activity.PermissionSettingsActivity;
import com.ixtatia.partscan.android.di.component.AppComponent;
import com.ixtatia.partscan.android.handlers.NetworkHandler;
import com.ixtatia.partscan.android.handlers.PartScanNetworkDefaultHandler;
import com.ixtatia.partscan.android.model.network.BaseResponse;
import com.ixtatia.partscan.android.model.network.Country;
import com.ixtatia.partscan.android.model.network.RemanLocaleData;
import com.ixtatia.partscan.android.model.network.SettingsResponse;
import com.ixtatia.partscan.android.utils.ICommunicator;
import com.ixtatia.partscan.android.utils.MailHelper;
import com.ixtatia.partscan.android.utils.NetworkUtils;
import com.ixtatia.partscan.android.utils.SharedPreferenceHandler;

import javax.inject.Inject;

public class AdvancedSettingsFragment extends Fragment
{
    @SuppressWarnings("FieldCanBeLocal")
    @BindView(R.id.tvLocationSelectedCountrySelected)
    TextView mTvSelectedCountry;
    @SuppressWarnings("FieldCanBeLocal")
    @BindView(R.id.tvSupportEmail)
    TextView mTvSupportEmail;
    @SuppressWarnings("FieldCanBeLocal")
    @BindView(R.id.loadingProgressBar)
    ProgressBar mProgressBar;
    @SuppressWarnings("FieldCanBeLocal")
    @BindView(R.id.ll_settings)
    LinearLayout mLlSettings;
    @SuppressWarnings("FieldCanBeLocal")
    @BindView(R.id.remanAdditionalLayout)
    LinearLayout mLlRemanAdditionLayout;
    @SuppressWarnings("FieldCanBeLocal")
    @BindView(R.id.tvAddress)
    TextView mTvAddress;
    @SuppressWarnings("FieldCanBeLocal")
    @BindView(R.id.tvNotificationEmail)
    TextView mTvNotificationEmail;
    /**
     * Request codes that tell results apart; onActivityResult handles only
     * LOCALE_LIST_REQUEST_CODE, while the address and email codes are given to the edit screen as
     * its target request code.
     */
    private static final int LOCALE_LIST_REQUEST_CODE = 3;
    private static final int ADDRESS_REQUEST_CODE = 4;
    private static final int EMAIL_REQUEST_CODE = 5;
    /**
     * Passed when the system app-details screen is opened from the camera row; its result falls
     * through to the superclass handler.
     */
    public static final int REQUEST_CODE_CAMERA = 1234;

    /**
     * Set from the "is_reman_selected" argument, false when there are no arguments; it decides
     * which rows are visible, whether settings are fetched, and which stored record a picked
     * country goes into.
     */
    private boolean isRemanSelected;

    @Inject
    NetworkHandler mNetworkHandler;

    @Inject
    SharedPreferenceHandler mSharedPreferenceHandler;

    /**
     * Hosting activity, used only in reman mode to set the navigation bar title.
     */
    private ICommunicator iCommunicator;

    /**
     * The mode is stored in the arguments bundle, so it is restored when the framework recreates
     * the fragment, which a constructor field would not be.
     */
    public static AdvancedSettingsFragment newInstance(boolean isRemanSelected)
    {
        Bundle mBundle = new Bundle();
        AdvancedSettingsFragment mFragment = new AdvancedSettingsFragment();
        mBundle.putBoolean("is_reman_selected", isRemanSelected);
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Injection runs before any view callback, so both handlers are set before onViewCreated
        // and onResume use them; requireActivity throws if the fragment is not attached.
        injectDependencies(buildDaggerComponent());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View mView = inflater.inflate(R.layout.fragment_advanced_settings, container, false);
        // Binding must happen before getParams and onViewCreated touch the @BindView fields.
        ButterKnife.bind(this, mView);
        // Throws ClassCastException if the activity does not implement ICommunicator.
        iCommunicator = (ICommunicator) getActivity();
        getParams();
        return mView;
    }

    private void getParams()
    {
        if (getArguments() != null)
        {
            isRemanSelected = getArguments().getBoolean("is_reman_selected", false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The address and notification email rows appear only in reman mode.
        mLlRemanAdditionLayout.setVisibility(isRemanSelected ? View.VISIBLE : View.GONE);
        // Normal mode fetches once per view creation; reman mode reads local data in onResume
        // instead.
        if (!isRemanSelected)
        {
            getSettingsInfo();
        }
    }

    /**
     * Fills all four text views from the stored reman record. Or-ing in UNDERLINE_TEXT_FLAG keeps
     * existing paint flags and marks the support mail as the tappable link handled in onClick.
     */
    private void setupViewsForReman()
    {
        RemanLocaleData localeData = mSharedPreferenceHandler.getRemanCountryAndAddressDetails();
        Country country = localeData.getCountry();
        mTvSelectedCountry.setText(country.getName());
        mTvSupportEmail.setPaintFlags(mTvSupportEmail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mTvSupportEmail.setText(country.getSupportMail());
        mTvAddress.setText(localeData.getAddress());
        mTvNotificationEmail.setText(localeData.getNotificationEmail());
    }

    /**
     * The settings layout is hidden behind the progress bar while the request runs. On success the
     * returned country is saved first, so loadSettings reads it back; on error loadSettings shows
     * the country that was stored before. Both callbacks show the layout again.
     */
    private void getSettingsInfo()
    {
        showProgress();
        mNetworkHandler.getSettingsInfo(new PartScanNetworkDefaultHandler()
        {
            @Override
            public void onError(BaseResponse error)
            {
                hideProgress();
                loadSettings();
            }

            @Override
            public void onSettingsInfoFetched(SettingsResponse settingsResponse)
            {
                mSharedPreferenceHandler.saveSelectedCountry(settingsResponse.getCountry());
                hideProgress();
                loadSettings();
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Refreshing on every resume picks up values saved by setAddress or setEmail while the
        // edit screen was shown.
        if (isRemanSelected)
        {
            iCommunicator.setNavigationBarTitle(getString(R.string.advancedSettingsTitle));
            setupViewsForReman();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only a successful country pick is handled here; a cancelled pick or any other code goes
        // to the superclass. For example, code 3 with RESULT_OK reads the "Selected Country"
        // extra.
        if (requestCode == LOCALE_LIST_REQUEST_CODE && resultCode == Activity.RESULT_OK)
        {
            Country country = data.getParcelableExtra("Selected Country");
            // Reman mode replaces only the country in the reman record and keeps its address and
            // notification email; normal mode writes the separate selected-country preference.
            if (isRemanSelected)
            {
                RemanLocaleData localeData = mSharedPreferenceHandler.getRemanCountryAndAddressDetails();
                localeData.setCountry(country);
                mSharedPreferenceHandler.saveRemanCountryAndAddressDetails(localeData);
                setupViewsForReman();
            }
            else
            {
                mSharedPreferenceHandler.saveSelectedCountry(country);
                loadSettings();
            }
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick({R.id.tvSupportEmail, R.id.rlAllowCamera, R.id.rlAddress, R.id.rlNotificationEmail, R.id.rlSelectCountry})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.tvSupportEmail:
                // The recipient is whatever the support view shows now, that is, the mail of the
                // last country loaded.
                String[] toEmail = {mTvSupportEmail.getText().toString()};
                MailHelper.processMailIntent(toEmail, requireContext());
                break;
            case R.id.rlAllowCamera:
                // From Android 6.0 (API 23), permissions are changed in the system app-details
                // screen for this package; older versions open the app's own
                // PermissionSettingsActivity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + requireContext().getPackageName()));
                    startActivityForResult(intent, REQUEST_CODE_CAMERA);
                }
                else
                {
                    PermissionSettingsActivity.showActivity(getContext());
                }
                break;
            case R.id.rlSelectCountry:
                // The country list opens only when a network is available and is told the current
                // mode; otherwise a one-button hint dialog shows the network error.
                if (NetworkUtils.isNetworkAvailable(getContext()))
                {
                    LocaleListActivity.startActivityForResult(AdvancedSettingsFragment.this, LOCALE_LIST_REQUEST_CODE, isRemanSelected);
                }
                else
                {
                    // Added under HintDialogFragment.TAG, so a second copy is not added while one
                    // is present.
                    showDialogAllowingStateLoss(HintDialogFragment.newInstance(new HintDialogFragment.DialogData(
                                    false, "", getString(R.string.network_error), getString(R.string.cameraPermissionDialogButtonText))),
                            HintDialogFragment.TAG);
                }
                break;
            case R.id.rlAddress:
                // The row's current text becomes the starting value on the edit screen.
                navigateToEditScreen(mTvAddress.getText().toString(), RemanEditFragment.EditValueType.ADDRESS, ADDRESS_REQUEST_CODE);
                break;
            case R.id.rlNotificationEmail:
                navigateToEditScreen(mTvNotificationEmail.getText().toString(), RemanEditFragment.EditValueType.NOTIFICATION_EMAIL, EMAIL_REQUEST_CODE);
                break;
            default:
                //NO_OP
                break;
        }
    }

    /**
     * Puts an edit screen in R.id.id_FrameLayout and adds the transaction to the back stack, so
     * Back returns here. This fragment is set as the target with the given request code, and the
     * new fragment reuses this fragment's tag.
     */
    private void navigateToEditScreen(String value, RemanEditFragment.EditValueType type, int requestCode)
    {
        FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
        RemanEditFragment fragment = RemanEditFragment.newInstance(value, type);
        fragment.setTargetFragment(AdvancedSettingsFragment.this, requestCode);
        transaction.addToBackStack("RemanLocaleOverviewFragment");
        transaction.replace(R.id.id_FrameLayout, fragment, getTag()).commit();
    }

    /**
     * Fills the normal-mode views from the stored selected country; a null country from the
     * preferences makes getName throw.
     */
    private void loadSettings()
    {
        Country mSelectedCountry = mSharedPreferenceHandler.getSelectedCountry();
        mTvSelectedCountry.setText(mSelectedCountry.getName());
        mTvSupportEmail.setPaintFlags(mTvSupportEmail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mTvSupportEmail.setText(mSelectedCountry.getSupportMail());
    }

    private void injectDependencies(AppComponent mAppComponent)
    {
        mAppComponent.inject(this);
    }

    private AppComponent buildDaggerComponent()
    {
        // The cast requires the application object to be a PartScanApplication.
        return ((PartScanApplication) requireActivity().getApplication()).getmDataComponent();
    }

    /**
     * showProgress and hideProgress always set the progress bar and the settings layout opposite
     * to each other, so only one is visible.
     */
    private void showProgress()
    {
        mProgressBar.setVisibility(View.VISIBLE);
        mLlSettings.setVisibility(View.GONE);
    }

    private void hideProgress()
    {
        mProgressBar.setVisibility(View.GONE);
        mLlSettings.setVisibility(View.VISIBLE);
    }

    /**
     * Read-modify-write of the reman record: only the notification email changes. No view is
     * updated here; onResume refreshes the views.
     */
    public void setEmail(String email)
    {
        RemanLocaleData localeData = mSharedPreferenceHandler.getRemanCountryAndAddressDetails();
        localeData.setNotificationEmail(email);
        mSharedPreferenceHandler.saveRemanCountryAndAddressDetails(localeData);
    }

    public void setAddress(String address)
    {
        RemanLocaleData localeData = mSharedPreferenceHandler.getRemanCountryAndAddressDetails();
        localeData.setAddress(address);
        mSharedPreferenceHandler.saveRemanCountryAndAddressDetails(localeData);
    }

    /**
     * Adds the dialog only when no fragment with that tag exists. commitAllowingStateLoss lets the
     * add go through even after state has been saved, and an IllegalStateException is caught so
     * the click handler does not crash.
     */
    void showDialogAllowingStateLoss(final DialogFragment fragment, final String tag)
    {
        try
        {
            if (getActivity().getSupportFragmentManager().findFragmentByTag(tag) == null)
            {
                getActivity().getSupportFragmentManager().beginTransaction().add(fragment, tag).commitAllowingStateLoss();
            }
        }
        catch (IllegalStateException e)
        {
            e.getMessage();
        }
    }


}
