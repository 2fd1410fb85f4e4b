/*
 * Binds AdvancedSettingsFragment's view fields and click handlers to the inflated layout and
 * undoes this in unbind. The constructor finds each required view by id and casts it to the
 * field's type; a missing view or a wrong type throws. Each of the five clickable views gets a
 * listener that forwards to the fragment's single onClick, which switches on the view id. Each
 * clickable view is kept in a field here so that unbind can remove its listener. unbind may run
 * once; a second call throws.
 */
package com.ixtatia.partscan.android.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtatia.partscan.android.R;

public class AdvancedSettingsFragment_ViewBinding implements Unbinder
{
    private AdvancedSettingsFragment target;

    /**
     * Clickable views held only so that unbind can detach their listeners.
     */
    private View view7f0802e7;

    private View view7f080208;

    private View view7f08020f;

    private View view7f080207;

    @UiThread
    public AdvancedSettingsFragment_ViewBinding(final AdvancedSettingsFragment target, View source)
    {
        this.target = target;

        View view;
        // The description string appears in the exception message when the id is missing from the
        // layout or has the wrong type.
        target.mTvSelectedCountry = Utils.findRequiredViewAsType(source, R.id.tvLocationSelectedCountrySelected, "field 'mTvSelectedCountry'", TextView.class);
        // The support email view is both a field and a click target, so it is found once as a
        // plain View and then cast.
        view = Utils.findRequiredView(source, R.id.tvSupportEmail, "field 'mTvSupportEmail' and method 'onClick'");
        target.mTvSupportEmail = Utils.castView(view, R.id.tvSupportEmail, "field 'mTvSupportEmail'", TextView.class);
        view7f0802e7 = view;
        // DebouncingOnClickListener passes a click to doClick and drops a rapid second tap, so
        // onClick is not run twice for a double tap.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.loadingProgressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mLlSettings = Utils.findRequiredViewAsType(source, R.id.ll_settings, "field 'mLlSettings'", LinearLayout.class);
        target.mLlRemanAdditionLayout = Utils.findRequiredViewAsType(source, R.id.remanAdditionalLayout, "field 'mLlRemanAdditionLayout'", LinearLayout.class);
        target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'mTvAddress'", TextView.class);
        target.mTvNotificationEmail = Utils.findRequiredViewAsType(source, R.id.tvNotificationEmail, "field 'mTvNotificationEmail'", TextView.class);
        // The row views are click targets only, with no matching field on the fragment.
        view = Utils.findRequiredView(source, R.id.rlAllowCamera, "method 'onClick'");
        view7f080208 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlSelectCountry, "method 'onClick'");
        view7f08020f = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlAddress, "method 'onClick'");
        view7f080207 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlNotificationEmail, "method 'onClick'");
        view7f08020d = view;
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
     * Assigned in the constructor like the other held views and cleared in unbind.
     */
    private View view7f08020d;

    /**
     * Nulls target before anything else, so a repeated call fails the check. It then clears the
     * fragment's view fields and detaches every listener, so the views and the fragment no longer
     * reference each other.
     */
    @Override
    public void unbind()
    {
        AdvancedSettingsFragment target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvSelectedCountry = null;
        target.mTvSupportEmail = null;
        target.mProgressBar = null;
        target.mLlSettings = null;
        target.mLlRemanAdditionLayout = null;
        target.mTvAddress = null;
        target.mTvNotificationEmail = null;

        view7f0802e7.setOnClickListener(null);
        view7f0802e7 = null;
        view7f080208.setOnClickListener(null);
        view7f080208 = null;
        view7f08020f.setOnClickListener(null);
        view7f08020f = null;
        view7f080207.setOnClickListener(null);
        view7f080207 = null;
        view7f08020d.setOnClickListener(null);
        view7f08020d = null;
    }
}
