package in.lorrivio.havellsolar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import in.lorrivio.havellsolar.bluetoothcommunication.SolarBLEPacket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {

    /**
     * Idles after setup so work the screen posts while starting has run before a test types or
     * reads.
     */
    private static MapsActivity open() {
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
        AppHost.idle();
        return maps;
    }

    private static EditText field(MapsActivity maps, int id) {
        return maps.findViewById(id);
    }

    private static void type(MapsActivity maps, String lat, String lon) {
        field(maps, R.id.latitude).setText(lat);
        field(maps, R.id.longitude).setText(lon);
    }

    // ButterKnife's listeners share a static flag, reset by a post: idle after each click.
    private static void click(MapsActivity maps, int id) {
        maps.findViewById(id).performClick();
        AppHost.idle();
    }

    /**
     * Both the result extras and the stored values must equal the typed strings; the stored
     * commands must equal generatePacket's output for "lat " and "lon " with "00".
     */
    private static void assertSaved(MapsActivity maps, String lat, String lon) {
        assertTrue(maps.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(maps).getResultCode());
        Intent result = shadowOf(maps).getResultIntent();
        assertEquals(lat, result.getStringExtra("latitude"));
        assertEquals(lon, result.getStringExtra("longitude"));
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AppHost.app());
        SolarBLEPacket packet = new SolarBLEPacket();
        assertEquals(packet.generatePacket("lat " + lat, "00"), pref.getString("latCommand", null));
        assertEquals(packet.generatePacket("lon " + lon, "00"), pref.getString("longitudeCommand", null));
        assertEquals(lat, pref.getString("lastLatitude", null));
        assertEquals(lon, pref.getString("longitude", null));
    }

    @Test
    public void setLocationReturnsAndStoresTheTypedPosition() {
        MapsActivity maps = open();
        // A longitude of 181 is refused by this button too, with the screen kept open, before a
        // valid pair is accepted.
        type(maps, "28.6139", "181");
        click(maps, R.id.setLocation);
        assertEquals(maps.getString(R.string.longitude_alert), ShadowToast.getTextOfLatestToast());
        assertFalse(maps.isFinishing());
        type(maps, "28.6139", "77.209");
        click(maps, R.id.setLocation);
        assertSaved(maps, "28.6139", "77.209");
    }

    @Test
    public void locationButtonRefusesEmptyAndOutOfRangeValues() {
        MapsActivity maps = open();
        // An empty field is reported first for whichever is empty; out-of-range values and the
        // bare "-" and "." get their field's range alert; "-90" and "180" are then accepted, so
        // both bounds are inclusive.
        String[][] refused = {{"45", ""}, {"", "10"}, {"90.5", "10"}, {"45", "-181"}, {"-", "10"}, {"45", "."}};
        int[] alerts = {R.string.please_enter_longitude, R.string.please_enter_latitude,
                R.string.latitude_alert, R.string.longitude_alert, R.string.latitude_alert, R.string.longitude_alert};
        for (int i = 0; i < alerts.length; i++) {
            type(maps, refused[i][0], refused[i][1]);
            click(maps, R.id.location);
            assertEquals(maps.getString(alerts[i]), ShadowToast.getTextOfLatestToast());
            assertFalse(maps.isFinishing());
        }
        type(maps, "-90", "180");
        click(maps, R.id.location);
        assertSaved(maps, "-90", "180");
    }

    @Test
    public void fixFromTheProviderFillsBothFieldsOnceLocationIsGranted() {
        ActivityController<MapsActivity> screen = Robolectric.buildActivity(MapsActivity.class).setup();
        MapsActivity maps = screen.get();
        AppHost.idle();
        // The screen asks for location permission when it starts; granting it and calling
        // onRequestPermissionsResult by hand plays the user's answer.
        assertEquals(MapsActivity.MY_PERMISSIONS_REQUEST_LOCATION, shadowOf(maps).getLastRequestedPermission().requestCode);
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};
        shadowOf(AppHost.app()).grantPermissions(perms);
        maps.onRequestPermissionsResult(MapsActivity.MY_PERMISSIONS_REQUEST_LOCATION, perms,
                new int[]{PackageManager.PERMISSION_GRANTED});
        AppHost.idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(28.6139);
        fix.setLongitude(77.209);
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) AppHost.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix);
        AppHost.idle();
        // The fields show the fix as "28.6139" and "77.209", and the map marker is labelled
        // Current Position at those coordinates.
        assertEquals("28.6139", field(maps, R.id.latitude).getText().toString());
        assertEquals("77.209", field(maps, R.id.longitude).getText().toString());
        String map = ((TextView) maps.findViewById(R.id.map)).getText().toString();
        assertTrue(map, map.contains("Marker: Current Position at lat/lng: (28.6139,77.209)"));

        // A typed value stays through later fixes; leaving the screen stops the updates.
        field(maps, R.id.latitude).setText("28.7");
        fix.setLatitude(28.62);
        // A copy of the fix with a new latitude arrives after the user typed "28.7"; the typed
        // value must survive it.
        shadowOf(manager).simulateLocation(new Location(fix));
        AppHost.idle();
        assertEquals("28.7", field(maps, R.id.latitude).getText().toString());
        assertEquals("77.209", field(maps, R.id.longitude).getText().toString());
        screen.destroy();
        // After destroy, no GPS location requests are left registered.
        assertTrue(shadowOf(manager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }
}
