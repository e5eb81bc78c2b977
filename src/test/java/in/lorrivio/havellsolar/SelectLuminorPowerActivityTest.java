/*
 * Drives the luminaire power screen, opened from the light configuration screen, and checks what
 * pressing SET leaves behind. It stores a "setwat" packet under "luminourewatt" and a label under
 * "lastLuminaire", and it finishes with RESULT_OK and the watt value in the result intent.
 */
package in.lorrivio.havellsolar;

import static in.lorrivio.havellsolar.LightConfigurationActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.NumberPicker;
import in.lorrivio.havellsolar.bluetoothcommunication.SolarBLEPacket;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectLuminorPowerActivityTest {
    LightConfigurationActivity config = configScreen();
    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AppHost.app());

    /** Turns the wheel, types, taps SET; returns the "luminaireWattValue" handed back. */
    private String set(int wheel, String typed, String setwat, String lastLuminaire) {
        SelectLuminorPowerActivity s = open(config, R.id.luminourPower, SelectLuminorPowerActivity.class);
        ((NumberPicker) s.findViewById(R.id.wattPicker)).setValue(wheel);
        type(s, R.id.manualWatt, typed);
        click(s.findViewById(R.id.setWatt));
        // The stored preference is the whole framed packet for channel "00", not the bare command,
        // so both sides are built the same way here.
        assertEquals(new SolarBLEPacket().generatePacket("setwat " + setwat, "00"), pref.getString("luminourewatt", null));
        assertEquals(lastLuminaire, pref.getString("lastLuminaire", null));
        assertEquals(SelectLuminorPowerActivity.RESULT_OK, shadowOf(s).getResultCode());
        return shadowOf(s).getResultIntent().getStringExtra("luminaireWattValue");
    }

    @Test
    public void wheelValueIsStoredAndReturned() {
        // Wheel index 3 gives 20 W and index 19 gives 100 W; both pairs fit index × 5 + 5 watts,
        // and the packet carries the value in tenths.
        assertEquals("20", set(3, "", "200", "20 W"));
        // tenths of a watt: 100 W is not 10 W
        assertEquals("100", set(19, "", "1000", "100 W"));
    }

    @Test
    public void typedValueWinsOverTheWheel() {
        // A typed "5" beats wheel index 3, and its tenths (50) are padded to "050". The 1000 below
        // keeps four digits, so the padding is to at least three digits.
        assertEquals("5", set(3, "5", "050", "5 W"));
        assertEquals("12", set(0, "12", "120", "12 W"));
        assertEquals("100", set(0, "100", "1000", "100 W"));
    }
}
