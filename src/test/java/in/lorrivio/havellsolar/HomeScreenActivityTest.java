/*
 * Tests the home screen and the BleService command path behind it, using a LampController that
 * records each request body and answers with readings the test can change. Views are checked as
 * text, and service outcomes through the broadcast actions the app sent, which actions() collects
 * with the package prefix removed. Tests cover refresh and configuration display, a tap before
 * binding, lamp toggling, disconnect and back, a refused checksum, unanswered commands, and the
 * order of a command queue.
 */
package in.lorrivio.havellsolar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.TextView;

import in.lorrivio.havellsolar.bluetoothcommunication.BleService;
import in.lorrivio.havellsolar.bluetoothcommunication.SolarBLEPacket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.LampController;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenActivityTest {

    private static String text(HomeScreenActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Presses the positive button of the latest alert, then idles so the command it triggers and
     * its answer are handled before any assertion.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
    }

    /**
     * Broadcasts accumulate over the whole test, so a contains() check sees every action sent
     * since the test began, not only the newest.
     */
    private static List<String> actions() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(AppHost.app()).getBroadcastIntents()) {
            actions.add(intent.getAction().replace("in.lorrivio.havellsolarapp.", ""));
        }
        return actions;
    }

    @Test
    public void refreshAndConfigurationFillTheViewsFromTheController() {
        LampController lamp = AppHost.connect(true);
        HomeScreenActivity home = AppHost.next(HomeScreenActivity.class);
        AppHost.idle();
        // Values come from the controller's default readings and settings; label formats differ
        // per view, such as "Long (E) :" with no space after the colon, and are compared
        // literally.
        assertEquals("12.6 V", text(home, R.id.batteryStatusVoltage));
        assertEquals("0.8 A", text(home, R.id.loadControllCurrent));
        assertEquals("Poll.No : 7", text(home, R.id.pollNumber));
        assertEquals("Lat (N) : 28.6139 N", text(home, R.id.latitude));
        assertEquals("Long (E) :77.2090", text(home, R.id.longitude));
        assertEquals("Bright % :050", text(home, R.id.brightness));

        lamp.setReadings("13.1", "0.2", "0.0", "0.0", "12.0", "1.1", "90", "12 h", "0");
        home.findViewById(R.id.status).performClick();
        AppHost.idle();
        assertEquals("13.1 V", text(home, R.id.batteryStatusVoltage));
        assertEquals("0.0 A", text(home, R.id.solarPannelStatusCurrent));
    }

    @Test
    public void statusBeforeBindingWaitsAndLeavingClosesTheDialog() {
        LampController lamp = AppHost.connect(true);
        // Passing the intent the scan screen started gives the home screen the extras it would
        // normally get.
        ActivityController<HomeScreenActivity> screen = AppHost.tapBeforeBinding(HomeScreenActivity.class,
                shadowOf(AppHost.app()).getNextStartedActivity(), R.id.status);
        // Exactly these two requests reach the controller, in this order, across opening, the
        // early tap and binding.
        assertEquals(Arrays.asList("read rfrsh", "read cofig"), lamp.getReceived());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        screen.destroy();
        assertFalse(progress.isShowing());
    }

    @Test
    public void lampToggleReachesTheController() {
        LampController lamp = AppHost.connect(true);
        HomeScreenActivity home = AppHost.next(HomeScreenActivity.class);
        AppHost.idle();
        home.findViewById(R.id.lampInfo).performClick();
        confirm();
        assertTrue(lamp.isLampOn());
        assertEquals("ON", text(home, R.id.lampStatus));
        home.findViewById(R.id.lampInfo).performClick();
        confirm();
        assertFalse(lamp.isLampOn());
        // subList(2, 4) skips the two requests sent when the home screen opened, leaving the on
        // and off commands in order.
        assertEquals(Arrays.asList("read slonn", "read sloff"), lamp.getReceived().subList(2, 4));
    }

    @Test
    public void disconnectAndBackReturnToTheScanScreen() {
        AppHost.connect(true);
        HomeScreenActivity home = AppHost.next(HomeScreenActivity.class);
        AppHost.idle();
        home.findViewById(R.id.disconnect).performClick();
        AppHost.idle();
        assertTrue(actions().contains("ACTION_GATT_DISCONNECTED"));
        AppHost.next(DeviceScanActivity.class);

        // A second connection from scratch reaches the home screen again; the back key asks for
        // confirmation before the screen finishes and the scan screen starts.
        AppHost.connect(true);
        home = AppHost.next(HomeScreenActivity.class);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        confirm();
        assertTrue(home.isFinishing());
        AppHost.next(DeviceScanActivity.class);
    }

    @Test
    public void badChecksumIsRefusedAndNotShown() {
        LampController lamp = AppHost.connect(true);
        HomeScreenActivity home = AppHost.next(HomeScreenActivity.class);
        AppHost.idle();
        String body = "rfrsh 11.0,,,,,,,,";
        // The frame is "~", the body, then a checksum character one above the correct first one,
        // so the check fails, the earlier "12.6 V" stays and ACTION_CHECKSUM_MATCH_FAILED is
        // broadcast.
        lamp.notifyFrame("~" + body + (char) (new SolarBLEPacket().generateChecksum(body).charAt(0) + 1));
        AppHost.idle();
        assertEquals("12.6 V", text(home, R.id.batteryStatusVoltage));
        assertTrue(actions().contains("ACTION_CHECKSUM_MATCH_FAILED"));
    }

    @Test
    public void unansweredCommandsEndWithTheirFailure() {
        LampController lamp = AppHost.connect(true);
        AppHost.next(HomeScreenActivity.class);
        AppHost.idle();
        BleService service = AppHost.service;
        lamp.setAnswering(false);
        SolarBLEPacket packet = new SolarBLEPacket();
        // With answering off, a direct read ends within 5 s as ACTION_NO_RESPONSE_FOUND_TERMINATE
        // rather than the acknowledgment failure that the queued settings below raise.
        service.sendCommandToBle(packet.generatePacket("read rfrsh"));
        AppHost.idleFor(5000);
        assertTrue(actions().contains("ACTION_NO_RESPONSE_FOUND_TERMINATE"));
        assertFalse(actions().contains("ACTION_GAT_FAILED_TO_RECIEVE_ACKNOWLEDGMENT"));

        service.addCommandToQue(packet.generatePacket("pol 3", "00"));
        service.addCommandToQue(packet.generatePacket("pro X", "00"));
        // The call without a packet starts the two queued settings, each built with "00" as
        // generatePacket's second argument.
        service.sendCommandToBle();
        AppHost.idleFor(5000);
        assertTrue(actions().contains("ACTION_GAT_FAILED_TO_RECIEVE_ACKNOWLEDGMENT"));
        // The rest of a failed queue is dropped.
        AppHost.idleFor(5000);
        // After the acknowledgment failure and another 5 s wait, "pol 3" is still the last request
        // received, so "pro X" was never sent.
        assertEquals("pol 3", lamp.getReceived().get(lamp.getReceived().size() - 1));
    }

    @Test
    public void queueRunsInOrderAndOnlyItsLastSettingRaisesLastResponse() {
        LampController lamp = AppHost.connect(true);
        AppHost.next(HomeScreenActivity.class);
        AppHost.idle();
        BleService service = AppHost.service;
        SolarBLEPacket packet = new SolarBLEPacket();
        service.addCommandToQue(packet.generatePacket("read paird"));
        service.sendCommandToBle();
        AppHost.idle();
        // A queue holding only a read finishes without LAST_RESPONSE_FOUND.
        assertFalse(actions().contains("LAST_RESPONSE_FOUND"));

        service.addCommandToQue(packet.generatePacket("pol 12", "00"));
        // The empty entry between the two settings is skipped: the controller receives only the
        // settings.
        service.addCommandToQue("");
        service.addCommandToQue(packet.generatePacket("bright 080", "00"));
        // The direct read goes out first and the queue follows, giving "read rfrsh", "pol 12",
        // "bright 080".
        service.sendCommandToBle(packet.generatePacket("read rfrsh"));
        service.sendCommandToBle();
        AppHost.idle();
        List<String> received = lamp.getReceived();
        assertEquals(Arrays.asList("read rfrsh", "pol 12", "bright 080"), received.subList(received.size() - 3, received.size()));
        assertEquals("080", lamp.getSetting("bright"));
        List<String> actions = actions();
        // indexOf gives the first match, so equality with the last index means LAST_RESPONSE_FOUND
        // was sent once and was the final broadcast.
        assertEquals(actions.size() - 1, actions.indexOf("LAST_RESPONSE_FOUND"));
    }
}
