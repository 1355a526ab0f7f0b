/*
 * Holds the trip part of the location response, which Gson fills from snake_case keys and which
 * LocationIdentifier nests under trip_details. Every field is a boxed or reference type, so any
 * key missing from the JSON leaves its field null.
 */
package com.alvarex.enrichai.app.driverapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("serial")
public class TripDetails implements Serializable {

	/**
	 * Nested object that Gson parses into DeliverySiteLocation; it is null when
	 * delivery_site_location is absent.
	 */
	@SerializedName("delivery_site_location")
	private DeliverySiteLocation deliverySiteLocation;

	@SerializedName("delivery_site_name")
	private String deliverySiteName;

	/**
	 * Kept as a String even though tripId and routeId are Integers, so callers compare material
	 * ids as text.
	 */
	@SerializedName("material_id")
	private String materialId;

	@SerializedName("material_name")
	private String materialName;

	/**
	 * Integer rather than int, so an absent or null trip_id stays null instead of becoming 0.
	 */
	@SerializedName("trip_id")
	private Integer tripId;

	@SerializedName("route_id")
	private Integer routeId;

	/**
	 * The weight stays as the text that was sent; callers must parse it before doing arithmetic
	 * and must handle null or non-numeric values.
	 */
	@SerializedName("loaded_weight")
	private String loadedWeight;

	public DeliverySiteLocation getDeliverySiteLocation() {
		return deliverySiteLocation;
	}

	public void setDeliverySiteLocation(DeliverySiteLocation deliverySiteLocation) {
		this.deliverySiteLocation = deliverySiteLocation;
	}

	public String getMaterialId() {
		return materialId;
	}

	public void setMaterialId(String materialId) {
		this.materialId = materialId;
	}

	public String getMaterialName() {
		return materialName;
	}

	public void setMaterialName(String materialName) {
		this.materialName = materialName;
	}

	public Integer getTripId() {
		return tripId;
	}

	public void setTripId(Integer tripId) {
		this.tripId = tripId;
	}

	public Integer getRouteId() {
		return routeId;
	}

	public void setRouteId(Integer routeId) {
		this.routeId = routeId;
	}

	public String getDeliverySiteName() {
		return deliverySiteName;
	}

	public void setDeliverySiteName(String deliverySiteName) {
		this.deliverySiteName = deliverySiteName;
	}

	public String getLoadedWeight() {
		return loadedWeight;
	}

	public void setLoadedWeight(String loadedWeight) {
		this.loadedWeight = loadedWeight;
	}

	@Override
	public String toString() {
		return "TripDetails{" +
				"deliverySiteLocation=" + deliverySiteLocation +
				", deliverySiteName='" + deliverySiteName + '\'' +
				", materialId='" + materialId + '\'' +
				", materialName='" + materialName + '\'' +
				", tripId=" + tripId +
				", routeId=" + routeId +
				", loadedWeight='" + loadedWeight + '\'' +
				'}';
	}
}
