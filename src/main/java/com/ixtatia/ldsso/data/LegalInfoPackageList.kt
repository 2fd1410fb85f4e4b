/*
 * Pairs one LegalStatus with the packages for each language and carries both through a Parcel or
 * Java serialization.
 */
package com.ixtatia.ldsso.data

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class LegalInfoPackageList(
    val legalStatus: LegalStatus, val legalInfoPackageList: List<LegalInfoPackage>) : Parcelable, Serializable {
  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeParcelable(legalStatus, flags)
    // writeTypedList stores the packages without their class names, so the reader must use
    // createTypedArrayList with LegalInfoPackage's CREATOR, as the constructor below does.
    dest.writeTypedList(legalInfoPackageList)
  }

  constructor(parcel: Parcel) : this(
      parcel.readParcelable(LegalStatus::class.java.classLoader)!!,
      parcel.createTypedArrayList(LegalInfoPackage)!!)

  companion object CREATOR : Parcelable.Creator<LegalInfoPackageList> {
    override fun createFromParcel(parcel: Parcel) = LegalInfoPackageList(parcel)
    override fun newArray(size: Int) = arrayOfNulls<LegalInfoPackageList>(size)
  }
}
