/*
 * Binds RemanHistoryFragment's history list, search box, search and clear icons, sync area,
 * empty-list text and last-sync text by id. It adds no click handling, and unbind nulls all seven
 * fields.
 */
package com.ixtatia.partscan.android.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtatia.partscan.android.R;

public final class RemanHistoryFragment_ViewBinding implements Unbinder {
    private RemanHistoryFragment target;

    public RemanHistoryFragment_ViewBinding(RemanHistoryFragment target, View source) {
        this.target = target;

        // Each lookup is required. A layout that lacks any of these ids, or holds a different view
        // type under one, fails here with an exception naming the field before the fragment can
        // use a half-bound view.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvHistoryList, "field 'mRecyclerView'", RecyclerView.class);
        target.mScanHistSearch = Utils.findRequiredViewAsType(source, R.id.scanHistSearch, "field 'mScanHistSearch'", EditText.class);
        target.mImgSearch = Utils.findRequiredViewAsType(source, R.id.img_search, "field 'mImgSearch'", ImageView.class);
        target.mClearSearch = Utils.findRequiredViewAsType(source, R.id.clear_search, "field 'mClearSearch'", ImageView.class);
        target.mRlSync = Utils.findRequiredViewAsType(source, R.id.rl_sync, "field 'mRlSync'", RelativeLayout.class);
        target.mTvNoList = Utils.findRequiredViewAsType(source, R.id.tvNoList, "field 'mTvNoList'", TextView.class);
        target.mTvLastSync = Utils.findRequiredViewAsType(source, R.id.tv_lastSync, "field 'mTvLastSync'", TextView.class);
    }

    @Override
    public void unbind() {
        RemanHistoryFragment target = this.target;
        // Nulling target first makes any repeated unbind throw instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment's view fields are null, so code that touches them after unbind
        // must check them first.
        target.mRecyclerView = null;
        target.mScanHistSearch = null;
        target.mImgSearch = null;
        target.mClearSearch = null;
        target.mRlSync = null;
        target.mTvNoList = null;
        target.mTvLastSync = null;
    }
}
