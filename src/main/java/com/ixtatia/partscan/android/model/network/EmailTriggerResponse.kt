/*
 * Read-only response with a status, a numeric code and a Data1 payload; all three are nullable, so
 * a missing JSON key leaves null.
 */
package com.ixtatia.partscan.android.model.network

import com.google.gson.annotations.SerializedName

data class EmailTriggerResponse(@SerializedName("responseStatus") val responseStatus: String?,
                                @SerializedName("responseCode") val responseCode: Long?,
                                @SerializedName("data") val data: Data1?)
