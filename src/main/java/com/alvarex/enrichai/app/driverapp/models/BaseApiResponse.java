package com.alvarex.enrichai.app.driverapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Fields every reply of the backend may carry: an error flag and a message for the user. A reply
 * without them reads as no error and a null message.
 */
@SuppressWarnings("serial")
public class BaseApiResponse implements Serializable {

    @SerializedName("error")
    private boolean error;

    @SerializedName("message")
    private String message;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
