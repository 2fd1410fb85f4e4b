/*
 * Gson request body for an email notification; only id may be null, while the trigger flag and
 * message are required.
 */
package com.ixtatia.partscan.android.model.network

import com.google.gson.annotations.SerializedName

class EmailNotificationReqDTO(@SerializedName("id") var id: Long?,
                              @SerializedName("emailTrigger") var emailTrigger: Boolean,
                              @SerializedName("message") var message: String) {

}
