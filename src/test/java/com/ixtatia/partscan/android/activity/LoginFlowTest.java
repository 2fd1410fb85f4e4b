/*
 * Drives the app's login screens end to end under Robolectric: StartActivity, the camera consent
 * screen, the QR scanner fed by CameraScan, the market list and MainActivity. Robolectric starts
 * no activity by itself, so each test takes the intent a screen started, builds that screen from
 * it, and hands its result back with receiveResult. After each flow the test reads
 * SharedPreferenceHandler to check what was stored or cleared. Waiting idles the main looper in 20
 * ms steps while real time passes, because answers from the local API replacement come in on other
 * threads.
 */
package com.ixtatia.partscan.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import butterknife.internal.DebouncingOnClickListener;

import com.google.gson.Gson;
import com.ixtatia.ldsso.LDSSO;
import com.ixtatia.ldsso.gui.TermsOfUseActivity;
import com.ixtatia.ldsso.service.LDSSOService;
import com.ixtatia.partscan.android.R;
import com.ixtatia.partscan.android.fragment.HintDialogFragment;
import com.ixtatia.partscan.android.model.network.Country;
import com.ixtatia.partscan.android.model.network.Recall;
import com.ixtatia.partscan.android.utils.LDSSOInitializer;
import com.ixtatia.partscan.android.utils.SharedPreferenceHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Login by QR code, market choice and logout, from StartActivity against the PartScan API
 * replacement (partscan.apiRoot) and the legal-info replacement. Codes: /stubs/partscan_api data.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    /**
     * Login codes the API replacement knows. The tests expect three markets for
     * RECALL_WITH_MARKETS, a single-market recall with id R2024-031 for RECALL_ONE_MARKET, and the
     * no-market dialog for RECALL_NO_MARKET.
     */
    private static final String RECALL_WITH_MARKETS = "PSR-7K2Q9X-FUELPUMP";
    private static final String RECALL_ONE_MARKET = "PSR-4M8T2B-AIRBAG";
    private static final String RECALL_NO_MARKET = "PSR-0X0X0X-NOMARKET";
    /**
     * Accepted as a REMAN login; a login with it opens RemanActivity and stores it as the REMAN
     * auth details.
     */
    private static final String REMAN_CODE = "battery-login-7f3a91c2";

    private Application mApp;
    /**
     * Made fresh in setUp over the application context; it reads the same preferences the
     * activities write, so assertions on it check what a flow stored.
     */
    private SharedPreferenceHandler mPrefs;

    @Before
    public void setUp() {
        mApp = ApplicationProvider.getApplicationContext();
        mPrefs = new SharedPreferenceHandler(mApp);
        // Registers camera 0 as a back camera with ShadowCamera so the scanner has a camera to
        // open; tearDown clears it again.
        CameraScan.addBackCamera();
        // This is the Android runtime permission. The app's own consent screen is separate: it is
        // either walked through (first test) or skipped with saveCameraPermissionAccepted in
        // loginWith.
        shadowOf(mApp).grantPermissions(Manifest.permission.CAMERA);
        // A click that an earlier test left un-debounced would swallow this test's first click.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void tearDown() {
        // Lets ButterKnife's click debouncer re-enable clicks before Robolectric drops the queue.
        idle();
        // Removes the camera info added in setUp, so each test starts with only the camera it
        // registers itself.
        ShadowCamera.clearCameraInfo();
    }

    @Test
    public void recallCodeAsksCameraConsentThenTheMarketOfANewUser() throws Exception {
        // launchStart has already accepted the terms of use, so the start button is shown and the
        // splash is hidden.
        StartActivity start = launchStart();
        assertEquals(View.VISIBLE, start.mActivityStart.getVisibility());
        assertEquals(View.GONE, start.splashlayout.getVisibility());

        // No camera consent is stored yet, so Start opens CameraOnboardingActivity before the
        // scanner. Its Accept result is handed back by hand, as Start would receive it on a
        // device.
        start.mBtnStart.performClick();
        Intent onboarding = nextStartedActivity(CameraOnboardingActivity.class);
        CameraOnboardingActivity consent = Robolectric.buildActivity(CameraOnboardingActivity.class, onboarding).setup().get();
        consent.findViewById(R.id.btnAccept).performClick();
        shadowOf(start).receiveResult(onboarding, shadowOf(consent).getResultCode(), shadowOf(consent).getResultIntent());
        Intent scanIntent = nextStartedActivity(QrUnlockScannerActivity.class);
        // scanWithCamera returns the scanner's own result intent, which is handed to Start as the
        // answer to its scan request.
        shadowOf(start).receiveResult(scanIntent, Activity.RESULT_OK, scanWithCamera(scanIntent, RECALL_ONE_MARKET));

        // No market chosen yet: even a recall with a single market asks for it.
        nextStartedActivity(LocaleOverviewActivity.class);
        assertTrue(mPrefs.getActiveRecall().getMarketSelectionRequired());
        // The scanned code itself becomes the stored auth secret, and the recall the server
        // returned for it is the active recall.
        assertEquals(RECALL_ONE_MARKET, mPrefs.getAuthQRCodeSecret());
        assertEquals("R2024-031", mPrefs.getActiveRecall().getRecallId());
        assertNotNull(mPrefs.getUniqueId());
        assertFalse(mPrefs.getCurrentLanguage().isEmpty());
        // Start finishes once it has handed over to the next screen.
        assertTrue(start.isFinishing());
    }

    @Test
    public void remanCodeLogsInToReman() throws Exception {
        // loginWith stores camera consent, launches Start, and feeds the scanned code back as the
        // scan result.
        StartActivity start = loginWith(REMAN_CODE);

        nextStartedActivity(RemanActivity.class);
        assertEquals(REMAN_CODE, mPrefs.getRemanAuthDetails());
        // A REMAN login leaves no recall behind.
        assertNull(mPrefs.getActiveRecall());
        assertTrue(start.isFinishing());
    }

    /**
     * Covers one recall-shaped and one REMAN-shaped code that the server rejects. In both cases
     * its message must appear word for word in the hint dialog, and nothing may be stored.
     */
    @Test
    public void rejectedCodesShowTheServersMessageAndScanAgain() throws Exception {
        String[][] cases = {
                {"PSR-ZZZZZZ-UNKNOWN", "This QR code does not belong to a recall."},
                {"battery-login-00000000", "This code is no REMAN login."}};
        // Each case launches a fresh StartActivity. The final nextStartedActivity takes the
        // reopened scanner's intent, so the next case starts with an empty queue of started
        // activities.
        for (String[] rejected : cases) {
            StartActivity start = loginWith(rejected[0]);
            DialogFragment dialog = waitForDialog(start);
            assertEquals(rejected[1], ((TextView) dialog.requireView().findViewById(R.id.tvMessage)).getText().toString());
            assertNull(mPrefs.getActiveRecall());
            assertNull(mPrefs.getRemanAuthDetails());
            assertEquals(View.VISIBLE, start.mActivityStart.getVisibility());

            // The dialog's positive button sends the user straight back to the scanner, with the
            // start screen still underneath.
            dialog.requireView().findViewById(R.id.btnPositive).performClick();
            nextStartedActivity(QrUnlockScannerActivity.class);
        }
    }

    @Test
    public void marketChoiceSavesTheCountryAndOpensMainScreen() throws Exception {
        loginWith(RECALL_WITH_MARKETS);
        Intent overviewIntent = nextStartedActivity(LocaleOverviewActivity.class);
        LocaleOverviewActivity overview = Robolectric.buildActivity(LocaleOverviewActivity.class, overviewIntent).setup().get();
        // Next stays disabled until a country has been picked.
        assertFalse(overview.mBtnNext.isEnabled());

        overview.mLLSelectedLocale.performClick();
        Intent listIntent = nextStartedActivity(LocaleListActivity.class);
        LocaleListActivity list = Robolectric.buildActivity(LocaleListActivity.class, listIntent).setup().get();
        // The market list loads from the server in the background. The adapter appears only when
        // the answer is in, and it then holds the three markets of this recall.
        waitFor(() -> list.mRecyclerView.getAdapter() != null);
        assertEquals(3, list.mRecyclerView.getAdapter().getItemCount());
        list.mSearchEditText.setText("fra");
        RecyclerView rows = list.mRecyclerView;
        // "fra" filters the three markets down to one. Both counts are checked so the single row
        // is bound and laid out before it is clicked; a RecyclerView may still show stale children
        // right after the adapter changes.
        waitFor(() -> rows.getAdapter().getItemCount() == 1 && rows.getChildCount() == 1);
        assertEquals(View.VISIBLE, list.mClearSearchIcon.getVisibility());
        // Clicking a row finishes the list, with the chosen country as its result.
        rows.getChildAt(0).performClick();
        assertTrue(list.isFinishing());

        // The list's result is handed back by hand. Overview then shows the country's name and
        // enables Next.
        shadowOf(overview).receiveResult(listIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("France", overview.mTvLocale.getText().toString());
        assertTrue(overview.mBtnNext.isEnabled());
        overview.mBtnNext.performClick();

        nextStartedActivity(MainActivity.class);
        // Choosing the market stores the country and clears the recall's need for a market choice,
        // so the next start goes straight to the main screen.
        assertEquals("FR", mPrefs.getSelectedCountry().getIsoCode());
        assertFalse(mPrefs.getActiveRecall().getMarketSelectionRequired());
    }

    @Test
    public void startRoutesByStoredLoginAfterTheTermsOfUse() throws Exception {
        // First start: the terms of use come first; leaving them without Accept ends the app.
        ActivityController<StartActivity> first = Robolectric.buildActivity(StartActivity.class).setup();
        // The legal service is only queued under Robolectric. It is run here before waiting for
        // the terms screen, just as launchStart does.
        runLegalUpdateCheck();
        Intent terms = nextStartedActivity(TermsOfUseActivity.class);
        // Leaving the terms with RESULT_CANCELED ends Start while its splash is still showing.
        shadowOf(first.get()).receiveResult(terms, Activity.RESULT_CANCELED, null);
        assertTrue(first.get().isFinishing());
        assertEquals(View.VISIBLE, first.get().splashlayout.getVisibility());

        // Accepted: a stored REMAN login wins over a stored recall.
        mPrefs.saveRemanAuthDetails(REMAN_CODE);
        mPrefs.saveActiveRecall(recall(false));
        // From here on, launchStart accepts the terms when they are asked for, so each start
        // routes by what is stored.
        launchStart();
        nextStartedActivity(RemanActivity.class);

        // With REMAN stored, the next start goes to market choice rather than REMAN. So
        // clearRecallSession must remove the REMAN login as well as the recall.
        mPrefs.clearRecallSession();
        mPrefs.saveActiveRecall(recall(true));
        launchStart();
        // A recall that needs a market goes to LocaleOverviewActivity; one that does not goes to
        // MainActivity, as the next start shows.
        nextStartedActivity(LocaleOverviewActivity.class);

        mPrefs.saveActiveRecall(recall(false));
        launchStart();
        nextStartedActivity(MainActivity.class);

        mPrefs.clearRecallSession();
        // With nothing stored, Start shows its own screen and toolbar instead of routing on.
        StartActivity start = launchStart();
        assertEquals(View.VISIBLE, start.mActivityStart.getVisibility());
        assertEquals(View.VISIBLE, start.mToolbar.getVisibility());
    }

    @Test
    public void logoutFromMainScreenLandsOnTheStartScreen() throws Exception {
        // A market chosen before: the login goes straight to the main screen.
        mPrefs.saveSelectedCountry(new Gson().fromJson("{\"id\":\"276\",\"name\":\"Germany\",\"isoCode\":\"DE\"}", Country.class));
        // A country is already stored, so the single-market login skips the market list.
        loginWith(RECALL_ONE_MARKET);
        Intent mainIntent = nextStartedActivity(MainActivity.class);
        // MainActivity is started with FLAG_ACTIVITY_CLEAR_TASK, so the login screens are not left
        // on the back stack.
        assertTrue((mainIntent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        // Switching recall first asks for confirmation in a hint dialog; its positive button logs
        // out.
        main.findViewById(R.id.btnSwitchRecall).performClick();
        waitForDialog(main).requireView().findViewById(R.id.btnPositive).performClick();

        Intent startIntent = nextStartedActivity(StartActivity.class);
        // Only the two task flags are compared, masked out of the intent's flags; any other flags
        // may be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                startIntent.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertNull(mPrefs.getActiveRecall());
        // Logout leaves the auth secret as an empty string, not null.
        assertEquals("", mPrefs.getAuthQRCodeSecret());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, startIntent).setup().get();
        // The new Start again runs its legal check before showing the start screen.
        runLegalUpdateCheck();
        waitFor(() -> start.mActivityStart.getVisibility() == View.VISIBLE);
    }

    @Test
    public void localeListSwitchesRecallOn600() throws Exception {
        // Stores a code the server knows but gives no active market, and then opens the list
        // directly, with no intent.
        mPrefs.saveAuthQrCodeSecret(RECALL_NO_MARKET);
        mPrefs.saveActiveRecall(recall(true));
        LocaleListActivity list = Robolectric.buildActivity(LocaleListActivity.class).setup().get();

        DialogFragment dialog = waitForDialog(list);
        assertEquals("There is no active market for this recall.",
                ((TextView) dialog.requireView().findViewById(R.id.tvMessage)).getText().toString());
        dialog.requireView().findViewById(R.id.btnPositive).performClick();

        // Accepting the dialog clears the recall and restarts from Start with the task cleared.
        Intent startIntent = nextStartedActivity(StartActivity.class);
        assertTrue((startIntent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(mPrefs.getActiveRecall());
    }

    @Test
    public void localeListOffersRetryOn408AndLoadsOnRetry() throws Exception {
        mPrefs.saveAuthQrCodeSecret(RECALL_WITH_MARKETS);
        mPrefs.saveActiveRecall(recall(true));
        // A port where nothing answers yet: the request gets no answer at all.
        int port;
        // Port 0 asks the OS for a free loopback port. Once the probe is closed, nothing listens
        // there, so connections to it are refused.
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = probe.getLocalPort();
        }
        // Saved so the finally block can restore it, because later tests must reach the real API
        // replacement.
        String apiRoot = System.getProperty("partscan.apiRoot");
        System.setProperty("partscan.apiRoot", "http://127.0.0.1:" + port);
        try {
            // The application's NetworkHandler is made with the first screen that needs it.
            LocaleListActivity list = Robolectric.buildActivity(LocaleListActivity.class).setup().get();
            // The failed request shows the error layout and sets no adapter.
            waitFor(() -> list.mErrorLayout.getVisibility() == View.VISIBLE);
            assertNull(list.mRecyclerView.getAdapter());

            try (ServerSocket relay = relay(port, Integer.parseInt(apiRoot.replaceAll(".*:", "")))) {
                list.findViewById(R.id.retryBtn).performClick();
                // The error layout is hidden as soon as the retry is clicked, before any answer
                // arrives.
                assertEquals(View.GONE, list.mErrorLayout.getVisibility());
                waitFor(() -> list.mRecyclerView.getAdapter() != null);
                assertEquals(3, list.mRecyclerView.getAdapter().getItemCount());
            }
        } finally {
            System.setProperty("partscan.apiRoot", apiRoot);
        }
    }

    // ---- helpers

    /**
     * Starts the app's launcher, runs the legal update check and accepts the terms of use when
     * they are asked for; returns once the start screen shows or another screen was started.
     */
    private StartActivity launchStart() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        runLegalUpdateCheck();
        // Either outcome ends the wait: a started screen (the terms, or a routing target) or the
        // start screen itself.
        waitFor(() -> shadowOf(mApp).peekNextStartedActivity() != null
                || start.mActivityStart.getVisibility() == View.VISIBLE);
        Intent next = shadowOf(mApp).peekNextStartedActivity();
        // Only the terms-of-use intent is taken off the queue. Any other started screen is left
        // for the caller's nextStartedActivity.
        if (next != null && TermsOfUseActivity.class.getName().equals(next.getComponent().getClassName())) {
            shadowOf(mApp).getNextStartedActivity();
            // The acceptance is recorded with LDSSO before RESULT_OK is handed to Start.
            LDSSO.acceptTermsOfUse(mApp, LDSSOInitializer.LDSSO_APP_ID);
            shadowOf(start).receiveResult(next, Activity.RESULT_OK, null);
            // Lets Start act on the terms result before the caller goes on.
            idle();
        }
        return start;
    }

    /**
     * From the start screen with camera consent given: scans the code with the QR scanner.
     */
    private StartActivity loginWith(String code) throws Exception {
        // With consent stored, the start button skips CameraOnboardingActivity and opens the
        // scanner directly.
        mPrefs.saveCameraPermissionAccepted(true);
        StartActivity start = launchStart();
        start.mBtnStart.performClick();
        Intent scanIntent = nextStartedActivity(QrUnlockScannerActivity.class);
        shadowOf(start).receiveResult(scanIntent, Activity.RESULT_OK, scanWithCamera(scanIntent, code));
        return start;
    }

    /**
     * Runs the legal-documents service that LDSSOInitializer started (Robolectric does not run
     * started services by itself).
     */
    private void runLegalUpdateCheck() {
        // Takes the queued service intent off the queue. If no service was started, it is null and
        // the assertion fails.
        Intent service = shadowOf(mApp).getNextStartedService();
        assertNotNull(service);
        // Runs the service's handleIntent on the test thread, so its work is done when this
        // returns.
        Robolectric.buildIntentService(LDSSOService.class, service).create().handleIntent();
    }

    /**
     * Opens the scanner with the intent StartActivity started, shows the code to Robolectric's
     * camera as an NV21 preview frame, and returns the scanner's result once it decoded the code.
     */
    private Intent scanWithCamera(Intent scanIntent, String code) throws Exception {
        // setup takes the scanner through create, start and resume, so its barcode view is running
        // before the code is shown.
        ActivityController<QrUnlockScannerActivity> controller = Robolectric.buildActivity(QrUnlockScannerActivity.class, scanIntent).setup();
        // Blocks until the scanner has decoded the frame and is finishing. It fails after
        // CameraScan's timeout.
        CameraScan.showQrCode(controller.get(), code);
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        Intent result = shadowOf(controller.get()).getResultIntent();
        // The scanner is wound down so it does not stay resumed while the next screen is built
        // from its result.
        controller.pause().stop().destroy();
        return result;
    }

    /**
     * Only marketSelectionRequired varies; the rest is fixed recall data with an empty part list.
     */
    private static Recall recall(boolean marketSelectionRequired) {
        return new Gson().fromJson("{\"recallId\":\"R2024-031\",\"recallName\":\"Airbag\",\"partDetails\":[],"
                + "\"marketSelectionRequired\":" + marketSelectionRequired + "}", Recall.class);
    }

    /**
     * Waits (running the main looper, whose time moves on) until the next started activity is
     * there, and takes it.
     */
    private Intent nextStartedActivity(Class<? extends Activity> expected) {
        // Waits with waitFor, then takes the intent off the queue. If the first started activity
        // is of another class, the assertion fails rather than skipping over it.
        waitFor(() -> shadowOf(mApp).peekNextStartedActivity() != null);
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static DialogFragment waitForDialog(FragmentActivity activity) {
        // The dialog's view must exist too, because callers read its text and click its buttons
        // right away.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(HintDialogFragment.TAG) != null
                && activity.getSupportFragmentManager().findFragmentByTag(HintDialogFragment.TAG).getView() != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(HintDialogFragment.TAG);
    }

    /**
     * Each round idles the main looper for 20 ms of Robolectric time, so posted and delayed work
     * runs, and then sleeps 10 ms of real time so network threads can deliver. After 15 s of real
     * time the wait fails with "timed out".
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    private static void idle() {
        // Runs only what is due now on the main looper, without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts listening on the port and forwards each connection to the API replacement.
     */
    private static ServerSocket relay(int port, int targetPort) throws IOException {
        // Bound on loopback with a backlog of 50.
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        // For each accepted connection, the acceptor thread opens a new connection to the target
        // and starts one pump for each direction.
        Thread acceptor = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket in = server.accept();
                    Socket out = new Socket(InetAddress.getLoopbackAddress(), targetPort);
                    pump(in.getInputStream(), out.getOutputStream());
                    pump(out.getInputStream(), in.getOutputStream());
                } catch (IOException e) {
                    // accept throws once the server socket is closed by the caller's
                    // try-with-resources, which ends the thread.
                    return;
                }
            }
        });
        // Daemon threads do not keep the test JVM alive.
        acceptor.setDaemon(true);
        acceptor.start();
        return server;
    }

    private static void pump(InputStream from, OutputStream to) {
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[8192];
            try {
                // Copies until the stream ends, flushing each chunk so the other side sees it at
                // once.
                for (int n; (n = from.read(buffer)) > 0; ) {
                    to.write(buffer, 0, n);
                    to.flush();
                }
                // Closing the output passes end-of-stream on to the other side.
                to.close();
            } catch (IOException ignored) {
                // the other side closed
            }
        });
        thread.setDaemon(true);
        thread.start();
    }
}
