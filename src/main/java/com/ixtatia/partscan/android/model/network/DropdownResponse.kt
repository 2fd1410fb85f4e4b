/*
 * Gson-mapped response whose optional "data" dropdown payload defaults to null.
 */
package com.ixtatia.partscan.android.model.network

import com.google.gson.annotations.SerializedName

class DropdownResponse(@SerializedName("data")
                       var data: DropdownInfo? = null) : BaseResponse(){

}
