/*
 * Lets the user pick a company from a list fetched over the network for a country, filter it by
 * typed text, and return the chosen name to the caller as an activity result. onCreate shows the
 * loading state, reads the country from the launch intent and calls getAllCompanies. The
 * NetworkHandler callback then either shows the retry layout or reveals the search field, attaches
 * the filter watcher and installs a CompanyAdapter. A tapped row comes back through
 * onCompanySelected, and the retry button repeats the fetch with the stored countryName.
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
import com.ixtatia.partscan.android.adapter.CompanyAdapter;
import com.ixtatia.partscan.android.di.component.AppComponent;
import com.ixtatia.partscan.android.handlers.NetworkHandler;
import com.ixtatia.partscan.android.handlers.PartScanNetworkDefaultHandler;
import com.ixtatia.partscan.android.model.network.BaseResponse;
import com.ixtatia.partscan.android.model.network.RemanCompanyListResponse;

import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

public class CompanyListActivity extends BaseActivity implements CompanyAdapter.OnCompanySelectedListener {

    @BindView(R.id.loadingProgressBar)
    ProgressBar mCompanyListProgressBar;
    @BindView(R.id.errorLayout)
    LinearLayout mErrorLayout;
    @BindView(R.id.rvCompany)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.clear_search)
    ImageView mClearSearchIcon;
    @BindView(R.id.search_edittext)
    EditText mSearchEditText;

    /**
     * Key of the result extra holding the chosen company name; callers read it from the returned
     * intent.
     */
    public static final String EXTRA_SELECTED_COMPANY = "Selected Company";

    @Inject
    NetworkHandler mNetworkHandler;

    /**
     * Country sent with every fetch, retries included; it is set once in onCreate and is null when
     * the intent carries no countryVal extra.
     */
    String countryName = "";

    /**
     * The two-argument overloads put no extras, so onCreate reads fromFragment as its default true
     * and countryName becomes null.
     */
    public static void startActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CompanyListActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), CompanyListActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(Fragment fragment, int requestCode, boolean isRemanSelected, boolean fromFragment) {
        Intent intent = new Intent(fragment.getContext(), CompanyListActivity.class);
        intent.putExtra("is_reman_selected", isRemanSelected);
        intent.putExtra("fromFragment", fromFragment);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(Fragment fragment, int requestCode, boolean isRemanSelected, boolean fromFragment, String countryVal) {
        Intent intent = new Intent(fragment.getContext(), CompanyListActivity.class);
        intent.putExtra("is_reman_selected", isRemanSelected);
        intent.putExtra("fromFragment", fromFragment);
        intent.putExtra("countryVal", countryVal);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showProgress();
        mSearchEditText.setHint(getResources().getString(R.string.searchByCompanyName));
        boolean fromFragment = false;
        try {
            fromFragment = getIntent().getBooleanExtra("fromFragment", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both branches read the same countryVal extra, the else branch through getCountryName, so
        // countryName is the same whichever value fromFragment has.
        if ((fromFragment)) {
            try {
                countryName = getIntent().getStringExtra("countryVal");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            countryName = getCountryName();

        getAllCompanies(countryName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume and sets the resource locale from the first two characters of the
        // system locale string; for example, en_US gives en.
        setDeviceLanguage();
    }

    @Override
    protected void injectDependencies(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    protected Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * The adapter calls this with the tapped name, and the returned intent carries only that one
     * extra.
     */
    @Override
    public void onCompanySelected(String companyName) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SELECTED_COMPANY, companyName);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.clear_search)
    public void onClickClearSearch() {
        // Clearing the text also fires the watcher added by setSearchBarInputToList, which hides
        // the icon and filters with an empty query; before the list loads, no watcher is attached.
        mSearchEditText.setText("");
        mClearSearchIcon.setVisibility(View.GONE);
    }

    @OnClick(R.id.retryBtn)
    public void onClickRetryButton() {
        showProgress();
        getAllCompanies(countryName);
    }

    private String getCountryName() {
        return getIntent().getStringExtra("countryVal");
    }

    /**
     * Loading state: the spinner is shown and the error layout and search field are hidden, while
     * the list view is left as it was.
     */
    private void showProgress() {
        mCompanyListProgressBar.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
        mSearchEditText.setVisibility(View.GONE);
    }

    /**
     * With isError true, the retry layout is shown and search stays hidden; with false, the error
     * layout is hidden and search is shown.
     */
    private void hideProgress(boolean isError) {
        mCompanyListProgressBar.setVisibility(View.GONE);
        mErrorLayout.setVisibility(isError ? View.VISIBLE : View.GONE);
        if (isError) mSearchEditText.setVisibility(View.GONE);
        else mSearchEditText.setVisibility(View.VISIBLE);
    }

    /**
     * Only onError and onCompaniesFetched are overridden here; other callbacks keep the behaviour
     * of PartScanNetworkDefaultHandler.
     */
    private void getAllCompanies(String countryName) {
        mNetworkHandler.getCompanyListForReman(countryName, new PartScanNetworkDefaultHandler() {

            @Override
            public void onError(BaseResponse errorResponse) {
                // On error the search field stays hidden, no list is set and the retry layout shows.
                hideProgress(true);
            }

            @Override
            public void onCompaniesFetched(RemanCompanyListResponse remanCompanyListResponse) {
                hideProgress(false);
                setSearchBarInputToList();
                setCompanyList(remanCompanyListResponse.getData());
            }
        });
    }

    private void setSearchBarInputToList() {
        // The text is cleared before the watcher is attached, so this reset does not run the
        // filter while the adapter may still be unset.
        mSearchEditText.setText("");
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A non-empty query shows the clear icon and an empty one hides it; the filter
                // runs in both cases.
                if (editable.toString().length() > 0) {
                    mClearSearchIcon.setVisibility(View.VISIBLE);
                } else {
                    mClearSearchIcon.setVisibility(View.GONE);
                }
                ((CompanyAdapter) Objects.requireNonNull(mRecyclerView.getAdapter())).getFilter().filter(editable.toString());
            }
        });
    }

    private void setCompanyList(List<String> companyList) {
        // Each successful fetch replaces the adapter and layout manager, and only this method
        // makes the list view visible.
        CompanyAdapter adapter = new CompanyAdapter(companyList, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

}
