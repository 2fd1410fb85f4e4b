/*
 * Shows the settings screen: the activity hosts a SettingsFragment in its frame container and, as
 * that fragment's SettingsInteractionListener, acts on the setting rows the user taps. Toolbar,
 * layout and dependency injection are supplied to BaseActivity through the overridden hooks.
 */
package com.ixtatia.partscan.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.ixtatia.partscan.android.R;
import com.ixtatia.partscan.android.di.component.AppComponent;
import com.ixtatia.partscan.android.fragment.SettingsFragment;
import com.ixtatia.partscan.android.model.SettingItem;

public class SettingsActivity extends BaseActivity implements SettingsFragment.SettingsInteractionListener {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Starts the screen from the given context; it needs no extras.
     */
    public static void showActivity(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // replace rather than add: after recreation the fragment manager has already restored the
        // old fragment, and replace swaps it for the new one so only one stays in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.id_FrameLayout, new SettingsFragment()).commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_with_fragment_blueprint;
    }

    @Override
    protected void injectDependencies(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    protected Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public void onSettingClicked(SettingItem.SettingItemType settingItemType) {
        switch (settingItemType) {
            case SIT_HISTORY:
                Toast.makeText(this, "Not implemented yet", Toast.LENGTH_SHORT).show();
                break;
            case SIT_ADVANCED:
                AdvancedSettingsActivity.showActivity(this);
                break;

        }
    }

}
