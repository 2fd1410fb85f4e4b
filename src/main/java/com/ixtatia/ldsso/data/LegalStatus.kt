/*
 * Records a legal revision number, whether consent is needed and whether it has been accepted,
 * built from JSON or from a Parcel.
 */
package com.ixtatia.ldsso.data

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

class LegalStatus() : Parcelable, Serializable {
  companion object CREATOR : Parcelable.Creator<LegalStatus> {
    /**
     * Revision stays at -1 when the object is built with the empty constructor.
     */
    val DEFAULT_REVISION = -1

    override fun createFromParcel(parcel: Parcel): LegalStatus = LegalStatus(parcel)
    override fun newArray(size: Int): Array<LegalStatus?> = arrayOfNulls(size)
  }

  var revision = DEFAULT_REVISION
      private set
  var isConsentNeeded = false
      private set
  var isAccepted = false

  override fun toString(): String {
    return "LegalInfo [revision=$revision, consentNeeded=$isConsentNeeded]"
  }

  override fun describeContents(): Int = 0
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(revision)
    // Booleans are written as single bytes, 1 or 0, and the Parcel constructor reads them back in
    // the same order after the revision.
    parcel.writeByte((if (isConsentNeeded) 1 else 0).toByte())
    parcel.writeByte((if (isAccepted) 1 else 0).toByte())
  }

  constructor(parcel: Parcel) : this() {
    revision = parcel.readInt()
    isConsentNeeded = parcel.readByte() != 0.toByte()
    isAccepted = parcel.readByte() != 0.toByte()
  }

  @Throws(JSONException::class)
  constructor(json: String) : this() {
    val jsonObject = JSONObject(json)

    revision = jsonObject.getInt("revision")
    isConsentNeeded = jsonObject.getBoolean("consentNeeded")
    // Accepted is derived, not read: {"revision":3,"consentNeeded":true} gives revision 3,
    // isConsentNeeded true and isAccepted false; a missing key or a wrong type throws
    // JSONException.
    isAccepted = !isConsentNeeded
  }
}
