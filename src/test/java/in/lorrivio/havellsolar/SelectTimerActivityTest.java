/*
 * Opens the timer screen from the light configuration screen and works its back and SET buttons,
 * its custom seek bar and its dimming wheel. The seek bar is driven by synthetic touch events.
 * Each test then reads the three packets kept in default SharedPreferences under keys ending in
 * "Command".
 */
package in.lorrivio.havellsolar;

import static in.lorrivio.havellsolar.LightConfigurationActivityTest.*;
import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;
import in.lorrivio.havellsolar.bluetoothcommunication.SolarBLEPacket;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectTimerActivityTest {
    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AppHost.app());
    LightConfigurationActivity config = configScreen();

    private SelectTimerActivity open() {
        return LightConfigurationActivityTest.open(config, R.id.timer, SelectTimerActivity.class);
    }

    /**
     * Keys and command texts pair up by index, so both arrays must keep the same order. Each
     * expected value is the framed packet for channel "00".
     */
    private void assertStored(String dimdurn, String dimmoff, String bright) {
        String[] keys = {"timerCommand", "timerTwoCommand", "brightnessCommand"};
        String[] contents = {"dimdurn " + dimdurn, "dimmoff " + dimmoff, "bright " + bright};
        for (int i = 0; i < 3; i++)
            assertEquals(new SolarBLEPacket().generatePacket(contents[i], "00"), pref.getString(keys[i], null));
    }

    /**
     * DOWN lands at from, and MOVE and UP both land at to. All three events are at the bar's
     * vertical middle and use the current uptime as both down time and event time.
     */
    private static void drag(View bar, float from, float to) {
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            long t = SystemClock.uptimeMillis();
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, action == MotionEvent.ACTION_DOWN ? from : to, bar.getHeight() / 2f, 0));
        }
    }

    @Test
    public void backStoresNothingAndSetStoresTheDefaultSchedule() {
        SelectTimerActivity timer = open();
        click(timer.findViewById(R.id.back));
        assertTrue(timer.isFinishing());
        // Back must leave no preference whose key ends in "Command", whatever else is stored.
        assertTrue(pref.getAll().keySet().stream().noneMatch(k -> k.endsWith("Command")));
        timer = open();
        click(timer.findViewById(R.id.setTimer));
        // With nothing moved, SET stores the default schedule.
        assertStored("05h00", "13h20", "050");
    }

    @Test
    public void draggedThumbsSetTheScheduleAndNeverCross() {
        SelectTimerActivity timer = open();
        View bar = timer.findViewById(R.id.customeSeekBar);
        int w = bar.getWidth();
        drag(bar, w, w / 2f); // the end thumb to the middle: 1 + 65999 / 2 s, 09:10:01
        drag(bar, w / 4f, w); // the start thumb pushed right stops at the end thumb
        ((NumberPicker) timer.findViewById(R.id.dimming_picker)).setValue(10);
        click(timer.findViewById(R.id.setTimer));
        // Once the start thumb has been stopped at the end thumb, the second value reads 00h00.
        assertStored("09h10", "00h00", "100");
    }
}
