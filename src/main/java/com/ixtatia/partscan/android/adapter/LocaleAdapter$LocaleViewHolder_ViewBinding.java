/*
 * Finds the layout and name text view of a locale row holder by id and assigns them to its fields.
 * unbind then nulls those fields and drops the holder, and it may be called once.
 */
package com.ixtatia.partscan.android.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtatia.partscan.android.R;

public class LocaleAdapter$LocaleViewHolder_ViewBinding implements Unbinder {
  private LocaleAdapter.LocaleViewHolder target;

  public LocaleAdapter$LocaleViewHolder_ViewBinding(LocaleAdapter.LocaleViewHolder target,
      View source) {
    this.target = target;

    // A missing view or a view of a different class makes this lookup throw, naming the quoted
    // field.
    target.mRLLocale = Utils.findRequiredViewAsType(source, R.id.rlLocale, "field 'mRLLocale'", RelativeLayout.class);
    target.mTVLocale = Utils.findRequiredViewAsType(source, R.id.tvLocale, "field 'mTVLocale'", TextView.class);
  }

  @Override
  public void unbind() {
    LocaleAdapter.LocaleViewHolder target = this.target;
    // After the first unbind the target is null, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRLLocale = null;
    target.mTVLocale = null;
  }
}
