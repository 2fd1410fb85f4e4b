/*
 * Connects LocaleListActivity's bound fields and click handlers to views in a layout. The
 * constructor looks up each required view by id and casts it to its field type. It keeps the two
 * clickable views in fields so unbind can later remove their listeners. unbind works only once: it
 * clears the target reference, nulls every bound field and detaches both listeners.
 */
package com.ixtatia.partscan.android.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtatia.partscan.android.R;

public class LocaleListActivity_ViewBinding implements Unbinder {
  private LocaleListActivity target;

  private View view2131230890;

  private View view2131231232;

  public LocaleListActivity_ViewBinding(LocaleListActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public LocaleListActivity_ViewBinding(final LocaleListActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvLocale, "field 'mRecyclerView'", RecyclerView.class);
    target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.search_edittext, "field 'mSearchEditText'", EditText.class);
    target.mLocaleListProgressBar = Utils.findRequiredViewAsType(source, R.id.loadingProgressBar, "field 'mLocaleListProgressBar'", ProgressBar.class);
    // The clear-search view is fetched once and serves both the field and the click handler. The
    // description names both, for the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.clear_search, "field 'mClearSearchIcon' and method 'onClickClearSearch'");
    target.mClearSearchIcon = Utils.castView(view, R.id.clear_search, "field 'mClearSearchIcon'", ImageView.class);
    view2131230890 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClearSearch();
      }
    });
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.errorLayout, "field 'mErrorLayout'", LinearLayout.class);
    // The retry button has no field, only a handler, so this saved reference is what lets unbind
    // reach it.
    view = Utils.findRequiredView(source, R.id.retryBtn, "method 'onClickRetryButton'");
    view2131231232 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRetryButton();
      }
    });
  }

  @Override
  public void unbind() {
    LocaleListActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mSearchEditText = null;
    target.mLocaleListProgressBar = null;
    target.mClearSearchIcon = null;
    target.mErrorLayout = null;

    view2131230890.setOnClickListener(null);
    view2131230890 = null;
    view2131231232.setOnClickListener(null);
    view2131231232 = null;
  }
}
