/*
 * Models a version-check reply: the BaseResponse fields plus a data object with a message, a flag
 * for whether the version is updated, and a callback flag with its own message.
 */
package com.ixtatia.partscan.android.model.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionResponse extends BaseResponse{

    /**
     * Declared as an inner, non-static class, so each Data instance is tied to an enclosing
     * VersionResponse.
     */
    public class Data {

        @SerializedName("message")
        @Expose
        private String message;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public boolean isUpdatedVersion() {
            return updatedVersion;
        }

        public void setUpdatedVersion(boolean updatedVersion) {
            this.updatedVersion = updatedVersion;
        }

        /**
         * Primitive boolean, so a reply without this key reads as false, as does callback below.
         */
        @SerializedName("updatedVersion")
        @Expose
        private boolean updatedVersion;

        @SerializedName("callback")
        @Expose
        private boolean callback;

        /**
         * Text that goes with the callback flag; it stays null when the key is absent.
         */
        @SerializedName("callbackMessage")
        @Expose
        private String callbackMessage;

        public boolean isCallback() {
            return callback;
        }

        public void setCallback(boolean callback) {
            this.callback = callback;
        }

        public String getCallbackMessage() {
            return callbackMessage;
        }

        public void setCallbackMessage(String callbackMessage) {
            this.callbackMessage = callbackMessage;
        }
    }

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

}
