/*
 * Groups the DropdownDTO option sets for source, faultType and packaging; each is nullable and
 * stays null when its key is missing.
 */
package com.ixtatia.partscan.android.model.network

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class DropdownInfo(@SerializedName("source") var source: DropdownDTO? = null,
                        @SerializedName("faultType") var faultType: DropdownDTO? = null,
                        @SerializedName("packaging") var packaging: DropdownDTO? = null): Serializable
