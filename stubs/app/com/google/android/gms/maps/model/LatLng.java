package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' LatLng: a plain pair of degrees, without range checks.
 */
public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * For example "lat/lng: (-34.0,151.0)".
     */
    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
