/*
 * Gson-mapped record for a single driver as the JSON carries it: id, name, photo URL, licence and
 * phone number. Each instance holds one driver, so a list of drivers is a collection of these
 * objects. It is Serializable, so instances can be passed as Serializable extras.
 */
package com.alvarex.enrichai.app.driverapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DriversList implements Serializable {

    @SerializedName("driver_id")
    private Integer driverId;

    @SerializedName("driver_name")
    private String driverName;

    /**
     * The JSON key for the photo is driver_photo_url, while DriverDetailObject calls the same kind
     * of value driverImage.
     */
    @SerializedName("driver_photo_url")
    private String driverPhotoUrl;

    @SerializedName("driver_license")
    private String driverLicense;

    /**
     * The JSON key is driver_phone_number, while the Java field and accessors use the name
     * driverMobileNumber.
     */
    @SerializedName("driver_phone_number")
    private String driverMobileNumber;

    public Integer getDriverId() {
        return driverId;
    }

    public void setDriverId(Integer driverId) {
        this.driverId = driverId;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverPhotoUrl() {
        return driverPhotoUrl;
    }

    public void setDriverPhotoUrl(String driverPhotoUrl) {
        this.driverPhotoUrl = driverPhotoUrl;
    }

    public String getDriverLicense() {
        return driverLicense;
    }

    public void setDriverLicense(String driverLicense) {
        this.driverLicense = driverLicense;
    }

    public String getDriverMobileNumber() {
        return driverMobileNumber;
    }

    public void setDriverMobileNumber(String driverMobileNumber) {
        this.driverMobileNumber = driverMobileNumber;
    }

    /**
     * Has no class-name prefix and prints license before photo URL, so the output order differs
     * from the field order.
     */
    @Override
    public String toString() {
        return "{" +
                "driverId='" + driverId + '\'' +
                ", driverName='" + driverName + '\'' +
                ", driverLicense='" + driverLicense + '\'' +
                ", driverPhotoUrl='" + driverPhotoUrl + '\'' +
                ", driverMobileNumber='" + driverMobileNumber + '\'' +
                '}';
    }
}
