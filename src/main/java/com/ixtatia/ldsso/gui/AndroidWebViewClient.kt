/*
 * Intercepts every navigation the WebView attempts and stops the WebView from loading it itself.
 * Both shouldOverrideUrlLoading variants turn the request into a Uri and pass it to handleUri.
 * handleUri opens a LegalInfoActivity when the Uri maps to a legal info type, and otherwise sends
 * an ACTION_VIEW intent to another app. The context, app identifier and language tag given at
 * construction are passed on unchanged to LegalInfoActivity.
 */
package com.ixtatia.ldsso.gui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.ixtatia.ldsso.data.LegalInfoLanguage
import com.ixtatia.ldsso.extensions.legalInfoType

import kotlin.ReplaceWith

class AndroidWebViewClient(
        context: Context,
        appIdentifier: String,
        legalInfoLanguage: String) : WebViewClient() {

    @Deprecated(message = "<code>LegalInfoLanguage</code> is replaced by <code>String</code> containing an IETF BCP 47 language tag.", ReplaceWith("AndroidWebViewClient(context, appIdentifier, legalInfoLanguage.shortCode)"))
    constructor(context: Context, appIdentifier: String, legalInfoLanguage: LegalInfoLanguage)
            : this(context, appIdentifier, legalInfoLanguage.shortCode)

    private val context: Context = context
    private val appIdentifier: String = appIdentifier
    private val legalInfoLanguage: String = legalInfoLanguage

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A null request is not handled here and returns false, so the WebView loads it itself.
        if (null != request) {
            val uri = request.url
            return handleUri(uri)
        }
        return false
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        val uri = Uri.parse(url)
        return handleUri(uri)
    }

    private fun handleUri(uri: Uri): Boolean {
        //legal info link
        uri.legalInfoType?.let {
            LegalInfoActivity.startActivity(context, appIdentifier, legalInfoLanguage, it)
         } ?: try {
            // External Link; Open in external Browser App
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = uri
            // Any exception from startActivity, for example when no app can handle the Uri, is
            // swallowed. True is still returned, so the link never loads in place.
            context.startActivity(intent)
         } catch (e: Exception) {
            // Can't open link
         }

        //Don't load the link in the WebView
        return true
    }
}
