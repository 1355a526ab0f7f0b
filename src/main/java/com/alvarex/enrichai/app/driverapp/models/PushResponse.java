package com.alvarex.enrichai.app.driverapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of a push send: how many devices got the message (0 when the device is unknown).
 */
@SuppressWarnings("serial")
public class PushResponse implements Serializable {

    @SerializedName("success")
    private int success;

    public int getSuccess() {
        return success;
    }
}
