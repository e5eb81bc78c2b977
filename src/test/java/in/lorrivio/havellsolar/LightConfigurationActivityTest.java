/*
 * Tests the admin configuration screen against a LampController. Each test starts from a fresh
 * admin connection made by the field initializers, so the screen's first request "read paird" is
 * already on its way. Picker values arrive either by driving the picker screens and handing their
 * results back, or by answering the started request with an intent directly. Saving checks the
 * fields in a fixed order, then sends one setting per field and, after the saved alert is
 * confirmed, opens the home screen.
 */
package in.lorrivio.havellsolar;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.LampController;

@RunWith(RobolectricTestRunner.class)
public class LightConfigurationActivityTest {
    /**
     * JUnit builds a new instance for each test, so these two initializers connect and open the
     * screen again every time.
     */
    LampController lamp = AppHost.connect(false);
    LightConfigurationActivity a = AppHost.next(LightConfigurationActivity.class);

    static LightConfigurationActivity configScreen() {
        AppHost.connect(false);
        return AppHost.next(LightConfigurationActivity.class);
    }

    /** ButterKnife's debounce is re-armed by a posted runnable, so each click runs the looper. */
    static void click(View v) {
        v.performClick();
        AppHost.idle();
    }

    static <T extends Activity> T open(Activity config, int field, Class<T> screen) {
        click(config.findViewById(field));
        return AppHost.next(screen);
    }

    static void type(Activity on, int id, String text) {
        ((TextView) on.findViewById(id)).setText(text);
    }

    private void handBack(Activity p) {
        // Delivers the picker screen's result code and intent to the configuration screen, matched
        // by the intent the picker was started with.
        shadowOf(a).receiveResult(p.getIntent(), shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
    }

    private void give(int field, String extra, String value) {
        click(a.findViewById(field));
        // Skips the picker screen: taps the field, takes the request the configuration screen
        // started for a result, and answers it with RESULT_OK and one extra.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra(extra, value));
    }

    /**
     * Types the four text fields; save also needs location and luminaire power, so pickers is
     * false only where the test sets those through their screens.
     */
    private void fill(boolean pickers) {
        type(a, R.id.pollNumber, "12");
        type(a, R.id.projectName, "Alpha");
        type(a, R.id.batteryAh, "5");
        type(a, R.id.pannelWatt, "42");
        if (pickers) {
            give(R.id.geoLocation, "latitude", "28.5");
            give(R.id.luminourPower, "luminaireWattValue", "30");
        }
    }

    private void save() {
        click(a.findViewById(R.id.saveConfig));
    }

    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void saveSendsTheSettingsInOrderAndOpensHome() {
        AppHost.idle();
        assertEquals(asList("read paird"), lamp.getReceived());
        fill(false);
        MapsActivity maps = open(a, R.id.geoLocation, MapsActivity.class);
        type(maps, R.id.latitude, "28.5");
        type(maps, R.id.longitude, "77.1");
        click(maps.findViewById(R.id.location));
        handBack(maps);
        SelectLuminorPowerActivity power = open(a, R.id.luminourPower, SelectLuminorPowerActivity.class);
        ((NumberPicker) power.findViewById(R.id.wattPicker)).setValue(3);
        click(power.findViewById(R.id.setWatt));
        handBack(power);
        SelectTimerActivity timer = open(a, R.id.timer, SelectTimerActivity.class);
        // Confirming the timer without changes sends its defaults, "dimdurn 05h00" and "dimmoff
        // 13h20".
        click(timer.findViewById(R.id.setTimer));
        handBack(timer);
        save();
        // Numeric fields are sent zero-padded to three digits, "5" as "battah 005" and "42" as
        // "panelw 042", and "bright 050" goes out though brightness was never set here.
        assertEquals(asList("read paird", "pol 12", "lat 28.5", "lon 77.1", "dimdurn 05h00", "dimmoff 13h20",
                "pro Alpha", "battah 005", "panelw 042", "bright 050", "setwat 200"), lamp.getReceived());
        assertEquals("12 042 200", lamp.getSetting("pol") + " " + lamp.getSetting("panelw") + " " + lamp.getSetting("setwat"));
        assertEquals(a.getString(R.string.configuration_saved), message());
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        AppHost.next(HomeScreenActivity.class);
    }

    private void refused(int toast) {
        save();
        assertEquals(a.getString(toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFieldsAreRefusedInOrder() {
        // Each refused save names the first empty field, in the order poll, location, luminaire
        // power, project, battery and panel; nothing beyond "read paird" is sent.
        refused(R.string.poll_number_blank);
        type(a, R.id.pollNumber, "1");
        refused(R.string.geoLocation_blank);
        give(R.id.geoLocation, "latitude", "28.5");
        refused(R.string.luminour_power_empty);
        give(R.id.luminourPower, "luminaireWattValue", "30");
        refused(R.string.project_name_blank);
        type(a, R.id.projectName, "P");
        refused(R.string.battery_ah_blank);
        type(a, R.id.batteryAh, "40");
        refused(R.string.pannel_watt_blank);
        assertEquals(asList("read paird"), lamp.getReceived());
    }

    @Test
    public void defaultRestoresTheLastSavedValues() {
        fill(true);
        save();
        // A new screen instance shares the saved preferences, so the default button can bring back
        // the values saved above, with the luminaire power shown as "30 W".
        a = Robolectric.buildActivity(LightConfigurationActivity.class).setup().get();
        click(a.findViewById(R.id.defaultButton));
        String shown = "";
        for (int id : new int[] {R.id.pollNumber, R.id.luminourPower, R.id.projectName, R.id.batteryAh, R.id.pannelWatt})
            shown += ((TextView) a.findViewById(id)).getText() + ";";
        assertEquals("12;30 W;Alpha;5;42;", shown);
    }

    @Test
    public void lightSwitchTurnsTheLampOnAndOff() {
        AppHost.idle();
        click(a.findViewById(R.id.lightOnOff));
        assertTrue(lamp.isLampOn());
        assertEquals(a.getString(R.string.light_turn_on), message());
        Object shown = ShadowDialog.getLatestDialog();
        click(a.findViewById(R.id.lightOnOff));
        assertFalse(lamp.isLampOn());
        // Switching off turns the lamp off but opens no new dialog, so the latest dialog is still
        // the one from switching on.
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void switchedOnStateSurvivesRotation() {
        ActivityController<LightConfigurationActivity> screen = Robolectric.buildActivity(LightConfigurationActivity.class).setup();
        AppHost.idle();
        click(screen.get().findViewById(R.id.lightOnOff));
        assertTrue(lamp.isLampOn());
        // Recreating the activity must keep both the checked switch and the ON label.
        screen.recreate();
        AppHost.idle();
        assertTrue(((Switch) screen.get().findViewById(R.id.lightOnOff)).isChecked());
        assertEquals(a.getString(R.string.ON), ((TextView) screen.get().findViewById(R.id.onOfStatus)).getText().toString());
    }

    @Test
    public void unansweredSaveAlertsAndDropsTheRest() {
        AppHost.idle();
        lamp.setAnswering(false);
        fill(true);
        save();
        // The first setting goes unanswered, so after 6 s the failure alert shows; 30 s later
        // still only "pol 12" was sent, so the remaining settings were dropped.
        AppHost.idleFor(6000);
        assertEquals(a.getString(R.string.failed_to_get_response_from_device), message());
        AppHost.idleFor(30000);
        assertEquals(asList("read paird", "pol 12"), lamp.getReceived());
    }
}
