/*
 * Provides an implementation of PartScanNetworkListener in which every callback, the error
 * callback included, returns without doing anything. A caller can subclass it and override just
 * the callbacks it needs, while every other network result, errors included, is silently dropped.
 * It has no state and no side effect, so one instance can be reused for any number of requests.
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

/**
 * Every override here is empty and the class is not abstract, so a method added to
 * PartScanNetworkListener needs a matching empty override here or this class stops compiling.
 */
public class PartScanNetworkDefaultHandler implements PartScanNetworkListener {

    @Override
    public void onVinValidated(VinValidationResponse response) {
        // Do nothing...
    }

    @Override
    public void onQrValidated(QRCodeResponse response) {
        // Do nothing...
    }

    @Override
    public void onRemanPatternFetched(RemanLoginPatternResponse response) {
        // Do nothing...
    }

    @Override
    public void onRemanQRVerified(RemanBaseResponse response) {
        // Do nothing...
    }

    @Override
    public void onScanLogRefreshFetched(RemanScanLogRefreshResponse response) {
        // Do nothing...
    }

    @Override
    public void onCountriesFetched(CountryListResponse response) {
        // Do nothing...
    }

    @Override
    public void onReplacementCreated(ReplacementResponse response) {
        // Do nothing...
    }

    /**
     * Errors are swallowed too, so a subclass that does not override this gets no signal that a
     * request failed.
     */
    @Override
    public void onError(BaseResponse errorResponse) {
        // Do nothing...
    }

    @Override
    public void onBatteryInfoSaved(BatterySaveResponse response) {
        // Do nothing...
    }

    /**
     * This overloads the method above for the reman country list; which of the two runs is picked
     * at compile time from the declared type of the response argument.
     */
    @Override
    public void onCountriesFetched(RemanCountryListResponse response) {
        // Do nothing...
    }

    @Override
    public void onEmailNotificationTriggered(EmailTriggerResponse response) {
        // Do nothing...
    }

    @Override
    public void onCompaniesFetched(RemanCompanyListResponse response) {
        // Do nothing...
    }

    @Override
    public void onSettingsInfoFetched(SettingsResponse response) {
        // Do nothing...
    }

    @Override
    public void onDropdownFetched(DropdownResponse response) {
        // Do nothing...
    }

    @Override
    public void onVersionUpdateRequired(VersionResponse response) {
        // Do nothing...
    }
}
