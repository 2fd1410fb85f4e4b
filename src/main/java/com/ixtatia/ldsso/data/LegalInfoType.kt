/*
 * Names the seven kinds of legal text a LegalInfoPackage holds.
 */
package com.ixtatia.ldsso.data

enum class LegalInfoType {
  INFORMATION_ABOUT, APP_DESCRIPTION, TERMS_OF_USE, DATA_PROTECTION_NOTICE, FOSS_INFORMATION,
  THIRD_PARTY_CONTENT, LEGAL_NOTICE
}
