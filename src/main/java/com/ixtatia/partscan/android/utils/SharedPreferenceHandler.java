/*
 * Wraps one preference file behind typed getters and savers for login and recall session data,
 * authentication secrets, cached replacement and locale objects, UI flags and sync identifiers.
 * The constructor picks the backing store once, and one Editor taken from it is reused by every
 * saver, so each saver ends with apply (asynchronous write) or commit (synchronous write) to
 * publish its change. Objects are stored as JSON text: Replacement goes through a Gson that
 * handles only @Expose fields, while the other object savers build a plain Gson that writes every
 * field, and each getter parses with the same kind of Gson its saver used.
 */
package com.ixtatia.partscan.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.ixtatia.partscan.android.model.business.Replacement;
import com.ixtatia.partscan.android.model.network.Country;
import com.ixtatia.partscan.android.model.network.DropdownResponse;
import com.ixtatia.partscan.android.model.network.Recall;
import com.ixtatia.partscan.android.model.network.RemanLocaleData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.securepreferences.SecurePreferences;

import java.io.IOException;
import java.security.GeneralSecurityException;

public class SharedPreferenceHandler {

    private SharedPreferences mSharedPreferences;
    /**
     * Shared by all savers; edits queued by one call stay pending in it until that call's apply or
     * commit.
     */
    private SharedPreferences.Editor mEditor;
    private Gson mGson;

    public SharedPreferenceHandler(Context context)
    {
        // Only fields marked @Expose are written or read, which limits what the cached Replacement
        // JSON contains.
        mGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        try {
            // API 23 and later use EncryptedSharedPreferences with a master key kept in the
            // Android Keystore, encrypting keys with AES256-SIV and values with AES256-GCM; older
            // versions use the SecurePreferences library under the same file name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);

                mSharedPreferences = EncryptedSharedPreferences.create(
                        SharedPreferenceKeys.SP_FILE.name(), masterKeyAlias,
                        context, EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
            }
            else {

                mSharedPreferences = new SecurePreferences(context, "", SharedPreferenceKeys.SP_FILE.name());
            }
        }
        catch (GeneralSecurityException |IOException gse)
        {
            // If key creation or opening the encrypted store fails with a security or I/O error,
            // the handler falls back to a plain private preferences file of the same name; other
            // exceptions propagate out of the constructor.
            mSharedPreferences = context.getSharedPreferences(SharedPreferenceKeys.SP_FILE.name(), Context.MODE_PRIVATE);
        }
        mEditor = mSharedPreferences.edit();
    }

    public void saveReplacementToSharedPreferences(Replacement replacement)
    {
        // Serialized with mGson, so only the @Expose fields of Replacement are kept.
        mEditor.putString(SharedPreferenceKeys.SP_KEY_LAST_ENTERED_REPLACEMENT.name(), mGson.toJson(replacement));
        mEditor.apply();
    }

    public Replacement getCachedReplacement()
    {
        String serializedReplacement = getSavedReplacement();
        // An empty or missing entry yields a fresh Replacement instead of being parsed, so callers
        // get an object rather than null when nothing is cached.
        return TextUtils.isEmpty(serializedReplacement) ? new Replacement() : mGson.fromJson(serializedReplacement, Replacement.class);
    }

    /**
     * Writes the V3 key, the one getAuthQRCodeSecret reads and clearRecallSession removes.
     */
    public void saveAuthQrCodeSecret(String qrCodeAuthSecret)
    {
        mEditor.putString(SharedPreferenceKeys.SP_KEY_AUTH_QR_CODE_SECRET_V3.name(), qrCodeAuthSecret);
        mEditor.apply();
    }

    public void saveCameraPermissionAccepted(boolean accepted)
    {
        mEditor.putBoolean(SharedPreferenceKeys.SP_KEY_CAMERA_PERMISSION_ACCEPTED.name(), accepted);
        mEditor.apply();
    }

    public void saveUpdatedVersion(boolean updatedVersion)
    {
        mEditor.putBoolean(SharedPreferenceKeys.SP_KEY_UPDATE_VERSION.name(), updatedVersion);
        mEditor.apply();
    }

    public void saveCallback(boolean callback)
    {
        mEditor.putBoolean(SharedPreferenceKeys.SP_KEY_CALLBACK.name(), callback);
        mEditor.apply();
    }
    public void saveUniqueId(String id)
    {
        mEditor.putString(SharedPreferenceKeys.SP_KEY_UNIQUE_ID.name(), id);
        mEditor.apply();
    }
    public void savePopupTimestamp(String popupTimestamp)
    {
        mEditor.putString(SharedPreferenceKeys.SP_KEY_POPUPTIMESTAMP.name(), popupTimestamp);
        mEditor.apply();
    }

    public void saveLastSentId(String id)
    {
        mEditor.putString(SharedPreferenceKeys.SP_KEY_LAST_SENT_ID.name(), id);
        mEditor.apply();
    }

    /**
     * Removes only the cached replacement; clearRecallSession removes it too, along with the
     * session keys.
     */
    public void deleteCachedEntries()
    {
        mEditor.remove(SharedPreferenceKeys.SP_KEY_LAST_ENTERED_REPLACEMENT.name());
        mEditor.apply();
    }

    /**
     * Uses commit, so the JSON is on disk before the method returns, unlike the apply-based
     * savers; the returned success flag is not checked.
     */
    public void saveSelectedCountry(Country supportedRegion) {
        Gson gson = new Gson();
        String json = gson.toJson(supportedRegion);
        mEditor.putString(SharedPreferenceKeys.SP_SUPPORTED_REGION.name(), json);
        mEditor.commit();
    }

    public void saveActiveRecall(Recall recall) {
        Gson gson = new Gson();
        String json = gson.toJson(recall);
        mEditor.putString(SharedPreferenceKeys.SP_KEY_AUTH_RECALL_QR_CODE.name(), json);
        mEditor.commit();
    }

    public String getAuthQRCodeSecret()
    {
        return mSharedPreferences.getString(SharedPreferenceKeys.SP_KEY_AUTH_QR_CODE_SECRET_V3.name(), "");
    }

    /**
     * Reads the older secret key; no method in this class writes it, while saveAuthQrCodeSecret
     * writes the V3 key.
     */
    public String getAuthQRCodeSecretForV1andV2() {
        return mSharedPreferences.getString(SharedPreferenceKeys.SP_KEY_AUTH_QR_CODE_SECRET.name(), "");
    }

    public Boolean getCameraPermissionAccepted()
    {
        return mSharedPreferences.getBoolean(SharedPreferenceKeys.SP_KEY_CAMERA_PERMISSION_ACCEPTED.name(), false);
    }

    public Boolean getUpdatedVersion()
    {
        return mSharedPreferences.getBoolean(SharedPreferenceKeys.SP_KEY_UPDATE_VERSION.name(), true);
    }

    public Boolean getCallback()
    {
        return mSharedPreferences.getBoolean(SharedPreferenceKeys.SP_KEY_CALLBACK.name(), false);
    }

    /**
     * Null, not empty, when no id was saved; getPopupTimestamp and getLastSentId behave the same
     * way.
     */
    public String getUniqueId()
    {
        return mSharedPreferences.getString(SharedPreferenceKeys.SP_KEY_UNIQUE_ID.name(),null );
    }
    public String getPopupTimestamp()
    {
        return mSharedPreferences.getString(SharedPreferenceKeys.SP_KEY_POPUPTIMESTAMP.name(),null );
    }

    public String getLastSentId()
    {
        return mSharedPreferences.getString(SharedPreferenceKeys.SP_KEY_LAST_SENT_ID.name(), null);
    }

    /**
     * Unlike getCachedReplacement, no empty check is made here: the stored text, or the empty
     * default, goes straight to Gson.
     */
    public Country getSelectedCountry() {
        Gson gson = new Gson();
        String json = mSharedPreferences.getString(SharedPreferenceKeys.SP_SUPPORTED_REGION.name(), "");
        return gson.fromJson(json, Country.class);
    }

    public Recall getActiveRecall()
    {
        Gson gson = new Gson();
        String json = mSharedPreferences.getString(SharedPreferenceKeys.SP_KEY_AUTH_RECALL_QR_CODE.name(), "");
        return gson.fromJson(json, Recall.class);
    }

    /**
     * Ends a recall session by removing the login flag, recall QR data, last sent id, V3 secret,
     * cached replacement and reman auth details in one apply; keys such as language, country and
     * camera permission stay.
     */
    public void clearRecallSession() {
        mEditor.remove(SharedPreferenceKeys.SP_KEY_IS_LOGGEDIN.name());
        mEditor.remove(SharedPreferenceKeys.SP_KEY_AUTH_RECALL_QR_CODE.name());
        mEditor.remove(SharedPreferenceKeys.SP_KEY_LAST_SENT_ID.name());
        mEditor.remove(SharedPreferenceKeys.SP_KEY_AUTH_QR_CODE_SECRET_V3.name());
        mEditor.remove(SharedPreferenceKeys.SP_KEY_LAST_ENTERED_REPLACEMENT.name());
        mEditor.remove(SharedPreferenceKeys.SP_KEY_AUTH_REMAN_QR_CODE.name());
        mEditor.apply();

    }

    public Boolean isShowTnC() {
        return mSharedPreferences.getBoolean(SharedPreferenceKeys.EXTRA_SHOW_TNC.name(), true);
    }

    public void setShowTnC(Boolean value) {
        mEditor.putBoolean(SharedPreferenceKeys.EXTRA_SHOW_TNC.name(), value);
        mEditor.apply();
    }

    /**
     * False until saveIsLoggedIn(true) runs; clearRecallSession and clearPreference both remove
     * the key, which brings back the false default.
     */
    public Boolean isLoggedIn() {
        return mSharedPreferences.getBoolean(SharedPreferenceKeys.SP_KEY_IS_LOGGEDIN.name(), false);
    }

    public void saveIsLoggedIn(Boolean isLoggedIn)
    {
        mEditor.putBoolean(SharedPreferenceKeys.SP_KEY_IS_LOGGEDIN.name(), isLoggedIn);
        mEditor.apply();
    }

    public String getSavedReplacement()
    {
        return mSharedPreferences.getString(SharedPreferenceKeys.SP_KEY_LAST_ENTERED_REPLACEMENT.name(), "");
    }

    /**
     * Keeps only the camera permission flag: it is read first, then clear and a fresh put are
     * queued on the same editor; Android carries out clear before any puts in the same batch, so
     * the saved flag survives the wipe.
     */
    public void clearPreference() {
        boolean state = getCameraPermissionAccepted();
        mEditor.clear();
        saveCameraPermissionAccepted(state);
        mEditor.apply();
    }

    public void saveRecallRefreshRequired(boolean isRecallRefreshRequired)
    {
        mEditor.putBoolean(SharedPreferenceKeys.SP_KEY_IS_RECALL_REFRESH_REQUIRED.name(), isRecallRefreshRequired);
        mEditor.apply();
    }
    public boolean getRecallRefreshRequired(){
        return mSharedPreferences.getBoolean(SharedPreferenceKeys.SP_KEY_IS_RECALL_REFRESH_REQUIRED.name(), false);
    }
    public void saveCurrentLanguage(String currentLanguage) {

        mEditor.putString(SharedPreferenceKeys.SP_KEY_CURRENT_LANGUAGE.name(), currentLanguage);
        mEditor.apply();
    }
    public String getRemanAuthDetails() {
        return mSharedPreferences.getString(SharedPreferenceKeys.SP_KEY_AUTH_REMAN_QR_CODE.name(), null);
    }
    public  void saveRemanAuthDetails(String remanAuthDetails) {
        mEditor.putString(SharedPreferenceKeys.SP_KEY_AUTH_REMAN_QR_CODE.name(),remanAuthDetails);
        mEditor.apply();
    }
    /**
     * Empty string when no language was saved; clearRecallSession leaves this key in place.
     */
    public String getCurrentLanguage(){
        return mSharedPreferences.getString(SharedPreferenceKeys.SP_KEY_CURRENT_LANGUAGE.name(),"");
    }

    public void saveRemanCountryAndAddressDetails(RemanLocaleData remanLocaleData) {
        Gson gson = new Gson();
        String details = gson.toJson(remanLocaleData);
        mEditor.putString(SharedPreferenceKeys.SP_KEY_REMAN_LOCALE_ADDRESS.name(), details);
        mEditor.commit();
    }

    public RemanLocaleData getRemanCountryAndAddressDetails() {
        Gson gson = new Gson();
        String json = mSharedPreferences.getString(SharedPreferenceKeys.SP_KEY_REMAN_LOCALE_ADDRESS.name(), "");
        return gson.fromJson(json, RemanLocaleData.class);
    }

    /**
     * Like getUniqKey and getNetworkBroadcastState, this returns a fixed default string rather
     * than null until a value is saved, so callers cannot tell a saved default from an unset key.
     */
    public String getRemanPattern() {
        return mSharedPreferences.getString(SharedPreferenceKeys.SP_KEY_REMAN_QR_PATTERN.name(), "battery");
    }

    public void saveRemanPattern(String remanPattern) {
        mEditor.putString(SharedPreferenceKeys.SP_KEY_REMAN_QR_PATTERN.name(),remanPattern);
        mEditor.apply();
    }
    public  String getUniqKey(){
        return mSharedPreferences.getString(SharedPreferenceKeys.SP_KEY_UNIQUE.name(), "unqk");
    }

    public  void saveUniqKey(String uniqKey) {
        mEditor.putString(SharedPreferenceKeys.SP_KEY_UNIQUE.name(),uniqKey);
        mEditor.apply();
    }

    /**
     * Written with commit and a plain Gson, like the other object savers that don't use mGson.
     */
    public void saveDropdownResponse(DropdownResponse dropdownResponse) {
        Gson gson = new Gson();
        String details = gson.toJson(dropdownResponse);
        mEditor.putString(SharedPreferenceKeys.EXTRA_REG_DROPDOWN.name(), details);
        mEditor.commit();
    }

    public DropdownResponse getDropdownResponse() {
        Gson gson = new Gson();
        String json = mSharedPreferences.getString(SharedPreferenceKeys.EXTRA_REG_DROPDOWN.name(), "");
        return gson.fromJson(json, DropdownResponse.class);
    }

    /**
     * After removal, getDropdownResponse parses the empty default instead of the old JSON.
     */
    public void clearDropdownResponse() {
        mEditor.remove(SharedPreferenceKeys.EXTRA_REG_DROPDOWN.name());
        mEditor.apply();

    }

    /**
     * Returns "unregistered" until a state has been saved.
     */
    public String getNetworkBroadcastState() {
        return mSharedPreferences.getString(SharedPreferenceKeys.SP_KEY_NETWORK_BROADCAST_STATE.name(), "unregistered");
    }

    public void saveNetworkBroadcastState(String networkBroadcastState) {
        mEditor.putString(SharedPreferenceKeys.SP_KEY_NETWORK_BROADCAST_STATE.name(),networkBroadcastState);
        mEditor.apply();
    }

    /**
     * Empty string when no battery id is saved, unlike getUniqueId, which returns null.
     */
    public String getBatteryID()
    {
        return mSharedPreferences.getString(SharedPreferenceKeys.SP_BATTERY_ID.name(), "");
    }
    public void setBatteryID(String id)
    {
        mEditor.putString(SharedPreferenceKeys.SP_BATTERY_ID.name(), id);
        mEditor.apply();
    }

    /**
     * The flag persists across restarts until saveScanVinClicked or clearPreference changes it.
     */
    public Boolean isScanVinClicked()
    {
        return mSharedPreferences.getBoolean(SharedPreferenceKeys.SP_KEY_IS_SCAN_VIN_CLICKED.name(), false);
    }

    public void saveScanVinClicked(Boolean isScanVinClicked)
    {
        mEditor.putBoolean(SharedPreferenceKeys.SP_KEY_IS_SCAN_VIN_CLICKED.name(), isScanVinClicked);
        mEditor.apply();
    }

}
