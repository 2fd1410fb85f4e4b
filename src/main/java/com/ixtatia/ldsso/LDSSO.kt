package com.ixtatia.ldsso

import android.app.Activity
import android.content.Context

import com.ixtatia.ldsso.data.LegalInfoLanguage
import com.ixtatia.ldsso.data.LegalInfoType
import com.ixtatia.ldsso.data.LocalLegalInfoPackage
import com.ixtatia.ldsso.gui.InformationAboutActivity
import com.ixtatia.ldsso.gui.LegalInfoActivity
import com.ixtatia.ldsso.gui.TermsOfUseActivity
import com.ixtatia.ldsso.manager.PersistenceManager
import com.ixtatia.ldsso.service.LDSSOService
import java.io.IOException

/**
 * Legal Data Single Sign-on SDK.
 */
class LDSSO {

    companion object {
        /**
         * Initializes LDSSO by starting the LDSSO service.
         *
         * @param context application context
         * @param appIdentifier app identifier used in the LDSSO backend
         * @param localLegalInfoPackageList list of local legal info packages
         */
        @Throws(IllegalArgumentException::class)
        @JvmStatic fun init(context: Context, appIdentifier: String, localLegalInfoPackageList: List<LocalLegalInfoPackage>) {
            // All work is handed to the service; this call only starts it. The declared
            // IllegalArgumentException reaches the caller unchanged, so arguments the service
            // rejects surface here.
            LDSSOService.startService(context, appIdentifier, localLegalInfoPackageList)
        }

        /**
         * Marks the terms of use as accepted.
         *
         * @param context app context
         * @param appIdentifier app identifier used in the LDSSO backend
         */
        @Throws(IOException::class, ClassNotFoundException::class)
        @JvmStatic fun acceptTermsOfUse(context: Context, appIdentifier: String) {
            // A new PersistenceManager is built on every call and no state is kept in LDSSO.
            // IOException and ClassNotFoundException from the persistence layer propagate to the
            // caller, so callers must handle a failed write.
            PersistenceManager(context).acceptTermsOfUse(appIdentifier)
        }

        /**
         * Shows the information about view.
         *
         * @param context app context
         * @param appIdentifier app identifier used in the LDSSO backend
         * @param legalInfoLanguage language for the legal info
         * @param title title of the view
         */
        @Deprecated(
            "<code>LegalInfoLanguage</code> is replaced by <code>String</code> containing an IETF BCP 47 language tag.",
            ReplaceWith("showInformationAbout(context, appIdentifier, legalInfoLanguage.shortCode, title)", "com.ixtatia.ldsso.data.LegalInfoLanguage")
        )
        /**
         * Deprecated overloads only translate the enum through shortCode and delegate to the
         * String overload. All behaviour lives in the String variants, so these stay in step
         * automatically.
         */
        @JvmStatic fun showInformationAbout(context: Context, appIdentifier: String, legalInfoLanguage: LegalInfoLanguage, title: String) {
            // shortCode must yield an IETF BCP 47 tag, because the String overload passes it on
            // unchanged as the language.
            showInformationAbout(context, appIdentifier, legalInfoLanguage.shortCode, title )
        }

        /**
         * Shows the information about view.
         *
         * @param context app context
         * @param appIdentifier app identifier used in the LDSSO backend
         * @param legalInfoLanguage IETF BCP 47 language tag for the legal info
         * @param title title of the view
         */
        @JvmStatic fun showInformationAbout(context: Context, appIdentifier: String, legalInfoLanguage: String, title: String) {
            // The title is passed through as given. Any Context is enough here, because no result
            // is returned to the caller.
            InformationAboutActivity.startActivity(context, appIdentifier, legalInfoLanguage, title )
        }

        /**
         * Shows the terms of use warning dialog, followed by the terms of use page.
         * The result is passed back in onActivityResult with the given request code.
         *
         * @param activity application activity
         * @param requestCode code to be passed back in onActivityResult
         * @param appIdentifier app identifier used in the LDSSO backend
         * @param legalInfoLanguage language for the legal info
         * @param warningTitle warning title
         * @param warningText warning text
         * @param warningAcceptButtonText accept button text for the warning
         * @param touAcceptButtonText accept button text for the terms of use title
         * @param touDenyButtonText deny button text for the terms of use title
         */
        @Deprecated(
            "<code>LegalInfoLanguage</code> is replaced by <code>String</code> containing an IETF BCP 47 language tag.",
            ReplaceWith("showTermsOfUse(activity, requestCode, appIdentifier, legalInfoLanguage.shortCode,warningTitle, warningText, warningAcceptButtonText, touAcceptButtonText, touDenyButtonText)")
        )
        /**
         * Same delegation as the other deprecated overloads. Parameter order must match the String
         * overload exactly, since every argument after appIdentifier is a plain String.
         */
        @JvmStatic fun showTermsOfUse(
            activity: Activity,
            requestCode: Int,
            appIdentifier: String,
            legalInfoLanguage: LegalInfoLanguage,
            warningTitle: String,
            warningText: String,
            warningAcceptButtonText: String,
            touAcceptButtonText: String,
            touDenyButtonText: String
        ) {
            // Arguments are positional Strings, so swapping warningText and warningTitle would
            // still compile and would show the wrong text.
            showTermsOfUse(
                activity,
                requestCode,
                appIdentifier,
                legalInfoLanguage.shortCode,
                warningTitle,
                warningText,
                warningAcceptButtonText,
                touAcceptButtonText,
                touDenyButtonText
            )
        }

        /**
         * Shows the terms of use warning dialog, followed by the terms of use page.
         * The result is passed back in onActivityResult with the given request code.
         *
         * @param activity application activity
         * @param requestCode code to be passed back in onActivityResult
         * @param appIdentifier app identifier used in the LDSSO backend
         * @param legalInfoLanguage IETF BCP 47 language tag for the legal info
         * @param warningTitle warning title
         * @param warningText warning text
         * @param warningAcceptButtonText accept button text for the warning
         * @param touAcceptButtonText accept button text for the terms of use title
         * @param touDenyButtonText deny button text for the terms of use title
         */
        @JvmStatic @JvmOverloads fun showTermsOfUse(
            activity: Activity,
            requestCode: Int,
            appIdentifier: String,
            legalInfoLanguage: String,
            warningTitle: String,
            warningText: String,
            warningAcceptButtonText: String,
            touAcceptButtonText: String,
            touDenyButtonText: String
        ) {
            // This needs an Activity rather than a Context, because the outcome comes back through
            // that activity's onActivityResult, matched by requestCode. Pick a requestCode the
            // host activity does not use for anything else.
            TermsOfUseActivity.startActivityForResult(
                activity,
                requestCode,
                appIdentifier,
                legalInfoLanguage,
                warningTitle,
                warningText,
                warningAcceptButtonText,
                touAcceptButtonText,
                touDenyButtonText
            )
        }

        /**
         * Shows the terms of use view.
         *
         * @param context app context
         * @param appIdentifier app identifier used in the LDSSO backend
         * @param legalInfoLanguage language for the legal info
         */
        @Deprecated(
            "<code>LegalInfoLanguage</code> is replaced by <code>String</code> containing an IETF BCP 47 language tag.",
            ReplaceWith("showTermsOfUse(context, appIdentifier, legalInfoLanguage.shortCode)")
        )
        /**
         * Delegates through shortCode to the String variant.
         */
        @JvmStatic fun showTermsOfUse(context: Context, appIdentifier: String, legalInfoLanguage: LegalInfoLanguage) {
            showTermsOfUse(context, appIdentifier, legalInfoLanguage.shortCode)
        }

        /**
         * Shows the terms of use view.
         *
         * @param context app context
         * @param appIdentifier app identifier used in the LDSSO backend
         * @param legalInfoLanguage IETF BCP 47 language tag for the legal info
         */
        @JvmStatic @JvmOverloads fun showTermsOfUse(context: Context, appIdentifier: String, legalInfoLanguage: String) {
            // Terms of use, data protection notice and FOSS information all open the same
            // LegalInfoActivity. Only the LegalInfoType differs.
            LegalInfoActivity.startActivity(context, appIdentifier, legalInfoLanguage, LegalInfoType.TERMS_OF_USE)
        }

        /**
         * Shows the data protection notice page.
         *
         * @param context app context
         * @param appIdentifier app identifier used in the LDSSO backend
         * @param legalInfoLanguage language for the legal info
         */
        @Deprecated(
            "<code>LegalInfoLanguage</code> is replaced by <code>String</code> containing an IETF BCP 47 language tag.",
            ReplaceWith("showDataProtectionNotice(context, appIdentifier, legalInfoLanguage.shortCode)")
        )
        @JvmStatic fun showDataProtectionNotice(context: Context, appIdentifier: String, legalInfoLanguage: LegalInfoLanguage) {
            showDataProtectionNotice(context, appIdentifier, legalInfoLanguage.shortCode)
        }

        /**
         * Shows the data protection notice page.
         *
         * @param context app context
         * @param appIdentifier app identifier used in the LDSSO backend
         * @param legalInfoLanguage IETF BCP 47 language tag for the legal info
         */
        @JvmStatic @JvmOverloads fun showDataProtectionNotice(context: Context, appIdentifier: String, legalInfoLanguage: String) {
            // Same screen as showTermsOfUse, selected by LegalInfoType.DATA_PROTECTION_NOTICE.
            LegalInfoActivity.startActivity(context, appIdentifier, legalInfoLanguage, LegalInfoType.DATA_PROTECTION_NOTICE)
        }

        /**
         * Shows the FOSS information page.
         *
         * @param context app context
         * @param appIdentifier app identifier used in the LDSSO backend
         * @param legalInfoLanguage IETF BCP 47 language tag for the legal info
         */
        @JvmStatic @JvmOverloads fun showFossInformation(context: Context, appIdentifier: String, legalInfoLanguage: String) {
            // No deprecated enum overload exists for this page; only the String language form is
            // offered.
            LegalInfoActivity.startActivity(context, appIdentifier, legalInfoLanguage, LegalInfoType.FOSS_INFORMATION)
        }
    }
}
