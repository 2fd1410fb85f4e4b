/*
 * Binds RemanEditFragment's value field, title, help text and error text by id, and routes clicks
 * on the value field and the cancel and OK buttons to the fragment's single onClick. The three
 * clickable views are kept here so unbind can remove their listeners after nulling the fragment's
 * fields.
 */
package com.ixtatia.partscan.android.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtatia.partscan.android.R;

public final class RemanEditFragment_ViewBinding implements Unbinder {
    private RemanEditFragment target;

    private View etValueView;
    private View btnEditCancelView;
    private View btnEditOkView;

    public RemanEditFragment_ViewBinding(final RemanEditFragment target, View source) {
        this.target = target;

        View view;
        // The EditText is both stored as mEtValue and made clickable, so a tap on the input also
        // reaches onClick, as the two buttons do.
        view = Utils.findRequiredView(source, R.id.etValue, "field 'mEtValue' and method 'onClick'");
        target.mEtValue = Utils.castView(view, R.id.etValue, "field 'mEtValue'", EditText.class);
        etValueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // The field names differ from the ids: mTvDescription reads tvHelpText, mTvTitle reads
        // tvHeadline and mTvError reads tvErrorValue.
        target.mTvDescription = Utils.findRequiredViewAsType(source, R.id.tvHelpText, "field 'mTvDescription'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvHeadline, "field 'mTvTitle'", TextView.class);
        target.mTvError = Utils.findRequiredViewAsType(source, R.id.tvErrorValue, "field 'mTvError'", TextView.class);
        // Cancel and OK get no field on the fragment, so onClick must recognise them from the view
        // it is handed.
        view = Utils.findRequiredView(source, R.id.btnEditCancel, "method 'onClick'");
        btnEditCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.btnEditOk, "method 'onClick'");
        btnEditOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        RemanEditFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtValue = null;
        target.mTvDescription = null;
        target.mTvTitle = null;
        target.mTvError = null;

        // The listeners capture target, so they are removed to stop the views from reaching the
        // fragment after unbinding.
        etValueView.setOnClickListener(null);
        etValueView = null;
        btnEditCancelView.setOnClickListener(null);
        btnEditCancelView = null;
        btnEditOkView.setOnClickListener(null);
        btnEditOkView = null;
    }
}
