/*
 * Open, Serializable request whose list of RefreshInfo items is sent under the JSON key
 * "refreshbatteries".
 */
package com.ixtatia.partscan.android.model.network

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

open class RefreshRequestDTO(@SerializedName("refreshbatteries") var batteries: ArrayList<RefreshInfo>) :
    Serializable {
}
