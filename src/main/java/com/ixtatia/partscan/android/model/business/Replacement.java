/*
 * Models a replacement: a VIN with its entry type, a vehicle type, and a list of PartDetails with
 * a parallel list of PartListState matched by index. It observes each of its parts and, when one
 * reports a change, notifies its own observers, so observers of the replacement see both VIN edits
 * and serial edits. The count constructor builds both lists at the same size and hooks up every
 * part. The no-argument constructor leaves both lists empty and attaches no observers, so after
 * parts are put in place some other way, refreshObservables is what connects them.
 */
package com.ixtatia.partscan.android.model.business;

import com.ixtatia.partscan.android.model.network.EnterType;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class Replacement extends Observable implements Serializable, Observer {

    @Expose
    private String mVin = "";

    @Expose
    private EnterType mEnterTypeVin = EnterType.MANUAL;

    private VehicleType mVehicleType = VehicleType.VT_UNDEFINED;

    @Expose
    private List<PartDetails> mPartDetails;

    private List<PartListState> mPartListState;

    public Replacement() {
        mVin = "";
        mPartDetails = new ArrayList<>();
        mPartListState = new ArrayList<>();
    }

    public Replacement(int numComponents) {
        mVin = "";
        initReplacementList(numComponents);
        resetPartListState(numComponents);
    }

    /**
     * This method will add this as an observer to any observable of this replacement.
     * Use if the whole object was changed.
     */
    public void refreshObservables() {
        // delete observers
        for (PartDetails details : mPartDetails) {
            deleteObserverSafe(details);
        }
        // Removing first and then adding leaves each part with this replacement registered exactly
        // once.
        for (PartDetails details : mPartDetails) {
            details.addObserver(this);
        }
    }

    /**
     * Returns the vin for this replacement.
     *
     * @return The vin for this replacement as string.
     */
    public String getVin() {
        return mVin;
    }

    /**
     * Sets a new vin and notifies all observers.
     *
     * @param vin New vin for this replacement.
     */
    public void setVin(String vin) {
        mVin = vin;
        setChangedAndNotify();
    }

    /**
     * Throws IndexOutOfBoundsException when the index is outside 0 to size-1, as List.get does.
     */
    public PartDetails getPartDetail(int index) {
        return mPartDetails.get(index);
    }

    /**
     * Returns the live internal list, the same one that getReplacementParts returns, so changes
     * made through it change this replacement.
     */
    public List<PartDetails> getPartDetail() {
        return mPartDetails;
    }

    public List<PartListState> getPartListState() {
        return mPartListState;
    }

    public EnterType getEnterTypeVin() {
        return mEnterTypeVin;
    }

    public void setEnterTypeVin(EnterType enterTypeVin) {
        mEnterTypeVin = enterTypeVin;
    }

    private void deleteObserverSafe(Observable observable) {
        if (observable != null) {
            observable.deleteObserver(this);
        }
    }

    public List<PartDetails> getReplacementParts() {
        return mPartDetails;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Replacement that = (Replacement) o;

        // Equality and the hash use only the VIN and the part list; the vehicle type, the VIN
        // entry type and the list state are ignored.
        if (mVin != null ? !mVin.equals(that.mVin) : that.mVin != null) return false;
        return mPartDetails != null ? mPartDetails.equals(that.mPartDetails) : that.mPartDetails == null;

    }

    @Override
    public int hashCode() {
        int result = mVin != null ? mVin.hashCode() : 0;
        result = 31 * result + (mPartDetails != null ? mPartDetails.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Replacement{" +
                "mVin='" + mVin + '\'' +
                ", mPartDetails=" + mPartDetails +
                '}';
    }

    @Override
    public void update(Observable o, Object arg) {
        setChangedAndNotify();
    }

    private void setChangedAndNotify() {
        setChanged();
        notifyObservers();
    }

    public VehicleType getVehicleType() {
        return mVehicleType;
    }

    public void setVehicleType(VehicleType vehicleType) {
        mVehicleType = vehicleType;
    }

    public void initReplacementList(int numComponents) {
        mPartDetails = new ArrayList<>();
        for (int i = 0; i < numComponents; i++) {
            mPartDetails.add(new PartDetails());
            deleteObserverSafe(mPartDetails.get(i));
            mPartDetails.get(i).addObserver(this);
        }
    }

    public void resetPartListState(int numComponents) {
        mPartListState = new ArrayList<>();
        for (int i = 0; i < numComponents; i++) {
            // Inserting at index i is the same as appending here, because i is always the current
            // size.
            mPartListState.add(i, new PartListState());
        }
    }

    /**
     * Clears the error texts of every state entry without touching their expanded flags.
     */
    public void clearErrorsInPartList() {
        if (mPartListState != null) {
            for (PartListState partListState : mPartListState) {
                partListState.resetErrors();
            }
        }
    }
}
