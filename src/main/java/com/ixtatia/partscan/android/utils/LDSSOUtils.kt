package com.ixtatia.partscan.android.utils

import android.content.Context
import androidx.core.os.ConfigurationCompat
import java.util.Locale

/**
 * The app's side of the legal documents library: the one app identifier and the languages the
 * bundled legal texts come in (assets legal/<language>/, read by LDSSOInitializer).
 */
object LDSSOUtils {

    /** App identifier of the legal-info backend; every LDSSO call of the app passes this one. */
    const val LDSSO_APP_ID = "2439_1"

    /** Languages the app offers (as LocaleUtils); the first is used for any other language. */
    @JvmField
    val LDSSO_LANGUAGES: List<String> = listOf("en", "de", "es", "fr", "ja", "pt", "zh")

    /**
     * Language tag the legal screens are shown in: the language of the context's configuration
     * (the default locale without a context) when the app offers it, else English. It is always
     * one of [LDSSO_LANGUAGES], so a package for it is stored.
     */
    @JvmStatic
    fun getLdssoDisplayLanguage(context: Context?): String {
        val locale = context?.let { ConfigurationCompat.getLocales(it.resources.configuration).get(0) } ?: Locale.getDefault()
        return if (LDSSO_LANGUAGES.contains(locale.language)) locale.language else LDSSO_LANGUAGES[0]
    }
}
