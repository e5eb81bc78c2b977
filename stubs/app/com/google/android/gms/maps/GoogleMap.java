package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps' GoogleMap: nothing is drawn, the map only keeps its type, the
 * my-location flag, the camera and the markers, and tells its SupportMapFragment after each
 * change so the fragment can show them.
 */
public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_HYBRID = 4;

    private final Runnable mOnChange;
    private final List<MarkerOptions> mMarkers = new ArrayList<>();
    private int mMapType = MAP_TYPE_NORMAL;
    private boolean mMyLocationEnabled;
    private LatLng mCameraTarget;
    private Float mZoom;

    GoogleMap(Runnable onChange) {
        mOnChange = onChange;
    }

    public void setMapType(int type) {
        mMapType = type;
        mOnChange.run();
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        mOnChange.run();
    }

    /**
     * Keeps a copy of the options' position and title, so later changes to options do not reach
     * the map. The returned marker's remove() takes that copy off again.
     */
    public Marker addMarker(MarkerOptions options) {
        final MarkerOptions shown = new MarkerOptions()
                .position(options.getPosition())
                .title(options.getTitle());
        mMarkers.add(shown);
        mOnChange.run();
        return new Marker(new Runnable() {
            @Override
            public void run() {
                mMarkers.remove(shown);
                mOnChange.run();
            }
        });
    }

    public void moveCamera(CameraUpdate update) {
        mCameraTarget = update.mTarget;
        if (update.mZoom != null) {
            mZoom = update.mZoom;
        }
        mOnChange.run();
    }

    /**
     * One line per piece of state, then one line per marker, for example
     * "Marker: Marker in Sydney at lat/lng: (-34.0,151.0)".
     */
    String describe() {
        StringBuilder text = new StringBuilder();
        text.append("Map type: ").append(mMapType == MAP_TYPE_HYBRID ? "hybrid"
                : mMapType == MAP_TYPE_NORMAL ? "normal" : String.valueOf(mMapType));
        text.append("\nMy location: ").append(mMyLocationEnabled ? "on" : "off");
        text.append("\nCamera: ");
        if (mCameraTarget == null) {
            text.append("not moved");
        } else {
            text.append(mCameraTarget);
            if (mZoom != null) {
                text.append(", zoom ").append(mZoom);
            }
        }
        for (MarkerOptions marker : mMarkers) {
            text.append("\nMarker: ").append(marker.getTitle() == null ? "(no title)" : marker.getTitle())
                    .append(" at ").append(marker.getPosition());
        }
        return text.toString();
    }
}
