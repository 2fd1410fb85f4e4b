/*
 * Wires the skip button's clicks to ScanActivity.onClick through a debouncing listener and keeps
 * that button's view, so the listener can still be removed after the activity's fields are
 * cleared.
 */
package com.ixtatia.partscan.android.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtatia.partscan.android.R;

/**
 * Binds the camera preview, the toolbar, the aiming line and the skip button of ScanActivity.
 * unbind() releases them and may run only once per binding.
 */
public class ScanActivity_ViewBinding implements Unbinder {
  private ScanActivity target;

  /**
   * Held apart from target.mBtnSkip, which unbind nulls before the listener is removed.
   */
  private View skipButtonView;

  public ScanActivity_ViewBinding(ScanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScanActivity_ViewBinding(final ScanActivity target, View source) {
    this.target = target;

    View view;
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.cameraPreview, "field 'mSurfaceView'", SurfaceView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // mViewLine is kept as a plain View, so a view of any type with id vOrientation passes; only
    // its absence fails.
    target.mViewLine = Utils.findRequiredView(source, R.id.vOrientation, "field 'mViewLine'");
    view = Utils.findRequiredView(source, R.id.btnSkip, "field 'mBtnSkip' and method 'onClick'");
    target.mBtnSkip = Utils.castView(view, R.id.btnSkip, "field 'mBtnSkip'", Button.class);
    skipButtonView = view;
    // A tap reaching doClick passes the clicked view on to onClick; further clicks are ignored
    // until the main thread runs the posted re-enable, so a double tap does not skip twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ScanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSurfaceView = null;
    target.mToolbar = null;
    target.mViewLine = null;
    target.mBtnSkip = null;

    // Removing the listener stops taps on the button from calling onClick on an activity whose
    // views are already cleared.
    skipButtonView.setOnClickListener(null);
    skipButtonView = null;
  }
}
