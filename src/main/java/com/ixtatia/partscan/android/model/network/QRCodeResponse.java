package com.ixtatia.partscan.android.model.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of v3/verify: the recall that the login QR code unlocks.
 */
public class QRCodeResponse extends BaseResponse {

    @SerializedName("recall")
    @Expose
    private Recall recall;

    public Recall getRecall() {
        return recall;
    }
}
