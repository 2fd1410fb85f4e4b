/*
 * Serves as the shared base for the legal info screens. On creation it builds the asset reader,
 * the HTML helpers and the persistence manager. It then reads the app identifier and language tag
 * from the launching intent and loads the matching LegalInfoPackage. Subclasses depend on that
 * order, because the lateinit members are only usable after super.onCreate returns. The options
 * menu adds a share action that writes the package HTML, wrapped with the export stylesheet, to
 * private storage and offers it to other apps through a FileProvider content Uri.
 */
package com.ixtatia.ldsso.gui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider

import com.ixtatia.ldsso.R
import com.ixtatia.ldsso.data.LegalInfoPackage
import com.ixtatia.ldsso.manager.PersistenceManager
import com.ixtatia.ldsso.util.AssetFileReader
import com.ixtatia.ldsso.util.HtmlAnalyzer
import com.ixtatia.ldsso.util.HtmlGenerator
import com.ixtatia.ldsso.util.HtmlModifier
import com.ixtatia.ldsso.util.TypefaceSpan

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

open class BaseActivity: AppCompatActivity() {
    // Constants
    companion object {
        // for File access on Android, 'file:///' schema is needed
        const val ASSET_DIRECTORY: String = "file:///android_asset/"
        const val STYLE_CSS: String = "style.css"
        var EXTRA_APP_IDENTIFIER: String = "ExtraAppIdentifier"
        var EXTRA_LEGAL_INFO_LANGUAGE: String = "ExtraLegalInfoLanguage"
        @Suppress("SpellCheckingInspection")
        const val CORPO_S_FONT: String = "fonts/MBCorpoSText-Regular.otf"
        const val MIME_TYPE_TEXT_HTML = "text/html"
        const val DEVICE_DPI = 320
    }

    // Members
    lateinit var assetFileReader: AssetFileReader
    lateinit var persistenceManager: PersistenceManager
    protected lateinit var htmlGenerator: HtmlGenerator
    protected lateinit var htmlAnalyzer: HtmlAnalyzer
    protected lateinit var htmlModifier: HtmlModifier
    protected lateinit var appIdentifier: String
    protected lateinit var legalInfoLanguage: String
    protected lateinit var legalInfoPackage: LegalInfoPackage

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Initialization must come before extraction, because findLegalInfoPackage uses
        // persistenceManager.
        initializeMemberVariables()
        extractIntentExtras(intent)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate menu to add items to action bar if its present.
        menuInflater.inflate(R.menu.menu_ldsso, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        return when (item.itemId) {
            R.id.action_share -> {
                shareLegalInfoPackage()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun shareLegalInfoPackage() {
        try {
            val providerFilname = getString(R.string.provider_information_file_name)
            // MODE_PRIVATE replaces any earlier file of the same name, so each share overwrites
            // the previous export.
            val outputStream: FileOutputStream = openFileOutput(providerFilname, Context.MODE_PRIVATE)
            outputStream.use {
                // The stored package HTML is wrapped in html and css tags using the export
                // stylesheet from assets, not the style.css used on screen.
                val htmlContent: String = htmlModifier.getHtmlWithHtmlAndCssTags(legalInfoPackage.htmlContent, assetFileReader.read("css/export_style.css"))
                it.write(htmlContent.toByteArray())
            }

            val filePath = "${filesDir.absolutePath}/$providerFilname"
            val file = File(filePath)
            // The authority is the application package name, so a FileProvider declared with that
            // authority is needed for this lookup.
            val contentUri = FileProvider.getUriForFile(this@BaseActivity, applicationContext.packageName, file)
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_STREAM, contentUri)
                type = MIME_TYPE_TEXT_HTML
                // These flags let the receiving app access the content Uri without any storage
                // permission of its own.
                flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
            }
            startActivity(Intent.createChooser(sendIntent, ""))
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun initializeMemberVariables() {
        assetFileReader = AssetFileReader(this, "UTF-8")
        htmlGenerator = HtmlGenerator()
        htmlAnalyzer = HtmlAnalyzer()
        htmlModifier = HtmlModifier(htmlAnalyzer)
        persistenceManager = PersistenceManager(this)
    }

    private fun extractIntentExtras(intent: Intent) {
        // Both extras are required, and a missing one fails at !! before any package lookup.
        appIdentifier = intent.getStringExtra(EXTRA_APP_IDENTIFIER)!!
        legalInfoLanguage = intent.getStringExtra(EXTRA_LEGAL_INFO_LANGUAGE)!!
        // Lookup failures are rethrown as IllegalStateException, so onCreate fails rather than
        // leaving legalInfoPackage uninitialized.
        try {
            legalInfoPackage = findLegalInfoPackage()
        } catch (e: IOException) {
            throw IllegalStateException("No LegalInfoPackage available")
        } catch (e: ClassNotFoundException) {
            throw IllegalStateException("No LegalInfoPackage available")
        }
    }

    @Throws(IOException::class, ClassNotFoundException::class)
    private fun findLegalInfoPackage(): LegalInfoPackage {
        // Picks the first stored package whose language tag exactly equals the requested one. If
        // several match, only the first is used. If none match, an IOException is thrown, which
        // extractIntentExtras turns into IllegalStateException.
        val legalInfoPackageList = persistenceManager.loadLegalInfoPackageList(appIdentifier)
        return legalInfoPackageList.legalInfoPackageList.firstOrNull { it.legalInfoLanguage == legalInfoLanguage }
                ?: throw IOException("LegalInfoPackage not found!")
    }

    protected fun setTitleWithCorpoSFont(title: String) {
        supportActionBar?.apply {
            val spannableString = SpannableString(title)
            // The span covers the whole title, from index 0 to its length. Nothing happens when
            // the activity has no action bar.
            spannableString.setSpan(TypefaceSpan(this@BaseActivity, "MBCorpoSText-Regular.otf"), 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            this.title = spannableString
        }
    }
}
