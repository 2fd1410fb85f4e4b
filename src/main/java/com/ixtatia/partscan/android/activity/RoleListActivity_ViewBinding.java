/*
 * Binds RoleListActivity's list, toolbar, error layout and loading progress bar by id, and nulls
 * the same four fields on unbind. No listeners are set, so unbind only clears fields; target is
 * set to null first, so a repeated unbind throws.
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

public class RoleListActivity_ViewBinding implements Unbinder {
  private RoleListActivity target;

  @UiThread
  public RoleListActivity_ViewBinding(RoleListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a missing id or a view of another class throws IllegalStateException
   * whose message names the field, so rvRole, toolbar, errorLayout and loadingProgressBar must all
   * be in the layout.
   */
  @UiThread
  public RoleListActivity_ViewBinding(RoleListActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvRole, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.errorLayout, "field 'mErrorLayout'", LinearLayout.class);
    target.mRoleListProgressBar = Utils.findRequiredViewAsType(source, R.id.loadingProgressBar, "field 'mRoleListProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoleListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mToolbar = null;
    target.mErrorLayout = null;
    target.mRoleListProgressBar = null;
  }
}
