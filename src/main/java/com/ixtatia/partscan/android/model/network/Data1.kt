/*
 * Immutable holder for one nullable message bound to the JSON key message.
 */
package com.ixtatia.partscan.android.model.network

import com.google.gson.annotations.SerializedName

data class Data1(@SerializedName("message") val message: String?)
