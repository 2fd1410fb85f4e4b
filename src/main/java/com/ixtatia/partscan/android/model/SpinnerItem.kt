/*
 * Pairs an integer value with an optional display name and makes the pair Parcelable.
 * writeToParcel writes the int and then the string, and the Parcel constructor reads them back in
 * that order. CREATOR rebuilds instances.
 */
package com.ixtatia.partscan.android.model

import android.os.Parcel
import android.os.Parcelable

class SpinnerItem(val value: Int, val name: String?) :Parcelable {
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(value)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SpinnerItem> {
        override fun createFromParcel(parcel: Parcel): SpinnerItem {
            return SpinnerItem(parcel)
        }

        override fun newArray(size: Int): Array<SpinnerItem?> {
            return arrayOfNulls(size)
        }
    }
}
