package com.ixtatia.ldsso.data

import android.os.Parcel
import android.os.Parcelable

/**
 * Defines the set of folders where your legal documents localizations are located in  the asset directory of your application.
 *
 * @property legalInfoLanguage Should be an IETF BCP 47 language tag.
 * @property informationAboutAssetDirectoryPath Directory path for data related controlling information for the main application.
 * @property appDescriptionAssetDirectoryPath Directory path for additional description for this application.
 * @property termsOfUseAssetDirectoryPath Directory path for the terms of use related information for the main application.
 * @property dataProtectionNoticeAssetDirectoryPath Directory path for the data protection notice related information, such as GDPR which may be needed for country and language generic and specific regulations.
 * @property fossInformationAssetDirectoryPath Directory path for Free and open-source software (FOSS) related information.
 * @property thirdPartyContentAssetDirectoryPath Directory path for third party content information.
 * @property legalNoticeAssetDirectoryPath Directory path for the legal notice.
 */
data class LocalLegalInfoPackage(
    @Suppress("KDocUnresolvedReference")
    /**
     * Should reflect the documents that will be bundled <i>exactly</i> in this folder set.
     *
     * see [LocalLegalInfoPackage]'s KDoc for further details.
     */
    val legalInfoLanguage: String,
    val informationAboutAssetDirectoryPath: String,
    val appDescriptionAssetDirectoryPath: String,
    val termsOfUseAssetDirectoryPath: String,
    val dataProtectionNoticeAssetDirectoryPath: String,
    val fossInformationAssetDirectoryPath: String,
    val thirdPartyContentAssetDirectoryPath: String,
    val legalNoticeAssetDirectoryPath: String
) : Parcelable {

    /**
     * Defines the set of folders where your legal documents localizations are located in  the asset directory of your application.
     *
     * @property legalInfoLanguage Language the documents are prepared in.
     * @property informationAboutAssetDirectoryPath Directory path for data related controlling information for the main application.
     * @property appDescriptionAssetDirectoryPath Directory path for additional description for this application.
     * @property termsOfUseAssetDirectoryPath Directory path for the terms of use related information for the main application.
     * @property dataProtectionNoticeAssetDirectoryPath Directory path for the data protection notice related information, such as GDPR which may be needed for country and language generic and specific regulations.
     * @property fossInformationAssetDirectoryPath Directory path for Free and open-source software (FOSS) related information.
     * @property thirdPartyContentAssetDirectoryPath Directory path for third party content information.
     * @property legalNoticeAssetDirectoryPath Directory path for the legal notice.
     */
    @Deprecated(
        message = "<code>LegalInfoLanguage</code> is replaced by <code>String</code> containing an IETF BCP 47 language tag.",
        replaceWith = ReplaceWith("LocalLegalInfoPackage(legalInfoLanguageOld.shortCode,informationAboutAssetDirectoryPath,appDescriptionAssetDirectoryPath,termsOfUseAssetDirectoryPath,dataProtectionNoticeAssetDirectoryPath,fossInformationAssetDirectoryPath,thirdPartyContentAssetDirectoryPath,legalNoticeAssetDirectoryPath)")
    )
    /**
     * Only shortCode is taken from the old language value, so the result equals one built directly
     * with that string.
     */
    @Suppress("DEPRECATION")
    constructor(
        legalInfoLanguageOld: LegalInfoLanguage,
        informationAboutAssetDirectoryPath: String,
        appDescriptionAssetDirectoryPath: String,
        termsOfUseAssetDirectoryPath: String,
        dataProtectionNoticeAssetDirectoryPath: String,
        fossInformationAssetDirectoryPath: String,
        thirdPartyContentAssetDirectoryPath: String,
        legalNoticeAssetDirectoryPath: String
    ) : this(
        legalInfoLanguageOld.shortCode,
        informationAboutAssetDirectoryPath,
        appDescriptionAssetDirectoryPath,
        termsOfUseAssetDirectoryPath,
        dataProtectionNoticeAssetDirectoryPath,
        fossInformationAssetDirectoryPath,
        thirdPartyContentAssetDirectoryPath,
        legalNoticeAssetDirectoryPath
    )

    /**
     * Reads the eight strings in exactly the order writeToParcel writes them, so adding, removing
     * or reordering a property means changing both places together. The !! throws if a slot holds
     * null, which writeToParcel never writes because every property is non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    /**
     * The order here is the wire format that the Parcel constructor relies on.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(legalInfoLanguage)
        parcel.writeString(informationAboutAssetDirectoryPath)
        parcel.writeString(appDescriptionAssetDirectoryPath)
        parcel.writeString(termsOfUseAssetDirectoryPath)
        parcel.writeString(dataProtectionNoticeAssetDirectoryPath)
        parcel.writeString(fossInformationAssetDirectoryPath)
        parcel.writeString(thirdPartyContentAssetDirectoryPath)
        parcel.writeString(legalNoticeAssetDirectoryPath)
    }

    /**
     * Zero because the parcel carries only strings and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the static field named CREATOR to rebuild instances, so the companion
     * object keeps that name.
     */
    companion object CREATOR : Parcelable.Creator<LocalLegalInfoPackage> {
        override fun createFromParcel(parcel: Parcel): LocalLegalInfoPackage {
            return LocalLegalInfoPackage(parcel)
        }

        /**
         * The array slots start as null and are filled by the caller.
         */
        override fun newArray(size: Int): Array<LocalLegalInfoPackage?> {
            return arrayOfNulls(size)
        }
    }
}
