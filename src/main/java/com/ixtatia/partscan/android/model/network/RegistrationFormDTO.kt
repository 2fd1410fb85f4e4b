package com.ixtatia.partscan.android.model.network

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The text fields may be null (as a stored row without them reads back). soc and soh are Double,
 * and source, faultType and packaging are Int.
 */
class RegistrationFormDTO(@SerializedName("source") var source:Int,
                          @SerializedName("faultType") var faultType:Int,
                          @SerializedName("failureDetails") var failureDetails:String?,
                          @SerializedName("soc") var soc:Double,
                          @SerializedName("soh") var soh:Double,
                          @SerializedName("packaging") var packaging:Int,
                          @SerializedName("furtherInfo") var furtherInfo:String? ):Serializable{
}
