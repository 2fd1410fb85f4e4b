package com.ixtatia.partscan.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtatia.partscan.android.R;
import com.ixtatia.partscan.android.model.business.PartDetails;
import com.ixtatia.partscan.android.model.business.PartListState;
import com.ixtatia.partscan.android.model.business.Replacement;
import com.ixtatia.partscan.android.model.network.Part;
import com.ixtatia.partscan.android.utils.PartScanUtils;

import java.util.List;

/**
 * One row per part of the active recall: the old and the new serial entered for it, their scan and
 * edit buttons and the per-part errors. Rows and replacement part details are matched by index.
 */
public class PartsAdapter extends RecyclerView.Adapter<PartsAdapter.PartViewHolder> {

    private final Context mContext;
    private List<Part> mPartDetailList;
    private Replacement mReplacement;
    private List<PartListState> mPartListState;
    private final OnPartsViewClickedListener mListener;

    public PartsAdapter(Context context, List<Part> partDetailList, Replacement replacement, OnPartsViewClickedListener listener) {
        mContext = context;
        mPartDetailList = partDetailList;
        mReplacement = replacement;
        mPartListState = replacement.getPartListState();
        mListener = listener;
    }

    /**
     * Shows the values and the errors of the given replacement.
     */
    public void updateViewStatus(Replacement replacement) {
        mReplacement = replacement;
        mPartListState = replacement.getPartListState();
        notifyDataSetChanged();
    }

    /**
     * Shows the given parts (e.g. of a refreshed recall) with the values of the given replacement.
     */
    public void updateViewStatus(List<Part> partDetailList, Replacement replacement) {
        mPartDetailList = partDetailList;
        updateViewStatus(replacement);
    }

    /**
     * Shows the per-part error texts of the given states, matched to the rows by index.
     */
    public void showErrorLabels(List<PartListState> partListState) {
        mPartListState = partListState;
        notifyDataSetChanged();
    }

    @Override
    public PartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PartViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_part, parent, false));
    }

    @Override
    public void onBindViewHolder(PartViewHolder holder, int position) {
        Part part = mPartDetailList.get(position);
        PartDetails partDetails = position < mReplacement.getPartDetail().size() ? mReplacement.getPartDetail(position) : null;
        String oldSerial = partDetails != null ? partDetails.getOldSerial() : null;
        String newSerial = partDetails != null ? partDetails.getNewSerial() : null;

        holder.mTvPartName.setText(part.getName());
        holder.mTvOldComponentLabel.setText(TextUtils.isEmpty(part.getOldExistingName())
                ? mContext.getString(R.string.scanPartTitleOld) : part.getOldExistingName());
        holder.mTvOldComponentValue.setText(oldSerial);
        holder.mTvOldComponentValue.setHint(part.getOldComponentExampleValue());
        holder.mTvNewComponentValue.setText(newSerial);
        holder.mTvNewComponentValue.setHint(part.getNewComponentExampleValue());

        // A scan button is highlighted while its serial is still missing, like the VIN scan button.
        PartScanUtils.setButtonFocusState(mContext, holder.mBtnScanOldComponent, TextUtils.isEmpty(oldSerial));
        PartScanUtils.setButtonFocusState(mContext, holder.mBtnScanNewComponent, TextUtils.isEmpty(newSerial));

        PartListState state = mPartListState != null && position < mPartListState.size() ? mPartListState.get(position) : null;
        setErrorText(holder.mTvErrorOldComponent, state != null ? state.getErrorOld() : null);
        setErrorText(holder.mTvErrorNewComponent, state != null ? state.getErrorNew() : null);

        View.OnClickListener clickListener = view -> {
            int adapterPosition = holder.getAdapterPosition();
            if (mListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                mListener.onPartViewClicked(view.getId(), adapterPosition, mPartDetailList.get(adapterPosition));
            }
        };
        holder.mBtnScanOldComponent.setOnClickListener(clickListener);
        holder.mBtnScanNewComponent.setOnClickListener(clickListener);
        holder.mIbEditOldComponent.setOnClickListener(clickListener);
        holder.mIbEditNewComponent.setOnClickListener(clickListener);
    }

    private void setErrorText(TextView textView, String error) {
        textView.setText(error);
        textView.setVisibility(TextUtils.isEmpty(error) ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mPartDetailList == null ? 0 : mPartDetailList.size();
    }

    /**
     * Receives the clicks on a row's scan and edit buttons.
     */
    public interface OnPartsViewClickedListener {
        /**
         * @param viewId     id of the clicked button (btnCoScanOldComponent, btnScanNewComponent,
         *                   ibEditOldComponent or ibEditNewComponent)
         * @param position   row index, the same as the part's index in the replacement
         * @param partDetail the recall's part shown in the row
         */
        void onPartViewClicked(int viewId, int position, Part partDetail);
    }

    public static class PartViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvPartName)
        TextView mTvPartName;
        @BindView(R.id.tvOldComponentLabel)
        TextView mTvOldComponentLabel;
        @BindView(R.id.tvOldComponentValue)
        TextView mTvOldComponentValue;
        @BindView(R.id.tvErrorOldComponent)
        TextView mTvErrorOldComponent;
        @BindView(R.id.btnCoScanOldComponent)
        Button mBtnScanOldComponent;
        @BindView(R.id.ibEditOldComponent)
        ImageButton mIbEditOldComponent;
        @BindView(R.id.tvNewComponentValue)
        TextView mTvNewComponentValue;
        @BindView(R.id.tvErrorNewComponent)
        TextView mTvErrorNewComponent;
        @BindView(R.id.btnScanNewComponent)
        Button mBtnScanNewComponent;
        @BindView(R.id.ibEditNewComponent)
        ImageButton mIbEditNewComponent;

        public PartViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
