/*
 * Runs a two-stage update check against baseUri. It reads the stored revision for appIdentifier
 * and downloads the legal status. Only when the server revision is higher does it download the
 * package list for the configured languages, save it and hand it to onSuccess. Both stages share
 * one time budget, the sum of the two timeouts given to start, so the second download gets only
 * the time the first left over. Failures from either downloader, from timing or from saving go to
 * onError, and cancel stops both downloaders.
 */
package com.ixtatia.ldsso.service

import android.net.Uri
import com.ixtatia.ldsso.data.LegalInfoLanguage
import com.ixtatia.ldsso.data.LegalInfoPackageList
import com.ixtatia.ldsso.data.LegalStatus
import com.ixtatia.ldsso.downloader.LegalInfoPackageListDownloader
import com.ixtatia.ldsso.downloader.LegalStatusDownloader
import com.ixtatia.ldsso.manager.PersistenceManager
import com.ixtatia.ldsso.util.RemainingTimeCalculator
import java.io.IOException
import java.util.concurrent.TimeoutException

/**
 * Class going through necessary steps to perform update check.
 */
internal class UpdateChecker {

    private val baseUri: Uri
    private val appIdentifier: String
    /**
     * Language tags handed unchanged to the package list download.
     */
    private val legalInfoLanguageList: List<String>
    /**
     * Used both to read the stored revision and to save a new list, each time under appIdentifier.
     */
    private val persistenceManager: PersistenceManager
    private val legalStatusDownloader: LegalStatusDownloader
    private val legalInfoPackageListDownloader: LegalInfoPackageListDownloader

    constructor(
        baseUri: Uri, appIdentifier: String, legalInfoLanguageList: List<String>, persistenceManager: PersistenceManager,
        legalStatusDownloader: LegalStatusDownloader, legalInfoPackageListDownloader: LegalInfoPackageListDownloader
    ) {
        this.baseUri = baseUri
        this.appIdentifier = appIdentifier
        this.legalInfoLanguageList = legalInfoLanguageList
        this.persistenceManager = persistenceManager
        this.legalStatusDownloader = legalStatusDownloader
        this.legalInfoPackageListDownloader = legalInfoPackageListDownloader
    }

    /**
     * Secondary constructor.
     * @param legalInfoLanguageList The legal info language(s) to be downloaded.
     */
    @Deprecated(
        message = "<code>LegalInfoLanguage</code> is replaced by <code>String</code> containing an IETF BCP 47 language tag.",
        replaceWith = ReplaceWith(
            "UpdateChecker(baseUri, appIdentifier, legalInfoLanguageList.map { it -> it.shortCode }, " +
                    "persistenceManager, legalStatusDownloader, legalInfoPackageListDownloader)"
        )
    )
    /**
     * Takes the language list before appIdentifier, unlike the primary constructor, and converts
     * each LegalInfoLanguage to its shortCode before delegating.
     */
    constructor(
        baseUri: Uri, legalInfoLanguageList: List<LegalInfoLanguage>, appIdentifier: String, persistenceManager: PersistenceManager,
        legalStatusDownloader: LegalStatusDownloader, legalInfoPackageListDownloader: LegalInfoPackageListDownloader
    ) : this(
        baseUri, appIdentifier,
        legalInfoLanguageList.map { it.shortCode },
        persistenceManager, legalStatusDownloader, legalInfoPackageListDownloader
    )

    /**
     * Starts update check.
     * @param connectionTimeoutInMillis The connection timeout to be used by all downloads in milliseconds.
     * @param readTimeoutInMillis The read timeout to be used by all downloads in milliseconds.
     * @param onSuccess Callback on success which either returns no [LegalInfoPackageList] (meaning the stored revision is
     * up to date and no download has been performed) or returns the downloaded [LegalInfoPackageList].
     * @param onError Callback on error.
     */
    fun start(
        connectionTimeoutInMillis: Int, readTimeoutInMillis: Int,
        onSuccess: (legalInfoPackageList: LegalInfoPackageList?) -> Unit, onError: (Exception) -> Unit
    ) {
        val startTimeInMillis = System.currentTimeMillis().toInt()
        // Read once before the status download and compared against the downloaded revision
        // afterwards.
        val currentRevision = getCurrentRevision()
        legalStatusDownloader.download(
            currentRevision, baseUri, connectionTimeoutInMillis, readTimeoutInMillis, { legalStatus ->
                try {
                    // The budget is the sum of both timeouts counted from startTimeInMillis, so
                    // time spent on the status download is subtracted from what the package list
                    // download may use.
                    val timeoutInMillis = (connectionTimeoutInMillis + readTimeoutInMillis)
                    val remainingTimeInMillis =
                        RemainingTimeCalculator.calculateRemainingTime(startTimeInMillis, timeoutInMillis)
                    // The remaining time is split in the ratio of the original timeouts; for
                    // example, with 10000 ms connection and 30000 ms read, a remaining 32000 ms
                    // gives 8000 ms for connecting and 24000 ms for reading.
                    val remainingConnectionTimeInMillis = (remainingTimeInMillis * (connectionTimeoutInMillis.toDouble() /
                            timeoutInMillis.toDouble())).toInt()
                    val remainingReadTimeInMillis = (remainingTimeInMillis * (readTimeoutInMillis.toDouble() /
                            timeoutInMillis.toDouble())).toInt()

                    // Only a strictly higher server revision triggers a download; an equal or
                    // lower one reports success with null and leaves the stored list untouched.
                    if (currentRevision < legalStatus.revision) {
                        downloadLegalInfoPackageList(
                            legalStatus, remainingConnectionTimeInMillis, remainingReadTimeInMillis, onSuccess, onError
                        )
                    } else {
                        onSuccess(null)
                    }
                } catch (exception: TimeoutException) {
                    onError(exception)
                }
            },
            {
                onError(it)
            }
        )
    }

    /**
     * Falls back to LegalStatus.DEFAULT_REVISION when loading fails with IOException or
     * ClassNotFoundException; any other exception from loading reaches the caller of start.
     */
    private fun getCurrentRevision(): Int {
        var currentRevision = LegalStatus.DEFAULT_REVISION
        try {
            currentRevision = persistenceManager.loadLegalInfoPackageList(appIdentifier).legalStatus.revision
        } catch (exception: IOException) {
            // Nothing to do here, as default revision will be used in case of exception.
        } catch (exception: ClassNotFoundException) {
            // Nothing to do here, as default revision will be used in case of exception.
        }
        return currentRevision
    }

    private fun downloadLegalInfoPackageList(
        legalStatus: LegalStatus, remainingConnectionTimeInMillis: Int,
        remainingReadTimeInMillis: Int, onSuccess: (legalInfoPackageList: LegalInfoPackageList?) -> Unit, onError: (Exception) -> Unit
    ) {
        // A downloaded list is not handed to onSuccess directly but passed on to be saved first.
        legalInfoPackageListDownloader.download(
            legalStatus, baseUri, legalInfoLanguageList, remainingConnectionTimeInMillis, remainingReadTimeInMillis,
            { legalInfoPackageList ->
                persistLegalInfoPackageList(legalInfoPackageList, onSuccess, onError)
            },
            {
                onError(it)
            }
        )
    }

    private fun persistLegalInfoPackageList(
        legalInfoPackageList: LegalInfoPackageList, onSuccess: (legalInfoPackageList: LegalInfoPackageList?) -> Unit,
        onError: (Exception) -> Unit
    ) {
        // Saving comes before onSuccess, so the callback only receives a list whose save returned
        // normally; if saving throws IOException, the error goes to onError instead.
        try {
            persistenceManager.saveLegalInfoPackageList(appIdentifier, legalInfoPackageList)
            onSuccess(legalInfoPackageList)
        } catch (exception: IOException) {
            onError(exception)
        }
    }

    /**
     * Cancels running downloads.
     */
    fun cancel() {
        // Both downloaders are cancelled regardless of which stage is running.
        legalStatusDownloader.cancel()
        legalInfoPackageListDownloader.cancel()
    }
}
