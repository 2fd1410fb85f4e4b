/*
 * Wires a CompanyListActivity's view fields and two click handlers to views found by id under a
 * root view, and undoes that wiring on unbind. The constructor looks up each required view, casts
 * it to the field's type and assigns it. It also hooks the clear-search icon and the retry button
 * to debounced listeners that call the activity's handlers, and keeps those two views so unbind
 * can detach their listeners. Unbind works once per binding, since a second call throws.
 */
package com.ixtatia.partscan.android.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtatia.partscan.android.R;

public class CompanyListActivity_ViewBinding implements Unbinder {
  private CompanyListActivity target;

  private View clearSearchIconView;

  private View retryButtonView;

  public CompanyListActivity_ViewBinding(CompanyListActivity target) {
    // Searches the activity's whole window decor view, so the layout must already be set when this
    // runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public CompanyListActivity_ViewBinding(final CompanyListActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvCompany, "field 'mRecyclerView'", RecyclerView.class);
    target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.search_edittext, "field 'mSearchEditText'", EditText.class);
    target.mCompanyListProgressBar = Utils.findRequiredViewAsType(source, R.id.loadingProgressBar, "field 'mCompanyListProgressBar'", ProgressBar.class);
    // The clear-search view is fetched untyped first because it serves both as the icon field and
    // as the click source; the description string names both uses for the error raised if the id
    // is missing.
    view = Utils.findRequiredView(source, R.id.clear_search, "field 'mClearSearchIcon' and method 'onClickClearSearch'");
    target.mClearSearchIcon = Utils.castView(view, R.id.clear_search, "field 'mClearSearchIcon'", ImageView.class);
    clearSearchIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClearSearch();
      }
    });
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.errorLayout, "field 'mErrorLayout'", LinearLayout.class);
    // The retry button has no field on the activity, so the view is kept only here, for removing
    // its listener in unbind.
    view = Utils.findRequiredView(source, R.id.retryBtn, "method 'onClickRetryButton'");
    retryButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRetryButton();
      }
    });
  }

  @Override
  public void unbind() {
    CompanyListActivity target = this.target;
    // Clearing target before anything else makes a repeated unbind fail at once instead of nulling
    // fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mSearchEditText = null;
    target.mCompanyListProgressBar = null;
    target.mClearSearchIcon = null;
    target.mErrorLayout = null;

    clearSearchIconView.setOnClickListener(null);
    clearSearchIconView = null;
    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
  }
}
