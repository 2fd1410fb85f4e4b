package com.ixtatia.ldsso.downloader

import android.net.Uri
import com.ixtatia.ldsso.data.LegalStatus
import org.json.JSONException

class LegalStatusDownloader() {

    private var downloaderAsyncTask: DownloaderAsyncTask? = null

    /**
     * Fetches the [LegalStatus] from the "status" path below the given [Uri].
     * @param currentRevision - Revision which integrators want to check,
     * [LegalStatus.CREATOR.DEFAULT_REVISION] is sent as 0.
     * @param uri - Base [Uri] of the status request
     * @param connectionTimeoutInMillis - Timeout for connection [in milliseconds]
     * @param readTimeoutInMillis - Timeout for read [in milliseconds]
     * @param onSuccess - Return [LegalStatus] instance
     * @param onError - Called on download or parsing errors.
     */
    fun download(
        currentRevision: Int,
        uri: Uri,
        connectionTimeoutInMillis: Int,
        readTimeoutInMillis: Int,
        onSuccess: (LegalStatus) -> Unit,
        onError: (Exception) -> Unit
    ) {
        // For example, base path /api with revision 3 becomes /api/status?revision=3.
        // DEFAULT_REVISION is sent as "0".
        val statusUri = uri.buildUpon().appendPath("status").apply {
            appendQueryParameter(
                "revision",
                if (currentRevision == LegalStatus.DEFAULT_REVISION) "0" else currentRevision.toString()
            )
        }.build()

        // Only the most recent task is kept, so cancel() stops only the latest request.
        downloaderAsyncTask = DownloaderAsyncTask({ jsonString ->
            if (jsonString != null) {
                // onSuccess runs inside the try, so a JSONException thrown by the callback itself
                // is also routed to onError.
                try {
                    onSuccess.invoke(LegalStatus(jsonString))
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
                    statusUri,
                    connectionTimeoutInMillis,
                    readTimeoutInMillis
                )
            )
        }
    }

    fun cancel() {
        // Passing true lets the running request be interrupted.
        downloaderAsyncTask?.cancel(true)
    }
}
