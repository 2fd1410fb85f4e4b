/*
 * The row view is kept in a field because unbind must remove the listener from that same view. The
 * text field is reached only through the target.
 */
package com.ixtatia.partscan.android.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtatia.partscan.android.R;

/**
 * Binds the locale text and the locale row's click handler; unbind() undoes both.
 */
public final class RemanLocationEditFragmentFields_ViewBinding implements Unbinder {
  private RemanLocationEditFragmentFields target;

  /**
   * Held only so unbind can detach the click listener; it is null after unbind.
   */
  private View viewLlSelectedLocale;

  public RemanLocationEditFragmentFields_ViewBinding(final RemanLocationEditFragmentFields target, View source) {
    this.target = target;

    View view;
    target.mEtLocale = Utils.findRequiredViewAsType(source, R.id.etLocale, "field 'mEtLocale'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llSelectedLocale, "method 'onViewClicked'");
    viewLlSelectedLocale = view;
    // DebouncingOnClickListener drops clicks that follow each other in quick succession, so rapid
    // taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RemanLocationEditFragmentFields target = this.target;
    // Calling unbind twice throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtLocale = null;

    viewLlSelectedLocale.setOnClickListener(null);
    viewLlSelectedLocale = null;
  }
}
