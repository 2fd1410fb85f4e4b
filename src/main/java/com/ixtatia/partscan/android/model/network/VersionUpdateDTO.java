package com.ixtatia.partscan.android.model.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of v3/version: which app version runs where, so the server can tell whether an update
 * or a callback message is due. The reman flag also chooses the request's headers.
 */
public class VersionUpdateDTO {

    @SerializedName("uniqueIdentifier")
    @Expose
    private String uniqueIdentifier;

    @SerializedName("appVersion")
    @Expose
    private String appVersion;

    @SerializedName("deviceType")
    @Expose
    private String deviceType;

    @SerializedName("reman")
    @Expose
    private boolean reman;

    @SerializedName("market")
    @Expose
    private String market;

    public String getUniqueIdentifier() {
        return uniqueIdentifier;
    }

    public void setUniqueIdentifier(String uniqueIdentifier) {
        this.uniqueIdentifier = uniqueIdentifier;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public boolean getReman() {
        return reman;
    }

    public void setReman(boolean reman) {
        this.reman = reman;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }
}
