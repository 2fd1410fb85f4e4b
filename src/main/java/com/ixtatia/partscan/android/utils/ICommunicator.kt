/*
 * Callback through which a component asks its host to change the navigation bar title.
 */
package com.ixtatia.partscan.android.utils

interface ICommunicator {
    fun setNavigationBarTitle(navTitle: String)
}
