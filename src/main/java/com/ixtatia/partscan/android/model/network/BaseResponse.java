package com.ixtatia.partscan.android.model.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Common part of the server's answers. A failed request hands its JSON error body over as this
 * class, so errorCode and errorMessage tell what went wrong (e.g. 408 no network, 601 invalid
 * recall). Serializable because a dialog keeps the error across a configuration change.
 */
public class BaseResponse implements Serializable {

    @SerializedName("errorCode")
    @Expose
    private int errorCode;

    @SerializedName("errorMessage")
    @Expose
    private String errorMessage;

    public BaseResponse() {
    }

    public BaseResponse(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
