package com.ixtatia.ldsso.downloader

import android.net.Uri
import com.ixtatia.ldsso.data.LegalInfo
import com.ixtatia.ldsso.data.LegalInfoPackage
import org.json.JSONException
import org.json.JSONObject
import java.util.Date

/**
 * Downloads the [LegalInfoPackage] of one language from the "package" path below the given
 * [Uri], e.g. base /rest/app with language "de" becomes /rest/app/package?language=de.
 *
 * The answer is a JSON object with one entry per document (informationAbout, appDescription,
 * termsOfUse, dataProtectionNotice, fossInformation, thirdPartyContent, legalNotice), each
 * {"htmlContent": String, "lastModifiedAt": epoch milliseconds}.
 */
class LegalInfoPackageDownloader {

    private var downloaderAsyncTask: DownloaderAsyncTask? = null

    /**
     * @param languageCode - IETF BCP 47 language tag of the package; the package carries it as its language
     * @param uri - Base [Uri] of the package request
     * @param connectionTimeoutInMillis - Timeout for connection [in milliseconds]
     * @param readTimeoutInMillis - Timeout for read [in milliseconds]
     * @param onSuccess - Return [LegalInfoPackage] instance
     * @param onError - Called on download or parsing errors.
     */
    fun download(
        languageCode: String,
        uri: Uri,
        connectionTimeoutInMillis: Int,
        readTimeoutInMillis: Int,
        onSuccess: (LegalInfoPackage?) -> Unit,
        onError: (Exception) -> Unit
    ) {
        val packageUri = uri.buildUpon().appendPath("package").apply {
            appendQueryParameter("language", languageCode)
        }.build()

        // Only the most recent task is kept, so cancel() stops only the latest request.
        downloaderAsyncTask = DownloaderAsyncTask({ jsonString ->
            if (jsonString != null) {
                try {
                    onSuccess.invoke(parseLegalInfoPackage(languageCode, jsonString))
                } catch (exception: JSONException) {
                    onError.invoke(exception)
                }
            } else {
                onError.invoke(NullPointerException("jsonString is null"))
            }
        }, { error ->
            onError.invoke(error)
        }).apply {
            executeOnExecutor(
                BaseAsyncTask.BASE_THREADPOOL_EXECUTOR,
                DownloaderAsyncTaskConfig(
                    packageUri,
                    connectionTimeoutInMillis,
                    readTimeoutInMillis
                )
            )
        }
    }

    fun cancel() {
        downloaderAsyncTask?.cancel(true)
    }

    @Throws(JSONException::class)
    private fun parseLegalInfoPackage(languageCode: String, jsonString: String): LegalInfoPackage {
        val jsonObject = JSONObject(jsonString)
        return LegalInfoPackage(
            languageCode,
            parseLegalInfo(jsonObject.getJSONObject("informationAbout")),
            parseLegalInfo(jsonObject.getJSONObject("appDescription")),
            parseLegalInfo(jsonObject.getJSONObject("termsOfUse")),
            parseLegalInfo(jsonObject.getJSONObject("dataProtectionNotice")),
            parseLegalInfo(jsonObject.getJSONObject("fossInformation")),
            parseLegalInfo(jsonObject.getJSONObject("thirdPartyContent")),
            parseLegalInfo(jsonObject.getJSONObject("legalNotice"))
        )
    }

    @Throws(JSONException::class)
    private fun parseLegalInfo(jsonObject: JSONObject) =
        LegalInfo(jsonObject.getString("htmlContent"), Date(jsonObject.getLong("lastModifiedAt")))
}
