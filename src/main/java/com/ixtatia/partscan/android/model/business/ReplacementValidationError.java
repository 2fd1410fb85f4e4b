/*
 * Collects validation messages for a replacement: one for the VIN and, for each component index,
 * one for the new part and one for the old part. An empty string means no error, and
 * isReplacementValid is true only when every message is empty. Because it extends Exception, it
 * can be thrown to carry the collected messages.
 */
package com.ixtatia.partscan.android.model.business;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *  Helper class to validate a replacement.
 */
public class ReplacementValidationError extends Exception {
    private String mErrorVin = "";

    private List<String> mErrorComponentNew = new ArrayList<>();

    private List<String> mErrorComponentOld = new ArrayList<>();

    //-------------      Constructor     ---------------------------

    public ReplacementValidationError(int numComponents) {
        super();

        // Both lists start with numComponents empty strings, so indices 0 to numComponents-1 can
        // be set; with 0 the lists stay empty and any set call throws.
        for (int i = 0; i < numComponents; i++) {
            mErrorComponentNew.add(i, "");
        }

        for (int i = 0; i < numComponents; i++) {
            mErrorComponentOld.add(i, "");
        }
    }


    //-------------      Getter / Setter      ---------------------------

    public String getErrorVin() {
        return mErrorVin;
    }

    public void setErrorVin(String errorVin) {
        this.mErrorVin = errorVin;
    }

    public List<String> getErrorComponentNew() {
        return mErrorComponentNew;
    }

    public void setErrorComponentNew(int numComponent, String errorComponent) {
        this.mErrorComponentNew.set(numComponent, errorComponent);
    }

    public List<String> getErrorComponentOld() {
        return mErrorComponentOld;
    }

    public void setErrorComponentOld(int numComponent, String errorComponent) {
        this.mErrorComponentOld.set(numComponent, errorComponent);
    }

    //-------------      public methods      ---------------------------

    /**
     * Checks if there are any validation errors.
     *
     * @return True if all strings for the vin and the components are empty, false if there are some with content.
     */
    public boolean isReplacementValid() {
        // TextUtils.isEmpty counts null as empty too. For example, with two components, setting
        // old-component error 1 to a message makes this return false.
        if (!TextUtils.isEmpty(mErrorVin)) {
            return false;
        }

        for (String error : mErrorComponentNew) {
            if (!TextUtils.isEmpty(error)) {
                return false;
            }
        }

        for (String error : mErrorComponentOld) {
            if (!TextUtils.isEmpty(error)) {
                return false;
            }
        }

        return true;
    }
}
