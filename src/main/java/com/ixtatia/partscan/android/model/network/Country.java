package com.ixtatia.partscan.android.model.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A market (country) the app can be used in, with the support address for it. Gson fills it from
 * the location lists and stores it in the preferences; Parcelable hands it between screens.
 */
public class Country implements Parcelable {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("isoCode")
    private String isoCode;

    @SerializedName("supportMail")
    private String supportMail;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIsoCode() {
        return isoCode;
    }

    public String getSupportMail() {
        return supportMail;
    }

    private Country(Parcel in) {
        // Same order as writeToParcel.
        id = in.readString();
        name = in.readString();
        isoCode = in.readString();
        supportMail = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(isoCode);
        dest.writeString(supportMail);
    }

    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel parcel) {
            return new Country(parcel);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };

    @Override
    public String toString() {
        return "Country{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", isoCode='" + isoCode + '\'' +
                '}';
    }
}
