/*
 * Connects RemanInfoEditFragment to its layout. The constructor stores the BIN and reference
 * inputs, the priority flag views, the crash-status icon, the error and class texts and three
 * option layouts in the fragment's fields. It also sends clicks from four views to the fragment's
 * handleClick. The clickable views are kept here because unbind must detach their listeners after
 * nulling the fields, and unbind may be called only once.
 */
package com.ixtatia.partscan.android.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtatia.partscan.android.R;

public final class RemanInfoEditFragment_ViewBinding implements Unbinder {
    private RemanInfoEditFragment target;

    /**
     * Only these four views carry listeners. The fragment keeps no field for the scan-again and OK
     * buttons, so these fields are the only references to them.
     */
    private View edBinView;
    private View crashStatusView;
    private View scanAgainView;
    private View okView;

    public RemanInfoEditFragment_ViewBinding(final RemanInfoEditFragment target, View source) {
        this.target = target;

        View view;
        // edBIN is an EditText that also reacts to clicks, so taps on it reach handleClick along
        // with the buttons.
        view = Utils.findRequiredView(source, R.id.edBIN, "field 'edBIN' and method 'handleClick'");
        target.edBIN = Utils.castView(view, R.id.edBIN, "field 'edBIN'", EditText.class);
        edBinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.handleClick(p0);
            }
        });

        // In this fragment's layout labelPriorityFlag is typed as a LinearLayout, unlike the
        // Button of the same name on the dashboard, so code that assumes one type cannot serve
        // both fragments.
        target.btPriorityFlag = Utils.findRequiredViewAsType(source, R.id.btPriorityFlag, "field 'btPriorityFlag'", Button.class);
        target.labelPriorityFlag = Utils.findRequiredViewAsType(source, R.id.labelPriorityFlag, "field 'labelPriorityFlag'", LinearLayout.class);
        // The crash-status icon is both stored and clickable. Its field keeps the spelling
        // icCrashStautsWarning, and renaming it means changing this assignment and the one in
        // unbind.
        view = Utils.findRequiredView(source, R.id.img_info_crash_status, "field 'icCrashStautsWarning' and method 'handleClick'");
        target.icCrashStautsWarning = Utils.castView(view, R.id.img_info_crash_status, "field 'icCrashStautsWarning'", ImageView.class);
        crashStatusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.handleClick(p0);
            }
        });

        target.tvPerformanceClass = Utils.findRequiredViewAsType(source, R.id.tvPerformanceClass, "field 'tvPerformanceClass'", TextView.class);
        target.tvErrBIN = Utils.findRequiredViewAsType(source, R.id.tvErrorBIN, "field 'tvErrBIN'", TextView.class);
        // The transport, crash and coolant option layouts are bound without listeners, and their
        // ids use the ll_option_ prefix.
        target.transportOptionLayout = Utils.findRequiredViewAsType(source, R.id.ll_option_transport, "field 'transportOptionLayout'", LinearLayout.class);
        target.crashOptionLayout = Utils.findRequiredViewAsType(source, R.id.ll_option_crash, "field 'crashOptionLayout'", LinearLayout.class);
        target.coolantOptionLayout = Utils.findRequiredViewAsType(source, R.id.ll_option_coolant, "field 'coolantOptionLayout'", LinearLayout.class);
        target.edReference = Utils.findRequiredViewAsType(source, R.id.edReference, "field 'edReference'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btnScanAgain, "method 'handleClick'");
        scanAgainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.handleClick(p0);
            }
        });

        // All four clickable views use the same method, so handleClick must tell edBIN, the crash
        // icon, btnScanAgain and btnOk apart by the view it receives.
        view = Utils.findRequiredView(source, R.id.btnOk, "method 'handleClick'");
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.handleClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        RemanInfoEditFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edBIN = null;
        target.btPriorityFlag = null;
        target.labelPriorityFlag = null;
        target.icCrashStautsWarning = null;
        target.tvPerformanceClass = null;
        target.tvErrBIN = null;
        target.transportOptionLayout = null;
        target.crashOptionLayout = null;
        target.coolantOptionLayout = null;
        target.edReference = null;

        // Each listener captures target, so detaching them keeps the views from calling into the
        // fragment once it is unbound.
        edBinView.setOnClickListener(null);
        edBinView = null;
        crashStatusView.setOnClickListener(null);
        crashStatusView = null;
        scanAgainView.setOnClickListener(null);
        scanAgainView = null;
        okView.setOnClickListener(null);
        okView = null;
    }
}
