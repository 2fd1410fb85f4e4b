package com.ixtatia.ldsso

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.ixtatia.ldsso.data.LegalInfoPackageList
import com.ixtatia.ldsso.service.LDSSOServiceNotificationKeys

/**
 * Receiver for LDSSO notifications.
 *
 * To use this receiver, extend this class and override the needed stub implementations.
 * After creating an instance of this receiver, call <code>registerNotificationReceiver()</code> to activate it,
 * and call <code>unregisterNotificationReceiver()</code> to deactivate it.
 */
open class LDSSONotificationReceiver(private val localBroadcastManager: LocalBroadcastManager): BroadcastReceiver() {
    /**
     * Only registerNotificationReceiver and unregisterNotificationReceiver change this, so callers
     * can check it before registering or unregistering again.
     */
    var isRegistered: Boolean = false
        private set

    /**
     * Registers the notification receiver.
     */
    fun registerNotificationReceiver() {
        val intentFilter = IntentFilter()
        // These actions must match the ones the service broadcasts via
        // LDSSOServiceNotificationKeys. An action left out of the filter is never delivered to
        // onReceive.
        intentFilter.addAction(LDSSOServiceNotificationKeys.NOTIFICATION_LEGAL_INFO_PACKAGE_LIST_FETCHED.intentKey)
        intentFilter.addAction(LDSSOServiceNotificationKeys.NOTIFICATION_UPDATE_CHECK_COMPLETED.intentKey)
        intentFilter.addAction(LDSSOServiceNotificationKeys.NOTIFICATION_SHOW_LOADING_SCREEN.intentKey)
        intentFilter.addAction(LDSSOServiceNotificationKeys.NOTIFICATION_HIDE_LOADING_SCREEN.intentKey)
        intentFilter.addAction(LDSSOServiceNotificationKeys.NOTIFICATION_TOU_ACCEPTED.intentKey)
        // Registration goes through LocalBroadcastManager, so only broadcasts sent through that
        // same manager in this process arrive here.
        this.localBroadcastManager.registerReceiver(this, intentFilter)
        this.isRegistered = true
    }

    /**
     * Unregisters the notification receiver.
     */
    fun unregisterNotificationReceiver() {
        // LocalBroadcastManager ignores a receiver it does not know, so calling this while not
        // registered has no effect.
        this.localBroadcastManager.unregisterReceiver(this)
        this.isRegistered = false
    }

    /**
     * Intent receiver, translates the intent to corresponding handlers.
     *
     * @param context application context
     * @param intent corresponding intent
     */
    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent or an intent without an action is dropped silently.
        if(intent != null && intent.action != null) {
            // The !! is backed by the null check above; a smart cast is not possible on a platform
            // getter.
            when (intent.action!!) {
                LDSSOServiceNotificationKeys.NOTIFICATION_LEGAL_INFO_PACKAGE_LIST_FETCHED.intentKey -> {
                    // The sender must always attach the package list. If the extra is missing, !!
                    // throws NullPointerException inside onReceive.
                    val legalInfoPackageList = intent.getParcelableExtra<LegalInfoPackageList>(LDSSOServiceNotificationKeys.EXTRA_LEGAL_INFO_PACKAGE_LIST.intentKey)!!
                    onLegalInfoPackageListFetched(legalInfoPackageList)
                }
                LDSSOServiceNotificationKeys.NOTIFICATION_UPDATE_CHECK_COMPLETED.intentKey -> {
                    // A missing flag defaults to true, so an incomplete notification leads to
                    // asking the user for acceptance rather than skipping it.
                    onUpdateCheckCompleted(intent.getBooleanExtra(LDSSOServiceNotificationKeys.EXTRA_ACCEPTANCE_REQUIRED.intentKey, true))
                }
                LDSSOServiceNotificationKeys.NOTIFICATION_SHOW_LOADING_SCREEN.intentKey -> {
                    onShowLoadingScreen()
                }
                LDSSOServiceNotificationKeys.NOTIFICATION_HIDE_LOADING_SCREEN.intentKey -> {
                    onHideLoadingScreen()
                }
                LDSSOServiceNotificationKeys.NOTIFICATION_TOU_ACCEPTED.intentKey -> {
                    onTermsOfUseAccepted()
                }
            }
        }
    }

    /**
     * Called when the legal info package list has been fetched.
     *
     * @param legalInfoPackageList list of the legal info packages
     */
    open fun onLegalInfoPackageListFetched(legalInfoPackageList: LegalInfoPackageList) {

    }

    /**
     * Called when the update check is completed.
     * Defaults to <code>true</code> if the notification carries no acceptance flag.
     *
     * @param acceptanceRequired <code>true</code> if the user must accept new terms of use
     */
    open fun onUpdateCheckCompleted(acceptanceRequired: Boolean) {

    }

    /**
     * Called when it's time to show a loading screen.
     */
    open fun onShowLoadingScreen() {

    }

    /**
     * Called when it's time to hide a loading screen.
     */
    open fun onHideLoadingScreen() {

    }

    /**
     * Called when the terms of use have been accepted.
     */
    open fun onTermsOfUseAccepted() {

    }
}
