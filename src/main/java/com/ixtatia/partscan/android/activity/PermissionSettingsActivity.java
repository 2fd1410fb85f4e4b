/*
 * Settings screen that hosts a PermissionSettingsFragment in the shared
 * activity_with_fragment_blueprint layout. showActivity starts it with no extras. onCreate then
 * puts a new fragment into the frame container.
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
import com.ixtatia.partscan.android.fragment.PermissionSettingsFragment;

public class PermissionSettingsActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    public static void showActivity(Context context) {
        context.startActivity(new Intent(context, PermissionSettingsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // replace runs on every onCreate, including re-creation after a configuration change, so
        // each time a fresh fragment takes the place of any fragment already in id_FrameLayout.
        fragmentManager.beginTransaction().replace(R.id.id_FrameLayout, new PermissionSettingsFragment()).commit();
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
    protected int getLayoutId() {
        return R.layout.activity_with_fragment_blueprint;
    }
}
