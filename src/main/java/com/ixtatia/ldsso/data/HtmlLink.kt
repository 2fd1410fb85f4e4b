/*
 * Holds one link found in a legal info HTML page and maps its link target onto a LegalInfoType
 * when the target names one of the seven types exactly.
 */
package com.ixtatia.ldsso.data

/**
 * Represents the HTML links in the HTML legal info pages
 */
class HtmlLink(val link: String, val linkText: String, val htmlTag: String) {
  /**
   * Matching is exact and case-sensitive, so a target such as "terms_of_use" or any unknown value
   * gives null.
   */
  val legalInfoType: LegalInfoType? get() {
    return when (link) {
      "THIRD_PARTY_CONTENT" -> LegalInfoType.THIRD_PARTY_CONTENT
      "INFORMATION_ABOUT" -> LegalInfoType.INFORMATION_ABOUT
      "FOSS_INFORMATION" -> LegalInfoType.FOSS_INFORMATION
      "DATA_PROTECTION_NOTICE" -> LegalInfoType.DATA_PROTECTION_NOTICE
      "LEGAL_NOTICE" -> LegalInfoType.LEGAL_NOTICE
      "APP_DESCRIPTION" -> LegalInfoType.APP_DESCRIPTION
      "TERMS_OF_USE" -> LegalInfoType.TERMS_OF_USE
      else -> return null
    }
  }

  override fun toString(): String {
    return "Link : $link Link Text : $linkText"
  }
}
