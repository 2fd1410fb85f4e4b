/*
 * Binds HintDialogFragment's five view fields and connects both buttons to its onClick, then
 * clears all of it in unbind. Each view is found by id and cast to its field's type, and a missing
 * view or a wrong type throws. The button views are also kept here so that unbind can remove their
 * listeners; a second unbind throws.
 */
package com.ixtatia.partscan.android.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtatia.partscan.android.R;

public class HintDialogFragment_ViewBinding implements Unbinder
{
    private HintDialogFragment target;

    private View view7f08007d;

    private View view7f080079;

    @UiThread
    public HintDialogFragment_ViewBinding(final HintDialogFragment target, View source)
    {
        this.target = target;

        View view;
        target.mIvFloatingIndicatior = Utils.findRequiredViewAsType(source, R.id.ivFloatingIndicatior, "field 'mIvFloatingIndicatior'", ImageView.class);
        target.mIvFloatingIndicatiorIcon = Utils.findRequiredViewAsType(source, R.id.ivFloatingIndicatiorIcon, "field 'mIvFloatingIndicatiorIcon'", ImageView.class);
        target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'mTvMessage'", TextView.class);
        // Each button is both a field and a click target, so it is found once as a plain View and
        // then cast.
        view = Utils.findRequiredView(source, R.id.btnPositive, "field 'mBtnPositive' and method 'onClick'");
        target.mBtnPositive = Utils.castView(view, R.id.btnPositive, "field 'mBtnPositive'", Button.class);
        view7f08007d = view;
        // Both listeners forward to the same onClick, which tells positive from negative by the
        // view id.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnNegative, "field 'mBtnNegative' and method 'onClick'");
        target.mBtnNegative = Utils.castView(view, R.id.btnNegative, "field 'mBtnNegative'", Button.class);
        view7f080079 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
    }

    /**
     * target is cleared first so a repeated call fails the null check; the fragment's view fields
     * are then nulled and both button listeners removed.
     */
    @Override
    public void unbind()
    {
        HintDialogFragment target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mIvFloatingIndicatior = null;
        target.mIvFloatingIndicatiorIcon = null;
        target.mTvMessage = null;
        target.mBtnPositive = null;
        target.mBtnNegative = null;

        view7f08007d.setOnClickListener(null);
        view7f08007d = null;
        view7f080079.setOnClickListener(null);
        view7f080079 = null;
    }
}
