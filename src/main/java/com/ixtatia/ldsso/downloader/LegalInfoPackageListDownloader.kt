package com.ixtatia.ldsso.downloader

import android.net.Uri
import com.ixtatia.ldsso.data.LegalInfoLanguage
import com.ixtatia.ldsso.data.LegalInfoPackage
import com.ixtatia.ldsso.data.LegalInfoPackageList
import com.ixtatia.ldsso.data.LegalStatus

/**
 * Keeps one LegalInfoPackageDownloader per requested language code so cancel() can stop all of
 * them together.
 */
class LegalInfoPackageListDownloader {

    private lateinit var legalInfoPackageList: MutableList<LegalInfoPackage>
    private var legalInfoPackageDownloaderList: MutableList<LegalInfoPackageDownloader>? = null

    /**
     * @param legalStatus - Object of [LegalStatus] passed on to the resulting [LegalInfoPackageList]
     * @param legalInfoLanguageList - List of [LegalInfoLanguage] whose short codes are downloaded
     * @param uri - [Uri] used to download each [LegalInfoPackage]
     * @param connectionTimeoutInMillis - connection timeout in milliseconds
     * @param readTimeoutInMillis - read timeout in milliseconds
     * @param onSuccess - [LegalInfoPackageList] after successful downloads over all containing [LegalInfoLanguage]
     * @param onError - on any download error
     */
    @Deprecated(
        "<code>LegalInfoLanguage</code> is replaced by <code>String</code> containing an IETF BCP 47 language tag.",
        replaceWith = ReplaceWith("download(legalStatus, legalInfoLanguageList.map { it -> it.shortCode },                uri, connectionTimeoutInMillis, readTimeoutInMillis, onSuccess, onError)")
    )
    /**
     * Maps each LegalInfoLanguage to its shortCode and delegates, so both overloads behave the
     * same.
     */
    fun download(
        legalStatus: LegalStatus,
        legalInfoLanguageList: List<LegalInfoLanguage>,
        uri: Uri, connectionTimeoutInMillis: Int,
        readTimeoutInMillis: Int,
        onSuccess: (LegalInfoPackageList) -> Unit,
        onError: (Exception) -> Unit
    ) {
        return download(
            legalStatus,
            uri,
            legalInfoLanguageList.map { it.shortCode },
            connectionTimeoutInMillis,
            readTimeoutInMillis,
            onSuccess,
            onError
        )
    }

    /**
     * @param legalStatus - Object of [LegalStatus] passed on to the resulting [LegalInfoPackageList]
     * @param uri - [Uri] used to download each [LegalInfoPackage]
     * @param legalInfoLanguageList - Collection of language code
     * @param connectionTimeoutInMillis - connection timeout in milliseconds
     * @param readTimeoutInMillis - read timeout in milliseconds
     * @param onSuccess - [LegalInfoPackageList] after successful downloads over all containing language codes
     * @param onError - on any download error
     */
    fun download(
        legalStatus: LegalStatus,
        uri: Uri,
        legalInfoLanguageList: List<String>,
        connectionTimeoutInMillis: Int,
        readTimeoutInMillis: Int,
        onSuccess: (LegalInfoPackageList) -> Unit,
        onError: (Exception) -> Unit
    ) {
        // Both lists are reset on every call. A second download() drops the earlier downloaders,
        // so cancel() no longer reaches them.
        legalInfoPackageList = mutableListOf()
        legalInfoPackageDownloaderList = mutableListOf()

        // An empty language list starts no download, and neither callback is ever invoked. A
        // duplicate code gets its own downloader and counts twice toward completion.
        legalInfoLanguageList.forEach { languageCode ->
            LegalInfoPackageDownloader().apply {
                // The downloader is registered before its download starts, so cancel() can reach
                // it from then on.
                legalInfoPackageDownloaderList?.plusAssign(this)
                download(
                    languageCode,
                    uri,
                    connectionTimeoutInMillis,
                    readTimeoutInMillis,
                    { legalInfoPackage ->
                        if (legalInfoPackage != null) {
                            // Packages are added in completion order, not in the order the
                            // languages were requested.
                            legalInfoPackageList.plusAssign(legalInfoPackage)

                            // every requested language has been downloaded
                            if (legalInfoPackageList.size == legalInfoLanguageList.size) {
                                onSuccess.invoke(
                                    LegalInfoPackageList(
                                        legalStatus,
                                        legalInfoPackageList
                                    )
                                )
                            }
                        } else {
                            // The other downloads are not cancelled here and keep running.
                            onError.invoke(NullPointerException("LegalInfoPackage is null"))
                        }
                    },
                    { error ->
                        this@LegalInfoPackageListDownloader.cancel()
                        // Every downloader is cancelled before the error is reported.
                        onError.invoke(error)
                    })
            }
        }
    }

    fun cancel() {
        legalInfoPackageDownloaderList?.forEach {
            it.cancel()
        }
    }
}
