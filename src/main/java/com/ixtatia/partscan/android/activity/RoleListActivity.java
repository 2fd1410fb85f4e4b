/*
 * Lets the user pick a role from a list fetched over the network. onCreate shows the progress bar,
 * reads the country, company and function names from the intent and requests matching roles from
 * NetworkHandler. On success the progress bar is hidden and the roles are shown through a
 * RoleAdapter. On error the error layout is shown instead. Picking a role returns it to the caller
 * under EXTRA_SELECTED_ROLE with RESULT_OK and closes the screen.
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
import com.ixtatia.partscan.android.adapter.RoleAdapter;
import com.ixtatia.partscan.android.di.component.AppComponent;
import com.ixtatia.partscan.android.handlers.NetworkHandler;
import com.ixtatia.partscan.android.handlers.PartScanNetworkDefaultHandler;
import com.ixtatia.partscan.android.model.network.BaseResponse;
import com.ixtatia.partscan.android.model.network.RemanCompanyListResponse;

import java.util.List;

import javax.inject.Inject;

public class RoleListActivity extends BaseActivity implements RoleAdapter.OnRoleSelectedListener {
    /**
     * These start as empty strings, but onCreate replaces them with the intent extras.
     * getStringExtra returns null for an absent key, so they can end up null.
     */
    String countryName = "";
    String companyName = "";
    String functionName = "";
    /**
     * Result extra key; a caller reads the chosen role under this key in its onActivityResult.
     */
    public static final String EXTRA_SELECTED_ROLE = "Selected Role";
    @BindView(R.id.rvRole)
    RecyclerView mRecyclerView;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.errorLayout)
    LinearLayout mErrorLayout;


    @BindView(R.id.loadingProgressBar)
    ProgressBar mRoleListProgressBar;
    @Inject
    NetworkHandler mNetworkHandler;

    /**
     * These read the same "...Val" keys as the start helpers below write. They are used only
     * when the intent carries fromFragment=false.
     */
    private String getCountryName() {

        return getIntent().getStringExtra("countryVal");
    }

    private String getCompanyName() {
        return getIntent().getStringExtra("companyVal");
    }

    private String getFunctionName() {

        return getIntent().getStringExtra("functionVal");
    }

    /**
     * This starter and the next two put no countryVal, companyVal or functionVal extras, so the
     * request is made with null names.
     */
    public static void startActivityForResult(Activity activity, int requestCode) {

        Intent intent = new Intent(activity, RoleListActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(Fragment fragment, int requestCode) {

        Intent intent = new Intent(fragment.getContext(), RoleListActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }


    public static void startActivityForResult(Fragment fragment, int requestCode, boolean isRemanSelected) {

        Intent intent = new Intent(fragment.getContext(), RoleListActivity.class);
        intent.putExtra("is_reman_selected", isRemanSelected);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Only this starter supplies the three names that onCreate reads back under the same keys.
     */
    public static void startActivityForResult(Fragment fragment, int requestCode, boolean
            isRemanSelected, String countryName, String
                                                      companyName, String functionName) {

        Intent intent = new Intent(fragment.getContext(), RoleListActivity.class);
        intent.putExtra("is_reman_selected", isRemanSelected);
        intent.putExtra("countryVal", countryName);
        intent.putExtra("companyVal", companyName);
        intent.putExtra("functionVal", functionName);
        fragment.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showProgress();

        boolean fromFragment = false;
        try {
            // A missing extra defaults to true. Both branches below read the same three keys, so
            // fromFragment=true and false give the same names.
            fromFragment = getIntent().getBooleanExtra("fromFragment", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //if requesting for role list activity from a fragment
        if (fromFragment) {
            try {
                countryName = getIntent().getStringExtra("countryVal");
                companyName = getIntent().getStringExtra("companyVal");
                functionName = getIntent().getStringExtra("functionVal");
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            countryName = getCountryName();
            companyName = getCompanyName();
            functionName = getFunctionName();
        }
        // NetworkHandler encodes each query value, so the names are passed as chosen.
        getAllRoles(countryName, companyName, functionName);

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
    public void onRoleSelected(String roleConstant) {

        Intent intent = new Intent();
        intent.putExtra(EXTRA_SELECTED_ROLE, roleConstant);
        setResult(RESULT_OK, intent);
        finish();

    }

    private void showProgress() {
        mRoleListProgressBar.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);

    }

    /**
     * Always hides the spinner; the error layout becomes visible only when hasError is true.
     */
    private void hideProgress(boolean hasError) {
        mRoleListProgressBar.setVisibility(View.GONE);
        mErrorLayout.setVisibility(hasError ? View.VISIBLE : View.GONE);
    }

    private void getAllRoles(String countryName, String companyName, String functionName) {
        // The success callback is onCompaniesFetched, and the role names are read from the
        // RemanCompanyListResponse data list.
        mNetworkHandler.getRoleListForReman(countryName, companyName, functionName, new PartScanNetworkDefaultHandler() {
            @Override
            public void onError(BaseResponse error) {
                hideProgress(true);
            }

            @Override
            public void onCompaniesFetched(RemanCompanyListResponse remanCompanyListResponse) {
                hideProgress(false);
                setRoleList(remanCompanyListResponse.getData());

            }
        });
    }

    /**
     * Each call builds a new adapter and layout manager. The list is made visible only here, so
     * after an error it is left in whatever state it had before.
     */
    private void setRoleList(List<String> roleList){
        RoleAdapter adapter =
                new RoleAdapter(roleList,
                        this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_role_list;
    }
}
