/*
 * Lets the user choose a market country and then continue to the main screen. Tapping the
 * selected-locale row opens LocaleListActivity for a result when a network is available, and shows
 * a network error dialog otherwise. The returned Country is kept in mCountry, shown in the row,
 * and enables the Next button. Next saves that country, clears the active recall's
 * market-selection flag and opens MainActivity.
 */
package com.ixtatia.partscan.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixtatia.partscan.android.R;
import com.ixtatia.partscan.android.di.component.AppComponent;
import com.ixtatia.partscan.android.model.network.Country;
import com.ixtatia.partscan.android.model.network.Recall;
import com.ixtatia.partscan.android.utils.NetworkUtils;
import com.ixtatia.partscan.android.utils.SharedPreferenceHandler;

import javax.inject.Inject;

public class LocaleOverviewActivity extends BaseActivity {

    /**
     * Request code that ties the LocaleListActivity result to this screen in onActivityResult.
     */
    private static final int LOCALE_LIST_REQUEST_CODE = 3;

    @Inject
    SharedPreferenceHandler mSharedPreferenceHandler;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.llSelectedLocale)
    LinearLayout mLLSelectedLocale;
    @BindView(R.id.tvLocale)
    TextView mTvLocale;
    @BindView(R.id.btnNext)
    Button mBtnNext;

    /**
     * Stays null until a RESULT_OK result arrives from the list; Next saves whatever value this
     * holds.
     */
    private Country mCountry = null;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, LocaleOverviewActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void injectDependencies(AppComponent component) {
        component.inject(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a cancelled result, goes to the base class. On a match, data
        // carries the Country that LocaleListActivity put with RESULT_OK.
        if (requestCode == LOCALE_LIST_REQUEST_CODE && resultCode == RESULT_OK) {
            mCountry = data.getParcelableExtra(LocaleListActivity.EXTRA_SELECTED_COUNTRY);
            mTvLocale.setText(mCountry.getName());
            enableNextButton(true);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_localeoverview;
    }

    @OnClick({R.id.llSelectedLocale, R.id.btnNext})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llSelectedLocale:
                if (NetworkUtils.isNetworkAvailable(LocaleOverviewActivity.this)) {
                    LocaleListActivity.startActivityForResult(LocaleOverviewActivity.this, LOCALE_LIST_REQUEST_CODE);
                } else {
                    // A null listener is passed, so no action is attached to the dialog's button
                    // here.
                    showErrorDialog(null, getString(R.string.network_error),
                            R.string.loginErrorDialogButtonText, true);
                }
                break;
            case R.id.btnNext:
                // Steps run in order: save the country, update the recall, then start
                // MainActivity, so both writes happen before the next screen is launched.
                mSharedPreferenceHandler.saveSelectedCountry(mCountry);
                updateMarketSelectionRequiredStatus();
                MainActivity.startActivity(LocaleOverviewActivity.this);
                break;
        }
    }

    /**
     * Reads the active recall, turns its market-selection flag off and saves it back through the
     * same handler.
     */
    private void updateMarketSelectionRequiredStatus() {
        Recall recall = mSharedPreferenceHandler.getActiveRecall();
        recall.setMarketSelectionRequired(false);
        mSharedPreferenceHandler.saveActiveRecall(recall);
    }

    /**
     * One flag drives three things together: the enabled state, the cyan or standard background,
     * and the matching text color. For example, true gives button_cyan with button_cyan_font.
     */
    private void enableNextButton(boolean value) {
        mBtnNext.setEnabled(value);
        int backgroundResId = value ? R.drawable.button_cyan : R.drawable.button_standard;
        int textColorResId = value ? R.color.button_cyan_font : R.color.button_standard_font;
        mBtnNext.setBackground(ContextCompat.getDrawable(LocaleOverviewActivity.this, backgroundResId));
        mBtnNext.setTextColor(ContextCompat.getColorStateList(LocaleOverviewActivity.this, textColorResId));
    }
}
