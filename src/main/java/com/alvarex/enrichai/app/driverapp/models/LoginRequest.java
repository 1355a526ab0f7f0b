package com.alvarex.enrichai.app.driverapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Request body of the login call. The device id is the push token and may be null; Gson then
 * leaves the key out.
 */
@SuppressWarnings("serial")
public class LoginRequest implements Serializable {

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("password")
    private String password;

    @SerializedName("device_id")
    private String deviceId;

    public LoginRequest(String mobile, String password, String deviceId) {
        this.mobile = mobile;
        this.password = password;
        this.deviceId = deviceId;
    }
}
