package com.zennora.business.potocol.api.shell.privacy;

/**
 * A latitude/longitude pair the host hands to the ad SDKs.
 */
public class WfLocation {
    public double latitude;
    public double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
