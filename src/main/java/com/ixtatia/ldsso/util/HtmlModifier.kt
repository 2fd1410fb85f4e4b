/*
 * Rewrites HTML strings: it strips anchors other than phone and mail links, wraps fragments in
 * html and body tags with optional inline CSS, inserts a viewport meta tag after a single <head>,
 * and removes inline color styles. Link detection comes from the injected HtmlAnalyzer.
 */
package com.ixtatia.ldsso.util

class HtmlModifier(private val htmlAnalyzer: HtmlAnalyzer) {

    fun getHtmlWithoutLinks(html: String): String {
        var result = html
        val htmlLinkList = htmlAnalyzer.getHtmlLinkList(html)

        htmlLinkList.forEach { htmlLink ->
            if (!htmlAnalyzer.isProviderLink(htmlLink.link, htmlLink.linkText)) {
                // Removes the whole anchor, including its text, and every identical copy of it in
                // the result.
                result = result.replace(htmlLink.htmlTag, "")
            }
        }

        return result
    }

    fun getHtmlWithHtmlTags(html: String) = getHtmlWithHtmlAndCssTags(html, null)

    /**
     * For example, html "<p>x</p>" with css "p{}" gives <html><body
     * ontouchstart=""><p>x</p><style>p{}</style></body></html>, and null css adds no style block.
     */
    fun getHtmlWithHtmlAndCssTags(html: String, css: String?): String = StringBuilder()
            .append(HTML_BODY_START_TAG)
            .append(html)
            .append(css?.run { HTML_STYLE_START_TAG + css + HTML_STYLE_END_TAG } ?: "")
            .append(HTML_BODY_END_TAG)
            .toString()

    fun getHtmlWithViewportString(html: String, dpi: Int): String {
        val htmlHeadSplit = html.split(HEAD_TAG.toRegex())
        // Drop trailing empty parts of the split result
        val htmlWithoutTrailingSplits = htmlHeadSplit.run {
            if (isNotEmpty()) {
                val iter = listIterator(size)
                while (iter.hasPrevious()) {
                    if (iter.previous().isNotEmpty()) {
                        // After previous(), nextIndex() is the index of the last nonempty part, so
                        // take keeps every part up to and including it.
                        return@run take(iter.nextIndex() + 1)
                    }
                }
            }
            emptyList<String>()
        }

        // Two parts come only from one <head> that has nonempty text after it, so
        // "<html><head><title>" splits to ["<html>", "<title>"]. With no head, a head at the very
        // end or two heads, the html comes back unchanged.
        return if (htmlWithoutTrailingSplits.size == EXPECTED_HEAD_SPLIT_SIZE) {
            val htmlHeadText = htmlWithoutTrailingSplits[TEXT_BEFORE_HEAD_INDEX]
            val htmlBodyText = htmlWithoutTrailingSplits[TEXT_AFTER_HEAD_INDEX]
            htmlHeadText + HEAD_TAG +
                    "<meta name=\"viewport\" content=\"target-densitydpi=$dpi\" />" +
                    htmlBodyText
        } else {
            html
        }
    }

    /**
     * Drops every style attribute that starts with color: on any tag, not only on span tags.
     */
    fun getHtmlWithoutColoredSpanTag(html: String) =
            html.replace(REGEX_SPAN_STYLE_INFORMATION.toRegex(), "")

    companion object {

        private const val REGEX_SPAN_STYLE_INFORMATION = "style=\"color:.*?\""
        private const val HEAD_TAG = "<head>"
        private const val EXPECTED_HEAD_SPLIT_SIZE = 2
        private const val TEXT_BEFORE_HEAD_INDEX = 0
        private const val TEXT_AFTER_HEAD_INDEX = 1
        private const val HTML_BODY_START_TAG = "<html><body ontouchstart=\"\">"
        private const val HTML_BODY_END_TAG = "</body></html>"
        private const val HTML_STYLE_START_TAG = "<style>"
        private const val HTML_STYLE_END_TAG = "</style>"
    }
}
