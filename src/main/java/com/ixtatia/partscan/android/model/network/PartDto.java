/*
 * Carries the old and new serial number of one part, how each was entered, and an id, as an object
 * mapped by Gson and serializable by Java. It can be filled through plain setters, which store
 * values as given, or through the chainable with* methods. The with* serial variants turn null or
 * empty strings into null, so blank input is stored as null rather than as an empty value.
 */
package com.ixtatia.partscan.android.model.network;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * DTO for very simple PartDetails.
 */
public class PartDto implements Serializable {

    @Expose
    @SerializedName("oldSerialNumber")
    private String mOldSerialNumber;

    @Expose
    @SerializedName("newSerialNumber")
    private String mNewSerialNumber;

    /**
     * How the old serial was entered; the empty-to-null handling of the serial itself does not
     * touch this.
     */
    @Expose
    @SerializedName("oldSerialNumberEnterType")
    private EnterType mOldSerialNumberEnterType;

    @Expose
    @SerializedName("newSerialNumberEnterType")
    private EnterType mNewSerialNumberEnterType;

    @Expose
    @SerializedName("id")
    private int id;

    // Empty constructor for GSON
    public PartDto() {
    }

    /**
     * Stores the four values unchanged, without the empty-to-null step, and leaves id at its
     * default of 0.
     */
    public PartDto(String oldSerialNumber,
                   String newSerialNumber,
                   EnterType oldSerialNumberEnterType,
                   EnterType newSerialNumberEnterType) {
        mOldSerialNumber = oldSerialNumber;
        mNewSerialNumber = newSerialNumber;
        mOldSerialNumberEnterType = oldSerialNumberEnterType;
        mNewSerialNumberEnterType = newSerialNumberEnterType;
    }

    public String getOldSerialNumber() {
        return mOldSerialNumber;
    }

    public void setOldSerialNumber(String oldSerialNumber) {
        this.mOldSerialNumber = oldSerialNumber;
    }

    public String getNewSerialNumber() {
        return mNewSerialNumber;
    }

    public void setNewSerialNumber(String newSerialNumber) {
        mNewSerialNumber = newSerialNumber;
    }

    public EnterType getOldSerialNumberEnterType() {
        return mOldSerialNumberEnterType;
    }

    public void setOldSerialNumberEnterType(EnterType oldSerialNumberEnterType) {
        mOldSerialNumberEnterType = oldSerialNumberEnterType;
    }

    public EnterType getNewSerialNumberEnterType() {
        return mNewSerialNumberEnterType;
    }

    public void setNewSerialNumberEnterType(EnterType newSerialNumberEnterType) {
        mNewSerialNumberEnterType = newSerialNumberEnterType;
    }

    /**
     * Returns this so calls can be chained. For example, new
     * PartDto().withOldSerialNumber("").withNewSerialNumber("A1") leaves the old serial null and
     * the new one "A1".
     */
    public PartDto withOldSerialNumber(String oldSerialNumber) {
        mOldSerialNumber = setEmptyToNull(oldSerialNumber);
        return this;
    }

    public PartDto withNewSerialNumber(String newSerialNumber) {
        mNewSerialNumber = setEmptyToNull(newSerialNumber);
        return this;
    }

    public PartDto withOldSerialNumberEnterType(EnterType oldSerialNumberEnterType) {
        mOldSerialNumberEnterType = oldSerialNumberEnterType;
        return this;
    }

    public PartDto withNewSerialNumberEnterType(EnterType newSerialNumberEnterType) {
        mNewSerialNumberEnterType = newSerialNumberEnterType;
        return this;
    }

    /**
     * Boxes the primitive field, so the result is never null; an id that was never set reads as 0.
     */
    public Integer getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public PartDto withId(int id) {
        this.id = id;
        return this;
    }

    /**
     * TextUtils.isEmpty is true for null and for length 0, so both map to null; a string of spaces
     * is not empty and is kept.
     */
    private String setEmptyToNull(String potentialEmptyString) {
        return TextUtils.isEmpty(potentialEmptyString)
                ? null
                : potentialEmptyString;
    }

    @Override
    public String toString() {
        // Leaves out the id.
        return "PartDto{" +
                "mOldSerialNumber='" + mOldSerialNumber + '\'' +
                ", mNewSerialNumber='" + mNewSerialNumber + '\'' +
                ", mOldSerialNumberEnterType=" + mOldSerialNumberEnterType +
                ", mNewSerialNumberEnterType=" + mNewSerialNumberEnterType +
                '}';
    }
}
