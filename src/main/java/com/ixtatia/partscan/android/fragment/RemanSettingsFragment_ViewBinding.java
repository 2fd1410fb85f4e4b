/*
 * Connects a RemanSettingsFragment to its inflated layout. The constructor looks up fourteen
 * required views and stores them in the fragment's fields, and it attaches a debounced click
 * listener to ten views, all of which forward to the fragment's single onClick. Two of those
 * views, the support email text and the save button, are both stored in a field and clickable. The
 * views that get listeners are also kept in this object's own fields, because unbind must reach
 * them again to detach the listeners after the fragment's references are cleared. The constructor
 * needs a source view that already holds the layout, and unbind may run only once.
 */
package com.ixtatia.partscan.android.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtatia.partscan.android.R;

public class RemanSettingsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here is how a second unbind call is detected.
   */
  private RemanSettingsFragment target;

  /**
   * Each view field below keeps one view that received a click listener, so unbind can remove that
   * listener later; the fragment never sees these fields.
   */
  private View view1804;

  private View view1801;

  private View view1802;

  private View view1803;

  private View view1800;

  private View view1806;

  private View view1807;

  private View view1805;

  private View view1808;

  private View view1813;

  /**
   * Every lookup goes through the library's required-view helpers, which throw if the id is absent
   * from source, quoting the given description in the message. A layout missing any of these ids
   * therefore fails here rather than later on a null field.
   */
  public RemanSettingsFragment_ViewBinding(final RemanSettingsFragment target, View source) {
    this.target = target;

    View view;
    target.mTvSelectedCountry = Utils.findRequiredViewAsType(source, R.id.tvLocationSelectedCountrySelected, "field 'mTvSelectedCountry'", TextView.class);
    // The support email view is fetched once as a plain View and then cast, because it serves both
    // as a field and as a click target.
    view = Utils.findRequiredView(source, R.id.tvSupportEmail, "field 'mTvSupportEmail' and method 'onClick'");
    target.mTvSupportEmail = Utils.castView(view, R.id.tvSupportEmail, "field 'mTvSupportEmail'", TextView.class);
    view1804 = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap reaches onClick once; the fragment tells the views apart by
    // the id of p0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.loadingProgressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mLlSettings = Utils.findRequiredViewAsType(source, R.id.ll_settings, "field 'mLlSettings'", LinearLayout.class);
    target.mLlRemanAdditionLayout = Utils.findRequiredViewAsType(source, R.id.remanAdditionalLayout, "field 'mLlRemanAdditionLayout'", LinearLayout.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'mTvAddress'", TextView.class);
    target.mTvNotificationEmail = Utils.findRequiredViewAsType(source, R.id.tvNotificationEmail, "field 'mTvNotificationEmail'", TextView.class);
    target.mTvCompanySelected = Utils.findRequiredViewAsType(source, R.id.tvCompanySelected, "field 'mTvCompanySelected'", TextView.class);
    target.mTvFunctionSelected = Utils.findRequiredViewAsType(source, R.id.tvFunctionSelected, "field 'mTvFunctionSelected'", TextView.class);
    target.mTvRoleSelected = Utils.findRequiredViewAsType(source, R.id.tvRoleSelected, "field 'mTvRoleSelected'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnSave, "field 'mBtnSave' and method 'onClick'");
    target.mBtnSave = Utils.castView(view, R.id.btnSave, "field 'mBtnSave'", TextView.class);
    view1801 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvErrorCompany = Utils.findRequiredViewAsType(source, R.id.tvErrorCompany, "field 'mTvErrorCompany'", TextView.class);
    target.mTvErrorFunction = Utils.findRequiredViewAsType(source, R.id.tvErrorFunction, "field 'mTvErrorFunction'", TextView.class);
    target.mTvErrorRole = Utils.findRequiredViewAsType(source, R.id.tvErrorRole, "field 'mTvErrorRole'", TextView.class);
    // The row views from here on have click handlers but no field in the fragment, so only this
    // object holds references to them.
    view = Utils.findRequiredView(source, R.id.rlAllowCamera, "method 'onClick'");
    view1802 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlSelectCountry, "method 'onClick'");
    view1803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlAddress, "method 'onClick'");
    view1800 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlNotificationEmail, "method 'onClick'");
    view1806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlSelectCompany, "method 'onClick'");
    view1807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlSelectFunction, "method 'onClick'");
    view1805 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlSelectRole, "method 'onClick'");
    view1808 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibRoleInfo, "method 'onClick'");
    view1813 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RemanSettingsFragment target = this.target;
    // A second call fails loudly instead of doing nothing, since the fields it would clear are
    // already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSelectedCountry = null;
    target.mTvSupportEmail = null;
    target.mProgressBar = null;
    target.mLlSettings = null;
    target.mLlRemanAdditionLayout = null;
    target.mTvAddress = null;
    target.mTvNotificationEmail = null;
    target.mTvCompanySelected = null;
    target.mTvFunctionSelected = null;
    target.mTvRoleSelected = null;
    target.mBtnSave = null;
    target.mTvErrorCompany = null;
    target.mTvErrorFunction = null;
    target.mTvErrorRole = null;

    // Detaching each listener drops the anonymous class's captured reference to the fragment, so
    // the views no longer keep the fragment reachable through their listeners.
    view1804.setOnClickListener(null);
    view1804 = null;
    view1801.setOnClickListener(null);
    view1801 = null;
    view1802.setOnClickListener(null);
    view1802 = null;
    view1803.setOnClickListener(null);
    view1803 = null;
    view1800.setOnClickListener(null);
    view1800 = null;
    view1806.setOnClickListener(null);
    view1806 = null;
    view1807.setOnClickListener(null);
    view1807 = null;
    view1805.setOnClickListener(null);
    view1805 = null;
    view1808.setOnClickListener(null);
    view1808 = null;
    view1813.setOnClickListener(null);
    view1813 = null;
  }
}
