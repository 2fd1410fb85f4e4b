/*
 * Collects the language of each local legal info package, keeping the input order and any
 * duplicates, and an empty input gives an empty list.
 */
package com.ixtatia.ldsso.util

import com.ixtatia.ldsso.data.LocalLegalInfoPackage

object LocalLegalInfoPackageUtils {

    fun extractLegalInfoLanguageList(localLegalInfoPackageList: List<LocalLegalInfoPackage>): List<String> =
            ArrayList<String>().apply {
                for (localLegalInfoPackage in localLegalInfoPackageList) {
                    add(localLegalInfoPackage.legalInfoLanguage)
                }
            }
}
