/*
 * Lists function names in a RecyclerView with no filtering. The list given to the constructor is
 * the one shown, and rows reuse the locale row layouts. A single placeholder row appears when the
 * list is empty. Tapping a row passes the name at that position to the listener. The view type is
 * the layout id itself, and onCreateViewHolder inflates it and picks the holder class from it.
 */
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

public class FunctionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> mFunctionList;
    private FunctionAdapter.OnFunctionSelectedListener mOnFunctionSelectedListener;


    public FunctionAdapter(List<String> function, FunctionAdapter.OnFunctionSelectedListener onFunctionSelectedListener) {
        mFunctionList = function;
        mOnFunctionSelectedListener = onFunctionSelectedListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the layout named by viewType, which getItemViewType sets to one of two layout
        // ids.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        if (viewType == R.layout.row_locale_empty) {
            return new FunctionAdapter.EmptySearchViewHolder(itemView);
        } else {
            return new FunctionAdapter.FunctionViewHolder(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list makes the single counted row use the placeholder layout.
        if (mFunctionList.size() == 0) {
            return R.layout.row_locale_empty;
        } else {
            return R.layout.row_locale;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Only real rows get text. The placeholder is left as inflated.
        if (holder instanceof FunctionAdapter.FunctionViewHolder) {
            ((FunctionAdapter.FunctionViewHolder) holder).mTVFunction.setText(mFunctionList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts one row so the placeholder can be shown. Three names give
        // three rows.
        if (mFunctionList != null && mFunctionList.size() > 0) {
            return mFunctionList.size();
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

    public interface OnFunctionSelectedListener {

        void onFunctionSelected(String function);
    }

    public class FunctionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.rlLocale)
        RelativeLayout mRLLocale;
        @BindView(R.id.tvLocale)
        TextView mTVFunction;

        FunctionViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The name handed over is the one at the tapped row's current adapter position in
            // mFunctionList.
            mOnFunctionSelectedListener.onFunctionSelected(mFunctionList.get(getAdapterPosition()));
        }
    }
}
