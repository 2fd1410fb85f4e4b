/*
 * Wires a RemanLocaleOverviewFragment to its inflated layout. The constructor finds each required
 * view under source and stores a typed reference in the fragment's fields. It also attaches click
 * listeners, and every listener forwards to the fragment's single onViewClicked handler. The
 * private view fields keep only the clickable views, so that unbind can detach their listeners
 * later. unbind may be called only once; afterwards the fragment's view fields are null and none
 * of the clickable views holds a listener.
 */
package com.ixtatia.partscan.android.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtatia.partscan.android.R;

public final class RemanLocaleOverviewFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here is how a second unbind call is detected.
   */
  private RemanLocaleOverviewFragment target;

  /**
   * Each view field holds a clickable view only so that unbind can remove its listener. Views that
   * are bound only to fragment fields need no such reference.
   */
  private View view7f08017c;

  private View view7f08007a;

  private View view7f080125;

  private View view7f080126;

  private View view7f080179;

  private View view7f08017a;

  private View view7f08017b;

  private View view7f08012a;

  private View view7f08017d;

  /**
   * Requires source to contain every id looked up below. Utils throws an IllegalStateException,
   * citing the description string, when a view is missing or is not of the requested class.
   */
  public RemanLocaleOverviewFragment_ViewBinding(
      final RemanLocaleOverviewFragment target, View source) {
    this.target = target;

    // view is reused for each clickable lookup, so the same instance can be cast into a field,
    // saved for unbind and given a listener.
    View view;
    view =
        Utils.findRequiredView(source, R.id.llSelectedLocale, "field 'mLLSelectedLocale' and method 'onViewClicked'");
    target.mLLSelectedLocale = Utils.castView(view, R.id.llSelectedLocale, "field 'mLLSelectedLocale'", LinearLayout.class);
    view7f08017c = view;
    // The listener captures the constructor's target parameter rather than this.target, so it
    // keeps calling the fragment until unbind removes it from the view. DebouncingOnClickListener
    // drops clicks that arrive in quick succession before calling doClick.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            // Every clickable view in this binding calls the same onViewClicked, so the fragment
            // must tell the clicks apart by the view it receives.
            target.onViewClicked(p0);
          }
        });
    target.mTvLocale = Utils.findRequiredViewAsType(source, R.id.tvLocale, "field 'mTvLocale'", TextView.class);
    target.mTvCompany = Utils.findRequiredViewAsType(source, R.id.tvCompany, "field 'mTvCompany'", TextView.class);
    target.mTvFunction = Utils.findRequiredViewAsType(source, R.id.tvFunction, "field 'mTvFunction'", TextView.class);
    target.mTvRole = Utils.findRequiredViewAsType(source, R.id.tvRole, "field 'mTvRole'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'mBtnNext' and method 'onViewClicked'");
    target.mBtnNext = Utils.castView(view, R.id.btnNext, "field 'mBtnNext'", Button.class);
    view7f08007a = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onViewClicked(p0);
          }
        });
    target.mTvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'mTvDescription'", TextView.class);
    target.mTvNotificationEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'mTvNotificationEmail'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'mTvAddress'", TextView.class);
    target.mTvErrorCompany = Utils.findRequiredViewAsType(source, R.id.tvErrorCompany, "field 'mTvErrorCompany'", TextView.class);
    target.mTvErrorFunction = Utils.findRequiredViewAsType(source, R.id.tvErrorFunction, "field 'mTvErrorFunction'", TextView.class);
    target.mTvErrorRole = Utils.findRequiredViewAsType(source, R.id.tvErrorRole, "field 'mTvErrorRole'", TextView.class);
    // Views found with findRequiredView but never cast are only made clickable; the fragment keeps
    // no field for them.
    view = Utils.findRequiredView(source, R.id.ibEditAddress, "method 'onViewClicked'");
    view7f080125 = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onViewClicked(p0);
          }
        });
    view = Utils.findRequiredView(source, R.id.llSelectedEmail, "method 'onViewClicked'");
    view7f08017a = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onViewClicked(p0);
          }
        });
    view = Utils.findRequiredView(source, R.id.ibEditEmail, "method 'onViewClicked'");
    view7f080126 = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onViewClicked(p0);
          }
        });
    view = Utils.findRequiredView(source, R.id.llSelectedCompany, "method 'onViewClicked'");
    view7f080179 = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onViewClicked(p0);
          }
        });
    view = Utils.findRequiredView(source, R.id.llSelectedFunction, "method 'onViewClicked'");
    view7f08017b = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onViewClicked(p0);
          }
        });
    view = Utils.findRequiredView(source, R.id.llSelectedRole, "method 'onViewClicked'");
    view7f08017d = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onViewClicked(p0);
          }
        });
    view = Utils.findRequiredView(source, R.id.ibRoleInfo, "method 'onViewClicked'");
    view7f08012a = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onViewClicked(p0);
          }
        });
  }

  @Override
  public void unbind() {
    // Copying to a local lets the field be nulled before the rest of the work. A second call then
    // sees null and throws instead of dereferencing view fields that have already been cleared.
    RemanLocaleOverviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLLSelectedLocale = null;
    target.mTvLocale = null;
    target.mTvCompany = null;
    target.mTvFunction = null;
    target.mTvRole = null;
    target.mBtnNext = null;
    target.mTvDescription = null;
    target.mTvNotificationEmail = null;
    target.mTvAddress = null;
    target.mTvErrorCompany = null;
    target.mTvErrorFunction = null;
    target.mTvErrorRole = null;

    // Removing each listener breaks the view's reference to the anonymous listener, which still
    // holds the fragment.
    view7f08017c.setOnClickListener(null);
    view7f08017c = null;
    view7f08007a.setOnClickListener(null);
    view7f08007a = null;
    view7f080125.setOnClickListener(null);
    view7f080125 = null;
    view7f08017a.setOnClickListener(null);
    view7f08017a = null;
    view7f080126.setOnClickListener(null);
    view7f080126 = null;
    view7f080179.setOnClickListener(null);
    view7f080179 = null;
    view7f08017b.setOnClickListener(null);
    view7f08017b = null;
    view7f08017d.setOnClickListener(null);
    view7f08017d = null;
    view7f08012a.setOnClickListener(null);
    view7f08012a = null;
  }
}
