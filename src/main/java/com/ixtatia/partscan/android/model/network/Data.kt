/*
 * Wraps the battery list inside a BatterySaveResponse; withBattery stores the given list reference
 * and returns this.
 */
package com.ixtatia.partscan.android.model.network

import com.google.gson.annotations.SerializedName

class Data {
    @SerializedName("battery")
    var battery: List<Battery>? = null

    fun withBattery(battery: List<Battery>?): Data {
        this.battery = battery
        return this
    }
}
