/*
 * Chooses the app locale, makes it the JVM default and returns a Context whose resources resolve
 * in it.
 */
package com.ixtatia.partscan.android.utils

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

object LocaleUtils {
    @JvmStatic
    fun updateResources(ctx: Context): Context{
        val locale = remanLocale
        val config = Configuration()
        Locale.setDefault(locale)
        config.setLocale(locale)
        return ctx.createConfigurationContext(config)
    }

    val remanLocale: Locale get() {
        // Any device language outside these six falls back to English; for example, an Italian
        // device yields Locale.ENGLISH.
        return when(Locale.getDefault().language){
            "de","es","fr","ja","pt","zh" -> Locale.getDefault()
            else -> Locale.ENGLISH
        }
    }
}
