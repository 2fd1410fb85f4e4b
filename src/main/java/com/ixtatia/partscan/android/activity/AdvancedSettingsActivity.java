/*
 * Hosts the advanced settings fragment under a toolbar in the shared blueprint layout, and
 * setNavigationBarTitle puts a given title on that toolbar. The fragment's only input is whether a
 * reman login is stored, read in onCreate from the injected preferences.
 */
package com.ixtatia.partscan.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.ixtatia.partscan.android.R;
import com.ixtatia.partscan.android.di.component.AppComponent;
import com.ixtatia.partscan.android.fragment.AdvancedSettingsFragment;
import com.ixtatia.partscan.android.utils.ICommunicator;
import com.ixtatia.partscan.android.utils.SharedPreferenceHandler;

import javax.inject.Inject;

/**
 * Hosts AdvancedSettingsFragment. The fragment shows the reman details when a reman login is
 * stored, otherwise the settings of the selected country.
 */
public class AdvancedSettingsActivity extends BaseActivity implements ICommunicator {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Inject
    SharedPreferenceHandler mSharedPreferenceHandler;

    public static void showActivity(Context context) {
        context.startActivity(new Intent(context, AdvancedSettingsActivity.class));
    }

    /**
     * Reads mSharedPreferenceHandler right after super.onCreate, so injection through
     * injectDependencies must already have run inside the base class's onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // replace swaps out any fragment already in id_FrameLayout, including one restored after
        // recreation, so the reman flag is read anew each time; a non-null getRemanAuthDetails()
        // passes true.
        fragmentManager.beginTransaction().replace(R.id.id_FrameLayout,
                AdvancedSettingsFragment.newInstance(mSharedPreferenceHandler.getRemanAuthDetails() != null)).commit();
    }

    @Override
    protected void injectDependencies(AppComponent component) {
        component.inject(this);
    }

    @Override
    protected Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public void setNavigationBarTitle(String navTitle) {
        showCustomTitle(mToolbar, navTitle);
    }

    /**
     * The layout must contain R.id.toolbar and R.id.id_FrameLayout, which the view binding and the
     * fragment transaction look up.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_with_fragment_blueprint;
    }
}
