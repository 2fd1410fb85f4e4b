package com.ixtatia.partscan.android.model.business;

import java.util.Observable;

/**
 * One part of a replacement. Observable, so the owning Replacement hears of every change.
 */
public abstract class ReplacementPart extends Observable {

    public ReplacementPart() {
    }

    /**
     * @return true if the entries of this part allow sending it.
     */
    public abstract boolean canBeSent();

    /**
     * @return true if any value of this part was entered.
     */
    public abstract boolean hasInput();
}
