/*
 * Connects a StartActivity's layout views to its fields and its start button's clicks to its
 * onClick method, and undoes that on unbind. The constructor looks each view up by id in a source
 * view, which is the window's decor view when only the activity is given, and stores it on the
 * target. unbind nulls the same fields and detaches the click listener, so it must run once, after
 * binding.
 */
package com.ixtatia.partscan.android.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtatia.partscan.android.R;

public class StartActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  private StartActivity target;

  /**
   * Kept only so unbind can remove the click listener set here; stays null when the layout has no
   * btnStart.
   */
  private View btnStartView;

  public StartActivity_ViewBinding(StartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StartActivity_ViewBinding(final StartActivity target, View source) {
    this.target = target;

    View view;
    target.mTvPartScanDescription = Utils.findOptionalViewAsType(source, R.id.tvPartScanDescription, "field 'mTvPartScanDescription'", TextView.class);
    // btnStart is looked up directly rather than through an optional lookup so the listener can be
    // attached to the same view; without that id no listener is set.
    view = source.findViewById(R.id.btnStart);
    target.mBtnStart = Utils.castView(view, R.id.btnStart, "field 'mBtnStart'", Button.class);
    if (view != null) {
      btnStartView = view;
      // DebouncingOnClickListener forwards a click to doClick only when another click is not
      // already being handled, which guards onClick against quick repeated taps.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick();
        }
      });
    }
    // Optional lookups leave a field null instead of failing when the layout lacks that id.
    target.mActivityStart = Utils.findOptionalViewAsType(source, R.id.activity_start, "field 'mActivityStart'", RelativeLayout.class);
    target.mToolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSplashImage = Utils.findOptionalViewAsType(source, R.id.splash_image, "field 'mSplashImage'", ImageView.class);
    target.mSplashProgressBar = Utils.findOptionalViewAsType(source, R.id.splash_progress_bar, "field 'mSplashProgressBar'", ProgressBar.class);
    target.rootLayout = Utils.findOptionalViewAsType(source, R.id.activity_start_root, "field 'rootLayout'", LinearLayout.class);
    target.splashlayout = Utils.findOptionalViewAsType(source, R.id.splash_layout, "field 'splashlayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StartActivity target = this.target;
    // Throws on a second call, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPartScanDescription = null;
    target.mBtnStart = null;
    target.mActivityStart = null;
    target.mToolbar = null;
    target.mSplashImage = null;
    target.mSplashProgressBar = null;
    target.rootLayout = null;
    target.splashlayout = null;

    if (btnStartView != null) {
      btnStartView.setOnClickListener(null);
      btnStartView = null;
    }
  }
}
