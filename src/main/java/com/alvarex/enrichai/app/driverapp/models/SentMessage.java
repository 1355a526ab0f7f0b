/*
 * Holds one sent message's id, title, truck, order, body, status and two timestamps. Values are
 * set only through the full constructor and read through getters, since the class has no setters;
 * the no-argument constructor leaves every field null.
 */
package com.alvarex.enrichai.app.driverapp.models;

public class SentMessage {
    private String msgId;
    private String title;
    private String truck;
    private String order;
    private String body;
    private String status;
    /**
     * Boxed Long, so both timestamps can be null, for example after the no-argument constructor.
     */
    private Long timeStamp;
    private Long modifiedTimeStamp;

    public SentMessage() {
    }

    public SentMessage(String msgId, String title, String truck, String order, String body, String status, Long timeStamp, Long modifiedTimeStamp) {
        this.msgId = msgId;
        this.title = title;
        this.truck = truck;
        this.order = order;
        this.body = body;
        this.status = status;
        this.timeStamp = timeStamp;
        this.modifiedTimeStamp = modifiedTimeStamp;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }

    public String getTruck() {
        return truck;
    }

    public String getOrder() {
        return order;
    }

    public String getBody() {
        return body;
    }

    public String getStatus() {
        return status;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public Long getModifiedTimeStamp() {
        return modifiedTimeStamp;
    }
}
