/*
 * Lists countries by name in a RecyclerView and narrows them with a text filter on the name.
 * mLocaleList holds every Country, and mFilteredList is what the rows show. The filter computes a
 * new list off the UI thread. publishResults makes it current and redraws all rows. An empty shown
 * list becomes one placeholder row. A tap reports the Country object from the shown list to the
 * listener, not just its name.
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
import com.ixtatia.partscan.android.model.network.Country;

import java.util.ArrayList;
import java.util.List;

public class LocaleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private List<Country> mLocaleList;
    private List<Country> mFilteredList;
    private OnLocaleSelectedListener mOnLocaleSelectedListener;


    public LocaleAdapter(List<Country> locale, OnLocaleSelectedListener onLocaleSelectedListener) {
        mLocaleList = locale;
        // Shares the constructor's list object, and an empty query restores that same reference.
        mFilteredList = locale;
        mOnLocaleSelectedListener = onLocaleSelectedListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout resource id, so it is inflated as is and then decides which holder
        // wraps the view.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        if (viewType == R.layout.row_locale_empty) {
            return new EmptySearchViewHolder(itemView);
        } else {
            return new LocaleViewHolder(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // When no country is shown, the one counted row uses the placeholder layout.
        if (mFilteredList.size() == 0) {
            return R.layout.row_locale_empty;
        } else {
            return R.layout.row_locale;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The placeholder holder gets no binding, so an empty list is never indexed.
        if (holder instanceof LocaleViewHolder) {
            ((LocaleViewHolder) holder).mTVLocale.setText(mFilteredList.get(position).getName());
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list still counts one row. A query like "xq" that matches no names gives
        // 0 shown, a count of 1, and the placeholder layout.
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
                List<Country> filteredList;
                // Clearing the query shows the full list object again, without copying.
                if (charString.isEmpty()) {
                    filteredList = mLocaleList;

                } else {
                    filteredList = new ArrayList<>();
                    for (Country locale : mLocaleList) {
                        // Matching is a case-insensitive substring test on getName(): "ger" keeps
                        // "Germany" and "Niger".
                        if (locale.getName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(locale);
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
                // Runs on the UI thread. notifyDataSetChanged redraws every row, since no per-item
                // diff is made.
                mFilteredList = (List<Country>) filterResults.values;

                notifyDataSetChanged();
            }
        };
    }

    /**
     * Placeholder row holder. Its text view is looked up by id, not bound by ButterKnife.
     */
    public static class EmptySearchViewHolder extends RecyclerView.ViewHolder {
        TextView noDataText;

        EmptySearchViewHolder(View view) {
            super(view);
            noDataText = view.findViewById(R.id.error_text);
        }
    }

    public interface OnLocaleSelectedListener {

        void onLocaleSelected(Country locale);
    }

    /**
     * An inner class, so clicks read the adapter's current mFilteredList and listener.
     */
    public class LocaleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.rlLocale)
        RelativeLayout mRLLocale;
        @BindView(R.id.tvLocale)
        TextView mTVLocale;

        LocaleViewHolder(View view) {
            super(view);
            // Assigns mRLLocale and mTVLocale through the generated
            // LocaleAdapter$LocaleViewHolder_ViewBinding.
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Indexes the filtered list, so the Country passed is the one displayed in the tapped
            // row.
            mOnLocaleSelectedListener.onLocaleSelected(mFilteredList.get(getAdapterPosition()));
        }
    }
}
