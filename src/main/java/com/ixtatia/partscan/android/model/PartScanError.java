/*
 * Wraps one error message in an immutable object that can be serialized.
 */
package com.ixtatia.partscan.android.model;

import java.io.Serializable;

public class PartScanError implements Serializable {

    private final String mMessage;

    public PartScanError(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
