package com.alvarex.enrichai.app.driverapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of a push send: the device it goes to and a notification with title and text.
 */
@SuppressWarnings("serial")
public class PushMessage implements Serializable {

    @SerializedName("to")
    private String to;

    @SerializedName("notification")
    private Notification notification;

    public PushMessage(String to, String title, String body) {
        this.to = to;
        this.notification = new Notification(title, body);
    }

    private static class Notification implements Serializable {

        @SerializedName("title")
        private String title;

        @SerializedName("body")
        private String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }
    }
}
