package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for Google Maps' SupportMapFragment: the real one draws tiles through the Google Play
 * services app, which can't run here. This one owns a GoogleMap and shows its state as text (map
 * type, my-location flag, camera and markers), rewritten whenever that state changes.
 */
public class SupportMapFragment extends Fragment {

    private final GoogleMap mMap = new GoogleMap(new Runnable() {
        @Override
        public void run() {
            showState();
        }
    });
    private TextView mStateView;

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mStateView = new TextView(inflater.getContext());
        showState();
        return mStateView;
    }

    @Override
    public void onDestroyView() {
        mStateView = null;
        super.onDestroyView();
    }

    /**
     * Like the real fragment, the map is never handed over during this call: onMapReady is posted
     * to the main looper.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(mMap);
            }
        });
    }

    private void showState() {
        if (mStateView != null) {
            mStateView.setText(mMap.describe());
        }
    }
}
