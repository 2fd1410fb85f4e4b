/*
 * Declares the callbacks that pass network results back, with one method per kind of response plus
 * onError for failures carrying a BaseResponse. Each method takes the parsed response object, so a
 * listener reacts by implementing the method that matches the request it started.
 * PartScanNetworkDefaultHandler implements all of them as no-ops, for listeners that need only a
 * few.
 */
package com.ixtatia.partscan.android.handlers;

import com.ixtatia.partscan.android.model.network.BaseResponse;
import com.ixtatia.partscan.android.model.network.BatterySaveResponse;
import com.ixtatia.partscan.android.model.network.CountryListResponse;
import com.ixtatia.partscan.android.model.network.DropdownResponse;
import com.ixtatia.partscan.android.model.network.EmailTriggerResponse;
import com.ixtatia.partscan.android.model.network.QRCodeResponse;
import com.ixtatia.partscan.android.model.network.RemanBaseResponse;
import com.ixtatia.partscan.android.model.network.RemanCompanyListResponse;
import com.ixtatia.partscan.android.model.network.RemanCountryListResponse;
import com.ixtatia.partscan.android.model.network.RemanLoginPatternResponse;
import com.ixtatia.partscan.android.model.network.RemanScanLogRefreshResponse;
import com.ixtatia.partscan.android.model.network.ReplacementResponse;
import com.ixtatia.partscan.android.model.network.SettingsResponse;
import com.ixtatia.partscan.android.model.network.VersionResponse;
import com.ixtatia.partscan.android.model.network.VinValidationResponse;

public interface PartScanNetworkListener {
    void onVinValidated(VinValidationResponse response);

    void onQrValidated(QRCodeResponse response);

    void onRemanPatternFetched(RemanLoginPatternResponse response);

    void onRemanQRVerified(RemanBaseResponse response);

    void onScanLogRefreshFetched(RemanScanLogRefreshResponse response);

    void onCountriesFetched(CountryListResponse response);

    void onReplacementCreated(ReplacementResponse response);

    /**
     * Takes the general BaseResponse rather than one of the specific response types.
     */
    void onError(BaseResponse errorResponse);

    void onBatteryInfoSaved(BatterySaveResponse response);

    /**
     * Overloads onCountriesFetched for the reman variant, so an implementer must handle both, and
     * the argument's static type selects which one is invoked.
     */
    void onCountriesFetched(RemanCountryListResponse response);

    void onEmailNotificationTriggered(EmailTriggerResponse response);

    void onCompaniesFetched(RemanCompanyListResponse response);

    void onSettingsInfoFetched(SettingsResponse response);

    void onDropdownFetched(DropdownResponse response);

    void onVersionUpdateRequired(VersionResponse response);
}
