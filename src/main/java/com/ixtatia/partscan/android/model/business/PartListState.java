/*
 * Keeps the list state of one part: an error text for the new component, one for the old
 * component, and an expanded flag. resetErrors empties both texts but leaves the flag unchanged.
 */
package com.ixtatia.partscan.android.model.business;

public class PartListState {
    private String errorNew = "";
    private String errorOld = "";

    private boolean isInExpandedState = false;


    public PartListState() {
    }

    public String getErrorNew() {
        return errorNew;
    }

    public void setErrorNew(String errorNew) {
        this.errorNew = errorNew;
    }

    public String getErrorOld() {
        return errorOld;
    }

    public void setErrorOld(String errorOld) {
        this.errorOld = errorOld;
    }

    public boolean isInExpandedState() {
        return isInExpandedState;
    }

    public void setInExpandedState(boolean inExpandedState) {
        isInExpandedState = inExpandedState;
    }

    public void resetErrors() {
        errorOld = "";
        errorNew = "";
    }
}
