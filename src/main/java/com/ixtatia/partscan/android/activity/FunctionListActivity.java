/*
 * Shows a list of function names fetched for a country and company, and returns the one the user
 * taps to the caller. Callers start it through one of the startActivityForResult helpers, which
 * may put the reman flag and the country and company names into the intent extras. onCreate shows
 * the spinner, reads the two names from the extras and passes them to getAllFunctions. The network
 * callback then either shows the error layout or builds a FunctionAdapter. A tap reaches
 * onFunctionSelected, which returns the chosen name under EXTRA_SELECTED_FUNCTION with RESULT_OK
 * and finishes.
 */
package com.ixtatia.partscan.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixtatia.partscan.android.R;
import com.ixtatia.partscan.android.adapter.FunctionAdapter;
import com.ixtatia.partscan.android.di.component.AppComponent;
import com.ixtatia.partscan.android.handlers.NetworkHandler;
import com.ixtatia.partscan.android.handlers.PartScanNetworkDefaultHandler;
import com.ixtatia.partscan.android.model.network.BaseResponse;
import com.ixtatia.partscan.android.model.network.RemanCompanyListResponse;

import java.util.List;

import javax.inject.Inject;

public class FunctionListActivity extends BaseActivity implements FunctionAdapter.OnFunctionSelectedListener {

    /**
     * Key under which onFunctionSelected returns the chosen function name; callers must read the
     * result with this same key.
     */
    public static final String EXTRA_SELECTED_FUNCTION = "Selected Function";

    @Inject
    NetworkHandler mNetworkHandler;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rvFunction)
    RecyclerView mRecyclerView;
    @BindView(R.id.loadingProgressBar)
    ProgressBar mFunctionListProgressBar;
    @BindView(R.id.errorLayout)
    LinearLayout mErrorLayout;
    /**
     * Both names start empty, but onCreate overwrites them with the "countryVal" and "companyVal"
     * extras, which come back null when the starting intent did not carry them.
     */
    String countryName = "";
    String companyName = "";


    private String getCountryName() {
        return getIntent().getStringExtra("countryVal");
    }

    private String getCompanyName() {
        return getIntent().getStringExtra("companyVal");
    }

    /**
     * Starts the list without any extras, so countryName and companyName are null by the time
     * onCreate fetches.
     */
    public static void startActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, FunctionListActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), FunctionListActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Adds the reman flag but no names, so onCreate also reads null for both here.
     */
    public static void startActivityForResult(Fragment fragment, int requestCode, boolean isRemanFlow) {

        Intent intent = new Intent(fragment.getContext(), FunctionListActivity.class);
        intent.putExtra("is_reman_selected", isRemanFlow);
        fragment.startActivityForResult(intent, requestCode);
    }


    /**
     * The only starter that supplies the names onCreate passes on to getFunctionListForReman. Its
     * extra keys must match the ones read in onCreate, getCountryName and getCompanyName.
     */
    public static void startActivityForResult(Fragment fragment, int requestCode, boolean isRemanFlow, String countryName, String companyName) {

        Intent intent = new Intent(fragment.getContext(), FunctionListActivity.class);
        intent.putExtra("is_reman_selected", isRemanFlow);
        intent.putExtra("countryVal", countryName);
        intent.putExtra("companyVal", companyName);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The spinner is shown before the fetch starts, and hideProgress in either callback ends
        // it.
        showProgress();
        boolean isFromFragment = false;
        try {
            // A missing "fromFragment" extra defaults to true, so intents built by the starters
            // above take this first branch.
            isFromFragment = getIntent().getBooleanExtra("fromFragment", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isFromFragment) {
            try {
                countryName = getIntent().getStringExtra("countryVal");
                companyName = getIntent().getStringExtra("companyVal");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Reached only when the starting intent sets "fromFragment" to false.
            countryName = getCountryName();
            companyName = getCompanyName();
        }
        // NetworkHandler encodes each query value, so the names are passed as chosen.
        getAllFunctions(countryName, companyName);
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
        return R.layout.activity_function_list;
    }

    /**
     * Returns the tapped name to the starter with RESULT_OK. setResult must come before finish for
     * the result to reach the caller.
     */
    @Override
    public void onFunctionSelected(String functionNameConstant) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SELECTED_FUNCTION, functionNameConstant);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showProgress() {
        mFunctionListProgressBar.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE); // hide error layout
    }

    /**
     * Ends the loading state. The error layout shows only after a failed fetch.
     */
    private void hideProgress(boolean isError) {
        mFunctionListProgressBar.setVisibility(View.GONE);
        mErrorLayout.setVisibility(isError ? View.VISIBLE : View.GONE);
    }

    /**
     * Asks NetworkHandler for the reman function list of the given country and company. The result
     * arrives later through the callback, which updates this activity's views.
     */
    private void getAllFunctions(String countryName, String companyName) {
        mNetworkHandler.getFunctionListForReman(countryName, companyName, new PartScanNetworkDefaultHandler() {
            @Override
            public void onError(BaseResponse errorResponse) {
                // On failure no list is set and the error layout shows.
                hideProgress(true);

            }

            @Override
            public void onCompaniesFetched(RemanCompanyListResponse remanFunctionListResponse) {
                // Success reuses the onCompaniesFetched callback with a RemanCompanyListResponse
                // whose getData list holds the function names.
                hideProgress(false);
                setFunctionList(remanFunctionListResponse.getData());
            }
        });
    }

    /**
     * Builds a new adapter on each call with this activity as its selection listener, so taps come
     * back to onFunctionSelected.
     */
    private void setFunctionList(List<String> functions) {
        FunctionAdapter adapter = new FunctionAdapter(functions, FunctionListActivity.this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(FunctionListActivity.this));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setVisibility(View.VISIBLE);
    }
}
