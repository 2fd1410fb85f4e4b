/*
 * Finds the Toolbar with id toolbar below the given root and stores it in RemanActivity.mToolbar;
 * unbind clears both the field and target, so each binding serves one bind and one unbind.
 */
package com.ixtatia.partscan.android.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtatia.partscan.android.R;

/**
 * Binds RemanActivity's toolbar. BaseActivity uses it right after ButterKnife.bind as the action bar.
 */
public class RemanActivity_ViewBinding implements Unbinder {
  private RemanActivity target;

  /**
   * The one-argument form takes the window's decor view as root, which holds the content only
   * after setContentView.
   */
  @UiThread
  public RemanActivity_ViewBinding(RemanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemanActivity_ViewBinding(RemanActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target null and throws instead of touching the activity again.
    RemanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
