/*
 * Tests the scan screen's three outcomes: an operator's connection reaches the home screen, which
 * has sent "read rfrsh", an admin's reaches the configuration screen, and with Bluetooth off the
 * screen asks to enable it.
 */
package in.lorrivio.havellsolar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.LampController;

@RunWith(RobolectricTestRunner.class)
public class DeviceScanActivityTest {

    @Test
    public void operatorConnectsToTheControllerAndReachesTheHomeScreen() {
        LampController lamp = AppHost.connect(true);
        HomeScreenActivity home = AppHost.next(HomeScreenActivity.class);
        AppHost.idle();
        assertTrue(lamp.getReceived().contains("read rfrsh"));
        assertEquals("12.6 V", ((TextView) home.findViewById(R.id.batteryStatusVoltage)).getText().toString());
    }

    @Test
    public void adminReachesTheConfigurationScreen() {
        // AppHost.next asserts the class name, so this passes only if the admin is sent to the
        // configuration screen.
        AppHost.connect(false);
        AppHost.next(LightConfigurationActivity.class);
    }

    @Test
    public void bluetoothOffAsksToTurnItOn() {
        // Only the service is set up here, with no controller installed and no permissions
        // granted, so the screen's first result request must be ACTION_REQUEST_ENABLE.
        AppHost.bleService();
        DeviceScanActivity scan = Robolectric.buildActivity(DeviceScanActivity.class).setup().get();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(scan).getNextStartedActivityForResult().intent.getAction());
    }
}
