/*
 * Response with a status, an Int code and its data as a list of Country entries.
 */
package com.ixtatia.partscan.android.model.network

data class RemanCountryListResponse(var responseStatus: String,
                                    var responseCode: Int,
                                    var data: List<Country>)
