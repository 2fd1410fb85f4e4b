/*
 * Data class holding status and error fields, all non-null, with both codes typed as Int.
 */
package com.ixtatia.partscan.android.model.network

data class RemanBaseResponse(var responseStatus: String,
                             var responseCode: Int,
                             var errorMessage: String,
                             var errorCode: Int)
