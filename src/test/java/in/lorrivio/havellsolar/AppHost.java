package in.lorrivio.havellsolar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;

import in.lorrivio.havellsolar.bluetoothcommunication.BleService;
import in.lorrivio.havellsolar.utils.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import standin.LampController;

/**
 * The host's part in tests: the system's service binding, starting the activity an intent names,
 * and running the main looper.
 */
final class AppHost {

    static final String LAMP_ADDRESS = "00:11:22:33:44:55";
    /**
     * The service bleService() created last.
     */
    static BleService service;

    private AppHost() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Creates BleService and hands its binder to every bindService, as the system would.
     */
    static BleService bleService() {
        service = Robolectric.setupService(BleService.class);
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), BleService.class), service.onBind(new Intent(app(), BleService.class)));
        return service;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Opens the screen (intent may be null) and taps the view before its service binding is done;
     * then shows the window, which binds the service and re-arms ButterKnife's click debounce.
     */
    static <T extends Activity> ActivityController<T> tapBeforeBinding(Class<T> screen, Intent intent, int id) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).create().start().resume();
        controller.get().findViewById(id).performClick();
        controller.visible();
        return controller;
    }

    /**
     * Starts the activity the app asked for last, which must be of this class.
     */
    static <T extends Activity> T next(Class<T> expected) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Puts the stand-in controller in range and connects to it from the scan screen as the logged-in
     * user (operator or admin) does; returns the controller.
     */
    static LampController connect(boolean operator) {
        LampController lamp = new LampController(LAMP_ADDRESS).install(app(), "Solar Lamp 01");
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean(Constants.IS_OPERATOR, operator).commit();
        shadowOf(app()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        bleService();
        DeviceScanActivity scan = Robolectric.buildActivity(DeviceScanActivity.class).setup().get();
        RecyclerView list = scan.findViewById(R.id.deviceList);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.connect).performClick();
        idle();
        return lamp;
    }
}
