/*
 * Loads the legal texts named by each LocalLegalInfoPackage from app assets and builds a matching
 * LegalInfoPackage for each. The public read walks the input list in order and hands each entry to
 * the private read. That method loads seven texts through AssetFileReader and stamps each one with
 * the current time. Any failing asset read throws and discards every package built so far.
 */
package com.ixtatia.ldsso.util

import com.ixtatia.ldsso.data.LegalInfo
import com.ixtatia.ldsso.data.LegalInfoPackage
import com.ixtatia.ldsso.data.LocalLegalInfoPackage
import java.io.IOException
import java.util.Date

object LegalInfoPackageReader {

    @Throws(IOException::class)
    fun read(assetFileReader: AssetFileReader,
             localLegalInfoPackageList: List<LocalLegalInfoPackage>): List<LegalInfoPackage> {
        val legalInfoPackageList = ArrayList<LegalInfoPackage>()
        // The output has the same order and size as the input, and an empty input gives an empty
        // list.
        for (localLegalInfoPackage in localLegalInfoPackageList) {
            legalInfoPackageList.add(read(assetFileReader, localLegalInfoPackage))
        }

        return legalInfoPackageList
    }

    @Throws(IOException::class)
    private fun read(assetFileReader: AssetFileReader, localLegalInfoPackage: LocalLegalInfoPackage): LegalInfoPackage {
        // Each path is opened as a single asset file through AssetFileReader.read. The seven reads
        // run in this fixed order and stop at the first IOException.
        val informationText =
                assetFileReader.read(localLegalInfoPackage.informationAboutAssetDirectoryPath)
        val appDescriptionText =
                assetFileReader.read(localLegalInfoPackage.appDescriptionAssetDirectoryPath)
        val termsOfUseText =
                assetFileReader.read(localLegalInfoPackage.termsOfUseAssetDirectoryPath)
        val dataProtectionNoticeText =
                assetFileReader.read(localLegalInfoPackage.dataProtectionNoticeAssetDirectoryPath)
        val fossInformationText =
                assetFileReader.read(localLegalInfoPackage.fossInformationAssetDirectoryPath)
        val thirdPartyAssetText =
                assetFileReader.read(localLegalInfoPackage.thirdPartyContentAssetDirectoryPath)
        val legalNoticeAssetText =
                assetFileReader.read(localLegalInfoPackage.legalNoticeAssetDirectoryPath)

        // Each Date() is the current time when it is constructed, so these stamps reflect load
        // time and not any date inside the asset text.
        val informationLegalInfo = LegalInfo(informationText, Date())
        val appDescriptionLegalInfo = LegalInfo(appDescriptionText, Date())
        val termsOfUseLegalInfo = LegalInfo(termsOfUseText, Date())
        val dataProtectionNoticeInfo = LegalInfo(dataProtectionNoticeText, Date())
        val fossInformationInfo = LegalInfo(fossInformationText, Date())
        val thirdPartyInformationInfo = LegalInfo(thirdPartyAssetText, Date())
        val legalNoticeInfo = LegalInfo(legalNoticeAssetText, Date())

        // The arguments are positional, so their order must match the LegalInfoPackage
        // constructor's parameters.
        return LegalInfoPackage(
                localLegalInfoPackage.legalInfoLanguage,
                informationLegalInfo,
                appDescriptionLegalInfo,
                termsOfUseLegalInfo,
                dataProtectionNoticeInfo,
                fossInformationInfo,
                thirdPartyInformationInfo,
                legalNoticeInfo)
    }
}
