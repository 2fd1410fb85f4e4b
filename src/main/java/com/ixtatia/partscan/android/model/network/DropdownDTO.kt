/*
 * Holds dropdown choices keyed by language, de and en, each a list of id and value pairs. Either
 * list is null when its key is missing.
 */
package com.ixtatia.partscan.android.model.network

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

data class DropdownDTO(@SerializedName("de") var de: ArrayList<DropdownItem>? = null,
                       @SerializedName("en") var en: ArrayList<DropdownItem>? = null): Serializable {

    data class DropdownItem(@SerializedName("id") var id: Int? = null,
                            @SerializedName("value") var value: String? = null): Serializable
}
