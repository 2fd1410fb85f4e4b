/*
 * Assigns the fragment's settings list field from the inflated view and nulls it in unbind.
 * findRequiredViewAsType fails if no ListView has that id.
 */
package com.ixtatia.partscan.android.fragment;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtatia.partscan.android.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  @UiThread
  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    target.mLvSettings = Utils.findRequiredViewAsType(source, R.id.lvSettings, "field 'mLvSettings'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    // Unbinding a second time throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvSettings = null;
  }
}
