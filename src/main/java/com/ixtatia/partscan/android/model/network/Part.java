/*
 * Holds one part description received as JSON through Gson, with the serial lengths accepted for
 * car and for van, and carries it between Android components as a Parcelable. writeToParcel and
 * the private Parcel constructor must handle the seven fields in the same order, so any added or
 * reordered field has to change both together. CREATOR is how Android reaches that constructor
 * when it rebuilds single objects or arrays.
 */
package com.ixtatia.partscan.android.model.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Part implements Parcelable{

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    /**
     * Serial lengths, in characters, accepted for this part on a car; a serial fits when its
     * length() is one of these values.
     */
    @SerializedName("acceptedLengthForCar")
    private List<Integer> acceptedLengthForCar;

    /**
     * Serial lengths, in characters, accepted for this part on a van.
     */
    @SerializedName("acceptedLengthForVan")
    private List<Integer> acceptedLengthForVan;

    @SerializedName("oldExistingName")
    public String oldExistingName;

    @SerializedName("oldComponentExampleValue")
    public String oldComponentExampleValue;

    @SerializedName("newComponentExampleValue")
    public String newComponentExampleValue;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Integer> getAcceptedLengthForCar() {
        return acceptedLengthForCar;
    }

    public void setAcceptedLengthForCar(List<Integer> acceptedLengthForCar) {
        this.acceptedLengthForCar = acceptedLengthForCar;
    }

    public List<Integer> getAcceptedLengthForVan() {
        return acceptedLengthForVan;
    }

    public void setAcceptedLengthForVan(List<Integer> acceptedLengthForVan) {
        this.acceptedLengthForVan = acceptedLengthForVan;
    }

    public String getOldExistingName() { return oldExistingName; }

    public void setOldExistingName(String oldExistingName) { this.oldExistingName = oldExistingName; }

    public String getOldComponentExampleValue() { return oldComponentExampleValue; }

    public void setOldComponentExampleValue(String oldComponentExampleValue) { this.oldComponentExampleValue = oldComponentExampleValue; }

    public String getNewComponentExampleValue() { return newComponentExampleValue; }

    public void setNewComponentExampleValue(String newComponentExampleValue) { this.newComponentExampleValue = newComponentExampleValue; }

    /**
     * Reads fields in exactly the order writeToParcel writes them: an int, a string, two lists,
     * then three strings. Each list is created as a new ArrayList first, since readList adds into
     * the list it is given rather than returning one.
     */
    private Part(Parcel in) {
        id = in.readInt();
        name = in.readString();
        acceptedLengthForCar = new ArrayList<Integer>();
        in.readList(acceptedLengthForCar, null);
        acceptedLengthForVan = new ArrayList<Integer>();
        in.readList(acceptedLengthForVan, null);
        oldExistingName = in.readString();
        oldComponentExampleValue = in.readString();
        newComponentExampleValue = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        // Lists go through writeList, matching the readList calls on the read side.
        dest.writeList(acceptedLengthForCar);
        dest.writeList(acceptedLengthForVan);
        dest.writeString(oldExistingName);
        dest.writeString(oldComponentExampleValue);
        dest.writeString(newComponentExampleValue);
    }

    /*
    * This field is needed for Android to be able to
    * create new objects, individually or as arrays.
    */
    public static final Creator CREATOR = new Creator() {
        @Override
        public Part createFromParcel(Parcel parcel) {
            // Delegates to the private constructor, so the read order stays defined in one place.
            return new Part(parcel);
        }

        @Override
        public Part[] newArray(int i) {
            return new Part[i];
        }
    };

    @Override
    public String toString() {
        // Prints the van lengths before the car lengths, the reverse of field order, and quotes
        // every value, including the numeric id.
        return "Part{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", acceptedLengthForVan='" + acceptedLengthForVan + '\'' +
                ", acceptedLengthForCar='" + acceptedLengthForCar + '\'' +
                ", oldExistingName='" + oldExistingName + '\'' +
                ", oldComponentExampleValue='" + oldComponentExampleValue + '\'' +
                ", newComponentExampleValue='" + newComponentExampleValue + '\'' +
                '}';
    }
}
