/*
 * Wires a CameraOnboardingActivity to its layout. The constructor looks up the toolbar, title and
 * description views by id, stores them in the activity's fields, and attaches debounced click
 * listeners to the accept and deny buttons that call acceptClicked and denyClicked. unbind
 * reverses this by clearing the fields and detaching both listeners. It may run only once per
 * binding: a second call finds target null and throws IllegalStateException.
 */
package com.ixtatia.partscan.android.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtatia.partscan.android.R;

public class CameraOnboardingActivity_ViewBinding implements Unbinder {
  private CameraOnboardingActivity target;

  private View acceptView;

  private View denyView;

  @UiThread
  public CameraOnboardingActivity_ViewBinding(CameraOnboardingActivity target) {
    // The window's decor view is the search root, so the ids are found anywhere in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraOnboardingActivity_ViewBinding(final CameraOnboardingActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails if the id is absent or the view has another type, and the quoted
    // field name identifies which binding failed.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.tvtitle, "field 'mTitleTextView'", TextView.class);
    target.mTvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'mTvDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnAccept, "method 'acceptClicked'");
    acceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.acceptClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDeny, "method 'denyClicked'");
    denyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.denyClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraOnboardingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTitleTextView = null;
    target.mTvDescription = null;

    acceptView.setOnClickListener(null);
    acceptView = null;
    denyView.setOnClickListener(null);
    denyView = null;
  }
}
