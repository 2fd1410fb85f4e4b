/*
 * Adds to the fields of BaseResponse the data object, under the JSON key data, that holds the
 * refreshed battery list.
 */
package com.ixtatia.partscan.android.model.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RemanScanLogRefreshResponse extends BaseResponse{

    @SerializedName("data")
    @Expose
    private RefreshData data;

    public RefreshData getData() {
        return data;
    }

    public void setData(RefreshData data) {
        this.data = data;
    }
}
