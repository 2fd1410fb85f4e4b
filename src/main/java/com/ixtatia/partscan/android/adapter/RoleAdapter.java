package com.ixtatia.partscan.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtatia.partscan.android.R;

import java.util.List;

/**
 * Lists role names with no filtering. An empty list shows a single placeholder row.
 */
public class RoleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> mRoleList;
    private RoleAdapter.OnRoleSelectedListener mOnRoleSelectedListener;


    public RoleAdapter(List<String> role, RoleAdapter.OnRoleSelectedListener onRoleSelectedListener) {
        mRoleList = role;
        mOnRoleSelectedListener = onRoleSelectedListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        if (viewType == R.layout.row_locale_empty) {
            return new RoleAdapter.EmptySearchViewHolder(itemView);
        } else {
            return new RoleAdapter.RoleViewHolder(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mRoleList == null || mRoleList.size() == 0) {
            return R.layout.row_locale_empty;
        } else {
            return R.layout.row_locale;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RoleAdapter.RoleViewHolder) {
            ((RoleAdapter.RoleViewHolder) holder).mTVRole.setText(mRoleList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        if (mRoleList != null && mRoleList.size() > 0) {
            return mRoleList.size();
        } else {
            return 1;
        }
    }

    public static class EmptySearchViewHolder extends RecyclerView.ViewHolder {
        TextView noDataText;

        EmptySearchViewHolder(View view) {
            super(view);
            noDataText = view.findViewById(R.id.error_text);
        }
    }

    public interface OnRoleSelectedListener {

        void onRoleSelected(String role);
    }

    public class RoleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.rlLocale)
        RelativeLayout mRLLocale;
        @BindView(R.id.tvLocale)
        TextView mTVRole;

        RoleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            mOnRoleSelectedListener.onRoleSelected(mRoleList.get(getAdapterPosition()));
        }
    }
}
