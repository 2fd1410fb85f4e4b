/*
 * Carries the values of one battery form across Android component boundaries as a Parcelable data
 * class made of thirteen nullable strings and three SpinnerItem choices. writeToParcel writes the
 * fields in declaration order, and the Parcel constructor reads them back in that same order. Both
 * lists must change together when a field is added, moved or removed. The CREATOR companion is
 * what the framework uses to rebuild single instances and arrays.
 */
package com.ixtatia.partscan.android.model

import android.os.Parcel
import android.os.Parcelable

data class BatteryUIDto(
    val bin: String?,
    val fin: String?,
    val priorityFlag: String?,
    val transportSafety: SpinnerItem?,
    val statusCrash: SpinnerItem?,
    val statusCoolant: SpinnerItem?,
    val performanceClass: String?,
    val location: String?,
    val timestamp: String?,
    val reference: String?,
    val reason: String?,
    val errType: String?,
    val err: String?,
    val soc: String?,
    val soh: String?,
    val pkg_load_carrier: String?
) : Parcelable {
    /**
     * Each read must match the write at the same position in writeToParcel; a mismatch shifts
     * every later field onto the wrong value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(SpinnerItem::class.java.classLoader),
        parcel.readParcelable(SpinnerItem::class.java.classLoader),
        parcel.readParcelable(SpinnerItem::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bin)
        parcel.writeString(fin)
        parcel.writeString(priorityFlag)
        parcel.writeParcelable(transportSafety, flags)
        parcel.writeParcelable(statusCrash, flags)
        parcel.writeParcelable(statusCoolant, flags)
        parcel.writeString(performanceClass)
        parcel.writeString(location)
        parcel.writeString(timestamp)
        parcel.writeString(reference)
        parcel.writeString(reason)
        parcel.writeString(errType)
        parcel.writeString(err)
        parcel.writeString(soc)
        parcel.writeString(soh)
        parcel.writeString(pkg_load_carrier)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BatteryUIDto> {
        override fun createFromParcel(parcel: Parcel): BatteryUIDto {
            return BatteryUIDto(parcel)
        }

        override fun newArray(size: Int): Array<BatteryUIDto?> {
            return arrayOfNulls(size)
        }
    }


}
