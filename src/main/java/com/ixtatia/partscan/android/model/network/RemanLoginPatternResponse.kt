/*
 * Response body pairing a status string and numeric code with a Pattern payload.
 */
package com.ixtatia.partscan.android.model.network

data class RemanLoginPatternResponse(
    var responseStatus: String,
    var responseCode: Int,
    var data: Pattern

)
