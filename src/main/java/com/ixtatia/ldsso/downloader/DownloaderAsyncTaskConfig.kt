package com.ixtatia.ldsso.downloader

import android.net.Uri

/**
 * What one [DownloaderAsyncTask] fetches: the address and the two timeouts of the connection.
 */
data class DownloaderAsyncTaskConfig(
    val uri: Uri,
    val connectionTimeoutInMillis: Int,
    val readTimeoutInMillis: Int
)
