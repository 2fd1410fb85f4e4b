/*
 * Settings screen that hosts a RemanSettingsFragment, passing it the is_reman_selected flag that
 * showActivity put on the launching intent. It also records whether a camera request returned
 * RESULT_OK, disables the back button, and lets its fragment set the toolbar title through
 * ICommunicator.
 */
package com.ixtatia.partscan.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.ixtatia.partscan.android.R;
import com.ixtatia.partscan.android.di.component.AppComponent;
import com.ixtatia.partscan.android.fragment.RemanSettingsFragment;
import com.ixtatia.partscan.android.utils.ICommunicator;
import com.ixtatia.partscan.android.utils.SharedPreferenceHandler;

import javax.inject.Inject;

public class RemanSettingsActivity extends BaseActivity implements ICommunicator {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Declared here as well as in BaseActivity, so the injector fills this field separately, with
     * its own provider.
     */
    @Inject
    SharedPreferenceHandler mSharedPreferenceHandler;

    public static void showActivity(Context context, boolean isRemanSelected) {
        Intent intent = new Intent(context, RemanSettingsActivity.class);
        // This key must match the one read in onCreate; a mismatch would make the fragment always
        // get the default of false.
        intent.putExtra("is_reman_selected", isRemanSelected);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before the fragment is created and committed.
        setDeviceLanguage();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.id_FrameLayout,
                RemanSettingsFragment.newInstance(getIntent().getBooleanExtra("is_reman_selected", false))).commit();
    }

    @Override
    protected void injectDependencies(AppComponent component) {
        component.inject(this);
    }

    @Override
    public void onBackPressed() {

        // do nothing as the back press is disabled
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The code must match the request code used when the result-returning activity is started; any
        // other code is ignored. Only RESULT_OK stores true, and a cancel or any other result
        // stores false.
        if (requestCode == RemanSettingsFragment.REQUEST_CODE_CAMERA) {

            if (resultCode == Activity.RESULT_OK) {
                mSharedPreferenceHandler.saveCameraPermissionAccepted(true);
            } else {
                mSharedPreferenceHandler.saveCameraPermissionAccepted(false);
            }
        }

    }

    @Override
    protected Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public void setNavigationBarTitle(String navTitle) {
        showCustomTitle(mToolbar, navTitle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_with_fragment_blueprint;
    }
}
