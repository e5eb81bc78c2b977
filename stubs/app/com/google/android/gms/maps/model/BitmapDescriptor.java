package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' BitmapDescriptor: a marker icon, here just the hue of the default
 * marker, since nothing is drawn.
 */
public final class BitmapDescriptor {

    final float mHue;

    BitmapDescriptor(float hue) {
        mHue = hue;
    }
}
