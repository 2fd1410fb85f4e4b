/*
 * Pairs one Country with five non-null, mutable strings for address, notification email, company,
 * function and role, compared by value.
 */
package com.ixtatia.partscan.android.model.network

data class RemanLocaleData(var country: Country,
                           var address: String,
                           var notificationEmail: String,
                           var company: String,
                           var function: String,
                           var role: String)
