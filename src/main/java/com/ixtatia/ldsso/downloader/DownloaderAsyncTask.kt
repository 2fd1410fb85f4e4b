package com.ixtatia.ldsso.downloader

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * GETs the uri of the given [DownloaderAsyncTaskConfig] and hands the response body as text to
 * onSuccess, or the failure (connection error, timeout, a status other than 200) to onError. Both
 * callbacks run on the main thread; neither runs once the task has been cancelled.
 */
@Suppress("DEPRECATION")
class DownloaderAsyncTask(
    private val onSuccess: (String?) -> Unit,
    private val onError: (Exception) -> Unit
) : BaseAsyncTask<DownloaderAsyncTaskConfig, Void, String?>() {

    private var exception: Exception? = null

    override fun doInBackground(vararg configs: DownloaderAsyncTaskConfig): String? {
        val config = configs[0]
        var connection: HttpURLConnection? = null
        return try {
            connection = URL(config.uri.toString()).openConnection() as HttpURLConnection
            connection.connectTimeout = config.connectionTimeoutInMillis
            connection.readTimeout = config.readTimeoutInMillis
            connection.requestMethod = "GET"
            connection.setRequestProperty("Accept", "application/json")

            val responseCode = connection.responseCode
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw IOException("HTTP $responseCode for ${config.uri}")
            }
            connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: Exception) {
            exception = e
            null
        } finally {
            connection?.disconnect()
        }
    }

    override fun onPostExecute(result: String?) {
        exception?.let { onError.invoke(it) } ?: onSuccess.invoke(result)
    }
}
