/*
 * Wraps the battery list of a refresh response; batteryList stays null when the JSON has no such
 * key, so callers must check before iterating.
 */
package com.ixtatia.partscan.android.model.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RefreshData {

    @SerializedName("batteryList")
    @Expose
    private List<RefreshBatteryData> batteryList = null;

    public List<RefreshBatteryData> getBatteryList() {
        return batteryList;
    }

    public void setBatteryList(List<RefreshBatteryData> batteryList) {
        this.batteryList = batteryList;
    }
}
