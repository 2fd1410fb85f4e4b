package com.ixtatia.partscan.android.utils

import android.Manifest
import androidx.annotation.StringRes

/**
 * Sealed, so the permissions are only the objects declared here. Their requestCode values differ
 * (121, 212), so a permission result can be matched back to one of them.
 */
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
            deniedMessageId = 131,
            explanationMessageId = 141,
        )

    object ACCESS_WRITE_EXTERNAL_STORAGE :
        AppPermission(
            permissionName = Manifest.permission.WRITE_EXTERNAL_STORAGE,
            requestCode = 212,
            deniedMessageId = 222,
            explanationMessageId = 232,
        )

    companion object {
        /**
         * Built on first access rather than during class initialisation. The order is read, then
         * write.
         */
        val permissions: List<AppPermission> by lazy {
            listOf(
                ACCESS_READ_EXTERNAL_STORAGE,
                ACCESS_WRITE_EXTERNAL_STORAGE,
            )
        }
    }
}
