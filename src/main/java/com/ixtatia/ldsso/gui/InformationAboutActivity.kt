/*
 * Shows the information-about section of the loaded LegalInfoPackage in a transparent WebView,
 * with one button per link added beneath it. The displayed HTML has its links stripped, so
 * navigation happens only through the buttons. getLinksAsButtons gives each button a sequential id
 * and records it in one of two maps. onClick looks the clicked id up and either opens a
 * LegalInfoActivity or sends the link to an external app. The companion's startActivity sets the
 * intent extras that BaseActivity requires.
 */
package com.ixtatia.ldsso.gui

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.ixtatia.ldsso.R
import com.ixtatia.ldsso.data.HtmlLink
import com.ixtatia.ldsso.data.LegalInfoLanguage
import com.ixtatia.ldsso.data.LegalInfoType

import java.util.ArrayList
import java.util.HashMap

import kotlin.ReplaceWith

class InformationAboutActivity : BaseActivity(), View.OnClickListener {

    // Constants
    companion object {
        private val EXTRA_TITLE = "ExtraTitle"

        fun startActivity(context: Context, appIdentifier: String, legalInfoLanguage: String, title: String) {
            val intent = Intent(context, InformationAboutActivity::class.java)
            intent.putExtra(EXTRA_APP_IDENTIFIER, appIdentifier)
            intent.putExtra(EXTRA_LEGAL_INFO_LANGUAGE, legalInfoLanguage)
            intent.putExtra(EXTRA_TITLE, title)
            context.startActivity(intent)
        }

        @Deprecated(message = "<code>LegalInfoLanguage</code> is replaced by <code>String</code> containing an IETF BCP 47 language tag.",
                ReplaceWith("startActivity(context, appIdentifier, legalInfoLanguage.shortCode, title)"))
        fun startActivity(context: Context, appIdentifier: String, legalInfoLanguage: LegalInfoLanguage, title: String) {
            startActivity(context, appIdentifier, legalInfoLanguage.shortCode, title)
        }
    }

    private val internalIdMap = HashMap<Int, LegalInfoType>()
    private val externalIdMap = HashMap<Int,HtmlLink>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_overview)
        val title: String = intent.getStringExtra(EXTRA_TITLE)!!
        setTitleWithCorpoSFont(title)

        // Get informationAbout HTML
        val informationAbout = legalInfoPackage.informationAbout
        // The steps run in order: a link to style.css is prepended to the link-free content,
        // colored span tags are removed, a viewport for DEVICE_DPI is added, and the result is
        // wrapped in html tags.
        var html: String = htmlGenerator.generateCSSLink(STYLE_CSS) + htmlModifier.getHtmlWithoutLinks(informationAbout.htmlContent)
        html = htmlModifier.getHtmlWithoutColoredSpanTag(html)
        html = htmlModifier.getHtmlWithViewportString(html, DEVICE_DPI)
        html = htmlModifier.getHtmlWithHtmlTags(html)

        val webView = findViewById<WebView>(R.id.id_OverviewActivity_WebView)
        // Transparent background
        val rgbColor = 0
        webView.setBackgroundColor(rgbColor)
        // Using the asset directory as the base URL lets the relative style.css link resolve to
        // the bundled stylesheet.
        webView.loadDataWithBaseURL(ASSET_DIRECTORY, html, MIME_TYPE_TEXT_HTML, "UTF-8", null)

        val parentView = findViewById<LinearLayout>(R.id.id_OverviewActivity_LinearLayout)
        // Buttons are built from the original content, which still contains its links.
        addButtonsForInternalLinks(parentView, informationAbout.htmlContent)
    }

    private fun addButtonsForInternalLinks(parentView: LinearLayout, html: String) {
        val buttonList: ArrayList<Button> = getLinksAsButtons(html)
        for (button in buttonList) {
            styleButton(button)
            button.setOnClickListener(this)
            parentView.addView(button)
        }
    }

    private fun getLinksAsButtons(html: String): ArrayList<Button> {
        val linkList = htmlAnalyzer.getHtmlLinkList(html)
        val buttonList = ArrayList<Button>()
        // Clearing both maps stops ids from an earlier call from pointing at stale links.
        internalIdMap.clear()
        externalIdMap.clear()
        var i = 0

        for (link in linkList) {
            // Provider links are skipped without using up an id, so ids stay contiguous from 0
            // across the remaining links.
            if(htmlAnalyzer.isProviderLink(link.link, link.linkText)) {
                continue
            }

            // Create a button for each link
            link.legalInfoType?.let {
                internalIdMap[i] = it
            } ?: run {
                externalIdMap[i] = link
            }

            val button = Button(this)
            // These small ids starting at 0 are the keys onClick uses for the map lookups.
            button.id = i
            button.text = link.linkText
            buttonList.add(button)
            i++
        }
        return buttonList
    }

    // Returns the legal info type mapped to the given view id, if any
    private fun checkLegalInfoType(viewId: Int): LegalInfoType? {
        return internalIdMap[viewId]
    }

    private fun checkHtmlLink(viewId: Int): HtmlLink? {
        return externalIdMap[viewId]
    }

    override fun onClick(v: View) {
        // Internal mappings win. A view whose id is in neither map does nothing.
        checkLegalInfoType(v.id)?.let {
            LegalInfoActivity.startActivity(this, appIdentifier, legalInfoLanguage, it)
        } ?: checkHtmlLink(v.id)?.let {
            // Any exception from launching the view intent, for example when no app can open the
            // link, is ignored.
            try {
                // External Link; Open in external Browser App
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(it.link)
                startActivity(intent)
            } catch (e: Exception) {
                // Can't open link
            }
        }
    }

    private fun styleButton(button: Button?) {
        button?.let {
            it.background = ContextCompat.getDrawable(this, R.drawable.overview_button)
            it.setTextColor(ContextCompat.getColorStateList(this, R.color.overview_button_font))
            try {
                // If the font cannot be loaded, the button keeps its default typeface.
                button.typeface = Typeface.createFromAsset(assets, CORPO_S_FONT)
            } catch (e: Exception) {
            }
            button.gravity = Gravity.START
            // Disable the all-caps transformation of the button text
            button.transformationMethod = null
        }
    }
}
