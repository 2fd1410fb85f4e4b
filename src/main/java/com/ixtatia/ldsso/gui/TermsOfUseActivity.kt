/*
 * Shows the terms of use through the inherited legal-info page and returns the user's decision to
 * a caller waiting on onActivityResult. The caller's texts for the two buttons and the warning
 * dialog travel as extras and are read back from the intent whenever they are needed. The scroll
 * view calls onBottomReached, which restyles and enables Accept and Reject. Accept stores the
 * acceptance and finishes, while Reject and Back only show the warning dialog.
 */
package com.ixtatia.ldsso.gui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.ixtatia.ldsso.LDSSO
import com.ixtatia.ldsso.R
import com.ixtatia.ldsso.data.LegalInfoLanguage
import java.io.IOException

class TermsOfUseActivity: LegalInfoActivity(), BottomEventScrollView.BottomReachedListener {

    companion object {
        /**
         * These private keys are set only by startActivityForResult below, so that call is the way
         * to fill them.
         */
        private const val EXTRA_WARNING_TITLE = "ExtraWarningTitle"
        private const val EXTRA_WARNING_TEXT = "ExtraWarningText"
        private const val EXTRA_WARNING_ACCEPT_BUTTON_TEXT = "ExtraWarningAcceptButtonText"
        private const val EXTRA_TOU_ACCEPT_BUTTON_TEXT = "ExtraTouAcceptButtonText"
        private const val EXTRA_TOU_DENY_BUTTON_TEXT = "ExtraTouDenyButtonText"

        /**
         * Please use [startActivityForResult(Activity, Int, String, String, String, String, String, String, String)]
         * instead!
         */
        @Deprecated(
            "<code>LegalInfoLanguage</code> is replaced by <code>String</code> containing an IETF " +
                    "BCP 47 language tag.",
            ReplaceWith(
                "startActivityForResult(activity, requestCode, appIdentifier, legalInfoLanguage.shortCode, warningTitle,\n" +
                        "warningText, warningAcceptButtonText, touAcceptButtonText, touDenyButtonText)"
            )
        )
        /**
         * Converts the enum to its shortCode and delegates to the String overload, so both
         * overloads build the same intent.
         */
        fun startActivityForResult(activity: Activity, requestCode: Int, appIdentifier: String,
                                   legalInfoLanguage: LegalInfoLanguage, warningTitle: String,
                                   warningText: String, warningAcceptButtonText: String,
                                   touAcceptButtonText: String, touDenyButtonText: String
        ) {
            startActivityForResult(
                activity, requestCode, appIdentifier, legalInfoLanguage.shortCode, warningTitle, warningText,
                warningAcceptButtonText, touAcceptButtonText, touDenyButtonText
            )
        }

        /**
         * Use this function instead of the deprecated startActivityForResult(Activity, Int, String, LegalInfoLanguage,
         * String, String, String, String, String).
         */
        fun startActivityForResult(activity: Activity, requestCode: Int, appIdentifier: String,
                                   legalInfoLanguage: String, warningTitle: String, warningText: String,
                                   warningAcceptButtonText: String, touAcceptButtonText: String,
                                   touDenyButtonText: String
        ) {
            val intent = Intent(activity, TermsOfUseActivity::class.java).apply {
                putExtra(EXTRA_APP_IDENTIFIER, appIdentifier)
                putExtra(EXTRA_LEGAL_INFO_LANGUAGE, legalInfoLanguage)
                // onCreate decodes this fixed name with valueOf, so the literal must match a
                // LegalInfoType constant.
                putExtra(EXTRA_LEGAL_INFO_TYPE, "TERMS_OF_USE")
                putExtra(EXTRA_WARNING_TITLE, warningTitle)
                putExtra(EXTRA_WARNING_TEXT, warningText)
                putExtra(EXTRA_WARNING_ACCEPT_BUTTON_TEXT, warningAcceptButtonText)
                putExtra(EXTRA_TOU_ACCEPT_BUTTON_TEXT, touAcceptButtonText)
                putExtra(EXTRA_TOU_DENY_BUTTON_TEXT, touDenyButtonText)
            }
            // The result reaches activity.onActivityResult under requestCode. It is RESULT_OK
            // after a stored acceptance, otherwise the default RESULT_CANCELED.
            activity.startActivityForResult(intent, requestCode)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Hides the up arrow so the toolbar gives no route to the inherited home handler, which
        // would finish without a result.
        changeActionBarHomeAsUpEnabled(false)

        // Subscribes this activity to onBottomReached; onDestroy removes the subscription.
        findViewById<BottomEventScrollView>(R.id.id_DetailActivity_BottomEventScrollView).register(this)

        findViewById<LinearLayout>(R.id.llTouButtons).visibility = View.VISIBLE

        findViewById<Button>(R.id.id_TOUButtonsLayout_Button_Reject).text = intent.getStringExtra(
            EXTRA_TOU_DENY_BUTTON_TEXT
        )
        // Rejecting neither finishes nor sets a result; it only shows the warning dialog and
        // leaves the user on the terms.
        findViewById<Button>(R.id.id_TOUButtonsLayout_Button_Reject).setOnClickListener {
            createAlertDialog()
        }

        findViewById<Button>(R.id.id_TOUButtonsLayout_Button_Accept).text = intent.getStringExtra(
            EXTRA_TOU_ACCEPT_BUTTON_TEXT
        )
        // Records acceptance for appIdentifier and, once it is stored, returns RESULT_OK to the
        // caller of startActivityForResult.
        findViewById<Button>(R.id.id_TOUButtonsLayout_Button_Accept).setOnClickListener {
            // If acceptTermsOfUse throws IOException, setResult is skipped but finish still runs,
            // so the caller sees RESULT_CANCELED.
            try {
                LDSSO.acceptTermsOfUse(this, appIdentifier)
                setResult(Activity.RESULT_OK)
            } catch (exc: IOException) {}
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<BottomEventScrollView>(R.id.id_DetailActivity_BottomEventScrollView).unregister(this)
    }

    /**
     * Back is replaced by the warning dialog, so pressing it never finishes the activity.
     */
    override fun onBackPressed() {
        createAlertDialog()
    }

    /**
     * Runs when the scroll view reports its end. The cyan drawable and colour state list restyle
     * both buttons before they are enabled.
     */
    override fun onBottomReached() {
        findViewById<Button>(R.id.id_TOUButtonsLayout_Button_Accept).background =
        ContextCompat.getDrawable(this, R.drawable.button_cyan)
        findViewById<Button>(R.id.id_TOUButtonsLayout_Button_Accept).setTextColor(
            ContextCompat.getColorStateList(this, R.drawable.button_cyan_font))

        findViewById<Button>(R.id.id_TOUButtonsLayout_Button_Reject).background =
        ContextCompat.getDrawable(this, R.drawable.button_cyan)
        findViewById<Button>(R.id.id_TOUButtonsLayout_Button_Reject).setTextColor(
            ContextCompat.getColorStateList(this, R.drawable.button_cyan_font))

        findViewById<Button>(R.id.id_TOUButtonsLayout_Button_Accept).isEnabled = true
        findViewById<Button>(R.id.id_TOUButtonsLayout_Button_Reject).isEnabled = true
    }

    private fun createAlertDialog() {
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setTitle(intent.getStringExtra(EXTRA_WARNING_TITLE))
        alertDialogBuilder.setMessage(intent.getStringExtra(EXTRA_WARNING_TEXT))
        // A null listener makes this button simply dismiss the dialog. The non-cancelable settings
        // below leave that button as the way to close it.
        alertDialogBuilder.setPositiveButton(intent.getStringExtra(EXTRA_WARNING_ACCEPT_BUTTON_TEXT), null)

        val alertDialog = alertDialogBuilder.create()
        alertDialog.setCancelable(false)
        alertDialog.setCanceledOnTouchOutside(false)

        alertDialog.show()
    }

    private fun changeActionBarHomeAsUpEnabled(enable: Boolean) {
        // Does nothing when the theme provides no action bar.
        supportActionBar?.let{
            it.setDisplayHomeAsUpEnabled(enable)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Shows the info item if the inflated menu contains it; returning true lets the menu be
        // displayed.
        menu?.findItem(R.id.action_info)?.let {
            it.isVisible = true
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            // Opens the information-about page for the same app identifier and language, titled
            // with the overview string resource.
            item.itemId == R.id.action_info -> {
                LDSSO.showInformationAbout(
                    this,
                    appIdentifier,
                    legalInfoLanguage,
                    getString(R.string.OverviewActivity_Title)
                )
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

}
