/*
 * Connects a MainActivity to its layout. The constructor looks up each view by id under a root
 * view and stores it in the activity's fields. It gives five of those views debounced click
 * listeners, and all five forward the click to target.onClick. unbind reverses this: it clears the
 * activity's view fields, removes the listeners and drops every reference this binding holds. It
 * may be called only once after construction.
 */
package com.ixtatia.partscan.android.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtatia.partscan.android.R;
import com.ixtatia.partscan.android.customviews.ResizeTextView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and unbind checks this to detect a second call.
   */
  private MainActivity target;

  /**
   * These five are the views that got a click listener. They are kept only so unbind can remove
   * those listeners later.
   */
  private View btnScanVinView;

  private View ibEditVinView;

  private View btnSendView;

  private View btnSwitchRecallView;

  private View tvToolbarDeleteView;

  public MainActivity_ViewBinding(MainActivity target) {
    // With no root given, the window's decor view is used, so the lookup covers the activity's
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is of another
    // type. The quoted description names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Views that are both a field and a click target are looked up once as plain Views, then cast,
    // so the same reference can receive the listener.
    view = Utils.findRequiredView(source, R.id.btnScanVin, "field 'mBtnScanVin' and method 'onClick'");
    target.mBtnScanVin = Utils.castView(view, R.id.btnScanVin, "field 'mBtnScanVin'", Button.class);
    btnScanVinView = view;
    // Butter Knife's debouncing listener suppresses rapid repeated clicks. Every bound button
    // calls the same target.onClick, so that method must tell the buttons apart by the clicked
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mTvValueVin = Utils.findRequiredViewAsType(source, R.id.tvValueVin, "field 'mTvValueVin'", ResizeTextView.class);
    view = Utils.findRequiredView(source, R.id.ibEditVin, "field 'mBtnEditVin' and method 'onClick'");
    target.mBtnEditVin = Utils.castView(view, R.id.ibEditVin, "field 'mBtnEditVin'", ImageButton.class);
    ibEditVinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mTvErrorVin = Utils.findRequiredViewAsType(source, R.id.tvErrorVin, "field 'mTvErrorVin'", TextView.class);
    target.mLlLastId = Utils.findRequiredViewAsType(source, R.id.llLastId, "field 'mLlLastId'", LinearLayout.class);
    target.mTvLastId = Utils.findRequiredViewAsType(source, R.id.tvLastId, "field 'mTvLastId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnSend, "field 'mBtnSend' and method 'onClick'");
    target.mBtnSend = Utils.castView(view, R.id.btnSend, "field 'mBtnSend'", Button.class);
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mTvRecallName = Utils.findRequiredViewAsType(source, R.id.tvRecallName, "field 'mTvRecallName'", AppCompatTextView.class);
    target.mTvRecallId = Utils.findRequiredViewAsType(source, R.id.tvRecallId, "field 'mTvRecallId'", AppCompatTextView.class);
    target.mTvRecallNameLabel = Utils.findRequiredViewAsType(source, R.id.tvRecallNameLabel, "field 'mTvRecallNameLabel'", AppCompatTextView.class);
    target.mTvRecallIdLabel = Utils.findRequiredViewAsType(source, R.id.tvRecallIdLabel, "field 'mTvRecallIdLabel'", AppCompatTextView.class);
    target.mRvRecalledParts = Utils.findRequiredViewAsType(source, R.id.rvRecalledParts, "field 'mRvRecalledParts'", RecyclerView.class);
    // btnSwitchRecall and tvToolbarDelete have a click handler but no field in the activity, so
    // only the local reference used for unbinding is kept.
    view = Utils.findRequiredView(source, R.id.btnSwitchRecall, "method 'onClick'");
    btnSwitchRecallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvToolbarDelete, "method 'onClick'");
    tvToolbarDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding forgets the target first; the fields below are then cleared through the local
    // copy.
    this.target = null;

    target.mToolbar = null;
    target.mBtnScanVin = null;
    target.mTvValueVin = null;
    target.mBtnEditVin = null;
    target.mTvErrorVin = null;
    target.mLlLastId = null;
    target.mTvLastId = null;
    target.mBtnSend = null;
    target.mTvRecallName = null;
    target.mTvRecallId = null;
    target.mTvRecallNameLabel = null;
    target.mTvRecallIdLabel = null;
    target.mRvRecalledParts = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the activity.
    btnScanVinView.setOnClickListener(null);
    btnScanVinView = null;
    ibEditVinView.setOnClickListener(null);
    ibEditVinView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;
    btnSwitchRecallView.setOnClickListener(null);
    btnSwitchRecallView = null;
    tvToolbarDeleteView.setOnClickListener(null);
    tvToolbarDeleteView = null;
  }
}
