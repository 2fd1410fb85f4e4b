/*
 * Runs a legal-info update check on the IntentService worker thread and reports progress through
 * local broadcasts. startService first makes sure the bundled asset files named by the local
 * package list can be read, then passes the app identifier and that list as intent extras.
 * onHandleIntent makes any pending revision current and then tries to load the stored list. If the
 * load works, listeners learn at once whether acceptance is needed, and a background fetch with
 * long timeouts follows. If the stored list cannot be read or deserialized, a fetch with short
 * timeouts decides the outcome, and if it fails the list is built from the local assets and saved.
 */
package com.ixtatia.ldsso.service

import android.app.IntentService
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ixtatia.ldsso.data.LegalInfoPackageList
import com.ixtatia.ldsso.data.LegalStatus
import com.ixtatia.ldsso.data.LocalLegalInfoPackage
import com.ixtatia.ldsso.downloader.LegalInfoPackageListDownloader
import com.ixtatia.ldsso.downloader.LegalStatusDownloader
import com.ixtatia.ldsso.manager.PersistenceManager
import com.ixtatia.ldsso.util.AssetFileReader
import com.ixtatia.ldsso.util.LegalInfoPackageReader
import com.ixtatia.ldsso.util.LocalLegalInfoPackageUtils
import java.io.IOException

/**
 * Service to start the legal info update check.
 *
 * The Service will return the data over a local broadcast.
 * To start the update check the static startService must be called.
 * The sending is mainly done by the LDSSOServiceNotificationSender, the Keys that will be send are defined in the LDSSOServiceNotificationKeys.
 */

class LDSSOService : IntentService(CLASSNAME) {

    companion object {

        /**
         * Starts a legal info update check.
         *
         * Reads the local files first and throws an IllegalArgumentException if they cannot be read.
         *
         * @param context to start the service
         * @param appIdentifier the application identifier
         * @param localLegalInfoPackageList the list of local legal info packages that are used as fallback if the update check fails
         */
        @Throws(IllegalArgumentException::class)
        fun startService(
            context: Context,
            appIdentifier: String,
            localLegalInfoPackageList: List<LocalLegalInfoPackage>
        ): ComponentName? = run {
            // Fails early on the caller's thread: an IOException from reading the assets becomes
            // an IllegalArgumentException before any intent is sent.
            checkLocalFiles(AssetFileReader(context, Charsets.UTF_8.name()), localLegalInfoPackageList)

            val intent = Intent(context, LDSSOService::class.java)
            intent.putExtra(EXTRA_APP_IDENTIFIER, appIdentifier)
            // Copied into an ArrayList because the Parcelable list extra takes that type.
            intent.putParcelableArrayListExtra(EXTRA_LOCAL_LEGAL_INFO_PACKAGE_LIST, ArrayList(localLegalInfoPackageList))
            // Returns the started component, or null when Context.startService finds no such
            // service.
            context.startService(intent)
        }

        private const val EXTRA_APP_IDENTIFIER = "com.ixtatia.ldsso.service.LDSSOService.extra_app_identifier"
        private const val EXTRA_LOCAL_LEGAL_INFO_PACKAGE_LIST = "com.ixtatia.ldsso.service.LDSSOService.extra_local_legal_info_package_list"

        /**
         * The base address can be overridden with the ldsso.metadataUrl system property;
         * onHandleIntent appends the app identifier to it as one path segment.
         */
        private val METADATA_URL = System.getProperty("ldsso.metadataUrl", "https://legal-info.example/ldsso/delivery/rest")

        /**
         * Timeouts in milliseconds for the fetch that runs after a stored list has already been
         * reported, so a slow network delays nothing the user sees.
         */
        private const val CONNECTION_TIMEOUT_BACKGROUND_FETCH = 40_000 //40 seconds
        private const val READ_TIMEOUT_BACKGROUND_FETCH = 80_000 //80 seconds

        /**
         * Timeouts for the fetch that runs when no stored list could be read, which keeps the wait
         * short before onError falls back to the local assets.
         */
        private const val CONNECTION_TIMEOUT_FIRST_APPLICATION_START = 1_000 //1 sec
        private const val READ_TIMEOUT_FIRST_APPLICATION_START = 2_000 //2 sec

        //for logging in the log cat
        internal const val CLASSNAME = "LDSSOService"

        /**
         * Reads the local files, will throw an IllegalArgumentException if they cannot be read.
         */
        @Throws(IllegalArgumentException::class)
        private fun checkLocalFiles(assetFileReader: AssetFileReader, localLegalInfoPackageList: List<LocalLegalInfoPackage>) {
            try {
                // Only whether the read succeeds matters here; the parsed packages are discarded
                // and read again in onHandleIntent when they are needed.
                LegalInfoPackageReader.read(assetFileReader, localLegalInfoPackageList)
            } catch (e: IOException) {
                throw IllegalArgumentException("Some local legal files are not readable")
            }
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        // An intent that is null or has no extras is ignored, and no broadcast is sent.
        intent?.let { receivedIntent ->
            receivedIntent.extras?.let {  bundle ->
                val appIdentifier = bundle.getString(EXTRA_APP_IDENTIFIER)
                val finalUrl = Uri.parse(METADATA_URL).buildUpon().appendPath(appIdentifier).build()

                // The !! below needs the list extra that startService puts into every intent it
                // builds.
                val localLegalInfoPackageList = receivedIntent.getParcelableArrayListExtra<LocalLegalInfoPackage>(EXTRA_LOCAL_LEGAL_INFO_PACKAGE_LIST)
                val legalInfoPackageLanguageList =
                    LocalLegalInfoPackageUtils.extractLegalInfoLanguageList(localLegalInfoPackageList!!)

                //Init modules
                val baseContext: Context = this@LDSSOService
                val localBroadcastManager = LocalBroadcastManager.getInstance(baseContext)
                val ldssoServiceNotificationSender = LDSSOServiceNotificationSender(localBroadcastManager)
                // The same PersistenceManager is handed to UpdateChecker and used for every load,
                // save and switch in the branches below.
                val persistenceManager = PersistenceManager(baseContext)
                val assetFileReader = AssetFileReader(baseContext, Charsets.UTF_8.name())
                val updateChecker = UpdateChecker(
                    finalUrl,
                    appIdentifier!!,
                    legalInfoPackageLanguageList,
                    persistenceManager,
                    LegalStatusDownloader(),
                    LegalInfoPackageListDownloader()
                )

                // Makes current any revision whose file was saved earlier but is not yet current,
                // so the load below reads the newest stored list.
                persistenceManager.switchToAvailableRevisionIfAvailable(appIdentifier)

                try {
                    // The loading screen is shown before the load; if the load throws, it stays
                    // visible until a callback in one of the catch branches hides it.
                    ldssoServiceNotificationSender.notifyShowLoadingScreen()

                    // Acceptance is required when the stored list is not accepted. An IOException
                    // or ClassNotFoundException from this load selects one of the catch branches
                    // below.
                    ldssoServiceNotificationSender.notifyUpdateCheckCompleted(
                        !persistenceManager.loadLegalInfoPackageList(appIdentifier).legalStatus.isAccepted
                    )
                    ldssoServiceNotificationSender.notifyHideLoadingScreen()

                    // Background fetch: a fetched list goes out only as a fetched notification, a
                    // null list sends nothing, and failures are only logged.
                    updateChecker.start(
                        CONNECTION_TIMEOUT_BACKGROUND_FETCH,
                        READ_TIMEOUT_BACKGROUND_FETCH,
                        onSuccess = { legalInfoPackageList ->
                            legalInfoPackageList?.let {
                                ldssoServiceNotificationSender.notifyLegalInfoPackageListFetched(it)
                            }
                        },
                        onError = { //updateCheckFailed
                            Log.d(CLASSNAME, "Update failed: ${it.message}")
                        }
                    )
                } catch (ioException: IOException) {
                    //no readable stored list, fetch with short timeouts
                    updateChecker.start(
                        CONNECTION_TIMEOUT_FIRST_APPLICATION_START,
                        READ_TIMEOUT_FIRST_APPLICATION_START,
                        onSuccess = { legalInfoPackageList ->
                            legalInfoPackageList?.let {
                                // Makes current any revision made available since the first
                                // switch; acceptance is reported as required because no stored
                                // list could be read.
                                persistenceManager.switchToAvailableRevisionIfAvailable(appIdentifier)
                                ldssoServiceNotificationSender.notifyUpdateCheckCompleted(true)
                                ldssoServiceNotificationSender.notifyHideLoadingScreen()
                                ldssoServiceNotificationSender.notifyLegalInfoPackageListFetched(legalInfoPackageList)
                            }
                        },
                        onError = { //updateCheckFailed

                            //create the list from the local files and save it
                            try {
                                // The fallback pairs a default LegalStatus with the packages read
                                // from the bundled assets; after it is saved, the switch below
                                // makes that revision current if it is newer, then completion is
                                // reported and the check is cancelled.
                                val temporalLegalInfoPackageList: LegalInfoPackageList =
                                    LegalInfoPackageList(LegalStatus(), LegalInfoPackageReader.read(assetFileReader, localLegalInfoPackageList))
                                persistenceManager.saveLegalInfoPackageList(appIdentifier, temporalLegalInfoPackageList)
                            } catch (ioException: IOException) {
                                // An unreadable asset ends the callback here, so the switch and
                                // the notifications after the try block do not run.
                                throw IllegalStateException("Some local legal files are not readable")
                            }
                            persistenceManager.switchToAvailableRevisionIfAvailable(appIdentifier)
                            ldssoServiceNotificationSender.notifyUpdateCheckCompleted(true)
                            ldssoServiceNotificationSender.notifyHideLoadingScreen()
                            updateChecker.cancel()
                        }
                    )

                } catch (classNotFoundException: ClassNotFoundException) {
                    //stored list cannot be deserialized, fetch with short timeouts
                    updateChecker.start(
                        CONNECTION_TIMEOUT_FIRST_APPLICATION_START,
                        READ_TIMEOUT_FIRST_APPLICATION_START,
                        onSuccess = { legalInfoPackageList ->
                            legalInfoPackageList?.let {
                                // Handled like the unreadable-list branch; this one is reached
                                // when the stored file exists but its class cannot be resolved
                                // during deserialization.
                                persistenceManager.switchToAvailableRevisionIfAvailable(appIdentifier)
                                ldssoServiceNotificationSender.notifyUpdateCheckCompleted(true)
                                ldssoServiceNotificationSender.notifyHideLoadingScreen()
                                ldssoServiceNotificationSender.notifyLegalInfoPackageListFetched(legalInfoPackageList)
                            }
                        },
                        onError = { //updateCheckFailed
                            //create the list from the local files and save it
                            try {
                                // Builds the same asset-based fallback as the branch above and
                                // saves it before the switch and the completion notifications.
                                val temporalLegalInfoPackageList: LegalInfoPackageList =
                                    LegalInfoPackageList(LegalStatus(), LegalInfoPackageReader.read(assetFileReader, localLegalInfoPackageList))
                                persistenceManager.saveLegalInfoPackageList(appIdentifier, temporalLegalInfoPackageList)
                            } catch (ioException: IOException) {
                                throw IllegalStateException("Some local legal files are not readable")
                            }
                            persistenceManager.switchToAvailableRevisionIfAvailable(appIdentifier)
                            ldssoServiceNotificationSender.notifyUpdateCheckCompleted(true)
                            ldssoServiceNotificationSender.notifyHideLoadingScreen()
                            updateChecker.cancel()
                        }
                    )
                }
            }
        }
    }

}
