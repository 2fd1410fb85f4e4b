/*
 * Looks up the waiting header text and progress bar in the fragment's inflated view and stores
 * them on the fragment, then clears both fields when unbind is called.
 */
package com.ixtatia.partscan.android.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtatia.partscan.android.R;

public class ProgressDialogFragment_ViewBinding implements Unbinder {
    private ProgressDialogFragment target;

    public ProgressDialogFragment_ViewBinding(ProgressDialogFragment target, View source) {
        this.target = target;

        target.mTvWaitingHeader = Utils.findRequiredViewAsType(source, R.id.tvWaitingHeader, "field 'mTvWaitingHeader'", TextView.class);
        target.mPbWaiting = Utils.findRequiredViewAsType(source, R.id.pbWaiting, "field 'mPbWaiting'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        ProgressDialogFragment target = this.target;
        // Clearing target before the fields makes a second unbind fail here instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvWaitingHeader = null;
        target.mPbWaiting = null;
    }
}
