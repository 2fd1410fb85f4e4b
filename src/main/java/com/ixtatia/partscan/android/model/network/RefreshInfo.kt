/*
 * Item carrying a nullable Long id under "id", which defaults to 0 when omitted.
 */
package com.ixtatia.partscan.android.model.network

import com.google.gson.annotations.SerializedName

class RefreshInfo(@SerializedName("id")
                  var id:Long? = 0) {
}
