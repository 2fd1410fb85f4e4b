/*
 * Built by chaining the with methods, each of which assigns one field and returns this. Gson then
 * writes the fields under their serialized names.
 */
package com.ixtatia.partscan.android.model.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Body of v3/replacement: the VIN with its enter type, the recall id and the replaced parts.
 */
public class ReplacementDtoV3 implements Serializable {

    @Expose
    @SerializedName("vin")
    private String mVin;

    /**
     * Gson writes the enum constant's name, AUTO or MANUAL.
     */
    @Expose
    @SerializedName("vinEnterType")
    private EnterType mVinEnterType;

    @Expose
    @SerializedName("recallId")
    private String mRecallId;

    /**
     * withRecalledParts stores the caller's list itself, so later changes to that list also change
     * this body.
     */
    @Expose
    @SerializedName("recalledParts")
    private List<PartDto> mRecalledParts;

    // Empty constructor for GSON
    public ReplacementDtoV3() {
    }

    public String getVin() {
        return mVin;
    }

    public List<PartDto> getRecalledParts() {
        return mRecalledParts;
    }

    /**
     * The VIN is not checked here. A null value stays null, and Gson leaves null fields out of the
     * JSON by default.
     */
    public ReplacementDtoV3 withVin(String vin) {
        mVin = vin;
        return this;
    }

    public ReplacementDtoV3 withVinEnterType(EnterType vinEnterType) {
        mVinEnterType = vinEnterType;
        return this;
    }

    public ReplacementDtoV3 withRecallId(String recallId) {
        mRecallId = recallId;
        return this;
    }

    public ReplacementDtoV3 withRecalledParts(List<PartDto> recalledParts) {
        mRecalledParts = recalledParts;
        return this;
    }

    @Override
    public String toString() {
        // The VIN is part of this text, so any log of the object shows it.
        return "ReplacementDtoV3{" +
                "mVin='" + mVin + '\'' +
                ", mVinEnterType=" + mVinEnterType +
                ", mRecallId='" + mRecallId + '\'' +
                ", mRecalledParts=" + mRecalledParts +
                '}';
    }
}
