/*
 * Parcelable holder for a driver and truck pairing: the driver's name, id, image and number, and
 * the truck's number, quantity, weight, fuel and crusher flag, passed between Android components
 * in Intents or Bundles. writeToParcel flattens the fields. CREATOR rebuilds an instance through
 * the Parcel constructor, which reads the fields back in exactly the order they were written. The
 * no-argument constructor fills every field with an empty string, 0, 0.0 or false instead of null.
 */
package com.alvarex.enrichai.app.driverapp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class IplObject implements Parcelable {

    private String driverName;

    private Integer driverId;

    private String driverImage;

    private String driverNumber;

    private String truckNumber;

    private String truckQuantity;

    private Double truckWeight;

    private String truckFuel;

    /**
     * No getter or setter exists for this flag. Only the full constructor or the parcel sets it,
     * and only toString reads it.
     */
    private Boolean crusherEnable;

    /**
     * Android finds this field by reflection under the name CREATOR, so it must stay public,
     * static and named this way.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public IplObject createFromParcel(Parcel in) {
            return new IplObject(in);
        }

        @Override
        public IplObject[] newArray(int size) {
            return new IplObject[size];
        }
    };

    /**
     * The non-null defaults matter because writeToParcel unboxes driverId and truckWeight. A null
     * in either throws NullPointerException there.
     */
    public IplObject(){
        driverName = "";
        driverId = 0;
        driverImage = "";
        driverNumber = "";
        truckNumber = "";
        truckQuantity = "";
        truckWeight = 0.0;
        truckFuel = "";
        crusherEnable = false;
    }


    /**
     * Stores the values as given, nulls included; see writeToParcel for which fields can carry
     * null.
     */
    public IplObject(String driverName, Integer driverId, String driverImage, String driverNumber, String truckNumber, String truckQuantity, Double truckWeight, String truckFuel, Boolean crusherEnable) {
        this.driverName = driverName;
        this.driverId = driverId;
        this.driverImage = driverImage;
        this.driverNumber = driverNumber;
        this.truckNumber = truckNumber;
        this.truckQuantity = truckQuantity;
        this.truckWeight = truckWeight;
        this.truckFuel = truckFuel;
        this.crusherEnable = crusherEnable;
    }


    public IplObject(Parcel in) {
        readFromParcel(in);
    }

    /**
     * The reads must mirror writeToParcel field by field. A new field has to be added at the same
     * position in both methods, or every later field reads the wrong data.
     */
    private void readFromParcel(Parcel in) {
        driverName = in.readString();
        driverId = in.readInt();
        driverImage = in.readString();
        driverNumber = in.readString();
        truckNumber = in.readString();
        truckQuantity = in.readString();
        truckWeight = in.readDouble();
        truckFuel = in.readString();
        // readValue with the Boolean class loader restores the boxed flag, including null,
        // matching writeValue in writeToParcel.
        crusherEnable = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are set.
        return 0;
    }

    /**
     * writeString accepts null and readString returns it, so the string fields can be null.
     * driverId and truckWeight are unboxed into writeInt and writeDouble, so null in either
     * throws.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(driverName);
        dest.writeInt(driverId);
        dest.writeString(driverImage);
        dest.writeString(driverNumber);
        dest.writeString(truckNumber);
        dest.writeString(truckQuantity);
        dest.writeDouble(truckWeight);
        dest.writeString(truckFuel);
        // writeValue records the value's type with it, so a null flag comes back as null instead
        // of failing.
        dest.writeValue(crusherEnable);
    }


    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverImage() {
        return driverImage;
    }

    public void setDriverImage(String driverImage) {
        this.driverImage = driverImage;
    }

    public String getTruckNumber() {
        return truckNumber;
    }

    public void setTruckNumber(String truckNumber) {
        this.truckNumber = truckNumber;
    }

    public String getTruckQuantity() {
        return truckQuantity;
    }

    public void setTruckQuantity(String truckQuantity) {
        this.truckQuantity = truckQuantity;
    }

    public Double getTruckWeight() {
        return truckWeight;
    }

    public void setTruckWeight(Double truckWeight) {
        this.truckWeight = truckWeight;
    }

    public String getTruckFuel() {
        return truckFuel;
    }

    public void setTruckFuel(String truckFuel) {
        this.truckFuel = truckFuel;
    }

    public Integer getDriverId() {
        return driverId;
    }

    public void setDriverId(Integer driverId) {
        this.driverId = driverId;
    }

    public String getDriverNumber() {
        return driverNumber;
    }

    public void setDriverNumber(String driverNumber) {
        this.driverNumber = driverNumber;
    }

    /**
     * Prints all nine fields.
     */
    @Override
    public String toString() {
        return "IplObject{" +
                "driverName='" + driverName + '\'' +
                ", driverId=" + driverId +
                ", driverImage='" + driverImage + '\'' +
                ", driverNumber='" + driverNumber + '\'' +
                ", truckNumber='" + truckNumber + '\'' +
                ", truckQuantity='" + truckQuantity + '\'' +
                ", truckWeight=" + truckWeight +
                ", truckFuel='" + truckFuel + '\'' +
                ", crusherEnable=" + crusherEnable +
                '}';
    }
}
