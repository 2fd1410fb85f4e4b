/*
 * Models a save reply as Gson reads it: data holds the returned Battery list, next to responseCode
 * and responseStatus, each null when absent. The with* setters mutate and return the same instance
 * for chaining.
 */
package com.ixtatia.partscan.android.model.network

import com.google.gson.annotations.SerializedName

class BatterySaveResponse {
    @SerializedName("data")
    var data: Data? = null

    @SerializedName("responseCode")
    var responseCode: Int? = null

    @SerializedName("responseStatus")
    var responseStatus: String? = null

    fun withResponseStatus(responseStatus: String?): BatterySaveResponse {
        this.responseStatus = responseStatus
        return this
    }

    fun withResponseCode(responseCode: Int?): BatterySaveResponse {
        this.responseCode = responseCode
        return this
    }

    fun withData(data: Data?): BatterySaveResponse {
        this.data = data
        return this
    }
}
