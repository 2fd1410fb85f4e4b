/*
 * Holds one legal text as HTML together with its modification time, and carries it through a
 * Parcel or Java serialization.
 */
package com.ixtatia.ldsso.data

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import java.util.Date

class LegalInfo(val htmlContent: String, val lastModifiedAt: Date) : Parcelable, Serializable {
  override fun toString() = "LegalInfo [htmlContent=$htmlContent, lastModifiedAt=$lastModifiedAt]"
  override fun describeContents(): Int = 0
  /**
   * Writes the content first and then the time in milliseconds; the Parcel constructor reads them
   * back in this same order, so both must change together.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(htmlContent)
    dest.writeLong(lastModifiedAt.time)
  }

  constructor(parcel: Parcel) : this(parcel.readString()!!, Date(parcel.readLong()))

  companion object CREATOR : Parcelable.Creator<LegalInfo> {
    override fun createFromParcel(parcel: Parcel): LegalInfo = LegalInfo(parcel)
    override fun newArray(size: Int): Array<LegalInfo?> = arrayOfNulls(size)
  }
}
