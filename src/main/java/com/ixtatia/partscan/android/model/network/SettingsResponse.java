package com.ixtatia.partscan.android.model.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of v3/locations/{id}: the current settings of the selected market.
 */
public class SettingsResponse extends BaseResponse {

    @SerializedName("country")
    @Expose
    private Country country;

    public Country getCountry() {
        return country;
    }
}
