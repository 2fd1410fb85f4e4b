/*
 * Runs each NetworkHandler call against the running stub API and checks the parsed response. Every
 * request goes through call, which hands the handler a Recorder listener and pumps the Robolectric
 * main looper until any callback stores its argument; the test then casts that object to the
 * response type it expects. Failures arrive as a BaseResponse through onError, so tests compare
 * error codes instead of catching exceptions. Some calls take only a listener and depend on what a
 * test first saved in the handler's SharedPreferenceHandler: QR secret, active recall and selected
 * country.
 */
package com.ixtatia.partscan.android.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.ixtatia.partscan.android.PartScanApplication;
import com.ixtatia.partscan.android.di.module.ApplicationModule;
import com.ixtatia.partscan.android.model.network.BaseResponse;
import com.ixtatia.partscan.android.model.network.BatteryInfo;
import com.ixtatia.partscan.android.model.network.BatteryRequestDTO;
import com.ixtatia.partscan.android.model.network.BatterySaveResponse;
import com.ixtatia.partscan.android.model.network.Country;
import com.ixtatia.partscan.android.model.network.CountryListResponse;
import com.ixtatia.partscan.android.model.network.DropdownResponse;
import com.ixtatia.partscan.android.model.network.EmailNotificationReqDTO;
import com.ixtatia.partscan.android.model.network.EmailTriggerResponse;
import com.ixtatia.partscan.android.model.network.EnterType;
import com.ixtatia.partscan.android.model.network.PartDto;
import com.ixtatia.partscan.android.model.network.QRCodeResponse;
import com.ixtatia.partscan.android.model.network.Recall;
import com.ixtatia.partscan.android.model.network.RefreshInfo;
import com.ixtatia.partscan.android.model.network.RefreshRequestDTO;
import com.ixtatia.partscan.android.model.network.RemanBaseResponse;
import com.ixtatia.partscan.android.model.network.RemanCompanyListResponse;
import com.ixtatia.partscan.android.model.network.RemanCountryListResponse;
import com.ixtatia.partscan.android.model.network.RemanLoginPatternResponse;
import com.ixtatia.partscan.android.model.network.RemanScanLogRefreshResponse;
import com.ixtatia.partscan.android.model.network.ReplacementDtoV3;
import com.ixtatia.partscan.android.model.network.ReplacementResponse;
import com.ixtatia.partscan.android.model.network.SettingsResponse;
import com.ixtatia.partscan.android.model.network.VersionResponse;
import com.ixtatia.partscan.android.model.network.VersionUpdateDTO;
import com.ixtatia.partscan.android.model.network.VinValidationResponse;
import com.ixtatia.partscan.android.utils.SharedPreferenceHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/**
 * The PartScan API calls through NetworkHandler, built as ApplicationModule builds it, against the
 * API replacement (stubs/partscan_api, address from -Dpartscan.apiRoot): one success and one
 * handled error per call group. Data: /work/notes/api-stub.md.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkHandlerTest {

    /**
     * The login code that the stub accepts; several tests save it as the QR secret before calls
     * that read it.
     */
    private static final String RECALL_QR = "PSR-7K2Q9X-FUELPUMP";
    /**
     * Used both for the validity check and as the serial inside every BatteryInfo built by
     * battery.
     */
    private static final String BATTERY_ID = "BIN1234567890123456789A";

    private PartScanApplication mApp;
    private PartScanVolley mVolley;
    private NetworkHandler mHandler;
    private SharedPreferenceHandler mPrefs;

    @Before
    public void setUp() {
        mApp = ApplicationProvider.getApplicationContext();
        mVolley = new PartScanVolley(mApp);
        // Building through providesNetworkHandler gives the handler the same wiring the module
        // applies for the app. mVolley is passed in so tearDown can stop its queue.
        mHandler = new ApplicationModule(mApp).providesNetworkHandler(mApp, mVolley);
        // This is the handler's own preference store. Values saved here reach its requests without
        // any other setup.
        mPrefs = mHandler.mSharedPreferenceHandler;
    }

    @After
    public void tearDown() {
        // Stops the queue's dispatcher threads so they do not outlive this test and deliver into
        // the next one.
        mVolley.getRequestQueue().stop();
    }

    @Test
    public void loginWithRecallQrCode_givesRecallAndRejectsUnknownCode() {
        // If login fails, the Recorder holds a BaseResponse, and the QRCodeResponse cast in login
        // throws, failing the test.
        Recall recall = login(RECALL_QR);
        assertEquals("R2024-017", recall.getRecallId());
        assertEquals(2, recall.getPartDetails().size());
        assertEquals(Collections.singletonList(14), recall.getPartDetails().get(0).getAcceptedLengthForVan());
        assertTrue(recall.getVinVerificationRequired());
        assertTrue(recall.getMarketSelectionRequired());
        // The token is a public field; replacementAndVersion relies on it by saving the whole
        // recall.
        assertNotNull(recall.sessionToken);

        // An unknown code reaches onError, so the stored result is a BaseResponse rather than a
        // QRCodeResponse.
        BaseResponse error = (BaseResponse) call(l -> mHandler.getValidateLogin("PSR-UNKNOWN", l));
        assertEquals(601, error.getErrorCode());
    }

    @Test
    public void marketsOfRecall_listAndSettings_andNoMarketError() {
        // getCountryListForMeasure takes only the listener, so the recall whose markets come back
        // is chosen by this saved secret.
        mPrefs.saveAuthQrCodeSecret(RECALL_QR);
        CountryListResponse list = (CountryListResponse) call(mHandler::getCountryListForMeasure);
        assertEquals("Germany", list.getCountries().get(0).getName());
        assertEquals(3, list.getCountries().size());

        // Saves the third of the three countries. getSettingsInfo also takes only a listener, so
        // the expected FR settings follow from this choice.
        mPrefs.saveSelectedCountry(list.getCountries().get(2));
        SettingsResponse settings = (SettingsResponse) call(mHandler::getSettingsInfo);
        assertEquals("FR", settings.getCountry().getIsoCode());
        assertEquals("support-fr@corp-two.example", settings.getCountry().getSupportMail());

        // Same call, different saved secret: this code ends in onError instead of a list.
        mPrefs.saveAuthQrCodeSecret("PSR-0X0X0X-NOMARKET");
        assertEquals(600, ((BaseResponse) call(mHandler::getCountryListForMeasure)).getErrorCode());
    }

    @Test
    public void vinValidation_acceptsAffectedVinAndGivesServerTextOtherwise() {
        mPrefs.saveAuthQrCodeSecret(RECALL_QR);
        // Only the response type is checked for an affected VIN.
        assertTrue(call(l -> mHandler.getValidateVin("WDD2130421A123456", l)) instanceof VinValidationResponse);

        BaseResponse error = (BaseResponse) call(l -> mHandler.getValidateVin("W1K2050401A000123", l));
        assertEquals(617, error.getErrorCode());
        // Checking the text shows that the server's wording reaches the listener.
        assertTrue(error.getErrorMessage().contains("not affected"));
    }

    @Test
    public void replacementAndVersion_withSessionOfLogin() {
        Recall recall = login(RECALL_QR);
        // The replacement and version requests need the secret, the active recall with its session
        // token, and a selected country all saved first.
        mPrefs.saveAuthQrCodeSecret(RECALL_QR);
        mPrefs.saveActiveRecall(recall);
        mPrefs.saveSelectedCountry(((CountryListResponse) call(mHandler::getCountryListForMeasure)).getCountries().get(0));

        ReplacementResponse response = (ReplacementResponse) call(l -> mHandler.postReplacement(replacement("FP12345678"), l));
        // The replacement id is expected to be the recall id followed by six digits.
        assertTrue(response.getData().getReplacementId().matches("R2024-017-\\d{6}"));
        // Only the new serial differs from the accepted request, so the rejection comes from the
        // serial alone.
        BaseResponse error = (BaseResponse) call(l -> mHandler.postReplacement(replacement("XX12345678"), l));
        assertEquals(621, error.getErrorCode());

        // version(false) describes a non-reman 3.0.0 Android app. With a valid session the stub
        // reports it current with an empty message.
        VersionResponse version = (VersionResponse) call(l -> mHandler.postVersion(version(false), l));
        assertTrue(version.getData().isUpdatedVersion());
        assertEquals("", version.getData().getMessage());
        // A session token the server did not issue asks for a recall refresh.
        recall.sessionToken = "stale";
        // Saved again so that the stored recall carries the changed token.
        mPrefs.saveActiveRecall(recall);
        assertEquals(205, ((BaseResponse) call(l -> mHandler.postVersion(version(false), l))).getErrorCode());
    }

    @Test
    public void remanLoginAndVersion() {
        // The reman calls in this test run without any saved secret or recall.
        RemanLoginPatternResponse pattern = (RemanLoginPatternResponse) call(mHandler::getLoginPatternForReman);
        assertEquals(Collections.singletonList("battery"), pattern.getData().getContains());
        assertTrue(call(l -> mHandler.verifyQRForReman("battery-login-7f3a91c2", l)) instanceof RemanBaseResponse);
        // A code that differs only in its suffix is rejected.
        assertEquals(610, ((BaseResponse) call(l -> mHandler.verifyQRForReman("battery-login-00000000", l))).getErrorCode());

        VersionUpdateDTO dto = version(true);
        // This identifier makes the stub answer that an update is due, with a message naming
        // 3.1.0.
        dto.setUniqueIdentifier("device-reman-update");
        VersionResponse version = (VersionResponse) call(l -> mHandler.postVersion(dto, l));
        assertFalse(version.getData().isUpdatedVersion());
        assertTrue(version.getData().getMessage().contains("3.1.0"));
    }

    @Test
    public void remanLocationLists_countryCompanyFunctionRole() {
        // The reman country list comes back in its own response type, with the countries under
        // getData.
        RemanCountryListResponse countries = (RemanCountryListResponse) call(mHandler::getCountryListForReman);
        Country germany = countries.getData().get(0);
        assertEquals("Germany", germany.getName());

        // Companies are looked up by country name; index 1 is the second entry.
        RemanCompanyListResponse companies = (RemanCompanyListResponse) call(l -> mHandler.getCompanyListForReman("Germany", l));
        assertEquals("B&R Energy", companies.getData().get(1));
        RemanCompanyListResponse functions = (RemanCompanyListResponse) call(l -> mHandler.getFunctionListForReman("Germany", "B&R Energy", l));
        assertEquals(Collections.singletonList("Recycling"), functions.getData());
        RemanCompanyListResponse roles = (RemanCompanyListResponse) call(l -> mHandler.getRoleListForReman("Germany", "Alpha Batteries GmbH", "Workshop", l));
        assertEquals("Technician", roles.getData().get(0));

        // An unknown company gives error code 404 through onError.
        assertEquals(404, ((BaseResponse) call(l -> mHandler.getFunctionListForReman("Germany", "Nobody", l))).getErrorCode());
    }

    @Test
    public void batterySend_validateSaveMailRefreshAndFields() {
        // A known battery validates with an EmailTriggerResponse.
        assertTrue(call(l -> mHandler.getBatteryValidOrNotForReman(BATTERY_ID, l)) instanceof EmailTriggerResponse);
        // The app stores the scan offline on 502.
        assertEquals(502, ((BaseResponse) call(l -> mHandler.getBatteryValidOrNotForReman("BIN0000000000000000502X", l))).getErrorCode());

        // battery("1") differs from battery("0") further down only in the crash status field.
        BatterySaveResponse saved = (BatterySaveResponse) call(l -> mHandler.saveBattery(battery("1"), l));
        assertEquals("REMAN", saved.getData().getBattery().get(0).getRoutingDecision());
        assertTrue(saved.getData().getBattery().get(0).getRoutingDecisionType().contains("Decision Final"));
        // The saved record's id feeds both the mail trigger and the history refresh below.
        Long id = saved.getData().getBattery().get(0).getId();
        EmailTriggerResponse mail = (EmailTriggerResponse) call(l -> mHandler.triggerEmailNotification(new EmailNotificationReqDTO(id, true, ""), l));
        assertTrue(mail.getData().getMessage().contains("me@corp-one.example"));

        // An unknown crash status waits for an inspection; the history refresh reports the state.
        Long pendingId = ((BatterySaveResponse) call(l -> mHandler.saveBattery(battery("0"), l))).getData().getBattery().get(0).getId();
        // The refresh lists the final and the pending battery in that order, and the assertions
        // read the results by the same positions.
        ArrayList<RefreshInfo> ids = new ArrayList<>();
        ids.add(new RefreshInfo(id));
        ids.add(new RefreshInfo(pendingId));
        RemanScanLogRefreshResponse refresh = (RemanScanLogRefreshResponse) call(l -> mHandler.getScanLogRefreshForReman(new RefreshRequestDTO(ids), l));
        assertEquals("REMAN", refresh.getData().getBatteryList().get(0).getRoutingDecision());
        assertEquals("Pending", refresh.getData().getBatteryList().get(1).getRoutingDecision());

        // The dropdown data is checked through its English source entries.
        DropdownResponse fields = (DropdownResponse) call(mHandler::getRegDropDown);
        assertEquals("Workshop", fields.getData().getSource().getEn().get(0).getValue());
    }

    @Test
    public void unreachableServer_givesNoNetworkError() throws Exception {
        int freePort;
        // Port 0 lets the OS pick a free port. Closing the socket before the request leaves
        // nothing listening there, so the connection fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            freePort = socket.getLocalPort();
        }
        // Reuses the stub's host so that only the port differs from a working root.
        URI root = URI.create(System.getProperty("partscan.apiRoot"));
        // A second handler on the same queue, so tearDown still stops its threads.
        NetworkHandler offline = new NetworkHandler("http://" + root.getHost() + ":" + freePort, mVolley, mApp);
        BaseResponse error = (BaseResponse) call(offline::getCountryListForReman);
        // A connection failure is reported through onError with GsonRequest's own no-network code
        // and a non-empty message.
        assertEquals(GsonRequest.ERROR_CODE_NO_NETWORK, error.getErrorCode());
        assertFalse(error.getErrorMessage().isEmpty());
    }

    /**
     * Casts to QRCodeResponse, so this helper only works for codes that the stub accepts.
     */
    private Recall login(String qrCode) {
        return ((QRCodeResponse) call(l -> mHandler.getValidateLogin(qrCode, l))).getRecall();
    }

    /**
     * One part with id 101 and the given serial entered automatically, for a fixed VIN entered
     * manually.
     */
    private static ReplacementDtoV3 replacement(String newSerial) {
        PartDto part = new PartDto().withId(101).withNewSerialNumber(newSerial)
                .withNewSerialNumberEnterType(EnterType.AUTO);
        return new ReplacementDtoV3().withVin("WDD2130421A123456").withVinEnterType(EnterType.MANUAL)
                .withRecallId("R2024-017").withRecalledParts(Collections.singletonList(part));
    }

    /**
     * Market and app version stay fixed; only the reman flag varies between callers.
     */
    private static VersionUpdateDTO version(boolean reman) {
        VersionUpdateDTO dto = new VersionUpdateDTO();
        dto.setAppVersion("3.0.0");
        dto.setDeviceType("Android");
        dto.setReman(reman);
        dto.setMarket("ROW");
        return dto;
    }

    /**
     * Positional constructor. Only the fourth argument (crash status) varies, and the timestamp is
     * in seconds.
     */
    private static BatteryRequestDTO battery(String crashStatus) {
        BatteryInfo info = new BatteryInfo(BATTERY_ID, "0", "1", crashStatus, "1", "A", "me@corp-one.example",
                null, 0L, "Main street 1", "Germany", "Alpha Batteries GmbH", "Workshop", "Technician",
                "unqk", "ref-1", System.currentTimeMillis() / 1000, null, "Manual", false, null, 0L);
        ArrayList<BatteryInfo> list = new ArrayList<>();
        list.add(info);
        return new BatteryRequestDTO(list);
    }

    /**
     * Runs a call and idles the main looper (where Volley delivers) until a callback came.
     */
    private Object call(Consumer<PartScanNetworkListener> request) {
        // Any non-null argument ends the wait. A callback invoked with null would leave the loop
        // running until the deadline.
        AtomicReference<Object> result = new AtomicReference<>();
        request.accept(new Recorder(result));
        // After 20 s the assertion below fails the test instead of the test hanging.
        long deadline = System.currentTimeMillis() + 20000;
        while (result.get() == null && System.currentTimeMillis() < deadline) {
            // Volley delivers callbacks by posting to the main looper, so they run only when the
            // looper idles here. The sleep gives the network threads time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                fail("interrupted");
            }
        }
        // Covers a timeout, and also any response that came through a callback Recorder does not
        // override, since only Recorder can set mResult.
        assertNotNull("no answer within 20 s", result.get());
        return result.get();
    }

    /** Keeps whichever callback arrives. */
    private static class Recorder extends PartScanNetworkDefaultHandler {
        /**
         * Shared with call, which polls it while the handler's callbacks fill it.
         */
        private final AtomicReference<Object> mResult;

        Recorder(AtomicReference<Object> result) {
            mResult = result;
        }

        @Override public void onVinValidated(VinValidationResponse r) { mResult.set(r); }
        @Override public void onQrValidated(QRCodeResponse r) { mResult.set(r); }
        @Override public void onRemanPatternFetched(RemanLoginPatternResponse r) { mResult.set(r); }
        @Override public void onRemanQRVerified(RemanBaseResponse r) { mResult.set(r); }
        @Override public void onScanLogRefreshFetched(RemanScanLogRefreshResponse r) { mResult.set(r); }
        @Override public void onCountriesFetched(CountryListResponse r) { mResult.set(r); }
        @Override public void onReplacementCreated(ReplacementResponse r) { mResult.set(r); }
        /**
         * Every handled failure, whether from the server or a network failure, lands here, which
         * is why tests cast errors to BaseResponse.
         */
        @Override public void onError(BaseResponse r) { mResult.set(r); }
        @Override public void onBatteryInfoSaved(BatterySaveResponse r) { mResult.set(r); }
        @Override public void onCountriesFetched(RemanCountryListResponse r) { mResult.set(r); }
        @Override public void onEmailNotificationTriggered(EmailTriggerResponse r) { mResult.set(r); }
        @Override public void onCompaniesFetched(RemanCompanyListResponse r) { mResult.set(r); }
        @Override public void onSettingsInfoFetched(SettingsResponse r) { mResult.set(r); }
        @Override public void onDropdownFetched(DropdownResponse r) { mResult.set(r); }
        @Override public void onVersionUpdateRequired(VersionResponse r) { mResult.set(r); }
    }

    @Test
    public void remanCodeWithLineBreak_givesErrorInsteadOfCrash() {
        // The line break sits inside the scanned code itself.
        BaseResponse error = (BaseResponse) call(l -> mHandler.verifyQRForReman("battery-login-7f3a91c2\nline 2", l));
        // The expected message is the app's own error_unknown string, not text from the server.
        assertEquals(mApp.getString(com.ixtatia.partscan.android.R.string.error_unknown), error.getErrorMessage());
    }
}
