package com.ixtatia.partscan.android.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtatia.partscan.android.R;

public class RoleAdapter$RoleViewHolder_ViewBinding implements Unbinder {
  private RoleAdapter.RoleViewHolder target;

  public RoleAdapter$RoleViewHolder_ViewBinding(RoleAdapter.RoleViewHolder target,
      View source) {
    this.target = target;

    target.mRLLocale = Utils.findRequiredViewAsType(source, R.id.rlLocale, "field 'mRLLocale'", RelativeLayout.class);
    target.mTVRole = Utils.findRequiredViewAsType(source, R.id.tvLocale, "field 'mTVRole'", TextView.class);
  }

  @Override
  public void unbind() {
    RoleAdapter.RoleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRLLocale = null;
    target.mTVRole = null;
  }
}
