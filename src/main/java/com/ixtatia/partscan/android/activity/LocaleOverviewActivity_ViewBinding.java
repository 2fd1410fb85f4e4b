package com.ixtatia.partscan.android.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtatia.partscan.android.R;

/**
 * Binds the toolbar, the selected-locale row, the locale text and the next button of
 * LocaleOverviewActivity, and routes clicks on the row and the button to the activity's single
 * onViewClicked, which receives the clicked view to tell them apart.
 */
public class LocaleOverviewActivity_ViewBinding implements Unbinder {
  private LocaleOverviewActivity target;

  /**
   * Kept apart from target.mLLSelectedLocale because unbind nulls that field before it removes the
   * listener.
   */
  private View llSelectedLocaleView;

  private View btnNextView;

  @UiThread
  public LocaleOverviewActivity_ViewBinding(LocaleOverviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocaleOverviewActivity_ViewBinding(final LocaleOverviewActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // findRequiredView gives the plain view for the listener and castView the typed field; a view
    // of the wrong class fails in castView with the quoted field text.
    view = Utils.findRequiredView(source, R.id.llSelectedLocale, "field 'mLLSelectedLocale' and method 'onViewClicked'");
    target.mLLSelectedLocale = Utils.castView(view, R.id.llSelectedLocale, "field 'mLLSelectedLocale'", LinearLayout.class);
    llSelectedLocaleView = view;
    // The debouncing listener ignores further clicks until a re-enable posted to the main thread
    // has run, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvLocale = Utils.findRequiredViewAsType(source, R.id.tvLocale, "field 'mTvLocale'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'mBtnNext' and method 'onViewClicked'");
    target.mBtnNext = Utils.castView(view, R.id.btnNext, "field 'mBtnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocaleOverviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLLSelectedLocale = null;
    target.mTvLocale = null;
    target.mBtnNext = null;

    // Removing both listeners stops taps on the row and the button from calling onViewClicked on
    // an activity whose fields are already cleared.
    llSelectedLocaleView.setOnClickListener(null);
    llSelectedLocaleView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
