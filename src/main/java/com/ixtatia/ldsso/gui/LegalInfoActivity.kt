/*
 * Shows one legal document in a WebView, chosen by the enum name carried in the intent extras.
 * startActivity packs the app identifier, language and type name into an Intent. onCreate decodes
 * the type and sets the title from the matching link in the information-about document. It then
 * prepends a stylesheet link, runs the HTML through three modifier passes and loads it with the
 * asset folder as base.
 */
package com.ixtatia.ldsso.gui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebView
import com.ixtatia.ldsso.R
import com.ixtatia.ldsso.data.LegalInfoType

open class LegalInfoActivity: BaseActivity() {

    companion object {
        const val EXTRA_APP_IDENTIFIER = "ExtraAppIdentifier"
        const val EXTRA_LEGAL_INFO_TYPE = "ExtraLegalInfoType"
        const val EXTRA_LEGAL_INFO_LANGUAGE = "ExtraLegalInfoLanguage"

        fun startActivity(context: Context, appIdentifier: String, legalInfoLanguage: String, legalInfoType: LegalInfoType) {
            val intent = Intent(context, LegalInfoActivity::class.java).apply {
                putExtra(EXTRA_APP_IDENTIFIER, appIdentifier)
                putExtra(EXTRA_LEGAL_INFO_LANGUAGE, legalInfoLanguage)
                // Stored as the enum name because onCreate rebuilds it with LegalInfoType.valueOf,
                // so any sender must pass an exact constant name.
                putExtra(EXTRA_LEGAL_INFO_TYPE, legalInfoType.name)
            }
            context.startActivity(intent)
        }

    }

    lateinit var legalInfoType: LegalInfoType

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_detail)

        val legalInfoTypeName = intent.getStringExtra(EXTRA_LEGAL_INFO_TYPE)
        // Throws if the extra is missing or is not a constant name. This must run before
        // initializeUIByIntent, which reads this lateinit field.
        legalInfoType = LegalInfoType.valueOf(legalInfoTypeName!!)

        val webView = findViewById<WebView>(R.id.id_DetailActivity_WebView)
        webView.setBackgroundColor(0)
        webView.webViewClient =
            AndroidWebViewClient(this, appIdentifier, legalInfoPackage.legalInfoLanguage)

        initializeUIByIntent(intent)

        val legalInfo = legalInfoPackage.getLegalInfo(legalInfoType)

        // The relative link resolves against the base URL given to loadDataWithBaseURL, so
        // style.css is read from the app assets.
        var htmlContent = htmlGenerator.generateCSSLink("style.css") + legalInfo.htmlContent
        htmlContent = htmlModifier.getHtmlWithoutColoredSpanTag(htmlContent)
        htmlContent = htmlModifier.getHtmlWithViewportString(htmlContent, DEVICE_DPI)
        htmlContent = htmlModifier.getHtmlWithHtmlTags(htmlContent)

        webView.loadDataWithBaseURL("file:///android_asset/", htmlContent, "text/html", "UTF-8", null)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Every link of the INFORMATION_ABOUT document whose type equals legalInfoType sets the title.
     * With two matches the later one wins; with none the title stays unchanged.
     */
    private fun initializeUIByIntent(intent: Intent?) {
        intent?.let {
            if (it.extras != null) {
                val legalInfo = legalInfoPackage.getLegalInfo(LegalInfoType.INFORMATION_ABOUT)

                val htmlLinks = htmlAnalyzer.getHtmlLinkList(legalInfo.htmlContent)
                for (link in htmlLinks) {
                    if (link.legalInfoType == legalInfoType) {
                        setTitleWithCorpoSFont(link.linkText)
                    }
                }
            }
        }
    }


}
