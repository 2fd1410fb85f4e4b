/*
 * Tests MainActivity's recall replacement work against the running PartScan API replacement. Each
 * test first does what a login leaves behind: it calls the verify endpoint directly and stores the
 * QR secret and the returned recall. It then builds MainActivity and drives its views, the
 * EditActivity screens and the dialogs. Results of screens are handed back by hand (deliver), and
 * server answers are awaited with waitUntil, which idles the main looper in 20 ms steps while real
 * time passes. The last test exercises NewPartAdapter on its own, without the server.
 */
package com.ixtatia.partscan.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.ixtatia.partscan.android.R;
import com.ixtatia.partscan.android.adapter.NewPartAdapter;
import com.ixtatia.partscan.android.fragment.HintDialogFragment;
import com.ixtatia.partscan.android.fragment.ReplacementDialogFragment;
import com.ixtatia.partscan.android.model.network.Country;
import com.ixtatia.partscan.android.model.network.Part;
import com.ixtatia.partscan.android.model.network.PartDto;
import com.ixtatia.partscan.android.model.network.QRCodeResponse;
import com.ixtatia.partscan.android.model.network.Recall;
import com.ixtatia.partscan.android.model.validators.VinValidation;
import com.ixtatia.partscan.android.utils.SharedPreferenceHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * The recall replacement jobs of MainActivity, each started as the login leaves the app (the QR
 * secret and the active recall stored), against the PartScan API replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RecallFlowTest {

    /**
     * Read from the same system property the app uses; without it, the loopback port 18080 is the
     * default.
     */
    private static final String API = System.getProperty("partscan.apiRoot", "http://127.0.0.1:18080");
    private static final String FUEL_PUMP = "PSR-7K2Q9X-FUELPUMP";   // 2 parts, server VIN check, markets DE/AT/FR
    private static final String AIRBAG = "PSR-4M8T2B-AIRBAG";        // 1 part, no VIN check, market DE, callback
    private static final String BRAKES = "PSR-9D3L6W-BRAKES";        // needs a newer app version
    /**
     * A VIN that passes the edit screen's check and that the server accepts for the recalls sent
     * with it.
     */
    private static final String VIN = "WDD2130421A123456";

    private final Context mContext = ApplicationProvider.getApplicationContext();
    private SharedPreferenceHandler mPrefs;

    @Before
    public void setUp() throws Exception {
        // Runs before anything else, so a missing server fails with a clear message instead of
        // timeouts.
        awaitServer();
        // The view model factory is a process-wide singleton holding the first test's application.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        // With the field set to null, the factory is built again for this test's application.
        factory.set(null, null);
        mPrefs = new SharedPreferenceHandler(mContext);
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void mainScreenShowsActiveRecall() throws Exception {
        login(FUEL_PUMP);
        // The last sent id is read from preferences when the screen is built.
        mPrefs.saveLastSentId("R2024-017-000007");
        MainActivity main = launch();
        assertEquals("Fuel pump and injector replacement", text(main, R.id.tvRecallName));
        assertEquals("R2024-017", text(main, R.id.tvRecallId));
        assertEquals("R2024-017-000007", text(main, R.id.tvLastId));
        // Row 1 is the recall's second part.
        assertEquals("Injector", text(row(main, 1), R.id.tvPartName));
        MenuItem clear = main.mToolbar.getMenu().findItem(R.id.id_MainMenu_ClearButton);
        // Clear is disabled while nothing is entered. Entering an old serial enables it.
        assertFalse(clear.isEnabled());
        editSerial(main, 1, R.id.ibEditOldComponent, "IN7654321");
        assertEquals("IN7654321", text(row(main, 1), R.id.tvOldComponentValue));
        assertTrue(clear.isEnabled());
    }

    @Test
    public void editVinAndSerialsInEditActivity() throws Exception {
        login(FUEL_PUMP);
        MainActivity main = launch();
        Intent request = startedBy(main, R.id.ibEditVin);
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, request).setup().get();
        EditText value = edit.findViewById(R.id.etValue);
        // Lowercase input is uppercased as it is typed.
        value.setText("wdd2130421a12345x");
        assertEquals("WDD2130421A12345X", value.getText().toString());
        click(edit.findViewById(R.id.btnEditOk));
        // The local VinValidation message appears at once, with no wait. The next two cases need
        // the server's answer.
        assertEquals(VinValidation.VV_LAST6_NO_DIGITS.getErrorMessage(edit), text(edit, R.id.tvErrorValue));
        // the server's texts for 617 (not affected) and 602 (unknown)
        value.setText("W1K2050401A000123");
        click(edit.findViewById(R.id.btnEditOk));
        waitUntil(() -> text(edit, R.id.tvErrorValue).contains("not affected"));
        value.setText("WDB9066331S112233");
        click(edit.findViewById(R.id.btnEditOk));
        waitUntil(() -> text(edit, R.id.tvErrorValue).contains("unknown"));
        value.setText(VIN);
        click(edit.findViewById(R.id.btnEditOk));
        // A valid VIN finishes the edit screen with the VIN as its result.
        waitUntil(edit::isFinishing);
        deliver(main, request, edit);
        assertEquals(VIN, text(main, R.id.tvValueVin));

        editSerial(main, 0, R.id.ibEditNewComponent, "fp12345678");
        // The serial is uppercased here too before it reaches the row.
        assertEquals("FP12345678", text(row(main, 0), R.id.tvNewComponentValue));

        // "scan again" goes back to scanning that part
        mPrefs.saveCameraPermissionAccepted(true);
        // The Android camera permission is granted in addition to the app's own consent flag.
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        Intent partRequest = startedBy(row(main, 0), R.id.ibEditOldComponent, main);
        EditActivity again = Robolectric.buildActivity(EditActivity.class, partRequest).setup().get();
        // Scan again returns a result that makes MainActivity open ScanActivity for the same part;
        // position 0 travels in the "component position" extra.
        click(again.findViewById(R.id.btnEditScanAgain));
        deliver(main, partRequest, again);
        // started skips any other intents queued before ScanActivity.
        assertEquals(0, started(main, ScanActivity.class).getIntExtra("component position", -1));
    }

    @Test
    public void sendReplacementShowsErrorsThenTheNewId() throws Exception {
        login(FUEL_PUMP);
        // A stored market keeps the send from ending in the no-market dialog.
        mPrefs.saveSelectedCountry(country("{\"id\":\"276\",\"name\":\"Germany\",\"isoCode\":\"DE\"}"));
        MainActivity main = launch();
        editVin(main, VIN);
        // The serial is too short for the local check. Send then opens no conclusion dialog and
        // puts an error on the row instead.
        editSerial(main, 0, R.id.ibEditNewComponent, "FP123");
        click(main.findViewById(R.id.btnSend));
        assertNull(replacementDialog(main));
        assertTrue(text(row(main, 0), R.id.tvErrorNewComponent).contains("10"));

        editSerial(main, 0, R.id.ibEditNewComponent, "FP12345678");
        click(main.findViewById(R.id.btnSend));
        // The conclusion dialog repeats the VIN and the vehicle type before anything is sent.
        View dialog = replacementDialog(main).getView();
        assertEquals(VIN, text(dialog, R.id.tvConclusionVin));
        assertEquals(main.getString(R.string.scdConclusionDataPKW), text(dialog, R.id.tvConclusionVehicleType));
        click(dialog.findViewById(R.id.btnConclusionSend));
        // The success panel appears only after the server has answered.
        waitUntil(() -> dialog.findViewById(R.id.clSuccess).getVisibility() == View.VISIBLE);
        String replacementId = text(dialog, R.id.tvSuccessId);
        // The server builds the new id from the recall id plus a suffix.
        assertTrue(replacementId, replacementId.startsWith("R2024-017-"));
        // Closing the success panel shows the new id as the last id and empties the VIN and the
        // new serial.
        click(dialog.findViewById(R.id.btnSuccess));
        assertEquals(replacementId, text(main, R.id.tvLastId));
        assertEquals("", text(row(main, 0), R.id.tvNewComponentValue));
        assertEquals("", text(main, R.id.tvValueVin));
    }

    @Test
    public void sendErrorsOfTheRecallOpenTheirDialogs() throws Exception {
        login(AIRBAG);
        mPrefs.saveSelectedCountry(country("{\"id\":\"276\",\"name\":\"Germany\",\"isoCode\":\"DE\"}"));
        MainActivity main = launch();
        // 620: the VIN is not one of the recall's vehicles -> the server's text with OK
        editVin(main, "WDB9066331S112233");
        editSerial(main, 0, R.id.ibEditNewComponent, "AB1234567890");
        // Only the fail dialog's text and button label differ between the cases below; what the
        // button does follows from the error.
        Dialog failed = sendAndAwaitFailDialog(main);
        assertTrue(text(failed.findViewById(R.id.tvDescription)).contains("does not belong"));
        assertEquals(main.getString(R.string.scdOkButtonText), text(failed.findViewById(R.id.btnConfirm)));
        click(failed.findViewById(R.id.btnConfirm));
        // OK only closes the dialog; nothing else changes.
        assertFalse(failed.isShowing());
        // 621: the serial does not fit the part's pattern
        editVin(main, VIN);
        editSerial(main, 0, R.id.ibEditNewComponent, "XB1234567890");
        assertTrue(text(sendAndAwaitFailDialog(main).findViewById(R.id.tvDescription)).contains("does not fit"));
        // 618: the recall was closed -> switch recall
        mPrefs.saveAuthQrCodeSecret("PSR-1A1A1A-DISABLED");
        // The secret is read again at send time, so changing the stored secret alone changes the
        // server's answer.
        failed = sendAndAwaitFailDialog(main);
        assertEquals(main.getString(R.string.switchBtnText), text(failed.findViewById(R.id.btnConfirm)));
        click(failed.findViewById(R.id.btnConfirm));
        // Switching recall clears the stored recall and starts StartActivity.
        started(main, StartActivity.class);
        assertNull(mPrefs.getActiveRecall());
    }

    @Test
    public void invalidMarketAndStaleRecallAreMendedFromTheirDialogs() throws Exception {
        login(FUEL_PUMP);
        MainActivity main = launch();
        editVin(main, VIN);
        editSerial(main, 0, R.id.ibEditNewComponent, "FP12345678");
        // 615: no market chosen -> the market list, and the chosen country is stored
        Dialog failed = sendAndAwaitFailDialog(main);
        assertEquals(main.getString(R.string.select_market), text(failed.findViewById(R.id.btnConfirm)));
        click(failed.findViewById(R.id.btnConfirm));
        // The market list is started for a result with request code 3. Its answer is built by
        // hand, with the country in the "Selected Country" extra.
        IntentForResult market = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LocaleListActivity.class.getName(), market.intent.getComponent().getClassName());
        assertEquals(3, market.requestCode);
        Intent chosen = new Intent().putExtra("Selected Country", country("{\"id\":\"250\",\"name\":\"France\",\"isoCode\":\"FR\"}"));
        shadowOf(main).receiveResult(market.intent, Activity.RESULT_OK, chosen);
        assertEquals("FR", mPrefs.getSelectedCountry().getIsoCode());
        // 205: the session is stale -> refresh the recall, the VIN stays
        Recall stale = mPrefs.getActiveRecall();
        // Overwriting the stored token is enough to make the next send fail with a stale session.
        stale.sessionToken = "stale";
        mPrefs.saveActiveRecall(stale);
        failed = sendAndAwaitFailDialog(main);
        assertEquals(main.getString(R.string.refresh), text(failed.findViewById(R.id.btnConfirm)));
        // the refresh fails first (the recall was closed meanwhile): unknown error, then retry
        mPrefs.saveAuthQrCodeSecret("PSR-1A1A1A-DISABLED");
        click(failed.findViewById(R.id.btnConfirm));
        Dialog refreshFailed = failed;
        // Waits for a new Dialog object, because the failed refresh shows a fresh dialog rather
        // than reusing the old one.
        waitUntil(() -> ShadowDialog.getLatestDialog() != refreshFailed);
        failed = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.error_unknown), text(failed.findViewById(R.id.tvDescription)));
        // With the secret restored, the retry succeeds. It stores a new session token in place of
        // "stale".
        mPrefs.saveAuthQrCodeSecret(FUEL_PUMP);
        click(failed.findViewById(R.id.btnConfirm));
        waitUntil(() -> !"stale".equals(mPrefs.getActiveRecall().sessionToken));
        // Lets the screen redraw before its VIN is checked.
        idle();
        assertEquals(VIN, text(main, R.id.tvValueVin));
    }

    @Test
    public void clearAllEmptiesTheEntries() throws Exception {
        login(AIRBAG);
        MainActivity main = launch();
        editVin(main, VIN);
        editSerial(main, 0, R.id.ibEditNewComponent, "AB1234567890");
        // The toolbar's delete asks for confirmation in a hint dialog; the positive button empties
        // the VIN and every entered serial.
        click(main.findViewById(R.id.tvToolbarDelete));
        click(hint(main).getView().findViewById(R.id.btnPositive));
        assertEquals("", text(main, R.id.tvValueVin));
        assertEquals("", text(row(main, 0), R.id.tvNewComponentValue));
        MenuItem clear = main.mToolbar.getMenu().findItem(R.id.id_MainMenu_ClearButton);
        assertFalse(clear.isEnabled());
        // the menu item asks too
        editVin(main, VIN);
        assertTrue(clear.isEnabled());
        // Called directly, since a menu item cannot be clicked like a view.
        main.onOptionsItemSelected(clear);
        click(hint(main).getView().findViewById(R.id.btnPositive));
        assertEquals("", text(main, R.id.tvValueVin));
    }

    @Test
    public void versionCheckShowsUpdateOrCallbackMessageAtMostOnceADay() throws Exception {
        // no message: no dialog, the time of the check is kept
        login(FUEL_PUMP);
        launch();
        // Even when there is no message, the time of the check is stored. The extra idle then lets
        // any late dialog show before the check that none did.
        waitUntil(() -> mPrefs.getPopupTimestamp() != null);
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        // a recall that needs a newer app: the update dialog
        login(BRAKES);
        // A check stored two days ago is due again, so this launch asks the server.
        mPrefs.savePopupTimestamp(timestamp(2 * DAY));
        launch();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog update = ShadowDialog.getLatestDialog();
        // The update dialog names the app version that the recall needs.
        assertTrue(text(update.findViewById(R.id.tvUpdateDescription)).contains("3.1.0"));
        click(update.findViewById(R.id.btnUpdate));
        assertFalse(update.isShowing());
        // checked less than a day ago: no new check
        mPrefs.savePopupTimestamp(timestamp(DAY / 2));
        launch();
        // Gives a new check 1.5 s to show something. The latest dialog must still be the update
        // dialog from before.
        pause(1500);
        assertEquals(update, ShadowDialog.getLatestDialog());
        // the callback message of a recall
        login(AIRBAG);
        // AIRBAG's answer carries a callback message instead of an update.
        mPrefs.savePopupTimestamp(timestamp(2 * DAY));
        launch();
        waitUntil(() -> ShadowDialog.getLatestDialog() != update);
        assertTrue(text(ShadowDialog.getLatestDialog().findViewById(R.id.tvCallbackDescription)).contains("hotline"));
    }

    @Test
    public void dueRecallRefreshUpdatesTheRecallOrOffersSwitchOrRetry() throws Exception {
        login(FUEL_PUMP);
        String oldToken = mPrefs.getActiveRecall().sessionToken;
        // The flag makes the next launch refresh the recall from the server. A successful refresh
        // clears it and stores a new session token.
        mPrefs.saveRecallRefreshRequired(true);
        MainActivity main = launch();
        waitUntil(() -> !mPrefs.getRecallRefreshRequired());
        assertNotEquals(oldToken, mPrefs.getActiveRecall().sessionToken);
        assertEquals("R2024-017", text(main, R.id.tvRecallId));
        // 618 (recall closed): unknown error with retry
        mPrefs.saveAuthQrCodeSecret("PSR-1A1A1A-DISABLED");
        mPrefs.saveRecallRefreshRequired(true);
        main = launch();
        // Effectively final copies, so the lambdas below can use the screen of their own launch.
        MainActivity retrying = main;
        waitUntil(() -> hint(retrying) != null);
        assertEquals(main.getString(R.string.error_unknown), text(hint(main).getView(), R.id.tvMessage));
        assertEquals(main.getString(R.string.errorRetry), text(hint(main).getView(), R.id.btnPositive));
        // 601 (not a recall's code): the server's text and switch recall
        mPrefs.saveAuthQrCodeSecret("PSR-NOT-A-RECALL");
        main = launch();
        MainActivity switching = main;
        waitUntil(() -> hint(switching) != null);
        assertTrue(text(hint(main).getView(), R.id.tvMessage).contains("does not belong"));
        // The positive button of the not-a-recall dialog switches recall: the recall is cleared
        // and StartActivity is started.
        click(hint(main).getView().findViewById(R.id.btnPositive));
        started(main, StartActivity.class);
        assertNull(mPrefs.getActiveRecall());
    }

    @Test
    public void offlineActionsShowTheNetworkError() throws Exception {
        login(AIRBAG);
        MainActivity main = launch();
        editVin(main, VIN);
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app sees itself as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Drains every activity started so far, so the assertions below see only what the offline
        // clicks start.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // forget what was started before going offline
        }
        View part = row(main, 0);
        View[] actions = {main.findViewById(R.id.btnScanVin), main.findViewById(R.id.ibEditVin), main.findViewById(R.id.btnSend),
                part.findViewById(R.id.btnCoScanOldComponent), part.findViewById(R.id.btnScanNewComponent),
                part.findViewById(R.id.ibEditOldComponent), part.findViewById(R.id.ibEditNewComponent)};
        // Each action must show the network error hint, which assertNetworkErrorShown dismisses
        // again, and must start nothing.
        for (View action : actions) {
            click(action);
            assertNetworkErrorShown(main);
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        assertNull(replacementDialog(main));
        // the edit screen's OK needs the network too
        EditActivity edit = Robolectric.buildActivity(EditActivity.class).setup().get();
        click(edit.findViewById(R.id.btnEditOk));
        assertNetworkErrorShown(edit);
        assertFalse(edit.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    private static final long DAY = 24L * 60 * 60 * 1000;

    /** What the login leaves: the recall's QR secret and the recall the server gave for it. */
    private void login(String qrCode) throws IOException {
        // The default locale as language and country, for example "en-US", sent both inside the
        // credentials and as Accept-Language.
        String language = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
        HttpURLConnection connection = (HttpURLConnection) new URL(API + "/partscan/api/v3/verify").openConnection();
        // Basic credentials of "code:language", Base64-encoded in UTF-8.
        connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder()
                .encodeToString((qrCode + ":" + language).getBytes(StandardCharsets.UTF_8)));
        connection.setRequestProperty("Accept-Language", language);
        // HttpURLConnection's getInputStream throws on an error status. A rejected code therefore
        // saves nothing and fails the test with an IOException.
        try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            mPrefs.saveAuthQrCodeSecret(qrCode);
            mPrefs.saveActiveRecall(new Gson().fromJson(reader, QRCodeResponse.class).getRecall());
        }
    }

    private static void awaitServer() throws IOException, InterruptedException {
        URL url = new URL(API);
        // Up to 300 attempts 100 ms apart, so about 30 s, for the server to accept a TCP
        // connection.
        for (int i = 0; i < 300; i++) {
            try (Socket ignored = new Socket(url.getHost(), url.getPort())) {
                return;
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
        fail("The PartScan API replacement does not answer at " + API);
    }

    private static Country country(String json) {
        return new Gson().fromJson(json, Country.class);
    }

    private static String timestamp(long ago) {
        // Formats in the local time zone. For example, ago = DAY / 2 gives the moment 12 hours
        // before now.
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() - ago));
    }

    private static MainActivity launch() {
        // setup takes the activity to resumed. The idle after it lets the first layout bind the
        // part rows that row() reads.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** Enters the VIN through the edit screen, as ibEditVin does. */
    private static void editVin(MainActivity main, String vin) {
        Intent request = startedBy(main, R.id.ibEditVin);
        finishEdit(main, request, vin);
    }

    /** Enters a part's serial through the edit screen, as the row's edit button does. */
    private static void editSerial(MainActivity main, int position, int editButton, String serial) {
        // Clicks the row's edit button and then walks the EditActivity it starts.
        Intent request = startedBy(row(main, position), editButton, main);
        finishEdit(main, request, serial);
    }

    private static void finishEdit(MainActivity main, Intent request, String value) {
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, request).setup().get();
        ((EditText) edit.findViewById(R.id.etValue)).setText(value);
        click(edit.findViewById(R.id.btnEditOk));
        // The screen finishes only after its checks pass, some of which wait for the server.
        waitUntil(edit::isFinishing);
        deliver(main, request, edit);
    }

    private static void deliver(MainActivity main, Intent request, Activity finished) {
        // Hands the finished screen's result code and intent to MainActivity, as if it had
        // returned, and idles so the screen updates.
        shadowOf(main).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** The next activity of the given class that the activity started. */
    private static Intent started(Activity activity, Class<?> started) {
        Intent intent;
        // Each call takes intents off the queue until one matches. Intents started before the
        // match are dropped; if none matches, the helper fails.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (started.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError(started.getSimpleName() + " was not started");
    }

    private static Intent startedBy(MainActivity main, int viewId) {
        // Searches from the root view, so the button is found anywhere in the window.
        return startedBy(main.findViewById(viewId).getRootView(), viewId, main);
    }

    private static Intent startedBy(View root, int viewId, Activity activity) {
        click(root.findViewById(viewId));
        // Takes the next activity started for a result and requires it to be EditActivity.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(EditActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Dialog sendAndAwaitFailDialog(MainActivity main) {
        // Remembered so the wait below can tell a new dialog apart. The conclusion dialog must
        // also be gone, so its own dialog is not returned by mistake.
        Dialog before = ShadowDialog.getLatestDialog();
        click(main.findViewById(R.id.btnSend));
        click(replacementDialog(main).getView().findViewById(R.id.btnConclusionSend));
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && replacementDialog(main) == null);
        return ShadowDialog.getLatestDialog();
    }

    private static View row(MainActivity main, int position) {
        RecyclerView parts = main.findViewById(R.id.rvRecalledParts);
        // Only rows that have been laid out have a view holder. A row that is not bound fails the
        // test.
        RecyclerView.ViewHolder holder = parts.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            fail("no row " + position);
        }
        return holder.itemView;
    }

    private static ReplacementDialogFragment replacementDialog(AppCompatActivity activity) {
        // Idles first so pending fragment transactions are committed. isAdded skips a dialog
        // fragment that is already removed.
        idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ReplacementDialogFragment && fragment.isAdded()) {
                return (ReplacementDialogFragment) fragment;
            }
        }
        return null;
    }

    private static DialogFragment hint(AppCompatActivity activity) {
        idle();
        // Returns null when no hint dialog is shown, which the waits above rely on.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(HintDialogFragment.TAG);
    }

    private static void assertNetworkErrorShown(AppCompatActivity activity) {
        DialogFragment hint = hint(activity);
        assertEquals(activity.getString(R.string.network_error), text(hint.getView(), R.id.tvMessage));
        // Dismisses the hint, so the next action's hint is found fresh under the same tag.
        click(hint.getView().findViewById(R.id.btnPositive));
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void click(View view) {
        // Every click is followed by an idle, so its effects on the screen are visible to the next
        // line.
        view.performClick();
        idle();
    }

    /** Runs what is due on the main looper, frames (layout) included. */
    private static void idle() {
        // Moves the looper's clock forward by 20 ms, so delayed work and frame callbacks that are
        // due get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static void pause(long millis) {
        // Counts real time, not looper time. The loop idles and sleeps in turns so answers from
        // other threads get in.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the loop still runs until its time is up.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Lets the main looper run (where the server's answers arrive) until the condition holds. */
    private static void waitUntil(BooleanSupplier condition) {
        // Fails after 15 s of real time if the condition is still false.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in time");
            }
            pause(20);
        }
    }

    @Test
    public void newPartRowWithoutInputShowsNoSerialOfARecycledRow() {
        // Two parts with ids 1 and 2. Only part 1 has a new serial, matched to it through
        // PartDto's id.
        Part[] parts = new Gson().fromJson("[{\"id\":1,\"name\":\"Pump\"},{\"id\":2,\"name\":\"Airbag\"}]", Part[].class);
        NewPartAdapter adapter = new NewPartAdapter(java.util.Arrays.asList(parts),
                java.util.Collections.singletonList(new PartDto().withId(1).withNewSerialNumber("FP12345678")));
        NewPartAdapter.ViewHolder holder = adapter.onCreateViewHolder(new android.widget.FrameLayout(mContext), 0);
        // The same holder is bound first to position 0, which shows FP12345678. It is then bound
        // to position 1, which has no input, so the new-serial text must be cleared rather than
        // kept from the first bind.
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals("", holder.tvPartNew.getText().toString());
    }
}
