/*
 * Describes one scanned battery as an entry of BatteryRequestDTO's batteries list, bound to JSON
 * by Gson and Serializable for Java serialization. Most properties default to null, while
 * scanTimestamp and idAPI start at 0 and isSynced starts at false.
 */
package com.ixtatia.partscan.android.model.network

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Suppress("SpellCheckingInspection")
class BatteryInfo(@SerializedName("batteryId") var batteryId: String? = null,
                  @SerializedName("priorityFlag") var priorityFlag: String? = null,
                  @SerializedName("transportSafety") var transportSafety: String? = null,
                  @SerializedName("crashStatus") var crashStatus: String? = null,
                  @SerializedName("coolantStatus") var coolantStatus: String? = null,
                  @SerializedName("performanceClass") var performanceClass: String? = null,
                  @SerializedName("notificationEmailId") var notificationEmailId: String? = null,
                  @SerializedName("batteryTimestamp") var batteryTimestamp: String? = null,
                  @SerializedName("scanTimestamp") var scanTimestamp: Long? = 0,
                  @SerializedName("address") var address: String? = null,
                  @SerializedName("countryName") var countryName: String? = null,
                  @SerializedName("companyName") var companyName: String? = null,
                  @SerializedName("functionName") var functionName: String? = null,
                  @SerializedName("role") var role: String? = null,
                  @SerializedName("uniqueIdentifier") var uniqueIdentifier: String? = null,
                  @SerializedName("internalReference") var reference: String? = null,
                  var instantScanTimeStamp: Long?,
                  @SerializedName("registrationForm") var registrationForm: RegistrationFormDTO? = null,
                  @SerializedName("scanType") var scanType: String? = null,
                  @SerializedName("isSynced") var isSynced: Boolean? = false,
                  var dBId: Long? = null,
                  @SerializedName("id") var idAPI: Long? = 0): Serializable {

    // Declared in the body rather than the constructor, so it is set by assignment after
    // construction or by Gson from the inputType key.
    @SerializedName("inputType")
    var inputType: String? = null

}
