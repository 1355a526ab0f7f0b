package com.alvarex.enrichai.app.driverapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of the receipt upload: where the stored photo of the receipt can be read.
 */
@SuppressWarnings("serial")
public class ReceiptResponse implements Serializable {

    @SerializedName("receipt_url")
    private String receiptUrl;

    public String getReceiptUrl() {
        return receiptUrl;
    }

    @Override
    public String toString() {
        return "ReceiptResponse{" +
                "receiptUrl='" + receiptUrl + '\'' +
                '}';
    }
}
