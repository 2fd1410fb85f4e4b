/*
 * Shows company names in a RecyclerView and narrows them with a text filter. mCompanyList keeps
 * every name, and mFilteredList is what the rows show. The filter builds a new list off the UI
 * thread and swaps it into mFilteredList in publishResults before redrawing every row. When
 * nothing is shown, a single placeholder row takes its place. A tap on a row hands the name at
 * that position of the filtered list to the listener.
 */
package com.ixtatia.partscan.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtatia.partscan.android.R;

import java.util.ArrayList;
import java.util.List;

public class CompanyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private List<String> mCompanyList;
    /**
     * Starts as the same list object as mCompanyList, and an empty query sets it back to that
     * object.
     */
    private List<String> mFilteredList;
    private OnCompanySelectedListener mOnCompanySelectedListener;


    public CompanyAdapter(List<String> company, OnCompanySelectedListener onCompanySelectedListener) {
        mCompanyList = company;
        mFilteredList = company;
        mOnCompanySelectedListener = onCompanySelectedListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is itself a layout resource id, so it is inflated directly and then
        // compared to pick the holder.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        if (viewType == R.layout.row_locale_empty) {
            return new EmptySearchViewHolder(itemView);
        } else {
            return new CompanyViewHolder(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty filtered list the only row, as counted by getItemCount, uses the
        // placeholder layout.
        if (mFilteredList.size() == 0) {
            return R.layout.row_locale_empty;
        } else {
            return R.layout.row_locale;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The placeholder holder is skipped, so the empty list is never read.
        if (holder instanceof CompanyViewHolder) {
            ((CompanyViewHolder) holder).mTVCompany.setText(mFilteredList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports one row for the placeholder. For example, a query matching
        // no names gives size 0, so the count is 1 and that row's type is row_locale_empty.
        if (mFilteredList != null && mFilteredList.size() > 0) {
            return mFilteredList.size();
        } else {
            return 1;
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<String> filteredList;
                // An empty query returns the full list object itself, not a copy.
                if (charString.isEmpty()) {
                    filteredList = mCompanyList;

                } else {
                    filteredList = new ArrayList<>();
                    for (String company : mCompanyList) {
                        // Case-insensitive substring match: the query "par" keeps "Delta Parts"
                        // and drops "Delta".
                        if (company.toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(company);
                        }
                    }
                }

                // Runs on a worker thread: the list shown changes only in publishResults.
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread. Every row is redrawn because no per-item changes are
                // computed.
                mFilteredList = (List<String>) filterResults.values;

                notifyDataSetChanged();
            }
        };
    }


    /**
     * Holds the placeholder row. Its text view is found by id rather than bound by ButterKnife.
     */
    public static class EmptySearchViewHolder extends RecyclerView.ViewHolder {
        TextView noDataText;

        EmptySearchViewHolder(View view) {
            super(view);
            noDataText = view.findViewById(R.id.error_text);
        }
    }

    public interface OnCompanySelectedListener {

        void onCompanySelected(String company);
    }

    /**
     * An inner class, so the click handler can read the adapter's current filtered list and
     * listener.
     */
    public class CompanyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.rlLocale)
        RelativeLayout mRLLocale;
        @BindView(R.id.tvLocale)
        TextView mTVCompany;

        CompanyViewHolder(View view) {
            super(view);
            // Fills mRLLocale and mTVCompany through the generated
            // CompanyAdapter$CompanyViewHolder_ViewBinding.
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position indexes mFilteredList, so a filtered view reports the name shown in
            // that row, not the entry at that index of the full list.
            mOnCompanySelectedListener.onCompanySelected(mFilteredList.get(getAdapterPosition()));
        }
    }
}
