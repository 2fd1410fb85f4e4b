package com.ixtatia.ldsso.util

class HtmlGenerator {

    /**
     * The name is inserted unescaped, and the path is relative to a css folder beside the page.
     */
    fun generateCSSLink(cssFileName: String) =
            "<link rel=\"stylesheet\" type=\"text/css\" href=\"css/$cssFileName\" />"
}
