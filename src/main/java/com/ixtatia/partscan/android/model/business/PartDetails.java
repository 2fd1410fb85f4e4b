/*
 * Holds the new and old serial numbers of one replaced part and how each was entered, starting
 * with empty serials and manual entry. Changing either serial marks the object changed and
 * notifies its observers, which is how a Replacement learns of edits to its parts; changing an
 * entry type does not notify anyone. canBeSent and hasInput look only at the serials, and equality
 * and hashing use only the two serials.
 */
package com.ixtatia.partscan.android.model.business;

import android.text.TextUtils;

import com.ixtatia.partscan.android.model.network.EnterType;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Objects;

public class PartDetails extends ReplacementPart implements Serializable {

    @Expose
    private EnterType mEnterTypeNewComponent = EnterType.MANUAL;

    @Expose
    private EnterType mEnterTypeOldComponent = EnterType.MANUAL;

    @Expose
    private String mNewSerial = "";

    @Expose
    private String mOldSerial = "";

    public PartDetails() {
    }

    @Override
    public boolean canBeSent() {
        // This reduces to: the new serial is present, or both serials are empty. So an old serial
        // "A1" with an empty new serial gives false, while both empty, or a new serial "B2" with
        // any old value, gives true.
        return !TextUtils.isEmpty(mNewSerial) || (TextUtils.isEmpty(mNewSerial) && TextUtils.isEmpty(mOldSerial));
    }

    /**
     * Returns true if one of the serials has input.
     *
     * @return True if one of the serials is not empty.
     */
    @Override
    public boolean hasInput() {
        return !TextUtils.isEmpty(mNewSerial) || !TextUtils.isEmpty(mOldSerial);
    }

    public String getNewSerial() {
        return mNewSerial;
    }

    public void setNewSerial(String newSerial) {
        mNewSerial = newSerial;
        setChangedAndNotify();
    }

    public String getOldSerial() {
        return mOldSerial;
    }

    public void setOldSerial(String oldSerial) {
        this.mOldSerial = oldSerial;
        setChangedAndNotify();
    }

    public EnterType getEnterTypeNewComponent() {
        return mEnterTypeNewComponent;
    }

    public void setEnterTypeNewComponent(EnterType enterTypeNewComponent) {
        mEnterTypeNewComponent = enterTypeNewComponent;
    }

    public EnterType getEnterTypeOldComponent() {
        return mEnterTypeOldComponent;
    }

    public void setEnterTypeOldComponent(EnterType enterTypeOldComponent) {
        mEnterTypeOldComponent = enterTypeOldComponent;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PartDetails that = (PartDetails) o;

        // Entry types are left out, so two parts with equal serials but different entry types
        // count as equal.
        if (!Objects.equals(mNewSerial, that.mNewSerial)) return false;
        return Objects.equals(mOldSerial, that.mOldSerial);

    }

    @Override
    public int hashCode() {
        int result = mNewSerial != null ? mNewSerial.hashCode() : 0;
        result = 31 * result + (mOldSerial != null ? mOldSerial.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Airbag{" +
                "mNewSerial='" + mNewSerial + '\'' +
                ", mOldSerial='" + mOldSerial + '\'' +
                '}';
    }

    /**
     * setChanged must come first, or notifyObservers would skip notifying.
     */
    private void setChangedAndNotify() {
        setChanged();
        notifyObservers();
    }
}
