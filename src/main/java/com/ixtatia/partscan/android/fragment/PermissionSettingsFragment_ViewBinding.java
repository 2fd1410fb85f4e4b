/*
 * Assigns the fragment's camera switch field from the view by its id and clears it again in
 * unbind. One binding object serves exactly one target.
 */
package com.ixtatia.partscan.android.fragment;

import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtatia.partscan.android.R;

public class PermissionSettingsFragment_ViewBinding implements Unbinder {
  private PermissionSettingsFragment target;

  @UiThread
  public PermissionSettingsFragment_ViewBinding(PermissionSettingsFragment target, View source) {
    this.target = target;

    target.mSwCameraPermission = Utils.findRequiredViewAsType(source, R.id.swCameraPermission, "field 'mSwCameraPermission'", CompoundButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionSettingsFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwCameraPermission = null;
  }
}
