/*
 * Checks that the location select screen, once set up and idled, shows a marker at the fixed
 * coordinates (-34.0,151.0) in the text of its map view.
 */
package in.lorrivio.havellsolar;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationSelectActivityTest {

    @Test
    public void mapShowsTheFixedMarker() {
        LocationSelectActivity select = Robolectric.buildActivity(LocationSelectActivity.class).setup().get();
        AppHost.idle();
        String map = ((TextView) select.findViewById(R.id.map)).getText().toString();
        assertTrue(map, map.contains("Marker: Marker in Sydney at lat/lng: (-34.0,151.0)"));
    }
}
