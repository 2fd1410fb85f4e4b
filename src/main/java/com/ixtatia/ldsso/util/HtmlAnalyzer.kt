/*
 * Finds anchor tags in HTML with regular expressions and turns each href into an HtmlLink that
 * holds the URL, the anchor's plain text and the whole matched tag.
 */
package com.ixtatia.ldsso.util

import android.os.Build
import android.text.Html
import com.ixtatia.ldsso.data.HtmlLink
import java.util.regex.Pattern

open class HtmlAnalyzer {

    fun getHtmlLinkList(html: String) = ArrayList<HtmlLink>().apply {
        val matcherTag = Pattern.compile(HTML_A_TAG_PATTERN).matcher(html)

        // Group 1 holds the anchor's attributes and group 2 its inner markup, while group 0 also
        // takes in a directly following <br>, so removing htmlTag also drops that break.
        while (matcherTag.find()) {
            val urlParameters = matcherTag.group(MATCHER_GROUP_1)
            val rawLinkText = matcherTag.group(MATCHER_GROUP_2)
            val linkText = getLinkText(rawLinkText)
            val href = Pattern.compile(HTML_A_HREF_TAG_PATTERN).matcher(urlParameters)

            // An anchor with several href attributes gives one HtmlLink for each, all sharing the
            // same text and tag, and an anchor with no href gives none.
            while (href.find()) {
                val link = href.group(MATCHER_GROUP_1)
                val htmlTag = matcherTag.group(0)
                add(HtmlLink(link, linkText, htmlTag))
            }
        }
    }

    protected open fun getLinkText(text: String): String {
        // Parsing the text as HTML strips nested tags and decodes entities, so "<b>A&amp;B</b>"
        // becomes "A&B".
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString()
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(text).toString()
        }
    }

    /**
     * && binds tighter than ||, so any tel: link counts, but a mailto: link counts only if its
     * text contains @.
     */
    fun isProviderLink(link: String, linkText: String) = link.contains(TEL_HTML_LINK)
            || link.contains(MAILTO_HTML_LINK) && linkText.contains(AT_SIGN)

    companion object {

        const val MATCHER_GROUP_1 = 1
        const val MATCHER_GROUP_2 = 2
        const val HTML_A_TAG_PATTERN = "(?i)<a ([^>]+)>(.+?)</a>(<br([^>]+)?>)?"
        private const val HTML_A_HREF_TAG_PATTERN = "href=\\\"(.*?)\\\""
        private const val AT_SIGN = "@"
        private const val MAILTO_HTML_LINK = "mailto:"
        private const val TEL_HTML_LINK = "tel:"
    }
}
