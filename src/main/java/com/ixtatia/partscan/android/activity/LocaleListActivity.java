/*
 * Lets the user pick a country from a searchable list fetched from the server and returns it to
 * the caller as a Country extra. onCreate shows the spinner and calls getAllCountries, which picks
 * the reman or measure endpoint from the "is_reman_selected" extra. On success, the search box is
 * wired to the adapter's filter and the list is shown. On failure, the spinner ends and, depending
 * on the flow and the error code, the error layout, a switch-recall dialog or a retry popup
 * appears. The retry button and the popup's positive button both rerun the fetch through
 * onClickRetryButton.
 */
package com.ixtatia.partscan.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixtatia.partscan.android.R;
import com.ixtatia.partscan.android.adapter.LocaleAdapter;
import com.ixtatia.partscan.android.di.component.AppComponent;
import com.ixtatia.partscan.android.fragment.HintDialogFragment;
import com.ixtatia.partscan.android.handlers.NetworkHandler;
import com.ixtatia.partscan.android.handlers.PartScanNetworkDefaultHandler;
import com.ixtatia.partscan.android.model.network.BaseResponse;
import com.ixtatia.partscan.android.model.network.Country;
import com.ixtatia.partscan.android.model.network.CountryListResponse;
import com.ixtatia.partscan.android.model.network.RemanCountryListResponse;

import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

public class LocaleListActivity extends BaseActivity implements LocaleAdapter.OnLocaleSelectedListener {
    public static final String EXTRA_SELECTED_COUNTRY = "Selected Country";

    /**
     * Both codes are compared against BaseResponse.getErrorCode in handleCountriesErrorResponse,
     * which only the measure flow's error path calls.
     */
    public static final int ERROR_CODE_NO_NETWORK = 408;
    public static final int ERROR_CODE_NO_ACTIVE_MARKET = 600;

    @Inject
    NetworkHandler mNetworkHandler;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rvLocale)
    RecyclerView mRecyclerView;
    @BindView(R.id.search_edittext)
    EditText mSearchEditText;
    @BindView(R.id.loadingProgressBar)
    ProgressBar mLocaleListProgressBar;
    @BindView(R.id.clear_search)
    ImageView mClearSearchIcon;
    @BindView(R.id.errorLayout)
    LinearLayout mErrorLayout;

    /**
     * These two starters set no reman flag, so getAllCountries falls back to the measure list.
     */
    public static void startActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LocaleListActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), LocaleListActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(Fragment fragment, int requestCode, boolean isRemanFlow) {

        Intent intent = new Intent(fragment.getContext(), LocaleListActivity.class);
        intent.putExtra("is_reman_selected", isRemanFlow);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showProgress();
        getAllCountries();
    }

    @Override
    protected void onResume(){
        // The hint is set on every resume after setDeviceLanguage, so the string is looked up only
        // once that call has run.
        super.onResume();
        setDeviceLanguage();
        mSearchEditText.setHint(getResources().getString(R.string.searchByCountryName));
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
        return R.layout.activity_localelist;
    }

    /**
     * Returns the tapped country under EXTRA_SELECTED_COUNTRY with RESULT_OK.
     * LocaleOverviewActivity reads it back with getParcelableExtra.
     */
    @Override
    public void onLocaleSelected(Country country) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SELECTED_COUNTRY, country);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Clearing the text also fires the search watcher, which runs the adapter filter with an empty
     * string.
     */
    @OnClick(R.id.clear_search)
    public void onClickClearSearch() {
        mSearchEditText.setText("");
        mClearSearchIcon.setVisibility(View.GONE);
    }

    /**
     * Restarts the whole load: spinner on, error layout and search box hidden, then the same flow
     * choice as onCreate.
     */
    @OnClick(R.id.retryBtn)
    public void onClickRetryButton() {
        showProgress();
        getAllCountries();
    }

    /**
     * The search box stays hidden while loading, because its watcher needs the adapter that only a
     * successful fetch installs.
     */
    private void showProgress() {
        mLocaleListProgressBar.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE); // hide error layout
        mSearchEditText.setVisibility(View.GONE);
    }

    /**
     * Always hides the error layout. Callers that want it shown must show it afterwards, which is
     * why the error paths call hideProgress(true) before any error view. The search box reappears
     * only on success.
     */
    private void hideProgress(boolean isError) {
        mLocaleListProgressBar.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);

        if (isError) mSearchEditText.setVisibility(View.GONE);
        else mSearchEditText.setVisibility(View.VISIBLE);
    }

    private void getAllCountries() {
        // The flag is read only when extras exist. With no extras, or with the flag absent, the
        // measure list is loaded.
        boolean isRemanSelection = false;
        if (getIntent().getExtras() != null)
            isRemanSelection = getIntent().getBooleanExtra("is_reman_selected", false);

        if (isRemanSelection) {
            getAllCountriesForReman();
        } else {
            getAllCountriesForMeasure();
        }
    }

    private void getAllCountriesForMeasure() {
        mNetworkHandler.getCountryListForMeasure(new PartScanNetworkDefaultHandler() {
            @Override
            public void onError(BaseResponse errorResponse) {
                hideProgress(true);
                handleCountriesErrorResponse(errorResponse);
            }

            @Override
            public void onCountriesFetched(CountryListResponse countryListResponse) {
                hideProgress(false);
                // Runs before setCountryList. Its setText("") happens before the watcher is added,
                // so that reset never touches the still-missing adapter, and the adapter is
                // installed right after.
                setSearchBarInputToList();
                setCountryList(countryListResponse.getCountries());
            }
        });
    }

    private void getAllCountriesForReman() {
        mNetworkHandler.getCountryListForReman(new PartScanNetworkDefaultHandler() {
            @Override
            public void onError(BaseResponse errorResponse) {
                // On failure the reman flow ends the spinner and shows the error layout with its
                // retry button.
                hideProgress(true);
                showNetworkErrorLayout();
            }

            @Override
            public void onCountriesFetched(RemanCountryListResponse remanCountryListResponse) {
                hideProgress(false);
                setSearchBarInputToList();
                // The reman response carries its countries in getData rather than getCountries,
                // but both feed the same LocaleAdapter.
                setCountryList(remanCountryListResponse.getData());
            }
        });
    }

    private void handleCountriesErrorResponse(BaseResponse errorResponse) {
        // ERROR_CODE_NO_NETWORK shows the inline error layout with its retry button.
        // ERROR_CODE_NO_ACTIVE_MARKET offers a switch of recall with the server's message. Any other code shows a popup whose positive button retries.
        switch (errorResponse.getErrorCode()) {
            case ERROR_CODE_NO_NETWORK:
                showNetworkErrorLayout();
                break;
            case ERROR_CODE_NO_ACTIVE_MARKET:
                showSwitchRecallDialog(errorResponse.getErrorMessage());
                break;
            default:
                showGeneralErrorPopup();
        }
    }

    private void showNetworkErrorLayout() {
        mErrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The positive button reruns the load through onClickRetryButton; the negative button does
     * nothing in this listener.
     */
    private void showGeneralErrorPopup() {
        showErrorDialog(new HintDialogFragment.ButtonClickListener() {
            @Override
            public void positiveButtonClicked() {
                onClickRetryButton();
            }

            @Override
            public void negativeButtonClicked() {

            }
        }, getString(R.string.error_unknown), R.string.errorRetry, false);
    }

    private void showSwitchRecallDialog(String message) {
        showErrorDialog(new HintDialogFragment.ButtonClickListener() {
            @Override
            public void positiveButtonClicked() {
                // The positive button drops the stored recall session and then opens
                // StartActivity; the negative button does nothing in this listener.
                mSharedPreferenceHandler.clearRecallSession();
                StartActivity.startActivity(LocaleListActivity.this);
            }

            @Override
            public void negativeButtonClicked() {

            }
        }, message, R.string.switchBtnText, false);
    }

    private void setSearchBarInputToList() {
        mSearchEditText.setText("");
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon follows the text: it is visible for any non-empty text and gone
                // when the text is empty. The cast assumes the RecyclerView holds the
                // LocaleAdapter set in setCountryList; requireNonNull throws if the text changes
                // before any adapter is set.
                if (s.toString().length() > 0) mClearSearchIcon.setVisibility(View.VISIBLE);
                else mClearSearchIcon.setVisibility(View.GONE);

                ((LocaleAdapter) Objects.requireNonNull(mRecyclerView.getAdapter())).getFilter().filter(s.toString()); // filters the country list by the search text
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * Builds a fresh adapter with this activity as the selection listener, so taps arrive in
     * onLocaleSelected.
     */
    private void setCountryList(List<Country> countries) {
        LocaleAdapter adapter = new LocaleAdapter(countries, LocaleListActivity.this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(LocaleListActivity.this));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setVisibility(View.VISIBLE);
    }
}
