/*
 * Drives RemanActivity and its fragments end to end under Robolectric. start builds the activity;
 * helpers tap views, feed scanner results through the activity-result path, pick options on the
 * edit and registration screens, and read popups and dialogs. Stored batteries are checked in the
 * app's Room database through its own DAO, whose suspend calls Java runs with runBlocking, and ids
 * and email are compared after AndroidUtils.decrypt because rows hold them encrypted. setUp and
 * tearDown reset the database singleton and static PartScanUtils fields and seed the preferences.
 * Going offline clears the active network; restoring it and pausing and resuming the activity is
 * what the tests use to trigger the sync.
 */
package com.ixtatia.partscan.android;

import static com.ixtatia.partscan.android.RemanSetupTest.click;
import static com.ixtatia.partscan.android.RemanSetupTest.frame;
import static com.ixtatia.partscan.android.RemanSetupTest.idle;
import static com.ixtatia.partscan.android.RemanSetupTest.text;
import static com.ixtatia.partscan.android.RemanSetupTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixtatia.partscan.android.activity.RemanActivity;
import com.ixtatia.partscan.android.activity.ScanActivity;
import com.ixtatia.partscan.android.activity.StartActivity;
import com.ixtatia.partscan.android.database.BatteryDAO;
import com.ixtatia.partscan.android.database.BatteryInfoTable;
import com.ixtatia.partscan.android.database.BatteryRoomDatabase;
import com.ixtatia.partscan.android.database.RoutingDecision;
import com.ixtatia.partscan.android.fragment.HintDialogFragment;
import com.ixtatia.partscan.android.fragment.RemanBaseFragment;
import com.ixtatia.partscan.android.fragment.RemanDashboardFragment;
import com.ixtatia.partscan.android.fragment.RemanHistoryFragment;
import com.ixtatia.partscan.android.fragment.RemanInfoEditFragment;
import com.ixtatia.partscan.android.fragment.RemanRegForm;
import com.ixtatia.partscan.android.fragment.RemanRegFormDropdown;
import com.ixtatia.partscan.android.model.network.BatteryInfo;
import com.ixtatia.partscan.android.model.network.BatteryRequestDTO;
import com.ixtatia.partscan.android.model.network.Country;
import com.ixtatia.partscan.android.model.network.RemanLocaleData;
import com.ixtatia.partscan.android.utils.AndroidUtils;
import com.ixtatia.partscan.android.utils.PartScanUtils;
import com.ixtatia.partscan.android.utils.SharedPreferenceHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * REMAN batteries (issue 9): scan, edit, send (with and without the registration form), the
 * offline store and its sync, the history, the version check and the dashboard menu, through
 * RemanActivity and its fragments, the real Room database and the API replacement; then the rules
 * the jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RemanBatteryTest {

    /**
     * setUp saves this as the locale's notification address; tests expect it back, decrypted, on
     * stored rows and as the sender in sendDirect.
     */
    static final String EMAIL = "anna@corp-one.example";
    /** Registered at the API replacement, so a typed entry passes battery/validateBatteryId. */
    static final String REGISTERED = "BIN1234567890123456789A";
    /**
     * Placed in the second field of the scan codes; the history search test relies on it
     * containing "9999Q".
     */
    static final String SCANNED_BIN = "BIN9999999999999999999Q";

    PartScanApplication mApp;
    SharedPreferenceHandler mPrefs;
    ConnectivityManager mConnectivity;
    /**
     * The active network as it was at setUp, kept so that tests which go offline can restore it.
     */
    NetworkInfo mOnline;
    /**
     * Set by start; every lifecycle step (pause, stop, resume) goes through it so the activity
     * sees real transitions.
     */
    ActivityController<RemanActivity> mController;
    RemanActivity mActivity;

    @Before
    public void setUp() throws Exception {
        // Blocks until the server the app talks to answers, so the first request of a test does
        // not fail on startup.
        RemanSetupTest.waitForServer();
        mApp = (PartScanApplication) RuntimeEnvironment.getApplication();
        // The database singleton may still be open from an earlier test, so it is closed and its
        // file deleted before this test runs.
        resetDatabase();
        // PartScanUtils keeps these counters and scan flags in static fields, which outlive a
        // single test, so each is set back to its starting value.
        PartScanUtils.syncCount = 0;
        PartScanUtils.dtoListOffline = new ArrayList<>();
        PartScanUtils.unsyncedBatteryNo = 0;
        PartScanUtils.scanTypeIsManual = false;
        PartScanUtils.scannedBINVal = "";
        mPrefs = new SharedPreferenceHandler(mApp);
        // The exit test checks that these saved login details are removed when the app is left.
        mPrefs.saveRemanAuthDetails("battery-login-7f3a91c2");
        // The country is built from JSON with Gson, in the shape the server sends it.
        Country germany = new Gson().fromJson("{\"id\":\"276\",\"name\":\"Germany\",\"isoCode\":\"DE\"}", Country.class);
        mPrefs.saveRemanCountryAndAddressDetails(new RemanLocaleData(germany, "Harbour Road 5", EMAIL,
                "B&R Energy", "Recycling", "Operator"));
        // A timestamp of now in the app's pattern; the version-check test saves an old one
        // instead, which is when its update dialog appears.
        mPrefs.savePopupTimestamp(new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new java.util.Date()));
        shadowOf(mApp).grantPermissions(Manifest.permission.CAMERA);
        mConnectivity = mApp.getSystemService(ConnectivityManager.class);
        // Read before any test goes offline, so the value is a real connected network.
        mOnline = mConnectivity.getActiveNetworkInfo();
    }

    @After
    public void tearDown() throws Exception {
        // Resetting after the test as well leaves nothing open or stored for whatever runs next.
        resetDatabase();
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void scanFillsTheDashboardAndSendNeedsEveryStatus() {
        start();
        // Fields used here: FIN, BIN, transport 1 (safe), crash 9 (crash), performance class B,
        // and a final 1 that shows the priority flag.
        scan("F1;" + SCANNED_BIN + ";1;9;B;2024-05-01;x;1");
        assertEquals(SCANNED_BIN, text(mActivity, R.id.tvBIN));
        assertEquals("F1", text(mActivity, R.id.tvFIN));
        assertEquals(mActivity.getString(R.string.safe_for_transport), text(mActivity, R.id.tvStatusTransport));
        assertEquals(mActivity.getString(R.string.crash), text(mActivity, R.id.tvStatusCrash));
        assertEquals("B", text(mActivity, R.id.tvPerformanceClass));
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.labelPriorityFlag).getVisibility());
        assertEquals(SCANNED_BIN, mPrefs.getBatteryID());

        // The code carries no coolant status: Send refuses and marks it as mandatory.
        click(mActivity, R.id.btnSend);
        // popup reads the HintDialogFragment message and dismisses it, so later checks see the
        // screen behind it.
        assertEquals(mActivity.getString(R.string.warning_for_dmc), popup());
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.tvErrorStatusCoolant).getVisibility());
        assertEquals(mActivity.getString(R.string.lbl_mandatory), text(mActivity, R.id.tvErrorStatusCoolant));
    }

    @Test
    public void typedBatteryIsValidatedSavedAndTheMailIsOffered() throws Exception {
        start();
        // The positions choose transport, crash and coolant in that order, counting from zero in
        // each option list.
        edit(REGISTERED, 0, 1, 1);
        assertEquals(REGISTERED, text(mActivity, R.id.tvBIN));

        click(mActivity, R.id.btnSend);
        Dialog mail = waitForDialog(R.id.btnSendEmail);
        // For this id the server's answer is recycling, and the mail dialog describes that
        // decision.
        assertEquals(mActivity.getString(R.string.remanScanLogRoutingDecRecycling), dialogText(mail, R.id.tvDescription));
        mail.findViewById(R.id.btnSendEmail).performClick();
        waitFor(() -> !mail.isShowing());
        // Once the mail choice is made the dashboard is cleared, ready for the next battery.
        assertEquals("", text(mActivity, R.id.tvBIN));

        BatteryInfoTable row = only(synced());
        // The row stores the id encrypted, so it only equals the typed text after decrypting.
        assertEquals(REGISTERED, AndroidUtils.decrypt(row.getBatteryId()));
        assertEquals(RoutingDecision.FINAL.ordinal(), row.getRoutingDecision());
        assertEquals("LOCAL RECYCLING", row.getRoutingDecisionRefresh());
        // A typed id is stored with the scan type "Manual".
        assertEquals("Manual", row.getScanType());
        // A positive API id shows the server accepted the row, which is why it counts as synced.
        assertTrue(row.getIdAPI() > 0);
    }

    @Test
    public void registrationFormValuesGoWithTheBattery() throws Exception {
        start();
        // The registration drop-downs are filled from a saved response, which must be loaded
        // before the form opens.
        waitFor(() -> mPrefs.getDropdownResponse() != null);
        // The performance class and date fields are empty in this code, and only the coolant
        // status is set below.
        scan("F2;" + SCANNED_BIN + ";1;1;;;x;0");
        edit(null, -1, -1, 1);
        // Send with registration opens the form, and the battery id stays visible on it.
        click(mActivity, R.id.btnSendWithReg);
        assertTrue(frame(mActivity) instanceof RemanRegForm);
        assertEquals(SCANNED_BIN, text(mActivity, R.id.tvBIN));

        click(mActivity, R.id.btnSend);
        // Sending with nothing chosen shows an error under each of the three required drop-downs.
        for (int error : new int[]{R.id.tvErrorSource, R.id.tvErrorfaultPattern, R.id.tvErrorPkg}) {
            assertEquals(View.VISIBLE, mActivity.findViewById(error).getVisibility());
        }
        choose(R.id.ll_source_type, "Storage");
        choose(R.id.ll_condition_fault_pattern, "Cell voltage");
        choose(R.id.ll_pkg_load, null);
        EditText soc = mActivity.findViewById(R.id.edSoC);
        // The state-of-charge field does not keep "1005": it holds "100", and that is the value
        // stored on the row.
        soc.setText("1005");
        assertEquals("100", soc.getText().toString());
        ((EditText) mActivity.findViewById(R.id.edSoH)).setText("85");

        click(mActivity, R.id.btnSend);
        Dialog mail = waitForDialog(R.id.btnDontSendEmail);
        assertEquals(mActivity.getString(R.string.remanScanLogRoutingDecREMAN), dialogText(mail, R.id.tvDescription));
        mail.findViewById(R.id.btnDontSendEmail).performClick();
        // Declining the mail still finishes the send and returns to the dashboard.
        waitFor(() -> frame(mActivity) instanceof RemanDashboardFragment);

        BatteryInfoTable row = only(synced());
        assertEquals("REMAN", row.getRoutingDecisionRefresh());
        // The chosen entries are stored as numbers, not as their text: 3 for "Storage" and 2 for
        // "Cell voltage".
        assertEquals(3, row.getRegForm().getSource());
        assertEquals(2, row.getRegForm().getFaultType());
        assertEquals(85.0, row.getRegForm().getSoh(), 0.0);
        assertEquals(100.0, row.getRegForm().getSoc(), 0.0);
    }

    @Test
    public void offlineScanIsStoredAndSyncedWhenTheNetworkReturns() throws Exception {
        start();
        // The network is cleared before the scan, so Send has to use the offline store.
        mConnectivityOffline();
        scan("F3;" + SCANNED_BIN + ";9;1;A;2024-05-02;x;0");
        edit(null, -1, -1, 1);
        click(mActivity, R.id.btnSend);
        Dialog stored = waitForDialog(R.id.btnConfirm);
        // Ten scans fit in the offline store and one is now used, so the message shows 9.
        assertEquals(mActivity.getString(R.string.offline_scans_remaining, 9), dialogText(stored, R.id.tvDescription));
        stored.findViewById(R.id.btnConfirm).performClick();
        BatteryInfoTable row = only(unsynced());
        // The raw column differs from the id, which shows the id is stored encrypted.
        assertNotEquals(SCANNED_BIN, row.getBatteryId());
        assertEquals(SCANNED_BIN, AndroidUtils.decrypt(row.getBatteryId()));
        assertEquals(EMAIL, AndroidUtils.decrypt(row.getNotificationEmailId()));
        // Offline rows carry UNSYNCED until the sync replaces it with the server's decision.
        assertEquals(RoutingDecision.UNSYNCED.ordinal(), row.getRoutingDecision());

        shadowOf(mConnectivity).setActiveNetworkInfo(mOnline);
        // Pausing and resuming with the network back is what starts the sync of stored rows.
        mController.pause().resume();
        // The sync moves the row from unsynced to synced, so the test waits for both conditions
        // together.
        waitFor(() -> unsynced().isEmpty() && !synced().isEmpty());
        BatteryInfoTable sent = only(synced());
        assertEquals(RoutingDecision.FINAL.ordinal(), sent.getRoutingDecision());
        assertEquals("LOCAL RECYCLING", sent.getRoutingDecisionRefresh());
        assertEquals(SCANNED_BIN, AndroidUtils.decrypt(sent.getBatteryId()));
    }

    @Test
    public void historyShowsSearchesAndRefreshesTheDecisions() throws Exception {
        start();
        // Coolant position 0 makes the server answer pending, and the confirmation dialog mentions
        // an inspection.
        edit(REGISTERED, 0, 1, 0);
        click(mActivity, R.id.btnSend);
        Dialog pending = waitForDialog(R.id.btnConfirm);
        assertTrue(dialogText(pending, R.id.tvDescription).contains("inspection"));
        pending.findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> synced().size() == 1);
        assertEquals(RoutingDecision.PENDING.ordinal(), synced().get(0).getRoutingDecision());
        scan("F4;" + SCANNED_BIN + ";9;1;A;2024-05-03;x;0");
        edit(null, -1, -1, 1);
        click(mActivity, R.id.btnSend);
        waitForDialog(R.id.btnDontSendEmail).findViewById(R.id.btnDontSendEmail).performClick();
        waitFor(() -> synced().size() == 2);

        click(mActivity, R.id.scanLog);
        assertTrue(frame(mActivity) instanceof RemanHistoryFragment);
        RecyclerView list = mActivity.findViewById(R.id.rvHistoryList);
        // The history adapter is filled from the database in the background, so its count is
        // polled.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Extra time lets the RecyclerView bind its rows before they are searched by text.
        settle(500);
        View pendingRow = row(list, REGISTERED);
        // The decision label is shown with a leading space, and the exact text is checked.
        assertEquals(" PENDING", ((TextView) pendingRow.findViewById(R.id.txt_routing_decision)).getText().toString());
        assertEquals(mActivity.getString(R.string.remanScanLogRoutingDecPending), ((TextView) pendingRow.findViewById(R.id.txt_routing_dec)).getText().toString());

        ((EditText) mActivity.findViewById(R.id.scanHistSearch)).setText("9999q");
        waitFor(() -> list.getAdapter().getItemCount() == 1 && row(list, SCANNED_BIN) != null);
        click(mActivity, R.id.clear_search);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        Thread.sleep(2100);
        click(mActivity, R.id.rl_sync);
        // The sync asks the server for the decisions again; the pending row becomes REMAN, first
        // in the database and then in the list.
        waitFor(() -> "REMAN".equals(byBin(synced(), REGISTERED).getRoutingDecisionRefresh()));
        waitFor(() -> mActivity.getString(R.string.remanScanLogRoutingDecREMAN).equals(
                ((TextView) row(list, REGISTERED).findViewById(R.id.txt_routing_dec)).getText().toString()));
        // After a sync the last-sync label starts with its prefix text.
        assertTrue(text(mActivity, R.id.tv_lastSync).startsWith(mActivity.getString(R.string.remanScanLogLastSync)));
    }

    @Test
    public void editChangesTheDetailsAndRescans() {
        start();
        scan("F5;" + SCANNED_BIN + ";1;1;A;2024-05-04;x;0");
        // The edit screen opens filled from the current scan, including the crash option's header.
        click(mActivity, R.id.ibEditBattery);
        assertTrue(frame(mActivity) instanceof RemanInfoEditFragment);
        assertEquals(SCANNED_BIN, text(mActivity, R.id.edBIN));
        assertEquals(mActivity.getString(R.string.not_crashed), header(R.id.ll_option_crash));

        click(mActivity, R.id.btnScanAgain);
        // Scanning again from the edit screen replaces the fields: transport 9 shows not safe.
        deliverScan("F6;BIN8888888888888888888Z;9;0;C;2024-05-05;x;1");
        assertEquals("BIN8888888888888888888Z", text(mActivity, R.id.edBIN));
        assertEquals(mActivity.getString(R.string.not_safe_for_transport), header(R.id.ll_option_transport));
        // Coolant position 2 appears on the dashboard as "empty".
        choose(R.id.ll_option_coolant, 2);
        ((EditText) mActivity.findViewById(R.id.edReference)).setText("Shelf 4");
        click(mActivity, R.id.btnOk);

        assertTrue(frame(mActivity) instanceof RemanDashboardFragment);
        assertEquals("BIN8888888888888888888Z", text(mActivity, R.id.tvBIN));
        assertEquals(mActivity.getString(R.string.not_safe_for_transport), text(mActivity, R.id.tvStatusTransport));
        // Crash 0 in the rescanned code is shown as unknown.
        assertEquals(mActivity.getString(R.string.unknown), text(mActivity, R.id.tvStatusCrash));
        assertEquals(mActivity.getString(R.string.empty), text(mActivity, R.id.tvStatusCoolant));
        assertEquals("C", text(mActivity, R.id.tvPerformanceClass));
        assertEquals("Shelf 4", text(mActivity, R.id.tvReference));
    }

    @Test
    public void versionCheckAfterASendAndTheMenusClearAndExit() throws Exception {
        mPrefs.saveUniqueId("device-reman-update");
        // An old popup timestamp is what lets the update dialog show after the send.
        mPrefs.savePopupTimestamp("01/01/2020 10:00:00");
        start();
        scan("F7;" + SCANNED_BIN + ";1;1;A;2024-05-06;x;0");
        edit(null, -1, -1, 1);
        click(mActivity, R.id.btnSend);
        waitForDialog(R.id.btnSendEmail).findViewById(R.id.btnSendEmail).performClick();
        Dialog update = waitForDialog(R.id.tvUpdateDescription);
        assertFalse(dialogText(update, R.id.tvUpdateDescription).isEmpty());
        // Tapping update in a test only closes the dialog; the scan below checks that the
        // dashboard still works.
        update.findViewById(R.id.btnUpdate).performClick();

        scan("F8;" + SCANNED_BIN + ";1;1;A;2024-05-07;x;0");
        // Clear asks for confirmation first; answering yes empties the dashboard.
        shadowOf(mActivity).clickMenuItem(R.id.id_MainMenu_ClearButton);
        answerHint(true);
        assertEquals("", text(mActivity, R.id.tvBIN));

        shadowOf(mActivity).clickMenuItem(R.id.id_ExitButton);
        answerHint(true);
        Intent next = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        // Exit starts StartActivity with a cleared task and removes the saved login.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(mPrefs.getRemanAuthDetails());
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void scannedCodeChecks() {
        start();
        // An id that is too short is rejected as a failed code and not saved as the battery id.
        scan("F1;BIN12345;1;1;A");
        assertEquals(mActivity.getString(R.string.warning_qr_failed), popup());
        assertEquals("", mPrefs.getBatteryID());
        scan("F1;" + SCANNED_BIN + ";5;1;A");
        assertEquals(mActivity.getString(R.string.invalid_transport), popup());
        scan("F1;" + SCANNED_BIN + ";1;7;A");
        assertEquals(mActivity.getString(R.string.invalid_crash), popup());
        // A transport of 0 together with a missing crash value gets its own combined message.
        scan("F1;" + SCANNED_BIN + ";0;;A");
        assertEquals(mActivity.getString(R.string.invalid_transport_crash), popup());
        // A bare id with no other fields is accepted, and its statuses show as unknown.
        scan(SCANNED_BIN);
        assertEquals(SCANNED_BIN, text(mActivity, R.id.tvBIN));
        assertEquals(mActivity.getString(R.string.unknown), text(mActivity, R.id.tvStatusTransport));
        click(mActivity, R.id.btnSend);
        assertEquals(mActivity.getString(R.string.warning_for_dmc), popup());
        // Sending then refuses because transport is unknown, and its error reads as an invalid
        // value.
        assertEquals(mActivity.getString(R.string.msg_invalid_value), text(mActivity, R.id.tvErrorTransportSafety));
    }

    @Test
    public void offlineStoreHoldsAtMostTenScans() throws Exception {
        // Eight unsynced rows with ids ending 10X to 17X, so the store holds eight of its ten
        // places before the activity starts.
        for (int i = 0; i < 8; i++) {
            insert(row("BIN00000000000000000" + (10 + i) + "X", "2024-01-0" + (i + 1), false, 0L, "1", "1"));
        }
        mConnectivityOffline();
        RemanDashboardFragment dashboard = start();
        // sendDirect skips the dashboard checks; the ninth stored row leaves 10 − 9 = 1 place, as
        // the message says.
        sendDirect(dashboard, "BIN0000000000000000091Y");
        waitFor(() -> unsynced().size() == 9);
        assertEquals(mActivity.getString(R.string.offline_scans_remaining, 1), dialogText(waitForDialog(R.id.btnConfirm), R.id.tvDescription));
        // Resetting the dialogs makes the next waitForDialog find the new confirm dialog, not the
        // one already shown.
        ShadowDialog.reset();
        sendDirect(dashboard, "BIN0000000000000000092Y");
        waitFor(() -> unsynced().size() == 10);
        // The tenth row fills the store, so the message changes to the alert.
        assertEquals(mActivity.getString(R.string.offline_scan_alert), dialogText(waitForDialog(R.id.btnConfirm), R.id.tvDescription));
        ShadowDialog.reset();
        sendDirect(dashboard, "BIN0000000000000000093Y");
        waitForDialog(R.id.btnConfirm);
        // The eleventh send still shows a confirm dialog, but nothing more is stored.
        assertEquals(10, unsynced().size());
    }

    @Test
    public void typedIdTheServerRejectsIsNotSentAnd502StoresItOffline() throws Exception {
        start();
        edit("BIN7777777777777777777N", 0, 1, 1);
        click(mActivity, R.id.btnSend);
        waitFor(() -> mActivity.getSupportFragmentManager().findFragmentByTag(HintDialogFragment.TAG) != null);
        // An id the server does not accept gets the validation error, and nothing is saved, synced
        // or unsynced.
        assertEquals(mActivity.getString(R.string.battery_validation_error), popup());
        assertTrue(unsynced().isEmpty() && synced().isEmpty());

        // Passing -1 keeps the statuses set above, so only the id changes.
        edit("BIN0000000000000000502X", -1, -1, -1);
        click(mActivity, R.id.btnSend);
        // This second id is stored offline instead of being dropped, and it stays saved as the
        // current battery id.
        waitFor(() -> unsynced().size() == 1);
        assertEquals("BIN0000000000000000502X", AndroidUtils.decrypt(unsynced().get(0).getBatteryId()));
        assertEquals("BIN0000000000000000502X", mPrefs.getBatteryID());
    }

    @Test
    public void syncedRowsOlderThanThirtyDaysArePruned() throws Exception {
        long day = TimeUnit.DAYS.toMillis(1);
        long now = System.currentTimeMillis();
        // Only synced rows older than thirty days are removed: 31 days goes, 29 stays, and the
        // 40-day unsynced row is kept.
        insert(row("BIN0000000000000000031X", "2024-01-01", true, now - 31 * day, "1", "1"));
        insert(row("BIN0000000000000000029X", "2024-01-02", true, now - 29 * day, "1", "1"));
        insert(row("BIN0000000000000000040X", "2024-01-03", false, now - 40 * day, "1", "1"));
        // Offline, so no sync changes the rows while the pruning runs at start.
        mConnectivityOffline();
        start();
        waitFor(() -> synced().size() == 1);
        assertEquals("BIN0000000000000000029X", AndroidUtils.decrypt(synced().get(0).getBatteryId()));
        assertEquals(1, unsynced().size());
    }

    @Test
    public void syncSendsTheOldestBatteryFirstAndMarksEachByItsAnswer() throws Exception {
        // The arguments after the time are transport and coolant; 9/1 gets the final decision and
        // 1/0 gets pending.
        insert(row("BIN0000000000000000111X", "2024-03-01", false, 0L, "9", "1"));
        insert(row("BIN0000000000000000222X", "2024-02-01", false, 0L, "1", "0"));
        mConnectivityOffline();
        start();
        shadowOf(mConnectivity).setActiveNetworkInfo(mOnline);
        mController.pause().resume();
        waitFor(() -> unsynced().isEmpty() && synced().size() == 2);
        BatteryInfoTable finalRow = byBin(synced(), "BIN0000000000000000111X");
        BatteryInfoTable pendingRow = byBin(synced(), "BIN0000000000000000222X");
        // Although inserted second, the row with the earlier battery timestamp gets the smaller
        // API id, so it was sent first.
        assertTrue(pendingRow.getIdAPI() < finalRow.getIdAPI());
        assertEquals(RoutingDecision.FINAL.ordinal(), finalRow.getRoutingDecision());
        assertEquals("LOCAL RECYCLING", finalRow.getRoutingDecisionRefresh());
        assertEquals(RoutingDecision.PENDING.ordinal(), pendingRow.getRoutingDecision());
        assertEquals("Pending", pendingRow.getRoutingDecisionRefresh());
    }

    // ---------------------------------------------------------------- helpers

    private RemanDashboardFragment start() {
        // setup takes the activity through create, start and resume, and it must open on the
        // dashboard.
        mController = Robolectric.buildActivity(RemanActivity.class).setup();
        mActivity = mController.get();
        assertTrue(frame(mActivity) instanceof RemanDashboardFragment);
        return (RemanDashboardFragment) frame(mActivity);
    }

    /** Lets the app's background work and main looper run for a while. */
    private static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Polls through waitFor until the time has passed, so queued work runs instead of the
        // thread just sleeping.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private void mConnectivityOffline() {
        // With no active network the app treats itself as offline.
        shadowOf(mConnectivity).setActiveNetworkInfo(null);
    }

    /** Taps "scan battery" and hands the scanner's answer back. */
    private void scan(String code) {
        click(mActivity, R.id.btnScanBattery);
        deliverScan(code);
    }

    private void deliverScan(String code) {
        ShadowActivity.IntentForResult request = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), request.intent.getComponent().getClassName());
        // The scanner must be started as ScanActivity with BarcodeOnly set to 3.
        assertEquals(3, request.intent.getIntExtra("BarcodeOnly", -1));
        // The scanner covers the screen: the result arrives before the screen resumes again.
        mController.pause().stop();
        // The code goes back in the "Vin_result" extra with RESULT_OK, as the scanner returns it.
        shadowOf(mActivity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("Vin_result", code));
        mController.start().resume();
        idle();
    }

    /**
     * Opens the edit screen, types the id (null keeps it), picks the statuses by their position
     * in each list (-1 keeps it) and taps OK.
     */
    private void edit(String bin, int transport, int crash, int coolant) {
        click(mActivity, R.id.ibEditBattery);
        assertTrue(frame(mActivity) instanceof RemanInfoEditFragment);
        if (bin != null) {
            click(mActivity, R.id.edBIN);
            ((EditText) mActivity.findViewById(R.id.edBIN)).setText(bin);
        }
        choose(R.id.ll_option_transport, transport);
        choose(R.id.ll_option_crash, crash);
        choose(R.id.ll_option_coolant, coolant);
        click(mActivity, R.id.btnOk);
        assertTrue(frame(mActivity) instanceof RemanDashboardFragment);
        // Resetting the dialogs lets a later waitForDialog return only dialogs opened after this
        // edit.
        ShadowDialog.reset();
    }

    private void choose(int option, int position) {
        // A negative position leaves that option as it is.
        if (position < 0) return;
        // Each option block holds a RadioGroup with the id tv_expand_view, and position counts its
        // children from zero.
        RadioGroup group = mActivity.findViewById(option).findViewById(R.id.tv_expand_view);
        group.getChildAt(position).performClick();
        idle();
    }

    private String header(int option) {
        // The header of an option block shows its current choice.
        return ((TextView) mActivity.findViewById(option).findViewById(R.id.tv_expand_header)).getText().toString();
    }

    /** Opens a registration drop-down and taps the item with that text (null: the first). */
    private void choose(int dropDown, String item) {
        click(mActivity, dropDown);
        assertTrue(frame(mActivity) instanceof RemanRegFormDropdown);
        RecyclerView list = mActivity.findViewById(R.id.rvRegList);
        // Only rows that are laid out are searched, and null takes the first of them.
        View row = item == null ? list.getChildAt(0) : row(list, item);
        row.performClick();
        // Tapping a row closes the drop-down; afterwards the header must show the chosen text.
        waitFor(() -> frame(mActivity) instanceof RemanRegForm);
        if (item != null) {
            assertEquals(item, ((TextView) mActivity.findViewById(dropDown).findViewById(R.id.tv_header)).getText().toString());
        }
    }

    /** Sends a scanned battery with every status set, as the dashboard's Send does. */
    private void sendDirect(RemanBaseFragment fragment, String bin) {
        // The battery id preference is set first, as a scan would.
        mPrefs.setBatteryID(bin);
        BatteryInfo info = new BatteryInfo(bin, "0", "1", "1", "1", "A", EMAIL, "2024-06-01", 0L, "Harbour Road 5",
                "Germany", "B&R Energy", "Recycling", "Operator", "unqk", "", System.currentTimeMillis() / 1000,
                null, null, false, null, 0L);
        // The dialog to close is read from the tapped view's tag stored under R.id.key_dialog.
        View.OnClickListener close = v -> ((Dialog) v.getTag(R.id.key_dialog)).dismiss();
        // Calls the fragment's save directly with one battery and listeners that do nothing,
        // bypassing the dashboard's status checks.
        fragment.batteryValidationSaveBatteryInfo(new BatteryRequestDTO(new ArrayList<>(Arrays.asList(info))), close,
                new RemanBaseFragment.IEmailNotificationResListener() {
                    public void notificationSuccess() { }
                    public void notificationFailed() { }
                });
        idle();
    }

    /** The text of the info popup (HintDialogFragment) that is showing; closes it. */
    private String popup() {
        idle();
        // The popup is found by its tag; the assertion fails if none is showing.
        DialogFragment hint = (DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag(HintDialogFragment.TAG);
        assertNotNull("no popup", hint);
        String message = ((TextView) hint.getDialog().findViewById(R.id.tvMessage)).getText().toString();
        // Dismissing allows state loss so it works at any lifecycle point, and it leaves the tag
        // free for the next popup.
        hint.dismissAllowingStateLoss();
        idle();
        return message;
    }

    private void answerHint(boolean positive) {
        idle();
        DialogFragment hint = (DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag(HintDialogFragment.TAG);
        assertNotNull("no confirmation", hint);
        // The positive or negative button of the confirmation is tapped, then the looper is run so
        // its action completes.
        hint.getDialog().findViewById(positive ? R.id.btnPositive : R.id.btnNegative).performClick();
        idle();
    }

    /** The latest shown dialog that holds the given view. */
    private Dialog waitForDialog(int viewId) {
        // The dialog must be showing and contain the view, so a dialog of another kind that is on
        // top does not match.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Only attached child views are searched, so rows scrolled off screen are not found and the
     * result is null.
     */
    private static View row(RecyclerView list, String text) {
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    private static boolean contains(View view, String text) {
        // Text must match exactly; the search goes depth first through nested view groups.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    // ---- the Room database, through the app's own DAO

    private BatteryDAO dao() {
        // The app's own database singleton, which resetDatabase closes and clears between tests.
        return mApp.getBatteryDatabase().BatteryDAO();
    }

    @SuppressWarnings("unchecked")
    private List<BatteryInfoTable> unsynced() {
        try {
            // runBlocking runs the suspend DAO query to completion on this thread; c is the
            // continuation that Java passes in explicitly.
            return (List<BatteryInfoTable>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> dao().getUnsyncedBatteries(c));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    private List<BatteryInfoTable> synced() {
        try {
            return (List<BatteryInfoTable>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> dao().getSyncedBatteries(c));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private void insert(BatteryInfoTable row) throws InterruptedException {
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> dao().insert(row, c));
    }

    private static BatteryInfoTable row(String bin, String batteryTimestamp, boolean synced, long scanTime,
                                        String transport, String coolant) {
        // The id and email are encrypted as the app stores them; the synced flag and scan time are
        // the parts the tests vary.
        BatteryInfoTable row = new BatteryInfoTable(AndroidUtils.encrypt(bin), "0", transport, "1", coolant, "A",
                AndroidUtils.encrypt(EMAIL), batteryTimestamp, scanTime, "Harbour Road 5", "Germany", synced, "DMC", "",
                System.currentTimeMillis() / 1000, synced ? 1L : 0L, "", null);
        // Synced rows get FINAL and others UNSYNCED, matching what the app writes after and before
        // a sync.
        row.setRoutingDecision((synced ? RoutingDecision.FINAL : RoutingDecision.UNSYNCED).ordinal());
        return row;
    }

    private static BatteryInfoTable only(List<BatteryInfoTable> rows) {
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    private static BatteryInfoTable byBin(List<BatteryInfoTable> rows, String bin) {
        for (BatteryInfoTable row : rows) {
            // Ids are stored encrypted, so each is decrypted before comparing.
            if (bin.equals(AndroidUtils.decrypt(row.getBatteryId()))) return row;
        }
        throw new AssertionError("no row for " + bin);
    }

    /** Each test starts with an empty database of its own application. */
    private void resetDatabase() throws Exception {
        // The singleton is reached through reflection on its static INSTANCE field.
        Field instance = BatteryRoomDatabase.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        BatteryRoomDatabase open = (BatteryRoomDatabase) instance.get(null);
        // It is closed before its file is deleted, and the field is set to null so the next access
        // builds a fresh database.
        if (open != null) open.close();
        instance.set(null, null);
        mApp.deleteDatabase("battery_database");
    }

    @Test
    public void batteryScannedAgainOnTheEditScreenIsSent() throws Exception {
        start();
        scan("F5;" + SCANNED_BIN + ";1;1;A;2024-05-04;x;0");
        click(mActivity, R.id.ibEditBattery);
        click(mActivity, R.id.btnScanAgain);
        // The rescanned id, not the first one, is what the send stores.
        deliverScan("F6;BIN8888888888888888888Z;1;1;C;2024-05-05;x;0");
        choose(R.id.ll_option_coolant, 1);
        click(mActivity, R.id.btnOk);
        click(mActivity, R.id.btnSend);
        waitFor(() -> synced().size() == 1);
        assertEquals("BIN8888888888888888888Z", AndroidUtils.decrypt(synced().get(0).getBatteryId()));
    }

    @Test
    public void typedBatteryAfterAScanIsStoredAsManual() throws Exception {
        start();
        scan("F1;" + SCANNED_BIN + ";1;1;A;2024-05-04;x;0");
        // Typing over a scanned id makes the stored scan type Manual.
        edit(REGISTERED, 0, 1, 1);
        click(mActivity, R.id.btnSend);
        waitFor(() -> synced().size() == 1);
        assertEquals("Manual", synced().get(0).getScanType());
    }

    @Test
    public void syncTappedBeforeTheListIsLoadedDoesNotCrash() {
        openHistoryWithoutWaiting();
        // performClick returns true only if a listener is attached; tapping before the list loads
        // must not crash.
        assertTrue(mActivity.findViewById(R.id.rl_sync).performClick());
        idle();
    }

    @Test
    public void searchTypedBeforeTheListIsLoadedDoesNotCrash() {
        openHistoryWithoutWaiting();
        ((EditText) mActivity.findViewById(R.id.scanHistSearch)).setText("9999q");
        idle();
        // Typing a query before the list loads still shows the clear button.
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.clear_search).getVisibility());
    }

    /** Opens the history and lets nothing else run, so the database has not answered yet. */
    private void openHistoryWithoutWaiting() {
        start();
        mActivity.findViewById(R.id.scanLog).performClick();
        // Running the pending fragment transaction shows the history without idling the looper, so
        // the database has not answered yet.
        mActivity.getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void transportWarningShowsAfterTheScannerIsLeftWithoutACode() {
        start();
        click(mActivity, R.id.ibEditBattery);
        click(mActivity, R.id.btnScanAgain);
        ShadowActivity.IntentForResult request = shadowOf(mActivity).getNextStartedActivityForResult();
        // Leaving the scanner gives a cancelled result with no data, and the screen must keep
        // working.
        shadowOf(mActivity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        idle();
        choose(R.id.ll_option_transport, 1);
        // Choosing transport position 1 afterwards raises the not-safe-for-transport warning in a
        // confirm dialog.
        assertEquals(mActivity.getString(R.string.warning_not_safe_transport), dialogText(waitForDialog(R.id.btnConfirm), R.id.tvDescription));
    }
}
