/*
 * Lets the user pick a latitude and longitude, either filled from live location fixes shown as a
 * marker on a hybrid Google map or typed in, and returns them to the caller. onCreate warns when
 * no location provider is on, binds the views and asks for the map. onMapReady checks fine
 * location permission and builds the Google API client, and onConnected then requests fused
 * updates every second. onLocationChanged moves the marker and camera and fills the fields unless
 * the user has typed over them. Either confirm button checks both values, saves command packets
 * and raw values in default SharedPreferences, and finishes with RESULT_OK.
 */
package in.lorrivio.havellsolar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import in.lorrivio.havellsolar.bluetoothcommunication.SolarBLEPacket;
import in.lorrivio.havellsolar.utils.Constants;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {
    /**
     * Set by ButterKnife.bind in onCreate. They are package-private so the generated ViewBinder
     * can assign them.
     */
    @Bind(R.id.back)
    TextView mBack;
    @Bind(R.id.location)
    TextView mLocation;
    @Bind(R.id.toolBar)
    Toolbar mToolBar;
    @Bind(R.id.map_address)
    TextView mMapAddress;
    @Bind(R.id.latitude)
    EditText mLatitude;
    @Bind(R.id.longitude)
    EditText mLongitude;
    @Bind(R.id.setLocation)
    Button mSetLocation;

    /**
     * Used when permission is requested directly. 100 is used after the rationale dialog, and
     * onRequestPermissionsResult treats both codes alike.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    public static final int MY_PERMISSION_REQUEST_FINE_LOCATION = 100;
    private static final int LOCATION_REQUESTOR = 101;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Set in onMapReady.
     */
    private GoogleMap mMap;
    /**
     * Latest fix. onLocationChanged compares the text fields with it before replacing it, to tell
     * whether the user has typed over them.
     */
    private Location mLastLocation;
    /**
     * Marker of the latest fix. It is removed before each new one is added, so only one shows.
     */
    Marker mCurrLocationMarker;
    private LocationRequest mLocationRequest;
    /**
     * Builds the "lat" and "lon" command strings that the confirm buttons save to preferences.
     */
    private SolarBLEPacket mSolarBlePacket = new SolarBLEPacket();
    private SharedPreferences mPref;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        // Each provider check is wrapped, so an exception from it leaves that provider counted as
        // disabled.
        LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;
        try {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        try {
            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        // Offer to open the location settings when no provider is enabled
        if (!gps_enabled && !network_enabled) {
            // The positive button opens the system location source settings, and the negative one
            // only closes the dialog. Either way the activity carries on and the map still loads.
            AlertDialog.Builder builder = new AlertDialog.Builder(MapsActivity.this);
            builder.setMessage(getApplicationContext().getResources().getString(R.string.title_location_permission));
            builder.setPositiveButton(getApplicationContext().getResources().getString(R.string.text_location_permission), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);

                }
            });
            builder.setNegativeButton(getApplicationContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
        }
        // Runs after setContentView so the bound views exist; before this the @Bind fields are
        // null.
        ButterKnife.bind(this);
        mPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // R.id.map in activity_maps must be a SupportMapFragment, or this cast fails.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later in onMapReady, and location updates are only started from there
        // or from a location grant.
        mapFragment.getMapAsync(this);
    }


    /**
     * Called from onMapReady once fine location is granted, or on API below 23, and when the user
     * grants it. The connection
     * outcome arrives in onConnected or onConnectionFailed.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // connect returns at once; location updates are requested only later, in onConnected.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Updates come every 1000 ms at high accuracy. A fix fills both text fields only while
        // they hold nothing typed.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Without fine location granted no updates are requested, so neither the marker nor the
        // fields change.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    /**
     * No action is taken; the fields keep whatever they hold.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // The fields are untouched while they are empty or still show the last fix.
        boolean untouched = mLastLocation == null
                ? mLatitude.getText().length() == 0 && mLongitude.getText().length() == 0
                : ("" + mLastLocation.getLatitude()).equals(mLatitude.getText().toString())
                        && ("" + mLastLocation.getLongitude()).equals(mLongitude.getText().toString());
        // This is replaced only after the comparison above, which needs the previous fix. For
        // example, if the last fix was 12.5 and the latitude field still shows "12.5", the new fix
        // overwrites both fields. If the user typed "13", both fields stay as they are.
        mLastLocation = location;
        if (mCurrLocationMarker != null) {
            mCurrLocationMarker.remove();

        }
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
// The marker is added only once the map exists. mCurrLocationMarker keeps its old value otherwise.
if(mMap != null) {
    markerOptions.title("Current Position");
    markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA));
    mCurrLocationMarker = mMap.addMarker(markerOptions);

}
        

        // The camera recentres on every fix at zoom 11, so a pan is undone by the next update
        // about a second later.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 11));
        if (untouched) {
            // The strings are built the same way as in the comparison above, so the next fix can
            // recognise them as untouched.
            mLongitude.setText(""+latLng.longitude);
            mLatitude.setText(""+latLng.latitude);
        }


    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        // From API 23, fine location is a runtime permission and is checked first. Below that it
        // is granted at install, so the client is built directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                buildGoogleApiClient();

                mMap.setMyLocationEnabled(true);
            } else {
                // The client is not built here; onRequestPermissionsResult builds it if the user
                // grants the permission.
                checkLocationPermission();
            }
        } else {
            buildGoogleApiClient();
            mMap.setMyLocationEnabled(true);
        }
    }

    /**
     * Returns true only when fine location is already granted. Otherwise it asks for the
     * permission, through a rationale dialog first when the system says one should be shown, and
     * returns false before the answer arrives in onRequestPermissionsResult.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                new AlertDialog.Builder(this).setTitle(R.string.title_location_permission).setMessage(R.string.text_location_permission)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                ActivityCompat.requestPermissions(MapsActivity.this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                                        MY_PERMISSION_REQUEST_FINE_LOCATION);
                            }
                        }).create().show();
            } else {
                ActivityCompat.requestPermissions(MapsActivity.this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * A grant under either request code starts location as onMapReady does.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION:
            case MY_PERMISSION_REQUEST_FINE_LOCATION: {
                // An empty grantResults array means the request was interrupted, so nothing is
                // started.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (ContextCompat.checkSelfPermission(this,
                            android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        buildGoogleApiClient();
                        mMap.setMyLocationEnabled(true);
                    }

                }
            }

        }
    }

    /**
     * Both fields must hold numbers within range, as for the location button.
     */
    @OnClick(R.id.setLocation)
    public void onClick() {

        // This button also runs checkLocationPermission, which may open the permission prompt. Its
        // result does not stop the save below. Longitude is checked before latitude, so with both
        // fields empty only the longitude toast shows.
        Intent intent= new Intent();
        String longitude = mLongitude.getText().toString();
        checkLocationPermission();

        if (TextUtils.isEmpty(longitude)) {
            Toast.makeText(MapsActivity.this, R.string.please_enter_longitude, Toast.LENGTH_SHORT).show();
            return;
        }
        // Extras are added before the range check, but the intent is only returned when every
        // check passes.
        intent.putExtra(Constants.LONGITUDE, longitude);
        String latitude = mLatitude.getText().toString();
        if (TextUtils.isEmpty(latitude)) {
            Toast.makeText(MapsActivity.this, R.string.please_enter_latitude, Toast.LENGTH_SHORT).show();
            return;
        }
        intent.putExtra(Constants.LATITUDE, latitude);
        // Latitude is checked first, and a failure there skips the longitude check, so only one
        // alert shows. For example, latitude "91" fails against 90.
        if (!inRange(latitude, 90, R.string.latitude_alert) || !inRange(longitude, 180, R.string.longitude_alert)) {
            return;
        }

        // Packets are built from the raw field text, such as "lat 12.5", with "00" as the second
        // argument.
        String latCommand= mSolarBlePacket.generatePacket("lat "+latitude, "00");
        String longitudeCommand= mSolarBlePacket.generatePacket("lon "+longitude, "00");

        // Each key is committed synchronously in its own edit, and all four are written before the
        // result is set.
        mPref.edit().putString(Constants.LAT_COMMAND,latCommand).commit();
        mPref.edit().putString(Constants.LONG_COMMAND,longitudeCommand).commit();
        mPref.edit().putString(Constants.LAST_LATITUDE,latitude).commit();
        mPref.edit().putString(Constants.LAST_LONGITUDE,longitude).commit();

        // The caller receives the raw strings under LATITUDE and LONGITUDE; the packets exist only
        // in preferences.
        MapsActivity.this.setResult(RESULT_OK, intent);
        MapsActivity.this.finish();


    }

    @OnClick({R.id.back, R.id.location})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Back also reports RESULT_OK, but with an intent that has no extras, so a caller
                // can tell it apart only by the missing values.
                MapsActivity.this.setResult(RESULT_OK, new Intent());
                MapsActivity.this.finish();
                break;
            case R.id.location:

                // Same checks and saving as onClick(), but without the permission check.
                Intent intent= new Intent();
                String longitude = mLongitude.getText().toString();

                if (TextUtils.isEmpty(longitude)) {
                    Toast.makeText(MapsActivity.this, R.string.please_enter_longitude, Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra(Constants.LONGITUDE, longitude);
                String latitude = mLatitude.getText().toString();
                if (TextUtils.isEmpty(latitude)) {
                    Toast.makeText(MapsActivity.this, R.string.please_enter_latitude, Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra(Constants.LATITUDE, latitude);
                if (!inRange(latitude, 90, R.string.latitude_alert) || !inRange(longitude, 180, R.string.longitude_alert)) {
                    return;
                }


                String latCommand= mSolarBlePacket.generatePacket("lat "+latitude, "00");
                String longitudeCommand= mSolarBlePacket.generatePacket("lon "+longitude, "00");

                mPref.edit().putString(Constants.LAT_COMMAND,latCommand).commit();
                mPref.edit().putString(Constants.LONG_COMMAND,longitudeCommand).commit();
                mPref.edit().putString(Constants.LAST_LATITUDE,latitude).commit();
                mPref.edit().putString(Constants.LAST_LONGITUDE,longitude).commit();

                MapsActivity.this.setResult(RESULT_OK, intent);
                MapsActivity.this.finish();

                break;
            default:
                break;
        }
    }

    /**
     * True when text is a number within -limit and limit, bounds included; otherwise the alert is
     * shown. Text like "-" or "." is no number.
     */
    private boolean inRange(String text, float limit, int alert) {
        try {
            // parseFloat trims whitespace and accepts forms such as "1e1". "NaN" parses but fails
            // both comparisons, so it is reported as out of range. "90" passes for latitude;
            // "90.5" does not.
            float value = Float.parseFloat(text);
            if (value <= limit && value >= -limit) {
                return true;
            }
        } catch (NumberFormatException e) {
            // shown as out of range below
        }
        Toast.makeText(MapsActivity.this, alert, Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Stops the location updates and the client that buildGoogleApiClient started.
     */
    @Override
    protected void onDestroy() {
        // Null when buildGoogleApiClient never ran, so there is nothing to stop.
        if (mGoogleApiClient != null) {
            // Updates can be removed only while connected; disconnect runs in either case.
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }
}
