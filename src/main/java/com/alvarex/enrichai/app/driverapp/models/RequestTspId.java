/*
 * Request body carrying one tspId, which Gson writes under the camel-case key tspId. The value is
 * set through the constructor or the setter and may be null.
 */
package com.alvarex.enrichai.app.driverapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("serial")
public class RequestTspId implements Serializable {

	@SerializedName("tspId")
	private Integer tspId;

	public RequestTspId(Integer tspId) {
		this.tspId = tspId;
	}

	public Integer getTspId() {
		return tspId;
	}

	public void setTspId(Integer tspId) {
		this.tspId = tspId;
	}

	@Override
	public String toString() {
		return "RequestTspId{" +
				"tspId=" + tspId +
				'}';
	}
}
