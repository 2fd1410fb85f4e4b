/*
 * Connects RemanDashboardFragment to its layout. The constructor finds each required view by id,
 * stores most of them in fields on the fragment, and hooks five views to the fragment's
 * handleClick through debouncing click listeners. The views that listen are also kept in this
 * binding, so unbind can detach their listeners and drop every reference. The views must already
 * exist in source when this runs, and unbind may run only once.
 */
package com.ixtatia.partscan.android.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtatia.partscan.android.R;

public final class RemanDashboardFragment_ViewBinding implements Unbinder {
    private RemanDashboardFragment target;

    /**
     * These are kept only so unbind can remove the click listeners. btnScanBattery and scanLog
     * have no field on the fragment, so these fields are the only handles to them.
     */
    private View chooseFileView;
    private View sendView;
    private View sendWithRegView;
    private View scanBatteryView;
    private View scanLogView;

    public RemanDashboardFragment_ViewBinding(final RemanDashboardFragment target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the method, so a missing view or a wrong type
        // gives an error message that points at both.
        view = Utils.findRequiredView(source, R.id.tvChooseFile, "field 'tvChooseFile' and method 'handleClick'");
        target.tvChooseFile = Utils.castView(view, R.id.tvChooseFile, "field 'tvChooseFile'", TextView.class);
        chooseFileView = view;
        // The debouncing listener drops a click that arrives before the reset it posts to the main
        // thread has run, so a fast double tap calls handleClick once. The anonymous class
        // captures the final target parameter.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.handleClick(p0);
            }
        });

        // These are display-only text views, bound by id with no listener. tvErrStatusCrash is
        // looked up under the tvErrorStatusCrash id.
        target.tvBIN = Utils.findRequiredViewAsType(source, R.id.tvBIN, "field 'tvBIN'", TextView.class);
        target.tvFIN = Utils.findRequiredViewAsType(source, R.id.tvFIN, "field 'tvFIN'", TextView.class);
        target.tvStatusTransport = Utils.findRequiredViewAsType(source, R.id.tvStatusTransport, "field 'tvStatusTransport'", TextView.class);
        target.tvStatusCrash = Utils.findRequiredViewAsType(source, R.id.tvStatusCrash, "field 'tvStatusCrash'", TextView.class);
        target.tvStatusCoolant = Utils.findRequiredViewAsType(source, R.id.tvStatusCoolant, "field 'tvStatusCoolant'", TextView.class);
        target.tvPerformanceClass = Utils.findRequiredViewAsType(source, R.id.tvPerformanceClass, "field 'tvPerformanceClass'", TextView.class);
        target.tvReference = Utils.findRequiredViewAsType(source, R.id.tvReference, "field 'tvReference'", TextView.class);
        target.tvErrStatusCrash = Utils.findRequiredViewAsType(source, R.id.tvErrorStatusCrash, "field 'tvErrStatusCrash'", TextView.class);
        target.tvErrorStatusCoolant = Utils.findRequiredViewAsType(source, R.id.tvErrorStatusCoolant, "field 'tvErrorStatusCoolant'", TextView.class);
        target.tvErrorTransportSafety = Utils.findRequiredViewAsType(source, R.id.tvErrorTransportSafety, "field 'tvErrorTransportSafety'", TextView.class);
        // Every clickable view passes itself to the same handleClick, so handleClick has to tell
        // btnSend, btnSendWithReg, tvChooseFile and the two scan views apart by the view it
        // receives.
        view = Utils.findRequiredView(source, R.id.btnSend, "field 'btnSend' and method 'handleClick'");
        target.btnSend = Utils.castView(view, R.id.btnSend, "field 'btnSend'", Button.class);
        sendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.handleClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.btnSendWithReg, "field 'btnSendWithReg' and method 'handleClick'");
        target.btnSendWithReg = Utils.castView(view, R.id.btnSendWithReg, "field 'btnSendWithReg'", Button.class);
        sendWithRegView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.handleClick(p0);
            }
        });

        // labelPriorityFlag is held as a Button but gets no listener here.
        target.labelPriorityFlag = Utils.findRequiredViewAsType(source, R.id.labelPriorityFlag, "field 'labelPriorityFlag'", Button.class);
        // This view is bound only for its click, and the fragment gets no field for it.
        view = Utils.findRequiredView(source, R.id.btnScanBattery, "method 'handleClick'");
        scanBatteryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.handleClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.scanLog, "method 'handleClick'");
        scanLogView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.handleClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        RemanDashboardFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled so the fragment does not keep the views of a destroyed layout
        // alive.
        target.tvChooseFile = null;
        target.tvBIN = null;
        target.tvFIN = null;
        target.tvStatusTransport = null;
        target.tvStatusCrash = null;
        target.tvStatusCoolant = null;
        target.tvPerformanceClass = null;
        target.tvReference = null;
        target.tvErrStatusCrash = null;
        target.tvErrorStatusCoolant = null;
        target.tvErrorTransportSafety = null;
        target.btnSend = null;
        target.btnSendWithReg = null;
        target.labelPriorityFlag = null;

        // Each listener holds the fragment through its captured target, so it must be removed.
        // Otherwise a view that outlives unbind would still call handleClick on the fragment.
        chooseFileView.setOnClickListener(null);
        chooseFileView = null;
        sendView.setOnClickListener(null);
        sendView = null;
        sendWithRegView.setOnClickListener(null);
        sendWithRegView = null;
        scanBatteryView.setOnClickListener(null);
        scanBatteryView = null;
        scanLogView.setOnClickListener(null);
        scanLogView = null;
    }
}
