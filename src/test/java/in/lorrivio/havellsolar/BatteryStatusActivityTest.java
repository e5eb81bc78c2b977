/*
 * Tests the battery screen against a LampController connected through AppHost. The screen is
 * reached from the home screen, its views are read back as text, and refresh requests are counted
 * by how often "read rfrsh" reached the controller. The tests cover a status tap after readings
 * arrived, a tap made before the service is bound, and a percentage the screen works out itself
 * when the controller sends an empty one.
 */
package in.lorrivio.havellsolar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.LampController;

@RunWith(RobolectricTestRunner.class)
public class BatteryStatusActivityTest {

    /**
     * Assumes AppHost.connect already ran, so the next started activity is the home screen; each
     * idle lets the service's answers reach the views before they are read.
     */
    private static BatteryStatusActivity open() {
        HomeScreenActivity home = AppHost.next(HomeScreenActivity.class);
        AppHost.idle();
        home.findViewById(R.id.batteryInfo).performClick();
        BatteryStatusActivity battery = AppHost.next(BatteryStatusActivity.class);
        AppHost.idle();
        return battery;
    }

    private static String text(BatteryStatusActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int refreshes(LampController lamp) {
        return Collections.frequency(lamp.getReceived(), "read rfrsh");
    }

    @Test
    public void showsReadingsAndRefreshesOnStatus() {
        LampController lamp = AppHost.connect(true);
        BatteryStatusActivity battery = open();
        // Counting after opening keeps the check below free of however many refreshes opening the
        // two screens sent.
        int sent = refreshes(lamp);
        assertEquals("12.6 V", text(battery, R.id.batteryVoltage));
        assertEquals("1.5 A", text(battery, R.id.batteryCurrent));
        assertEquals("10 h", text(battery, R.id.batteryBackUp));
        assertEquals("76", text(battery, R.id.batteryPercent));
        assertEquals(battery.getString(R.string.charging), text(battery, R.id.chargingStatus));

        // A panel current of exactly 0 (however written) is discharging.
        lamp.setReadings("11.9", "0.4", "0.3", "0.0", "12.1", "0.8", "55", "6 h", "0");
        battery.findViewById(R.id.status).performClick();
        AppHost.idle();
        assertEquals(sent + 1, refreshes(lamp));
        assertEquals("11.9 V", text(battery, R.id.batteryVoltage));
        assertEquals("55", text(battery, R.id.batteryPercent));
        assertEquals(battery.getString(R.string.discharging), text(battery, R.id.chargingStatus));
        // A percentage that came is kept after the wait.
        AppHost.idleFor(10000);
        assertEquals("55", text(battery, R.id.batteryPercent));
    }

    @Test
    public void statusBeforeBindingWaitsAndLeavingClosesTheDialog() {
        LampController lamp = AppHost.connect(true);
        int sent = refreshes(lamp);
        // The tap lands while the service is still unbound, yet the count rises by exactly one
        // once the window is shown and binding completes, with a progress dialog showing
        // meanwhile.
        ActivityController<BatteryStatusActivity> screen = AppHost.tapBeforeBinding(BatteryStatusActivity.class, null, R.id.status);
        assertEquals(sent + 1, refreshes(lamp));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Destroying the screen must also dismiss the dialog it opened.
        screen.destroy();
        assertFalse(progress.isShowing());
    }

    @Test
    public void percentageFromVoltageWhenNoneCame() {
        LampController lamp = AppHost.connect(true);
        // The seventh reading is the percentage; sent empty, it leaves the view blank until the 10
        // s wait, after which the screen shows a percentage derived from the other readings.
        lamp.setReadings("12.5", "1.5", "18.2", "2.1", "12.1", "0.8", "", "10 h", "38");
        BatteryStatusActivity battery = open();
        assertEquals("", text(battery, R.id.batteryPercent));
        AppHost.idleFor(10000);
        assertEquals("36.17 %", text(battery, R.id.batteryPercent));
    }
}
