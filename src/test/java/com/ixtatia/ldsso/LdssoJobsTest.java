/*
 * Robolectric tests that drive the legal documents library the way the app uses it, then check the
 * library's screens and what PersistenceManager stores for each app id. Every start follows the
 * same steps: startApp or startUnknownApp registers a receiver and calls LDSSO.init,
 * runStartedService runs the queued service intent by hand, and waitFor pumps the main looper
 * until the update check has reported. Some tests first store an accepted list of the bundled
 * texts with storeBundledList, so they begin from an earlier install. tearDown releases every
 * initializer that startApp created, so that no receiver stays registered into the next test.
 */
package com.ixtatia.ldsso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixtatia.ldsso.data.LegalInfoPackage;
import com.ixtatia.ldsso.data.LegalInfoPackageList;
import com.ixtatia.ldsso.data.LegalStatus;
import com.ixtatia.ldsso.gui.BottomEventScrollView;
import com.ixtatia.ldsso.gui.InformationAboutActivity;
import com.ixtatia.ldsso.gui.LegalInfoActivity;
import com.ixtatia.ldsso.gui.TermsOfUseActivity;
import com.ixtatia.ldsso.manager.PersistenceManager;
import com.ixtatia.ldsso.service.LDSSOService;
import com.ixtatia.ldsso.util.AssetFileReader;
import com.ixtatia.ldsso.util.LegalInfoPackageReader;
import com.ixtatia.partscan.android.PartScanApplication;
import com.ixtatia.partscan.android.activity.CameraOnboardingActivity;
import com.ixtatia.partscan.android.host.HostSession;
import com.ixtatia.partscan.android.utils.LDSSOInitializer;
import com.ixtatia.partscan.android.utils.LDSSOUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The legal documents jobs as the app joins them (LDSSOInitializer, the base menu's info item),
 * against the legal-info replacement on -Dldsso.metadataUrl (stubs/legal_info: newest revision 2;
 * revision 1 needs consent).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LdssoJobsTest {

    /**
     * This is the same id LDSSOInitializer passes, so the tests read and write the same stored
     * state as the app.
     */
    private static final String APP_ID = LDSSOUtils.LDSSO_APP_ID;
    /**
     * The library gets no data for this id from the server, so it works only from the bundled
     * texts.
     */
    private static final String UNKNOWN_APP_ID = "unknown_app";
    private static final int REQUEST_TOU = 7;

    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * startApp adds each initializer it creates to this list, so tearDown can unregister every
     * receiver.
     */
    private final List<LDSSOInitializer> mInitializers = new ArrayList<>();

    @After
    public void tearDown() {
        for (LDSSOInitializer initializer : mInitializers) {
            initializer.release();
        }
    }

    @Test
    public void firstStart_termsMustBeAcceptedOnce_andServerTextsAreStored() throws Exception {
        Recorder first = startApp();
        assertEquals(Boolean.TRUE, first.mAcceptanceRequired);
        // The loading screen is shown before any other event and hidden at some later point.
        assertEquals("show", first.mEvents.get(0));
        assertTrue(first.mEvents.contains("hide"));
        LegalInfoPackageList stored = new PersistenceManager(mApp).loadLegalInfoPackageList(APP_ID);
        // After a first start, the stored list is the downloaded revision 2 with one package per
        // offered language.
        assertEquals(2, stored.getLegalStatus().getRevision());
        assertEquals(LDSSOUtils.LDSSO_LANGUAGES.size(), stored.getLegalInfoPackageList().size());

        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        first.mInitializer.showTermsOfUse(host.get(), REQUEST_TOU);
        // showTermsOfUse only starts an activity for result, so the test takes that intent and
        // builds TermsOfUseActivity from it.
        Intent touIntent = shadowOf(host.get()).getNextStartedActivityForResult().intent;
        TermsOfUseActivity tou = Robolectric.buildActivity(TermsOfUseActivity.class, touIntent).setup().get();
        // The terms shown come from the download, not from the bundled placeholder.
        assertTrue(loadedHtml(tou, R.id.id_DetailActivity_WebView).contains("Revision 2 of this text"));
        assertTrue(loadedHtml(tou, R.id.id_DetailActivity_WebView).contains("1.</b> Scope"));

        Button accept = tou.findViewById(R.id.id_TOUButtonsLayout_Button_Accept);
        Button reject = tou.findViewById(R.id.id_TOUButtonsLayout_Button_Reject);
        assertEquals(View.VISIBLE, ((View) tou.findViewById(R.id.llTouButtons)).getVisibility());
        assertEquals("Accept", accept.getText().toString());
        // Accept stays disabled until the text has been scrolled to its end.
        assertFalse(accept.isEnabled());
        scrollToBottom(tou.findViewById(R.id.id_DetailActivity_BottomEventScrollView));
        assertTrue(accept.isEnabled());
        assertTrue(reject.isEnabled());

        // Rejecting opens a warning dialog, and the terms screen stays open.
        reject.performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertFalse(tou.isFinishing());
        warning.dismiss();
        // Pressing back also brings up the warning instead of finishing the screen.
        tou.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(tou.isFinishing());

        // Accepting finishes the screen with RESULT_OK and stores the acceptance.
        accept.performClick();
        assertTrue(tou.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tou).getResultCode());
        assertTrue(new PersistenceManager(mApp).loadLegalInfoPackageList(APP_ID).getLegalStatus().isAccepted());

        // The revision was accepted in this run, so the next start needs no acceptance.
        Recorder second = startApp();
        assertEquals(Boolean.FALSE, second.mAcceptanceRequired);
    }

    @Test
    public void serverWithoutTheApp_bundledTextsAreUsedAndMustBeAccepted() throws Exception {
        assertEquals(Boolean.TRUE, startUnknownApp());
        LegalInfoPackageList stored = new PersistenceManager(mApp).loadLegalInfoPackageList(UNKNOWN_APP_ID);
        // Nothing was downloaded, so the stored revision is the library's default revision.
        assertEquals(LegalStatus.CREATOR.getDEFAULT_REVISION(), stored.getLegalStatus().getRevision());
        assertTrue(find(stored, "de").getTermsOfUse().getHtmlContent().contains("Platzhaltertext"));
    }

    /** The download fails as without the legal-info server: the bundled terms, read to their end on a phone, are accepted. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void firstStartWithoutTheServer_bundledTermsCanBeReadToTheEndAndAccepted() throws Exception {
        startUnknownApp();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The library is called directly with literal strings here, not through LDSSOInitializer.
        LDSSO.showTermsOfUse(host, REQUEST_TOU, UNKNOWN_APP_ID, "en", "Warning", "Accept the terms", "OK", "Accept", "Reject");
        TermsOfUseActivity tou = Robolectric.buildActivity(TermsOfUseActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        assertTrue(loadedHtml(tou, R.id.id_DetailActivity_WebView).contains("placeholder text bundled with the app"));

        Button accept = tou.findViewById(R.id.id_TOUButtonsLayout_Button_Accept);
        assertFalse(accept.isEnabled());
        // Accept becomes enabled only after the scroll view reaches its end on the phone-sized
        // screen set by the qualifiers.
        HostSession.scrollToEnd(tou.findViewById(R.id.id_DetailActivity_BottomEventScrollView));
        assertTrue(accept.isEnabled());
        accept.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(tou).getResultCode());
        assertTrue(new PersistenceManager(mApp).loadLegalInfoPackageList(UNKNOWN_APP_ID).getLegalStatus().isAccepted());
    }

    @Test
    public void updateCheck_newerRevisionIsShownAtNextStart_andAsksForConsentAgain() throws Exception {
        // Test setup: revision 0 is stored as current and accepted, and it needs no consent.
        storeBundledList(new LegalStatus("{\"revision\":0,\"consentNeeded\":false}"));
        PersistenceManager persistenceManager = new PersistenceManager(mApp);

        Recorder first = startApp();
        // The first start still runs on the stored revision 0, so no acceptance is asked for.
        assertEquals(Boolean.FALSE, first.mAcceptanceRequired);
        // The downloaded revision 2 is written to a separate file named with the app id and the
        // revision number, and that file may appear only after the check has reported.
        waitFor(() -> new File(mApp.getFilesDir(), "legalInfoPackageList_" + APP_ID + "_2.ser").exists());
        // During this run, revision 2 is only pending; the current revision stays 0.
        assertEquals(0, persistenceManager.loadLegalInfoPackageList(APP_ID).getLegalStatus().getRevision());

        Recorder next = startApp();
        // Acceptance is required here, but not in the next test that starts from revision 1,
        // although both tests end on revision 2.
        assertEquals(Boolean.TRUE, next.mAcceptanceRequired);
        LegalInfoPackageList current = persistenceManager.loadLegalInfoPackageList(APP_ID);
        assertEquals(2, current.getLegalStatus().getRevision());
        assertTrue(find(current, "en").getInformationAbout().getHtmlContent().contains("Revision 2 of this text"));
    }

    @Test
    public void updateCheck_revisionWithoutNewConsentKeepsTheAcceptance() throws Exception {
        storeBundledList(new LegalStatus("{\"revision\":1,\"consentNeeded\":false}"));

        startApp();
        waitFor(() -> new File(mApp.getFilesDir(), "legalInfoPackageList_" + APP_ID + "_2.ser").exists());
        Recorder next = startApp();

        assertEquals(Boolean.FALSE, next.mAcceptanceRequired);
        assertEquals(2, new PersistenceManager(mApp).loadLegalInfoPackageList(APP_ID).getLegalStatus().getRevision());
    }

    @Test
    @Config(application = PartScanApplication.class)
    public void infoMenuItem_showsOverviewWithOneButtonPerDocument_andLinksOpenDocuments() throws Exception {
        // A stored, accepted list gives the info screens their data without running the update
        // check; PartScanApplication is set because the host activity belongs to the app.
        storeBundledList(new LegalStatus());
        Activity host = Robolectric.buildActivity(CameraOnboardingActivity.class).setup().get();
        assertTrue(shadowOf(host).clickMenuItem(com.ixtatia.partscan.android.R.id.id_BaseMenu_InfoButton));
        InformationAboutActivity about = Robolectric.buildActivity(InformationAboutActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        String overview = loadedHtml(about, R.id.id_OverviewActivity_WebView);
        assertTrue(overview.contains("The legal documents of the app"));
        // The overview text has no link to the terms of use; the documents are reached through the
        // buttons below it.
        assertFalse(overview.contains("href=\"TERMS_OF_USE\""));
        LinearLayout buttons = about.findViewById(R.id.id_OverviewActivity_LinearLayout);
        // The layout holds one other view plus one button for each of the six documents besides
        // the information-about text.
        assertEquals(1 + 6, buttons.getChildCount());
        Button termsButton = findButton(buttons, "Terms of use");
        termsButton.performClick();
        Intent detailIntent = shadowOf(about).getNextStartedActivity();
        // Each button passes its document type to LegalInfoActivity as a string extra.
        assertEquals("TERMS_OF_USE", detailIntent.getStringExtra(LegalInfoActivity.EXTRA_LEGAL_INFO_TYPE));

        LegalInfoActivity detail = Robolectric.buildActivity(LegalInfoActivity.class, detailIntent).setup().get();
        assertEquals("Terms of use", detail.getSupportActionBar().getTitle().toString());
        WebView webView = detail.findViewById(R.id.id_DetailActivity_WebView);
        assertTrue(loadedHtml(detail, R.id.id_DetailActivity_WebView).contains("authorised workshop staff"));
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "file:///android_asset/DATA_PROTECTION_NOTICE"));
        Intent linked = shadowOf(detail).getNextStartedActivity();
        assertEquals("DATA_PROTECTION_NOTICE", linked.getStringExtra(LegalInfoActivity.EXTRA_LEGAL_INFO_TYPE));
        assertEquals(APP_ID, linked.getStringExtra(LegalInfoActivity.EXTRA_APP_IDENTIFIER));
    }

    @Test
    public void share_exportsAllTextsAsOneHtmlFileThroughTheFileProvider() throws Exception {
        storeBundledList(new LegalStatus());
        // Test setup: the activity is built directly with the three extras it reads.
        LegalInfoActivity detail = Robolectric.buildActivity(LegalInfoActivity.class, new Intent(mApp, LegalInfoActivity.class)
                .putExtra(LegalInfoActivity.EXTRA_APP_IDENTIFIER, APP_ID)
                .putExtra(LegalInfoActivity.EXTRA_LEGAL_INFO_LANGUAGE, "en")
                .putExtra(LegalInfoActivity.EXTRA_LEGAL_INFO_TYPE, "LEGAL_NOTICE")).setup().get();

        assertTrue(shadowOf(detail).clickMenuItem(R.id.action_share));

        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/html", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content URI whose authority equals the package name means the file is served by the
        // app's file provider, not passed as a file path.
        assertEquals("content", stream.getScheme());
        assertEquals(mApp.getPackageName(), stream.getAuthority());
        // The shared file is written to the files directory under the name held in a string
        // resource, and it is a single HTML page with every text and a style block.
        String exported = new String(Files.readAllBytes(
                new File(mApp.getFilesDir(), mApp.getString(R.string.provider_information_file_name)).toPath()), StandardCharsets.UTF_8);
        assertTrue(exported.startsWith("<html><body"));
        assertTrue(exported.contains("Information about this app") && exported.contains("<h1>Legal notice</h1>"));
        assertTrue(exported.contains("<style>"));
    }

    /** Starts the library for an app the legal-info server does not serve; returns whether acceptance is required. */
    private Boolean startUnknownApp() {
        Recorder recorder = new Recorder();
        // A bare receiver without LDSSOInitializer records only the completion, since this path
        // never checks the loading events.
        LDSSONotificationReceiver receiver = new LDSSONotificationReceiver(LocalBroadcastManager.getInstance(mApp)) {
            @Override
            public void onUpdateCheckCompleted(boolean acceptanceRequired) {
                recorder.onUpdateCheckCompleted(acceptanceRequired);
            }
        };
        receiver.registerNotificationReceiver();
        try {
            LDSSO.init(mApp, UNKNOWN_APP_ID, LDSSOInitializer.getLocalLegalInfoPackageList());
            runStartedService();
            waitFor(() -> recorder.mAcceptanceRequired != null);
        } finally {
            // The receiver is unregistered in finally, so a failed wait still leaves no receiver
            // registered.
            receiver.unregisterNotificationReceiver();
        }
        return recorder.mAcceptanceRequired;
    }

    private Recorder startApp() {
        Recorder recorder = new Recorder();
        recorder.mInitializer = new LDSSOInitializer(mApp);
        mInitializers.add(recorder.mInitializer);
        recorder.mInitializer.init(recorder);
        runStartedService();
        // startApp waits for both the completion and the hide event, so the tests can assert on
        // either one.
        waitFor(() -> recorder.mAcceptanceRequired != null && recorder.mEvents.contains("hide"));
        return recorder;
    }

    /** Robolectric does not run a started service by itself. */
    private void runStartedService() {
        // Exactly one service start is expected: the first intent must exist, and the peek must
        // find no second intent queued.
        Intent service = shadowOf(mApp).getNextStartedService();
        assertNotNull(service);
        assertNull(shadowOf(mApp).peekNextStartedService());
        // handleIntent runs the service's work on the test thread.
        Robolectric.buildIntentService(LDSSOService.class, service).create().handleIntent();
    }

    /** A stored list of the bundled texts, accepted, as the current revision. */
    private void storeBundledList(LegalStatus legalStatus) throws Exception {
        PersistenceManager persistenceManager = new PersistenceManager(mApp);
        // The bundled asset files named by the app's package list are read as UTF-8, saved as an
        // available revision, then made current, then accepted.
        persistenceManager.saveLegalInfoPackageList(APP_ID, new LegalInfoPackageList(legalStatus,
                LegalInfoPackageReader.INSTANCE.read(new AssetFileReader(mApp, "UTF-8"),
                        LDSSOInitializer.getLocalLegalInfoPackageList())));
        persistenceManager.switchToAvailableRevisionIfAvailable(APP_ID);
        persistenceManager.acceptTermsOfUse(APP_ID);
    }

    private static LegalInfoPackage find(LegalInfoPackageList list, String language) {
        for (LegalInfoPackage legalInfoPackage : list.getLegalInfoPackageList()) {
            if (legalInfoPackage.getLegalInfoLanguage().equals(language)) {
                return legalInfoPackage;
            }
        }
        throw new AssertionError("no package for " + language);
    }

    private static String loadedHtml(Activity activity, int webViewId) {
        WebView webView = activity.findViewById(webViewId);
        // Only content passed to loadDataWithBaseURL is seen here; this returns the data of the
        // latest such call on the WebView.
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    private static Button findButton(ViewGroup parent, String text) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof Button && ((Button) child).getText().toString().equals(text)) {
                return (Button) child;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** Lays the text out taller than the screen (WebView has no content height here) and scrolls to its end. */
    private static void scrollToBottom(BottomEventScrollView scrollView) {
        // The child is laid out four screens tall so there is room to scroll; with a height of 500
        // the child is 2000, and scrollTo(0, 2000) is clamped to the maximum of 1500, which is the
        // bottom.
        scrollView.getChildAt(0).layout(0, 0, scrollView.getWidth(), scrollView.getHeight() * 4);
        scrollView.scrollTo(0, scrollView.getHeight() * 4);
    }

    /**
     * The condition is polled for up to 20 seconds.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the legal-info update check");
            }
            // Idling the main looper delivers the broadcasts posted to it, so the listener methods
            // run during the wait.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives work on other threads time to finish between polls.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Records event names in the order they arrive; mAcceptanceRequired stays null until the check
     * completes, and the wait conditions rely on that.
     */
    private static class Recorder implements LDSSOInitializer.Listener {
        final List<String> mEvents = new ArrayList<>();
        Boolean mAcceptanceRequired;
        LDSSOInitializer mInitializer;

        @Override
        public void onShowLoadingScreen() {
            mEvents.add("show");
        }

        @Override
        public void onHideLoadingScreen() {
            mEvents.add("hide");
        }

        @Override
        public void onUpdateCheckCompleted(boolean acceptanceRequired) {
            mEvents.add("completed");
            mAcceptanceRequired = acceptanceRequired;
        }
    }
}
