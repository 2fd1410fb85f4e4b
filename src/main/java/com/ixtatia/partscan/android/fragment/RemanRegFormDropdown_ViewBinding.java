/*
 * Binds a RemanRegFormDropdown to its layout. A list, a search field and a clear icon are found
 * under source and assigned to the fragment. Clicks on the clear icon call onClickClearSearch with
 * no argument. unbind nulls those fields and detaches the icon's listener, and it throws if called
 * again.
 */
package com.ixtatia.partscan.android.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtatia.partscan.android.R;

public final class RemanRegFormDropdown_ViewBinding implements Unbinder {
  private RemanRegFormDropdown target;

  private View view7f0800aa;

  public RemanRegFormDropdown_ViewBinding(final RemanRegFormDropdown target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvRegList, "field 'mRecyclerView'", RecyclerView.class);
    target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.search_edittext, "field 'mSearchEditText'", EditText.class);
    // The same view is stored both as mClearSearchIcon and in view7f0800aa. unbind still needs it
    // after the fragment field has been nulled.
    view = Utils.findRequiredView(source, R.id.clear_search, "field 'mClearSearchIcon' and method 'onClickClearSearch'");
    target.mClearSearchIcon = Utils.castView(view, R.id.clear_search, "field 'mClearSearchIcon'", ImageView.class);
    view7f0800aa = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClickClearSearch();
          }
        });
  }

  @Override
  public void unbind() {
    RemanRegFormDropdown target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSearchEditText = null;
    target.mClearSearchIcon = null;

    view7f0800aa.setOnClickListener(null);
    view7f0800aa = null;
  }
}
