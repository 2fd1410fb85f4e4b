/*
 * Looks up EditActivity's views by id under a root view, assigns them to its fields, and routes
 * clicks on the scan-again and OK buttons to its onClick method; unbind reverses this. Both
 * buttons share one handler that tells them apart by the clicked view's id, so each listener
 * passes the view through. Only the two button views are kept here, so unbind can clear their
 * listeners. Unbind may run once; a second call throws IllegalStateException.
 */
package com.ixtatia.partscan.android.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtatia.partscan.android.R;

public class EditActivity_ViewBinding implements Unbinder {
  private EditActivity target;

  private View scanAgainButtonView;

  private View okButtonView;

  public EditActivity_ViewBinding(EditActivity target) {
    // Uses the window's decor view as the search root, so the layout from getLayoutId must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public EditActivity_ViewBinding(final EditActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.etValue, "field 'mEditText'", EditText.class);
    target.mHelpText = Utils.findRequiredViewAsType(source, R.id.tvHelpText, "field 'mHelpText'", TextView.class);
    target.mHeadline = Utils.findRequiredViewAsType(source, R.id.tvHeadline, "field 'mHeadline'", TextView.class);
    target.mLlEditSerial = Utils.findRequiredViewAsType(source, R.id.llEditSerial, "field 'mLlEditSerial'", LinearLayout.class);
    target.mLlButtons = Utils.findRequiredViewAsType(source, R.id.llButtons, "field 'mLlButtons'", LinearLayout.class);
    target.mTvErrorValue = Utils.findRequiredViewAsType(source, R.id.tvErrorValue, "field 'mTvErrorValue'", TextView.class);
    target.mEditProgressBar = Utils.findRequiredViewAsType(source, R.id.loadingProgressBar, "field 'mEditProgressBar'", ProgressBar.class);
    // The buttons are not stored on the activity; the description string names only the method,
    // for the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.btnEditScanAgain, "method 'onClick'");
    scanAgainButtonView = view;
    // The debouncing listener ignores a click that follows another too closely, so a double tap
    // cannot run onClick twice and call setResult and finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing p0 through is required because onClick switches on the view's id to pick between
        // scan-again and OK.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEditOk, "method 'onClick'");
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditActivity target = this.target;
    // Clearing target first makes a second unbind fail immediately rather than touch fields
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mEditText = null;
    target.mHelpText = null;
    target.mHeadline = null;
    target.mLlEditSerial = null;
    target.mLlButtons = null;
    target.mTvErrorValue = null;
    target.mEditProgressBar = null;

    // Removing the listeners drops their reference to the activity, whose fields are now null.
    scanAgainButtonView.setOnClickListener(null);
    scanAgainButtonView = null;
    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
