/*
 * Binds a RemanRegForm to its layout. Text labels, error labels, edit fields and three clickable
 * rows are found under source and stored on the form. The rows, plus the back and send buttons,
 * all route clicks to handleClick with the clicked view. Five private view fields keep the
 * clickable views so that unbind can strip their listeners after nulling the form's fields. A
 * missing or mistyped view makes the constructor throw, and unbind throws on a second call.
 */
package com.ixtatia.partscan.android.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtatia.partscan.android.R;

public final class RemanRegForm_ViewBinding implements Unbinder {
  private RemanRegForm target;

  private View view7f08018a;

  private View view7f080181;

  private View view7f080187;

  private View view7f08006a;

  private View view7f080083;

  /**
   * Must be given the inflated root whose subtree holds every id used below. Lookups run in the
   * order shown, so the exception reports the first id in this list that fails.
   */
  public RemanRegForm_ViewBinding(final RemanRegForm target, View source) {
    this.target = target;

    View view;
    target.tvBIN = Utils.findRequiredViewAsType(source, R.id.tvBIN, "field 'tvBIN'", TextView.class);
    // Each clickable row is found once, cast to LinearLayout for its field and kept for unbind, so
    // the field and the listener refer to the same view instance.
    view = Utils.findRequiredView(source, R.id.ll_source_type, "field 'llSourceType' and method 'handleClick'");
    target.llSourceType = Utils.castView(view, R.id.ll_source_type, "field 'llSourceType'", LinearLayout.class);
    view7f08018a = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            // All five listeners call handleClick, which has to branch on the view it is given.
            // The debouncing base class drops rapid repeat clicks.
            target.handleClick(p0);
          }
        });
    target.tvErrorSource = Utils.findRequiredViewAsType(source, R.id.tvErrorSource, "field 'tvErrorSource'", TextView.class);
    view =
        Utils.findRequiredView(source, R.id.ll_condition_fault_pattern, "field 'llConditionFaultPattern' and method 'handleClick'");
    target.llConditionFaultPattern = Utils.castView(view, R.id.ll_condition_fault_pattern, "field 'llConditionFaultPattern'", LinearLayout.class);
    view7f080181 = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.handleClick(p0);
          }
        });
    target.tvErrorfaultPattern = Utils.findRequiredViewAsType(source, R.id.tvErrorfaultPattern, "field 'tvErrorfaultPattern'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_pkg_load, "field 'llPkgLoad' and method 'handleClick'");
    target.llPkgLoad = Utils.castView(view, R.id.ll_pkg_load, "field 'llPkgLoad'", LinearLayout.class);
    view7f080187 = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.handleClick(p0);
          }
        });
    target.tvErrorPkg = Utils.findRequiredViewAsType(source, R.id.tvErrorPkg, "field 'tvErrorPkg'", TextView.class);
    target.edFailureDetails = Utils.findRequiredViewAsType(source, R.id.edFailureDetails, "field 'edFailureDetails'", EditText.class);
    target.edSoC = Utils.findRequiredViewAsType(source, R.id.edSoC, "field 'edSoC'", EditText.class);
    target.edSoH = Utils.findRequiredViewAsType(source, R.id.edSoH, "field 'edSoH'", EditText.class);
    target.edReference = Utils.findRequiredViewAsType(source, R.id.edReference, "field 'edReference'", EditText.class);
    // The back and send buttons have no field on the form. The saved view reference is the only
    // handle unbind has for removing their listeners.
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'handleClick'");
    view7f08006a = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.handleClick(p0);
          }
        });
    view = Utils.findRequiredView(source, R.id.btnSend, "method 'handleClick'");
    view7f080083 = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.handleClick(p0);
          }
        });
  }

  @Override
  public void unbind() {
    RemanRegForm target = this.target;
    // The null check makes unbind single-use. The first call clears target, so a later call fails
    // fast rather than calling setOnClickListener on view fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBIN = null;
    target.llSourceType = null;
    target.tvErrorSource = null;
    target.llConditionFaultPattern = null;
    target.tvErrorfaultPattern = null;
    target.llPkgLoad = null;
    target.tvErrorPkg = null;
    target.edFailureDetails = null;
    target.edSoC = null;
    target.edSoH = null;
    target.edReference = null;

    // Listeners are removed after the form's fields are nulled. Because the anonymous listeners
    // captured the form, clearing them leaves the views holding no reference back to it.
    view7f08018a.setOnClickListener(null);
    view7f08018a = null;
    view7f080181.setOnClickListener(null);
    view7f080181 = null;
    view7f080187.setOnClickListener(null);
    view7f080187 = null;
    view7f08006a.setOnClickListener(null);
    view7f08006a = null;
    view7f080083.setOnClickListener(null);
    view7f080083 = null;
  }
}
