/*
 * Maps a Uri to a LegalInfoType by searching its full string, uppercased so case is ignored, for
 * each type's name, returning null when none appears.
 */
package com.ixtatia.ldsso.extensions

import android.net.Uri
import com.ixtatia.ldsso.data.LegalInfoType

val Uri.legalInfoType: LegalInfoType? get() {
    // The first matching branch wins, so a Uri containing both "terms_of_use" and "legal_notice"
    // yields TERMS_OF_USE.
    return when {
        toString().uppercase().contains("INFORMATION_ABOUT") -> LegalInfoType.INFORMATION_ABOUT
        toString().uppercase().contains("APP_DESCRIPTION") -> LegalInfoType.APP_DESCRIPTION
        toString().uppercase().contains("TERMS_OF_USE") -> LegalInfoType.TERMS_OF_USE
        toString().uppercase().contains("DATA_PROTECTION_NOTICE") -> LegalInfoType.DATA_PROTECTION_NOTICE
        toString().uppercase().contains("FOSS_INFORMATION") -> LegalInfoType.FOSS_INFORMATION
        toString().uppercase().contains("THIRD_PARTY_CONTENT") -> LegalInfoType.THIRD_PARTY_CONTENT
        toString().uppercase().contains("LEGAL_NOTICE") -> LegalInfoType.LEGAL_NOTICE
        else -> null
    }
}
