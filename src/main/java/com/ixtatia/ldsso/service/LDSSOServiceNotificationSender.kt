/*
 * Turns update check results into in-process broadcasts through the given LocalBroadcastManager.
 * Each method builds an Intent whose action is the intentKey of one LDSSOServiceNotificationKeys
 * entry, adds at most one extra keyed by another entry's intentKey, and sends it. Receivers must
 * register for those same action strings.
 */
package com.ixtatia.ldsso.service

import android.content.Intent
import android.os.Parcelable
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ixtatia.ldsso.data.LegalInfoPackageList
import com.ixtatia.ldsso.service.LDSSOServiceNotificationKeys.EXTRA_ACCEPTANCE_REQUIRED
import com.ixtatia.ldsso.service.LDSSOServiceNotificationKeys.EXTRA_LEGAL_INFO_PACKAGE_LIST
import com.ixtatia.ldsso.service.LDSSOServiceNotificationKeys.NOTIFICATION_HIDE_LOADING_SCREEN
import com.ixtatia.ldsso.service.LDSSOServiceNotificationKeys.NOTIFICATION_LEGAL_INFO_PACKAGE_LIST_FETCHED
import com.ixtatia.ldsso.service.LDSSOServiceNotificationKeys.NOTIFICATION_SHOW_LOADING_SCREEN
import com.ixtatia.ldsso.service.LDSSOServiceNotificationKeys.NOTIFICATION_UPDATE_CHECK_COMPLETED

internal class LDSSOServiceNotificationSender(private val localBroadcastManager: LocalBroadcastManager) {

    fun notifyLegalInfoPackageListFetched(legalInfoPackageList: LegalInfoPackageList) {
        val intent = Intent(NOTIFICATION_LEGAL_INFO_PACKAGE_LIST_FETCHED.intentKey).apply {
            // The cast selects the Parcelable overload of putExtra, so the list travels as a
            // Parcelable and must be read back with the matching getter.
            putExtra(EXTRA_LEGAL_INFO_PACKAGE_LIST.intentKey, legalInfoPackageList as Parcelable)
        }
        localBroadcastManager.sendBroadcast(intent)
    }

    fun notifyUpdateCheckCompleted(acceptanceRequired: Boolean) {
        val intent = Intent(NOTIFICATION_UPDATE_CHECK_COMPLETED.intentKey).apply {
            // Sent as a boolean extra, so receivers read it with getBooleanExtra and pick their
            // own default.
            putExtra(EXTRA_ACCEPTANCE_REQUIRED.intentKey, acceptanceRequired)
        }
        localBroadcastManager.sendBroadcast(intent)
    }

    fun notifyShowLoadingScreen() {
        // Loading screen notifications carry no extras; only the action tells show from hide.
        val intent = Intent(NOTIFICATION_SHOW_LOADING_SCREEN.intentKey)
        localBroadcastManager.sendBroadcast(intent)
    }

    fun notifyHideLoadingScreen() {
        val intent = Intent(NOTIFICATION_HIDE_LOADING_SCREEN.intentKey)
        localBroadcastManager.sendBroadcast(intent)
    }
}
