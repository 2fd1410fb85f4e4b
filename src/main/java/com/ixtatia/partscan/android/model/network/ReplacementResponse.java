/*
 * Gson fills data from the answer's data object. errorCode and errorMessage come from
 * BaseResponse.
 */
package com.ixtatia.partscan.android.model.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of v3/replacement: the id the server gave the stored replacement.
 */
public class ReplacementResponse extends BaseResponse {

    /**
     * Static nested, so Gson can create it without an outer instance.
     */
    public static class Data implements Serializable {

        @SerializedName("replacementId")
        @Expose
        private String replacementId;

        public String getReplacementId() {
            return replacementId;
        }
    }

    @SerializedName("data")
    @Expose
    private Data data;

    /**
     * Null when the answer carries no data object.
     */
    public Data getData() {
        return data;
    }
}
