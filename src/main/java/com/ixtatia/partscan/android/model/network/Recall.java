package com.ixtatia.partscan.android.model.network;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The active recall: its parts (with the serial lengths they accept), whether the VIN is checked
 * by the server, whether a market still has to be chosen, and the session token that the
 * replacement calls send. Stored in the preferences as Gson JSON.
 */
public class Recall {

    @SerializedName("recallId")
    private String recallId;

    @SerializedName("recallName")
    private String recallName;

    @SerializedName("partDetails")
    private List<Part> partDetails;

    @SerializedName("vinVerificationRequired")
    private Boolean vinVerificationRequired;

    @SerializedName("marketSelectionRequired")
    private Boolean marketSelectionRequired;

    /**
     * Read directly by NetworkHandler for the Token header.
     */
    @SerializedName("sessionToken")
    public String sessionToken;

    public String getRecallId() {
        return recallId;
    }

    public String getRecallName() {
        return recallName;
    }

    public List<Part> getPartDetails() {
        return partDetails;
    }

    public Boolean getVinVerificationRequired() {
        return vinVerificationRequired;
    }

    /**
     * True while the user still has to choose a market for this recall. A missing value reads as
     * false.
     */
    public boolean getMarketSelectionRequired() {
        return marketSelectionRequired != null && marketSelectionRequired;
    }

    public void setMarketSelectionRequired(boolean marketSelectionRequired) {
        this.marketSelectionRequired = marketSelectionRequired;
    }
}
