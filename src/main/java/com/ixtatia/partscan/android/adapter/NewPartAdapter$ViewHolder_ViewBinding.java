/*
 * Looks up the header and new-serial text views of a new-part row by id and assigns them to the
 * holder's public fields. unbind nulls both fields and may run only once.
 */
package com.ixtatia.partscan.android.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtatia.partscan.android.R;

public class NewPartAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NewPartAdapter.ViewHolder target;

  public NewPartAdapter$ViewHolder_ViewBinding(NewPartAdapter.ViewHolder target, View source) {
    this.target = target;

    // The lookup throws if the row lacks the id or the view is not a TextView.
    target.tvPartHeader = Utils.findRequiredViewAsType(source, R.id.tvPartHeader, "field 'tvPartHeader'", TextView.class);
    target.tvPartNew = Utils.findRequiredViewAsType(source, R.id.tvPartNew, "field 'tvPartNew'", TextView.class);
  }

  @Override
  public void unbind() {
    NewPartAdapter.ViewHolder target = this.target;
    // After the first unbind the stored holder is gone, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPartHeader = null;
    target.tvPartNew = null;
  }
}
