/*
 * Immutable latitude and longitude pair, kept as strings exactly as given, with no parsing or
 * range check.
 */
package com.dalrator.sdk.handler;

public class GpsLocation {
    private final String latitude;
    private final String longitude;

    public GpsLocation(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
