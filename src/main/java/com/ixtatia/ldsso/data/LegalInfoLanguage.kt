/*
 * Lists the languages for legal info, each with an upper-case two-letter code; LegalInfoPackage's
 * deprecated constructor turns a value into its language tag through shortCode.
 */
package com.ixtatia.ldsso.data

@Deprecated(replaceWith = ReplaceWith("String"),
    message = "to be replaced by <code>String</code> containing an IETF BCP 47 language tag (like \"en-GB\").")
/**
 * Only shortCode is passed on, so for example GERMAN becomes the tag "DE".
 */
enum class LegalInfoLanguage(val shortCode: String) {
  ENGLISH("EN"), FRENCH("FR"), SPANISH("ES"), PORTUGUESE("PT"),
  ITALIAN("IT"), GERMAN("DE"), CHINESE("ZH"), DUTCH("NL"), JAPANESE("JA"),
  KOREAN("KO"), VIETNAMESE("VI"), RUSSIAN("RU"), SWEDISH("SV"),
  DANISH("DA"), FINNISH("FI"), NORWEGIAN("NB"), TURKISH("TR"),
  GREEK("EL"), INDONESIAN("ID"), MALAY("MS"), THAI("TH"), HINDI("HI"),
  HUNGARIAN("HU"), POLISH("PL"), CZECH("CS"), SLOVAK("SK"), UKRAINIAN("UK"),
  CROATIAN("HR"), CATALAN("CA"), ROMANIAN("RO"), HEBREW("HE"), ARABIC("AR"),
  BULGARIAN("BG"), SLOVENIAN("SL"), SERBIAN("SR")
}
