/*
 * Describes each storage permission the app can request as a singleton holding its manifest name,
 * a request code and string resource ids for the denied and explanation messages. The companion
 * list gathers every declared permission so callers can iterate them.
 */
package com.ixtatia.partscan.android.utils

import android.Manifest
import androidx.annotation.StringRes
import com.ixtatia.partscan.android.R

sealed class AppPermission(
    val permissionName: String,
    val requestCode: Int,
    @StringRes val deniedMessageId: Int,
    @StringRes val explanationMessageId: Int,
) {
    object ACCESS_READ_EXTERNAL_STORAGE :
        AppPermission(
            permissionName = Manifest.permission.READ_EXTERNAL_STORAGE,
            requestCode = 121,
            deniedMessageId = R.string.permissionReadStorageDenied,
            explanationMessageId = R.string.permissionReadStorageExplanation,
        )

    object ACCESS_WRITE_EXTERNAL_STORAGE :
        AppPermission(
            permissionName = Manifest.permission.WRITE_EXTERNAL_STORAGE,
            requestCode = 212,
            deniedMessageId = R.string.permissionWriteStorageDenied,
            explanationMessageId = R.string.permissionWriteStorageExplanation,
        )

    companion object {
        /**
         * Lazy so the list is built on first use, not while the class is initializing, when the
         * objects it names could still be unset.
         */
        val permissions: List<AppPermission> by lazy {
            listOf(
                ACCESS_READ_EXTERNAL_STORAGE,
                ACCESS_WRITE_EXTERNAL_STORAGE,
            )
        }
    }
}
