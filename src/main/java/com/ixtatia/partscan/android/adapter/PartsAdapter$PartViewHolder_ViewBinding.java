/*
 * The constructor runs once per holder and writes ten views, all found under the given root, into
 * the holder's package-visible fields. It must finish before any of those fields is read. unbind
 * clears the same ten fields and drops the target, so the pair works exactly once. The quoted
 * field names serve only to name the field in the failure message.
 */
package com.ixtatia.partscan.android.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtatia.partscan.android.R;

/**
 * Fills the part row's fields by view id. A missing id or a view of the wrong type fails while
 * binding.
 */
public class PartsAdapter$PartViewHolder_ViewBinding implements Unbinder {
  private PartsAdapter.PartViewHolder target;

  public PartsAdapter$PartViewHolder_ViewBinding(PartsAdapter.PartViewHolder target, View source) {
    this.target = target;

    target.mTvPartName = Utils.findRequiredViewAsType(source, R.id.tvPartName, "field 'mTvPartName'", TextView.class);
    target.mTvOldComponentLabel = Utils.findRequiredViewAsType(source, R.id.tvOldComponentLabel, "field 'mTvOldComponentLabel'", TextView.class);
    target.mTvOldComponentValue = Utils.findRequiredViewAsType(source, R.id.tvOldComponentValue, "field 'mTvOldComponentValue'", TextView.class);
    target.mTvErrorOldComponent = Utils.findRequiredViewAsType(source, R.id.tvErrorOldComponent, "field 'mTvErrorOldComponent'", TextView.class);
    // The layout id btnCoScanOldComponent goes into mBtnScanOldComponent. Click handlers report
    // this id, so renaming either side alone breaks the match.
    target.mBtnScanOldComponent = Utils.findRequiredViewAsType(source, R.id.btnCoScanOldComponent, "field 'mBtnScanOldComponent'", Button.class);
    target.mIbEditOldComponent = Utils.findRequiredViewAsType(source, R.id.ibEditOldComponent, "field 'mIbEditOldComponent'", ImageButton.class);
    target.mTvNewComponentValue = Utils.findRequiredViewAsType(source, R.id.tvNewComponentValue, "field 'mTvNewComponentValue'", TextView.class);
    target.mTvErrorNewComponent = Utils.findRequiredViewAsType(source, R.id.tvErrorNewComponent, "field 'mTvErrorNewComponent'", TextView.class);
    target.mBtnScanNewComponent = Utils.findRequiredViewAsType(source, R.id.btnScanNewComponent, "field 'mBtnScanNewComponent'", Button.class);
    target.mIbEditNewComponent = Utils.findRequiredViewAsType(source, R.id.ibEditNewComponent, "field 'mIbEditNewComponent'", ImageButton.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is cleared before the views are nulled, so any
    // later unbind sees null and throws.
    PartsAdapter.PartViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the row's views be collected even while the holder object itself
    // lives on.
    target.mTvPartName = null;
    target.mTvOldComponentLabel = null;
    target.mTvOldComponentValue = null;
    target.mTvErrorOldComponent = null;
    target.mBtnScanOldComponent = null;
    target.mIbEditOldComponent = null;
    target.mTvNewComponentValue = null;
    target.mTvErrorNewComponent = null;
    target.mBtnScanNewComponent = null;
    target.mIbEditNewComponent = null;
  }
}
