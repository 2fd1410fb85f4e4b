/*
 * Binds the toolbar, the list, its loading progress bar and the error layout of
 * FunctionListActivity by id; unbind nulls the same four fields. Each binding serves one cycle:
 * target is cleared first, so a second unbind throws.
 */
package com.ixtatia.partscan.android.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtatia.partscan.android.R;

public class FunctionListActivity_ViewBinding implements Unbinder {
  private FunctionListActivity target;

  @UiThread
  public FunctionListActivity_ViewBinding(FunctionListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException with the quoted field text when the id is missing
   * from source or the view has another type, so all four ids must exist in the layout with these
   * view classes.
   */
  @UiThread
  public FunctionListActivity_ViewBinding(FunctionListActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvFunction, "field 'mRecyclerView'", RecyclerView.class);
    target.mFunctionListProgressBar = Utils.findRequiredViewAsType(source, R.id.loadingProgressBar, "field 'mFunctionListProgressBar'", ProgressBar.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.errorLayout, "field 'mErrorLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local before clearing the member, so the four fields can still be reset
    // after the guard.
    FunctionListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mFunctionListProgressBar = null;
    target.mErrorLayout = null;
  }
}
