/*
 * Bundles the seven legal texts for one language, one field per LegalInfoType, and carries them
 * through a Parcel or Java serialization. getLegalInfo picks one text by type, while htmlContent
 * joins all seven in a fixed order and hands the result to HtmlModifier. The Parcel writer and
 * reader both use the order language, then the seven texts as listed in the primary constructor,
 * and must stay in step.
 */
package com.ixtatia.ldsso.data

import android.os.Parcel
import android.os.Parcelable
import com.ixtatia.ldsso.util.HtmlAnalyzer
import com.ixtatia.ldsso.util.HtmlModifier
import java.io.Serializable

class LegalInfoPackage(
    val legalInfoLanguage: String, // IETF BCP 47 language tag
    val informationAbout: LegalInfo, val appDescription: LegalInfo, val termsOfUse: LegalInfo,
    val dataProtectionNotice: LegalInfo, val fossInformation: LegalInfo,
    val thirdPartyContent: LegalInfo, val legalNotice: LegalInfo) : Parcelable, Serializable {

  @Deprecated(message = "LegalInfoLanguage is replaced by <code>String</code> containing an IETF BCP 47 language tag.",
      replaceWith = ReplaceWith("LegalInfoPackage(legalInfoLanguage.shortCode, informationAbout, appDescription," +
          "termsOfUse, dataProtectionNotice, fossInformation, thirdPartyContent, legalNotice)"))
  /**
   * The enum's shortCode becomes the language tag, so LegalInfoLanguage.GERMAN yields "DE".
   */
  constructor(legalInfoLanguage: LegalInfoLanguage, informationAbout: LegalInfo, appDescription: LegalInfo,
      termsOfUse: LegalInfo, dataProtectionNotice: LegalInfo, fossInformation: LegalInfo,
      thirdPartyContent: LegalInfo, legalNotice: LegalInfo)
      : this(legalInfoLanguage.shortCode, informationAbout, appDescription, termsOfUse, dataProtectionNotice,
      fossInformation, thirdPartyContent, legalNotice)

  override fun describeContents(): Int = 0

  /**
   * Each LegalInfo goes in through writeParcelable, which records its class name so that
   * readParcelable can find LegalInfo's CREATOR when reading.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(legalInfoLanguage)
    dest.writeParcelable(informationAbout, flags)
    dest.writeParcelable(appDescription, flags)
    dest.writeParcelable(termsOfUse, flags)
    dest.writeParcelable(dataProtectionNotice, flags)
    dest.writeParcelable(fossInformation, flags)
    dest.writeParcelable(thirdPartyContent, flags)
    dest.writeParcelable(legalNotice, flags)
  }

  /**
   * Reads with LegalInfo's class loader in the order writeToParcel used; a null language or text
   * fails at the !! operator.
   */
  constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readParcelable(LegalInfo::class.java.classLoader)!!,
      parcel.readParcelable(LegalInfo::class.java.classLoader)!!,
      parcel.readParcelable(LegalInfo::class.java.classLoader)!!,
      parcel.readParcelable(LegalInfo::class.java.classLoader)!!,
      parcel.readParcelable(LegalInfo::class.java.classLoader)!!,
      parcel.readParcelable(LegalInfo::class.java.classLoader)!!,
      parcel.readParcelable(LegalInfo::class.java.classLoader)!!)

  /**
   * Recomputed on every read: joins the texts in the order about, description, terms, data
   * protection, FOSS, third party, legal notice, then passes the string to getHtmlWithHtmlTags.
   */
  val htmlContent: String get() = HtmlModifier(HtmlAnalyzer())
      .getHtmlWithHtmlTags(informationAbout.htmlContent + appDescription.htmlContent + termsOfUse.htmlContent
      + dataProtectionNotice.htmlContent + fossInformation.htmlContent + thirdPartyContent.htmlContent
      + legalNotice.htmlContent)

  /**
   * Maps each LegalInfoType to its field; the when covers every enum constant, so adding a type
   * stops this from compiling until a branch is added.
   */
  @Throws(IllegalArgumentException::class)
  fun getLegalInfo(legalInfoType: LegalInfoType): LegalInfo {
    return when (legalInfoType) {
      LegalInfoType.INFORMATION_ABOUT -> informationAbout
      LegalInfoType.APP_DESCRIPTION -> appDescription
      LegalInfoType.TERMS_OF_USE -> termsOfUse
      LegalInfoType.DATA_PROTECTION_NOTICE -> dataProtectionNotice
      LegalInfoType.FOSS_INFORMATION -> fossInformation
      LegalInfoType.THIRD_PARTY_CONTENT -> thirdPartyContent
      LegalInfoType.LEGAL_NOTICE -> legalNotice
    }
  }

  companion object CREATOR : Parcelable.Creator<LegalInfoPackage> {
    override fun createFromParcel(parcel: Parcel) = LegalInfoPackage(parcel)
    override fun newArray(size: Int): Array<LegalInfoPackage?> = arrayOfNulls(size)
  }
}
