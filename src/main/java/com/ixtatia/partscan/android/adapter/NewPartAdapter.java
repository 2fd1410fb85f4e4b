/*
 * Shows one row per Part from partDetailList. Each row gets a header made of the part's name and a
 * localized "new" title, plus the new serial number from the PartDto whose id matches. The Context
 * used for that title is saved in onCreateViewHolder, which RecyclerView runs before binding a
 * holder. partList is only searched and never shown on its own.
 */
package com.ixtatia.partscan.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtatia.partscan.android.R;
import com.ixtatia.partscan.android.model.network.Part;
import com.ixtatia.partscan.android.model.network.PartDto;

import java.util.List;

public class NewPartAdapter extends RecyclerView.Adapter<NewPartAdapter.ViewHolder> {

    private List<Part> partDetailList;
    private List<PartDto> partList;
    private Context context;

    public NewPartAdapter(List<Part> partsList, List<PartDto> partList) {
        this.partDetailList = partsList;
        this.partList = partList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Saved for onBindViewHolder, which needs it to read the title string.
        context = parent.getContext();
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_new_part, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Linear search, and the first PartDto with a matching id wins. With no match, tvPartNew
        // stays empty.
        holder.tvPartNew.setText(null);
        for (PartDto partDto : partList) {
            // Ids are compared with equals on the PartDto side, so a PartDto with a null id throws
            // here. For parts with ids 7 and 9 and DTOs only for 9, row 0 shows no serial and row
            // 1 shows that DTO's serial.
            if (partDto.getId().equals(partDetailList.get(position).getId())) {
                holder.tvPartNew.setText(partDto.getNewSerialNumber());
                break;
            }
        }
        // A part named "Pump" gets a header of "Pump - " followed by the scanPartTitleNew string.
        holder.tvPartHeader.setText(partDetailList.get(position).getName() + " - " + context.getString(R.string.scanPartTitleNew));


    }

    @Override
    public int getItemCount() {
        // The row count comes from partDetailList alone. Extra or missing PartDto entries do not
        // change it.
        return partDetailList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvPartHeader)
        public TextView tvPartHeader;
        @BindView(R.id.tvPartNew)
        public TextView tvPartNew;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
