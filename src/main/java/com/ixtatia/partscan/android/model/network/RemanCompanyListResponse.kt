/*
 * Response with a status, an Int code and its data as a plain list of strings.
 */
package com.ixtatia.partscan.android.model.network

data class RemanCompanyListResponse(var responseStatus: String,
                                    var responseCode: Int,
                                    var data: List<String>)
