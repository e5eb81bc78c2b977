package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import in.lorrivio.havellsolar.bluetoothcommunication.SolarBLEPacket;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the solar street-light controller, a BLE device, played under Robolectric's
 * Bluetooth shadows. A scan finds it; the GATT the app opens serves its serial service, and each
 * packet written to it gets the controller's reply as a notification, framed "~", body, checksum
 * of the body (see the README's protocol section). It keeps the settings the app writes, answers
 * reads from them, switches its lamp, and holds readings a run can set.
 */
public class LampController {

    private static final UUID SERIAL_SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final UUID SERIAL_CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final SolarBLEPacket mPacket = new SolarBLEPacket();
    private final Map<String, String> mSettings = new LinkedHashMap<>();
    private final List<String> mReceived = new ArrayList<>();
    private final String mAddress;
    /**
     * Battery voltage and current, panel voltage and current, load voltage and current, battery
     * percentage, battery backup, panel power; an empty one is a reading not taken.
     */
    private String[] mReadings = {"12.6", "1.5", "18.2", "2.1", "12.1", "0.8", "76", "10 h", "38"};
    /**
     * Three lamp values, then three solar values (Wh).
     */
    private String[] mGraph = {"20", "22", "18", "45", "50", "40"};
    private boolean mLampOn;
    private boolean mAnswering = true;
    private BluetoothGatt mGatt;
    private BluetoothGattCallback mApp;
    private BluetoothGattCharacteristic mCharacteristic;

    public LampController(String address) {
        mAddress = address;
        String[][] defaults = {{"pol", "7"}, {"lat", "28.6139"}, {"lon", "77.2090"}, {"pro", "Ring Road"},
                {"battah", "040"}, {"panelw", "075"}, {"setwat", "200"}, {"dimdurn", "05h00"},
                {"dimmoff", "13h20"}, {"bright", "050"}};
        for (String[] setting : defaults) {
            mSettings.put(setting[0], setting[1]);
        }
    }

    /**
     * Switches the phone's Bluetooth on, as a host would have it, and puts this controller in
     * range under the given name, so that the next scan finds it.
     */
    public LampController install(Context context, String name) {
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(mAddress);
        ShadowBluetoothDevice shadowDevice = shadowOf(device);
        shadowDevice.setName(name);
        shadowDevice.setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt gatt) {
                serve(gatt);
            }
        });
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -50, 0));
        return this;
    }

    private void serve(final BluetoothGatt gatt) {
        final ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(SERIAL_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        mCharacteristic = new BluetoothGattCharacteristic(SERIAL_CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        mCharacteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(mCharacteristic);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(mCharacteristic);
        mGatt = gatt;
        mApp = shadowGatt.getGattCallback();
        // The app's callback, wrapped: each write is answered through onCharacteristicChanged.
        shadowGatt.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                mApp.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                mApp.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                mApp.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                mApp.onCharacteristicWrite(g, characteristic, status);
                String reply = answer(new String(characteristic.getValue(), StandardCharsets.ISO_8859_1));
                if (reply != null && mAnswering) {
                    notifyFrame("~" + reply + mPacket.generateChecksum(reply));
                }
            }
        });
        // The link comes up a moment after connectGatt returns, as on a phone.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                shadowGatt.notifyConnection(mAddress);
            }
        });
    }

    /**
     * The reply body to one packet, or null for a packet the controller doesn't take.
     */
    private String answer(String packet) {
        if (packet.length() < 7 || !packet.startsWith("~env")) {
            return null;
        }
        String content = packet.substring(5, packet.length() - 1);
        if (!mPacket.isChecksumCorrect(packet.substring(1, packet.length() - 1), packet.substring(packet.length() - 1))) {
            return null;
        }
        mReceived.add(content);
        switch (content) {
            case "read rfrsh":
                return "rfrsh " + String.join(",", mReadings);
            case "read cofig":
            case "read paird":
                StringBuilder settings = new StringBuilder();
                for (Map.Entry<String, String> setting : mSettings.entrySet()) {
                    settings.append(settings.length() == 0 ? "" : ";").append(setting.getKey()).append(' ').append(setting.getValue());
                }
                return content.substring(5) + " " + settings;
            case "read graph":
                return "graph " + String.join(",", mGraph);
            case "read slonn":
            case "read sloff":
                mLampOn = content.equals("read slonn");
                return content.substring(5) + " ok";
        }
        int space = content.indexOf(' ');
        if (space > 0 && mSettings.containsKey(content.substring(0, space))) {
            mSettings.put(content.substring(0, space), content.substring(space + 1));
            return content.substring(0, space) + " ok";
        }
        return null;
    }

    /**
     * Sends a raw frame to the app as a notification.
     */
    public void notifyFrame(String frame) {
        byte[] value = frame.getBytes(StandardCharsets.ISO_8859_1);
        mCharacteristic.setValue(value);
        mApp.onCharacteristicChanged(mGatt, mCharacteristic, value);
    }

    public void setReadings(String... readings) {
        mReadings = readings;
    }

    public void setGraph(String... values) {
        mGraph = values;
    }

    /**
     * A controller that stops answering still takes what is written.
     */
    public void setAnswering(boolean answering) {
        mAnswering = answering;
    }

    public String getSetting(String word) {
        return mSettings.get(word);
    }

    public boolean isLampOn() {
        return mLampOn;
    }

    /**
     * The content of every packet taken, in order, such as "read rfrsh" or "pol 12".
     */
    public List<String> getReceived() {
        return mReceived;
    }
}
