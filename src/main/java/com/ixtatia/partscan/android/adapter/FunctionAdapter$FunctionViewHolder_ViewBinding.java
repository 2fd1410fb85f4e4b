/*
 * Looks up the layout and text view of a function row holder by id and stores them in its fields,
 * then clears them once on unbind. The ids are the same ones the company and locale rows use.
 */
package com.ixtatia.partscan.android.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtatia.partscan.android.R;

public class FunctionAdapter$FunctionViewHolder_ViewBinding implements Unbinder {
  private FunctionAdapter.FunctionViewHolder target;

  public FunctionAdapter$FunctionViewHolder_ViewBinding(FunctionAdapter.FunctionViewHolder target,
      View source) {
    this.target = target;

    // This throws when the id is absent from the row or refers to a view of another class.
    target.mRLLocale = Utils.findRequiredViewAsType(source, R.id.rlLocale, "field 'mRLLocale'", RelativeLayout.class);
    target.mTVFunction = Utils.findRequiredViewAsType(source, R.id.tvLocale, "field 'mTVFunction'", TextView.class);
  }

  @Override
  public void unbind() {
    FunctionAdapter.FunctionViewHolder target = this.target;
    // Once cleared, the binding refuses a further unbind by throwing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRLLocale = null;
    target.mTVFunction = null;
  }
}
