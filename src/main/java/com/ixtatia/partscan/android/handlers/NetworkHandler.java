/*
 * Builds and queues the app's HTTP calls to one server root and reports each outcome through a
 * PartScanNetworkListener callback. Each public method takes a URL from the private builders,
 * which nest segments under ROOT_URL/partscan/api/ and then v3 or battery. It adds a header map,
 * wraps both in a GsonRequest or, with a JSON body from mGson, a GsonPostRequest, and hands that
 * to PartScanVolley's queue. The v3 calls sign with values read from the injected
 * SharedPreferenceHandler: the QR secret, the language tag and the selected country. The battery
 * calls use a fixed credential instead. Every failure passes through parseError before it reaches
 * the listener's onError.
 */
package com.ixtatia.partscan.android.handlers;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtatia.partscan.android.R;
import com.ixtatia.partscan.android.PartScanApplication;
import com.ixtatia.partscan.android.di.component.AppComponent;
import com.ixtatia.partscan.android.model.network.BaseResponse;
import com.ixtatia.partscan.android.model.network.BatteryRequestDTO;
import com.ixtatia.partscan.android.model.network.BatterySaveResponse;
import com.ixtatia.partscan.android.model.network.CountryListResponse;
import com.ixtatia.partscan.android.model.network.DropdownResponse;
import com.ixtatia.partscan.android.model.network.EmailNotificationReqDTO;
import com.ixtatia.partscan.android.model.network.EmailTriggerResponse;
import com.ixtatia.partscan.android.model.network.QRCodeResponse;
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
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

/**
 * Class for handling all network communication.
 */
public class NetworkHandler {

    /**
     * Path segments that the URI builders below join. With root R, getApiV3Uri yields
     * R/partscan/api/v3 and getRemanApiUri yields R/partscan/api/battery. Each endpoint then
     * appends one more segment, so verifyQRForReman calls R/partscan/api/battery/verify and
     * getCountryListForMeasure calls R/partscan/api/v3/locations.
     */
    private final static String BASE_PATH = "partscan";
    private final static String API_PATH = "api";
    private final static String VERSION = "version";
    private final static String PATH_COUNTRIES = "locations";
    private final static String COUNTRIES = "countries";
    private final static String PATH_REPLACEMENT = "replacement";
    private final static String PATH_VALIDATION = "verify";
    private final static String API_V2 = "v2";
    private final static String API_V3 = "v3";
    private final static String PATH_VIN_VALIDATION = "validate";

    //REman specific URLs
    private static final String BATTERY_VALIDATE = "validateBatteryId";
    private static final String SCANLOG_REFRESH = "refresh";
    private static final String VERIFY = "verify";
    private static final String UUIDS = "uuids";
    private static final String COMPANY = "company";
    private static final String FUNCTION = "function";
    private static final String ROLE = "role";
    private static final String SAVE = "save";
    private static final String BATTERY_PATH = "battery";

    private static final String REG_DROPDOWN = "registrationFields";


    // Mail Trigger
    private static final String TRIGGER_EMAIL = "triggerMail";

    /**
     * Server root that every URL starts from. Each builder parses it again and appends its
     * segments after any path the root already has, so a root ending in /x yields
     * /x/partscan/api/...
     */
    private final String ROOT_URL;
    private PartScanVolley mPartScanVolley;
    private Context context;
    /**
     * One Gson instance does two jobs: it serialises every POST body and it parses error bodies in
     * parseError.
     */
    private Gson mGson;

    /**
     * Supplies the QR secret, the selected country and the active recall token that the v3 header
     * builders read. It is null until injectDependencies runs in the constructor. It is
     * package-visible so that NetworkHandler_MembersInjector, in the same package, can assign it.
     */
    @Inject
    SharedPreferenceHandler mSharedPreferenceHandler;

    /**
     * Constructor for network handler; sets the api root url.
     */
    public NetworkHandler(String rootUrl, PartScanVolley volley, Context context) {
        mGson = new Gson();
        this.ROOT_URL = rootUrl;
        this.mPartScanVolley = volley;
        this.context = context;
        // Injection must finish before any v3 request method is called, because those methods read
        // mSharedPreferenceHandler. The cast requires the application context to be a
        // PartScanApplication; any other application class throws ClassCastException here.
        injectDependencies(((PartScanApplication) context.getApplicationContext()).getmDataComponent());
    }

    /**
     * Dagger dependency injection.
     * @param appComponent the app component for the dependency.
     */
    private void injectDependencies(AppComponent appComponent) {
        appComponent.inject(this);
    }

    /**
     * The error body of a failed request, read from the error's message. A failure that Volley
     * hands on without GsonRequest (an exception while sending) carries the exception's text
     * instead of JSON; it is reported as an unknown error.
     */
    private BaseResponse parseError(VolleyError error) {
        try {
            // Gson ignores JSON fields that BaseResponse doesn't declare, so a server error body
            // with extra fields still parses. Only text that can't be read as a BaseResponse
            // object reaches the catch below.
            return mGson.fromJson(error.getMessage(), BaseResponse.class);
        } catch (JsonSyntaxException e) {
            // Error code 0 with the localized unknown-error text is returned when the message is
            // not JSON, so onError still gets a BaseResponse it can show.
            return new BaseResponse(0, context.getString(R.string.error_unknown));
        }
    }

    /**
     * API call to get QR code data
     * @param qrCode the qr send to server
     * @param listener the listener for the request
     */
    public void getValidateLogin(String qrCode, final PartScanNetworkListener listener) {

        // The login check sends no stored secret. The scanned code itself becomes the Basic
        // credential, together with the device language tag, and the selected country's ISO code
        // goes as the LocaleKey header.
        Response.Listener<QRCodeResponse> responseListener = response -> listener.onQrValidated(response);

        // The error body is the JSON text carried in the error's message: GsonRequest hands every
        // failure on that way, a missing answer included; parseError reports any other text as an
        // unknown error. The same pattern repeats in every request below.
        Response.ErrorListener errorListener = error -> listener.onError(parseError(error));

        GsonRequest<QRCodeResponse> gsonRequest = new GsonRequest<>(context,
                getValidationV3Uri().toString(), QRCodeResponse.class,
                getValidationHeadersV3(qrCode, getCurrentLanguageTag(), getSelectedCountryCode()),
                responseListener, errorListener);
        // Each request method returns right after queueing. The outcome arrives later through one
        // of the two listeners.
        mPartScanVolley.addToRequestQueue(gsonRequest);
    }

    /**
     * API call to add entry to scan log
     * @param replacementDtoV3 entry to send to server
     * @param listener listener for request
     */
    public void postReplacement(ReplacementDtoV3 replacementDtoV3, final PartScanNetworkListener listener) {
        Response.Listener<ReplacementResponse> responseListener = listener::onReplacementCreated;

        Response.ErrorListener errorListener = error -> listener.onError((parseError(error)));

        GsonPostRequest<ReplacementResponse> gsonRequest;

        // The headers carry the stored QR secret, the language tag, the country code and the
        // active recall's session token. An active recall must therefore be stored in preferences
        // before this is called.
        gsonRequest = new GsonPostRequest<>(context,
                getReplacementUriV3().toString(), ReplacementResponse.class, mGson.toJson(replacementDtoV3),
                getReplacementAuthHeadersV3(mSharedPreferenceHandler.getAuthQRCodeSecret()),
                responseListener, errorListener);
        mPartScanVolley.addToRequestQueue(gsonRequest);
    }

    /**
     * API call to validate version
     * @param versionUpdateDTO dto to send to server
     * @param listener lestener for the request
     */
    public void postVersion(VersionUpdateDTO versionUpdateDTO, final PartScanNetworkListener listener) {
        Response.Listener<VersionResponse> responseListener = listener::onVersionUpdateRequired;
        Response.ErrorListener errorListener = error -> listener.onError((parseError(error)));
        GsonPostRequest<VersionResponse> gsonRequest;
        // The DTO's reman flag picks the credential. True selects the fixed reman headers; false
        // selects the stored QR secret with the recall session token, as in postReplacement. Both
        // branches send the same body to the same v3 version URL.
        if (versionUpdateDTO.getReman()) {
            gsonRequest = new GsonPostRequest<>(context,
                    getVersionInfo().toString(), VersionResponse.class, mGson.toJson(versionUpdateDTO),
                    getRemanAuthHeaders(),
                    responseListener, errorListener);
        } else {
            gsonRequest = new GsonPostRequest<>(context,
                    getVersionInfo().toString(), VersionResponse.class, mGson.toJson(versionUpdateDTO),
                    getReplacementAuthHeadersV3(mSharedPreferenceHandler.getAuthQRCodeSecret()),
                    responseListener, errorListener);
        }

        mPartScanVolley.addToRequestQueue(gsonRequest);
    }

    /**
     * API call to get country list for meassure.
     * @param listener lestener for the request
     */
    public void getCountryListForMeasure(final PartScanNetworkListener listener) {
        Response.Listener<CountryListResponse> responseListener = listener::onCountriesFetched;

        Response.ErrorListener errorListener = error -> listener.onError(parseError(error));

        // Uses the plain v3 headers. It reads only the stored QR secret and the language tag, not
        // the selected country or the active recall, so it sends no LocaleKey or Token header.
        GsonRequest<CountryListResponse> gsonRequest = new GsonRequest<CountryListResponse>
                (context, getCountriesV3Uri().toString(), CountryListResponse.class,
                        getAuthHeadersV3(mSharedPreferenceHandler.getAuthQRCodeSecret(), getCurrentLanguageTag()),
                        responseListener,
                        errorListener);
        mPartScanVolley.addToRequestQueue(gsonRequest);
    }


    /**
     * API call to get country list for reman
     * @param listener lestener for the request
     */
    public void getCountryListForReman(final PartScanNetworkListener listener) {
        Response.Listener<RemanCountryListResponse> responseListener = listener::onCountriesFetched;

        Response.ErrorListener errorListener = error -> listener.onError(parseError(error));

        // Reads battery/countries with the fixed reman headers, so nothing from preferences is
        // needed. Its response type differs from the measure variant, yet both end in
        // onCountriesFetched.
        GsonRequest<RemanCountryListResponse> gsonRequest = new GsonRequest<>
                (context, getRemanCountriesUri().toString(), RemanCountryListResponse.class, getRemanAuthHeaders(),
                        responseListener,
                        errorListener);
        mPartScanVolley.addToRequestQueue(gsonRequest);
    }

    /**
     * API call to get QR code pattern for reman
     * @param listener lestener for the request
     */
    public void getLoginPatternForReman(final PartScanNetworkListener listener) {
        Response.Listener<RemanLoginPatternResponse> responseListener = listener::onRemanPatternFetched;

        Response.ErrorListener errorListener = error -> listener.onError(parseError(error));

        // Reads battery/uuids with the fixed reman headers; nothing from preferences is involved.
        GsonRequest<RemanLoginPatternResponse> gsonRequest = new GsonRequest<>(context, getRemanQRPatternURI().toString(), RemanLoginPatternResponse.class, getRemanAuthHeaders(),
                responseListener,
                errorListener);
        mPartScanVolley.addToRequestQueue(gsonRequest);
    }

    /**
     * API call to verify QR code against QR pattern
     * @param recognizedBarcodeText QR code
     * @param listener lestener for the request
     */
    public void verifyQRForReman(String recognizedBarcodeText, final PartScanNetworkListener listener) {
        Response.Listener<RemanBaseResponse> responseListener = listener::onRemanQRVerified;

        Response.ErrorListener errorListener = error -> listener.onError(parseError(error));

        // getRemanAuthHeaders builds a new map on each call. Adding the scanned text as the uuid
        // header here therefore cannot leak into other requests.
        Map<String, String> headers = getRemanAuthHeaders();
        headers.put("uuid", recognizedBarcodeText);
        GsonRequest<RemanBaseResponse> gsonRequest = new GsonRequest<>(context, getRemanQRVerifyURI().toString(), RemanBaseResponse.class, headers,
                responseListener,
                errorListener);
        mPartScanVolley.addToRequestQueue(gsonRequest);
    }


    /**
     * Get QR Verify url for reman
     * @return
     */
    private Uri getRemanQRVerifyURI() {
        Uri.Builder uriBuilder = getRemanApiUri().buildUpon();
        uriBuilder.appendPath(VERIFY);
        return uriBuilder.build();

    }

    /**
     * Get Reg dropdown url for reman
     * @return
     */
    private Uri getRegDropdownURI() {
        Uri.Builder uriBuilder = getRemanApiUri().buildUpon();
        uriBuilder.appendPath(REG_DROPDOWN);
        return uriBuilder.build();

    }

    /**
     * Get Reman company dropdown url
     * @return
     */
    private Uri getRemanCompanyURI() {
        Uri.Builder uriBuilder = getRemanApiUri().buildUpon();
        uriBuilder.appendPath(COMPANY);
        return uriBuilder.build();

    }

    /**
     * Get Reman function dropdown url
     * @return
     */
    private Uri getRemanFunctionURI() {
        Uri.Builder uriBuilder = getRemanApiUri().buildUpon();
        uriBuilder.appendPath(FUNCTION);
        return uriBuilder.build();

    }

    /**
     * Get Reman role dropdown url
     * @return
     */
    private Uri getRemanRoleURI() {
        Uri.Builder uriBuilder = getRemanApiUri().buildUpon();
        uriBuilder.appendPath(ROLE);
        return uriBuilder.build();

    }

    /**
     * Get battery validation url for reman
     * @return
     */
    private Uri getRemanBatteryValidationURI() {
        Uri.Builder uriBuilder = getRemanApiUri().buildUpon();
        uriBuilder.appendPath(BATTERY_VALIDATE);
        return uriBuilder.build();

    }

    /**
     *Get refresh api url for reman
     * @return
     */
    private Uri getRemanScanLogRefreshURI() {
        Uri.Builder uriBuilder = getRemanApiUri().buildUpon();
        uriBuilder.appendPath(SCANLOG_REFRESH);
        return uriBuilder.build();

    }

    public void saveBattery(BatteryRequestDTO batteryRequestDTOs, final PartScanNetworkListener listener) {
        Response.Listener<BatterySaveResponse> responseListener = listener::onBatteryInfoSaved;
        Response.ErrorListener errorListener = error -> listener.onError((parseError(error)));
        GsonPostRequest<BatterySaveResponse> gsonRequest;

        // The whole DTO is serialised with mGson as the body sent to battery/save under the fixed
        // reman headers. Nothing here reads the stored QR secret or country.
        gsonRequest = new GsonPostRequest<>(context,
                saveBatteryInfoUri().toString(), BatterySaveResponse.class, mGson.toJson(batteryRequestDTOs),
                getRemanAuthHeaders(),
                responseListener, errorListener);
        mPartScanVolley.addToRequestQueue(gsonRequest);

    }

    /**
     * API call to trigger email notification.
     * @param emailNotificationReqDTO
     * @param listener
     */
    public void triggerEmailNotification(EmailNotificationReqDTO emailNotificationReqDTO, final PartScanNetworkListener listener) {
        Response.Listener<EmailTriggerResponse> responseListener = listener::onEmailNotificationTriggered;
        Response.ErrorListener errorListener = error -> listener.onError((parseError(error)));
        GsonPostRequest<EmailTriggerResponse> gsonRequest;

        // Same shape as saveBattery: the serialised DTO is posted to battery/triggerMail with the
        // fixed reman headers.
        gsonRequest = new GsonPostRequest<>(context,
                triggerEmailNotificationUri().toString(), EmailTriggerResponse.class, mGson.toJson(emailNotificationReqDTO),
                getRemanAuthHeaders(),
                responseListener, errorListener);
        mPartScanVolley.addToRequestQueue(gsonRequest);

    }

    /**
     * API call to get reg drop down with countries, company and function
     * @param listener
     */
    public void getRegDropDown(final PartScanNetworkListener listener) {
        Response.Listener<DropdownResponse> responseListener = listener::onDropdownFetched;

        Response.ErrorListener errorListener = error -> listener.onError(parseError(error));

        // One call to battery/registrationFields returns the data for the registration dropdowns,
        // under the fixed reman headers.
        GsonRequest<DropdownResponse> gsonRequest = new GsonRequest<>
                (context, getRegDropdownURI().toString(), DropdownResponse.class, getRemanAuthHeaders(),
                        responseListener,
                        errorListener);
        mPartScanVolley.addToRequestQueue(gsonRequest);
    }


    /**
     * Get QR pattern url for reman.
     * @return
     */
    private Uri getRemanQRPatternURI() {
        Uri.Builder uriBuilder = getRemanApiUri().buildUpon();
        uriBuilder.appendPath(UUIDS);
        return uriBuilder.build();

    }


    /**
     * Url to save battery info.
     * @return
     */
    private Uri saveBatteryInfoUri() {
        Uri.Builder uriBuilder = getRemanApiUri().buildUpon();
        uriBuilder.appendPath(SAVE);
        return uriBuilder.build();
    }


    /**
     * Url to triggerEmailNotification for scan event.
     * @return
     */
    private Uri triggerEmailNotificationUri() {
        Uri.Builder uriBuilder = getRemanApiUri().buildUpon();
        uriBuilder.appendPath(TRIGGER_EMAIL);
        return uriBuilder.build();
    }

    /**
     * Get countris url for reman.
     * @return
     */
    private Uri getRemanCountriesUri() {
        Uri.Builder uriBuilder = getRemanApiUri().buildUpon();
        uriBuilder.appendPath(COUNTRIES);
        return uriBuilder.build();
    }

    /**
     * Get the reman api uri.
     * @return
     */
    private Uri getRemanApiUri() {
        // The root is parsed again on every call, so each battery URL is rebuilt per request.
        // appendPath percent-encodes each segment it adds.
        Uri.Builder uriBuilder = Uri.parse(ROOT_URL).buildUpon();
        uriBuilder.appendPath(BASE_PATH).appendPath(API_PATH).appendPath(BATTERY_PATH);
        return uriBuilder.build();
    }

    public void getSettingsInfo(final PartScanNetworkListener listener) {

        Response.Listener<SettingsResponse> responseListener = response -> listener.onSettingsInfoFetched(response);

        Response.ErrorListener errorListener = error -> listener.onError(parseError(error));

        // The selected country's id becomes a path segment, giving v3/locations/{id}.
        // getCurrentCountryId reads the selected country without a null check, so a country must
        // be selected before this is called.
        GsonRequest<SettingsResponse> gsonRequest = new GsonRequest<>(context,
                getSettingsV3Uri(getCurrentCountryId()).toString(), SettingsResponse.class,
                getAuthHeadersV3(mSharedPreferenceHandler.getAuthQRCodeSecret(), getCurrentLanguageTag()), responseListener, errorListener);
        mPartScanVolley.addToRequestQueue(gsonRequest);
    }

    public void getValidateVin(String vinNumber, final PartScanNetworkListener listener) {
        Response.Listener<VinValidationResponse> responseListener = response -> listener.onVinValidated(response);
        Response.ErrorListener errorListener = error -> listener.onError(parseError(error));
        // The VIN becomes the last path segment of v3/validate/{vin}. Because appendPath
        // percent-encodes it, a value containing '/' or spaces stays one segment instead of adding
        // path levels.
        GsonRequest<VinValidationResponse> gsonRequest = new GsonRequest<>(context, getVINValidationV3Uri(vinNumber).toString(), VinValidationResponse.class,
                getAuthHeadersV3(mSharedPreferenceHandler.getAuthQRCodeSecret(), getCurrentLanguageTag()), responseListener, errorListener);
        mPartScanVolley.addToRequestQueue(gsonRequest);
    }

    private Uri getApiV2Uri() {
        Uri.Builder uriBuilder = Uri.parse(ROOT_URL).buildUpon();
        uriBuilder.appendPath(BASE_PATH).appendPath(API_PATH).appendPath(API_V2);
        return uriBuilder.build();
    }

    private Uri getApiV3Uri() {
        Uri.Builder uriBuilder = Uri.parse(ROOT_URL).buildUpon();
        uriBuilder.appendPath(BASE_PATH).appendPath(API_PATH).appendPath(API_V3);
        return uriBuilder.build();
    }


    private Uri getValidationV3Uri() {
        Uri.Builder uriBuilder = getApiV3Uri().buildUpon();
        uriBuilder.appendPath(PATH_VALIDATION);
        return uriBuilder.build();
    }

    private Uri getReplacementUriV2() {

        Uri.Builder uriBuilder = getApiV2Uri().buildUpon();
        uriBuilder.appendPath(PATH_REPLACEMENT);
        return uriBuilder.build();
    }

    private Uri getReplacementUriV3() {

        Uri.Builder uriBuilder = getApiV3Uri().buildUpon();
        uriBuilder.appendPath(PATH_REPLACEMENT);
        return uriBuilder.build();
    }

    private Uri getVersionInfo() {
        Uri.Builder uriBuilder = getApiV3Uri().buildUpon();
        uriBuilder.appendPath(VERSION);
        return uriBuilder.build();
    }

    private Uri getCountriesV3Uri() {
        Uri.Builder uriBuilder = getApiV3Uri().buildUpon();
        uriBuilder.appendPath(PATH_COUNTRIES);
        return uriBuilder.build();
    }

    private Uri getCountriesV2Uri() {
        Uri.Builder uriBuilder = getApiV2Uri().buildUpon();
        uriBuilder.appendPath(PATH_COUNTRIES);
        return uriBuilder.build();
    }

    /**
     * Shares the locations segment with the country list: the list lives at v3/locations, and one
     * country's settings at v3/locations/{countryId}.
     */
    private Uri getSettingsV3Uri(String countryId) {
        Uri.Builder uriBuilder = getApiV3Uri().buildUpon();
        uriBuilder.appendPath(PATH_COUNTRIES).appendPath(countryId);
        return uriBuilder.build();
    }

    private Uri getVINValidationV3Uri(String vinNumber) {
        Uri.Builder uriBuilder = getApiV3Uri().buildUpon();
        uriBuilder.appendPath(PATH_VIN_VALIDATION).appendPath(vinNumber);
        return uriBuilder.build();
    }

    private Map<String, String> getAuthHeadersV2(String authQRCodeSecret) {
        String country = mSharedPreferenceHandler.getSelectedCountry().getIsoCode();
        return getAuthHeadersV2(authQRCodeSecret, country);
    }

    private Map<String, String> getAuthHeadersV2(String authQRCodeSecret, String country) {
        Map<String, String> headers = new HashMap<>();
        String loginString = authQRCodeSecret + ":" + country;
        headers.put("Authorization",
                "Basic " + Base64.encodeToString(loginString.getBytes(),
                        Base64.NO_WRAP));
        return headers;
    }

    /**
     * The Basic credential is the secret and the locale tag joined by a colon. For example, secret
     * S and tag en-US give the Base64 of "S:en-US". NO_WRAP keeps the encoding on one line, since
     * a line break would corrupt the header value. The same tag is also sent as Accept-Language.
     * The map is new on each call, so callers may add entries to it.
     */
    private Map<String, String> getAuthHeadersV3(String authQRCodeSecret, String localCode) {
        Map<String, String> headers = new HashMap<>();
        String loginString = authQRCodeSecret + ":" + localCode;
        headers.put("Authorization",
                "Basic " + Base64.encodeToString(loginString.getBytes(),
                        Base64.NO_WRAP));
        headers.put("Accept-Language", localCode);
        return headers;
    }

    private Map<String, String> getValidationHeadersV3(String authQRCodeSecret, String localCode, String countryCode) {
        // Adds LocaleKey on top of the v3 headers. When no country is chosen,
        // getSelectedCountryCode gives an empty string, so the header is sent empty rather than
        // left out.
        Map<String, String> headers = getAuthHeadersV3(authQRCodeSecret, localCode);
        headers.put("LocaleKey", countryCode);
        return headers;
    }

    private String getCurrentLanguageTag() {

        // Joins the default locale's language and region with a hyphen. English in the United
        // States gives en-US; a locale with no region gives a trailing hyphen, as in en-.
        return Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
    }

    private String getSelectedCountryCode() {

        return mSharedPreferenceHandler.getSelectedCountry() != null ? mSharedPreferenceHandler.getSelectedCountry()
                .getIsoCode() : "";
    }

    private String getCurrentCountryId() {
        return mSharedPreferenceHandler.getSelectedCountry().getId();
    }

    private Map<String, String> getReplacementAuthHeadersV3(String authQRCodeSecret) {
        // Builds the headers in three layers: v3 auth from the given secret and locale tag,
        // LocaleKey from the selected country, then Token from the active recall's session token.
        // getActiveRecall must return a recall, or reading sessionToken throws.
        Map<String, String> authHeaders = getValidationHeadersV3(authQRCodeSecret,
                getCurrentLanguageTag(), getSelectedCountryCode());
        authHeaders.put("Token", mSharedPreferenceHandler.getActiveRecall().sessionToken);
        return authHeaders;
    }

    private Map<String, String> getRemanAuthHeaders() {
        Map<String, String> headers = new HashMap<>();
        // Unlike the v3 builders, the credential here is a fixed string in the code, not a
        // secret:locale pair, so reman requests never depend on what preferences hold. The device
        // language tag still goes as Accept-Language.
        String qrcode = "REMAN_AUTH_SECRET_PLACEHOLDER";

        headers.put("Authorization",
                "Basic " + Base64.encodeToString(qrcode.getBytes(),
                        Base64.NO_WRAP));
        headers.put("Accept-Language", getCurrentLanguageTag());

        return headers;
    }


    public void getCompanyListForReman(String countryName, final PartScanNetworkListener listener) {
        // The query is appended to the built URL string rather than added through the Uri builder,
        // so each value is escaped with Uri.encode. A country name of Costa Rica, for example,
        // becomes ?countryName=Costa%20Rica.
        String query = "?countryName=" + Uri.encode(countryName);
        Response.Listener<RemanCompanyListResponse> responseListener = listener::onCompaniesFetched;

        Response.ErrorListener errorListener = error -> listener.onError(parseError(error));

        GsonRequest<RemanCompanyListResponse> gsonRequest = new GsonRequest<>
                (context, getRemanCompanyURI().toString() + query, RemanCompanyListResponse.class, getRemanAuthHeaders(),
                        responseListener,
                        errorListener);
        mPartScanVolley.addToRequestQueue(gsonRequest);
    }

    public void getFunctionListForReman(String countryName, String companyName, final PartScanNetworkListener listener) {
        // Uses the same escaping as the company query, with both names joined by '&'. A company
        // name that contains '&' is sent as %26, so it cannot split into a second parameter.
        String query = "?countryName=" + Uri.encode(countryName) + "&companyName=" + Uri.encode(companyName);
        Response.Listener<RemanCompanyListResponse> responseListener = listener::onCompaniesFetched;

        Response.ErrorListener errorListener = error -> listener.onError(parseError(error));

        GsonRequest<RemanCompanyListResponse> gsonRequest = new GsonRequest<>
                (context, getRemanFunctionURI().toString() + query, RemanCompanyListResponse.class, getRemanAuthHeaders(),
                        responseListener,
                        errorListener);
        mPartScanVolley.addToRequestQueue(gsonRequest);
    }

    public void getRoleListForReman(String countryName, String companyName, String functionName, final PartScanNetworkListener listener) {
        // functionName is added as a third parameter. All three values pass through Uri.encode, so
        // each stays inside its own parameter.
        String query = "?countryName=" + Uri.encode(countryName) + "&companyName=" + Uri.encode(companyName)
                + "&functionName=" + Uri.encode(functionName);
        Response.Listener<RemanCompanyListResponse> responseListener = listener::onCompaniesFetched;

        Response.ErrorListener errorListener = error -> listener.onError(parseError(error));

        GsonRequest<RemanCompanyListResponse> gsonRequest = new GsonRequest<>
                (context, getRemanRoleURI().toString() + query, RemanCompanyListResponse.class, getRemanAuthHeaders(),
                        responseListener,
                        errorListener);
        mPartScanVolley.addToRequestQueue(gsonRequest);
    }


    public void getBatteryValidOrNotForReman(String batteryID, final PartScanNetworkListener listener) {
        // The battery id is escaped with Uri.encode and sent as the batteryId query parameter of
        // battery/validateBatteryId, under the fixed reman headers.
        String query = "?batteryId=" + Uri.encode(batteryID);
        Response.Listener<EmailTriggerResponse> responseListener = listener::onEmailNotificationTriggered;

        Response.ErrorListener errorListener = error -> listener.onError(parseError(error));

        GsonRequest<EmailTriggerResponse> gsonRequest = new GsonRequest<>
                (context, getRemanBatteryValidationURI().toString() + query, EmailTriggerResponse.class, getRemanAuthHeaders(),
                        responseListener,
                        errorListener);
        mPartScanVolley.addToRequestQueue(gsonRequest);
    }

    public void getScanLogRefreshForReman(RefreshRequestDTO refreshRequestDTO, final PartScanNetworkListener listener) {
        Response.Listener<RemanScanLogRefreshResponse> responseListener = listener::onScanLogRefreshFetched;

        Response.ErrorListener errorListener = error -> listener.onError(parseError(error));

        GsonPostRequest<RemanScanLogRefreshResponse> gsonRequest;

        // Unlike the other reman reads, the scan-log refresh carries the serialised
        // RefreshRequestDTO as its body. It is posted to battery/refresh with the fixed reman
        // headers.
        gsonRequest = new GsonPostRequest<>(context,
                getRemanScanLogRefreshURI().toString(), RemanScanLogRefreshResponse.class, mGson.toJson(refreshRequestDTO),
                getRemanAuthHeaders(),
                responseListener, errorListener);
        mPartScanVolley.addToRequestQueue(gsonRequest);
    }

}
