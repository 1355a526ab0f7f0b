package com.alvarex.enrichai.app.driverapp.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the confirm-detail call: the trip's route info and its new status. It travels to
 * NavigationViewActivity as the Serializable "routeInfo" extra.
 */
@SuppressWarnings("serial")
public class ConfirmDetailResponse extends BaseApiResponse {

    @SerializedName("route_info")
    private List<RouteInfo> routeInfo;

    @SerializedName("trip_status")
    private String tripStatus;

    public void setRouteInfo(List<RouteInfo> routeInfo) {
        this.routeInfo = routeInfo;
    }

    public void setTripStatus(String tripStatus) {
        this.tripStatus = tripStatus;
    }

    @Override
    public String toString() {
        return "ConfirmDetailResponse{" +
                "routeInfo=" + routeInfo +
                ", tripStatus='" + tripStatus + '\'' +
                '}';
    }
}
