/*
 * Wraps a list of BatteryInfo under the JSON key batteries, so they are sent as one request body.
 */
package com.ixtatia.partscan.android.model.network

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

open class BatteryRequestDTO(@SerializedName("batteries") var batteries: ArrayList<BatteryInfo>): Serializable
