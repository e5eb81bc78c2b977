package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' Marker: a handle to a marker that GoogleMap.addMarker put on the map.
 */
public final class Marker {

    private final Runnable mOnRemove;

    /**
     * onRemove takes the marker off its map; GoogleMap passes it in addMarker.
     */
    public Marker(Runnable onRemove) {
        mOnRemove = onRemove;
    }

    /**
     * Takes the marker off its map. Removing it again changes nothing.
     */
    public void remove() {
        mOnRemove.run();
    }
}
