/*
 * Plain holder for one driver's id, name, licence, image and mobile number. It is filled either
 * all at once through the five-argument constructor or field by field through setters on the empty
 * one. It carries no Gson annotations and is not Serializable, unlike the JSON-mapped driver model
 * in DriversList.
 */
package com.alvarex.enrichai.app.driverapp.models;

public class DriverDetailObject {

    private Integer driverId;

    private String driverName;

    private String driverLicence;

    private String driverImage;

    private String driverMobileNumber;

    /**
     * The argument order is id, name, licence, image, mobile, with licence before image, which
     * differs from the order of the getters below, so check positions when calling.
     */
    public DriverDetailObject(Integer driverId, String driverName, String driverLicence, String driverImage, String driverMobileNumber) {
        this.driverId = driverId;
        this.driverName = driverName;
        this.driverLicence = driverLicence;
        this.driverImage = driverImage;
        this.driverMobileNumber = driverMobileNumber;
    }

    /**
     * Leaves every field null until the setters run.
     */
    public DriverDetailObject() {
    }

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

    public String getDriverImage() {
        return driverImage;
    }

    public void setDriverImage(String driverImage) {
        this.driverImage = driverImage;
    }

    public String getDriverLicence() {
        return driverLicence;
    }

    public void setDriverLicence(String driverLicence) {
        this.driverLicence = driverLicence;
    }

    public String getDriverMobileNumber() {
        return driverMobileNumber;
    }

    public void setDriverMobileNumber(String driverMobileNumber) {
        this.driverMobileNumber = driverMobileNumber;
    }

    /**
     * Quotes every value, including the numeric id, so a null id prints as 'null' inside quotes.
     */
    @Override
    public String toString() {
        return "DriverDetailObject{" +
                "driverId='" + driverId + '\'' +
                ", driverName='" + driverName + '\'' +
                ", driverLicence='" + driverLicence + '\'' +
                ", driverImage='" + driverImage + '\'' +
                ", driverMobileNumber='" + driverMobileNumber + '\'' +
                '}';
    }
}
