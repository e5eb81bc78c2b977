package in.lorrivio.havellsolar.bluetoothcommunication;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.UUID;

/**
 * Keeps the BLE link to one lamp controller. Packets built by SolarBLEPacket are written to the
 * controller's serial characteristic one at a time; each waits for its answer, which arrives as a
 * notification framed like the app's packets ("~", body, checksum of the body). The body starts
 * with the command's word, and the values it carries are broadcast under
 * "in.lorrivio.havellsolarapp.*" actions with the value in the RESPONSE extra.
 */
public class BleService extends Service {

    private static final String TAG = BleService.class.getSimpleName();
    private static final String PREFIX = "in.lorrivio.havellsolarapp.";
    public static final String ACTION_GATT_CONNECTED = PREFIX + "ACTION_GATT_CONNECTED";
    private static final String EXTRA_RESPONSE = PREFIX + "RESPONSE";

    /**
     * The controller's serial service and its write/notify characteristic.
     */
    private static final UUID SERIAL_SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final UUID SERIAL_CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Time a written command waits for its answer.
     */
    private static final int ANSWER_TIMEOUT = 5000;

    /**
     * Actions for the values of a "read rfrsh" answer, in the order the controller sends them.
     */
    private static final String[] REFRESH_ACTIONS = {
            "ACTION_BATTERY_STATUS_VOLTAGE_FOUND", "ACTION_BATTERY_STATUS_CURRENT_FOUND",
            "ACTION_SOLAR_PANNEL_STATUS_VOLTAGE_FOUND", "ACTION_SOLAR_PANNEL_STATUS_CURRENT_FOUND",
            "ACTION_LOAD_CONTROL_VOLTAGE", "ACTION_LOAD_CONTROL_CURRENT",
            "ACTION_BATTERY_PERCENTAGE_FOUND", "ACTION_BATTERY_BACKUP_FOUND", "ACTION_PW_VALUE_FOUND"};

    /**
     * Setting words of a configuration answer and the action each is broadcast under.
     */
    private static final String[][] CONFIG_ACTIONS = {
            {"pol", "ACTION_POLL_RESPONSE_FOUND"}, {"lat", "ACTION_LATITUDE_RESPONSE_FOUND"},
            {"lon", "ACTION_LONGITUDE_RESPONSE_FOUND"}, {"pro", "ACTION_PROJECT_RESPONSE_FOUND"},
            {"battah", "ACTION_BATTERY_AH_RESPONSE_FOUND"}, {"panelw", "ACTION_PANNELWATT_RESPONSE_FOUND"},
            {"setwat", "ACTION_LUMINAIRE_RESPONSE_FOUND"}, {"dimdurn", "ACTION_FIRST_TIMER_RESPONSE_FOUND"},
            {"dimmoff", "ACTION_DP_TIMER_RESPONSE_FOUND"}, {"bright", "ACTION_BRIGHTNESS_RESPONSE_FOUND"}};

    private final IBinder mBinder = new LocalBinder();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final SolarBLEPacket mPacket = new SolarBLEPacket();
    private BluetoothGatt mGatt;
    private BluetoothGattCharacteristic mCharacteristic;
    /**
     * Packets given to sendCommandToBle while another one waited; they go before the queue.
     */
    private final LinkedList<String> mDirect = new LinkedList<>();
    private final LinkedList<String> mQueue = new LinkedList<>();
    private String mPending;
    private boolean mPendingQueued;

    public class LocalBinder extends Binder {
        public BleService getLeService() {
            return BleService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        close();
        super.onDestroy();
    }

    /**
     * Connects to the controller with this address. ACTION_GATT_CONNECTED is broadcast once its
     * serial characteristic notifies.
     */
    public void connect(String address) {
        close();
        BluetoothAdapter adapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
        mGatt = adapter.getRemoteDevice(address).connectGatt(this, false, mGattCallback);
    }

    /**
     * Drops the link and every command still waiting.
     */
    public void close() {
        reset();
        if (mGatt != null) {
            BluetoothGatt gatt = mGatt;
            mGatt = null;
            mCharacteristic = null;
            gatt.disconnect();
            gatt.close();
        }
    }

    /**
     * Writes this packet now, or as soon as the command on the line is answered.
     */
    public void sendCommandToBle(String packet) {
        mDirect.add(packet);
        pump();
    }

    /**
     * Queues a packet; an empty one (a setting never picked) is dropped.
     */
    public void addCommandToQue(String packet) {
        if (TextUtils.isEmpty(packet)) {
            return;
        }
        mQueue.add(packet);
        mHandler.post(mPump);
    }

    /**
     * Writes the queued packets in order, each once the one before is answered.
     */
    public void sendCommandToBle() {
        pump();
    }

    private final Runnable mPump = new Runnable() {
        @Override
        public void run() {
            pump();
        }
    };

    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "!No answer to " + mPending);
            if (mPendingQueued) {
                mQueue.clear();
                broadcast("ACTION_GAT_FAILED_TO_RECIEVE_ACKNOWLEDGMENT", null);
            } else {
                broadcast("ACTION_NO_RESPONSE_FOUND_TERMINATE", null);
            }
            mPending = null;
            pump();
        }
    };

    private void pump() {
        if (mPending != null || mCharacteristic == null || (mDirect.isEmpty() && mQueue.isEmpty())) {
            return;
        }
        mPendingQueued = mDirect.isEmpty();
        mPending = mPendingQueued ? mQueue.poll() : mDirect.poll();
        mHandler.postDelayed(mTimeout, ANSWER_TIMEOUT);
        mCharacteristic.setValue(mPending.getBytes(StandardCharsets.ISO_8859_1));
        mGatt.writeCharacteristic(mCharacteristic);
    }

    private void reset() {
        mHandler.removeCallbacks(mTimeout);
        mDirect.clear();
        mQueue.clear();
        mPending = null;
    }

    /**
     * The word an answer to this packet starts with: "~env1read rfrsh?" gives "rfrsh", "~env0pol
     * 12?" gives "pol".
     */
    private static String wordOf(String packet) {
        String content = packet.substring(5, packet.length() - 1);
        if (content.startsWith("read ")) {
            content = content.substring(5);
        }
        return content.split(" ")[0];
    }

    private void onFrame(String frame) {
        if (!frame.startsWith("~") || frame.length() < 3) {
            return;
        }
        String body = frame.substring(1, frame.length() - 1);
        if (!mPacket.isChecksumCorrect(body, frame.substring(frame.length() - 1))) {
            reset();
            broadcast("ACTION_CHECKSUM_MATCH_FAILED", null);
            return;
        }
        int space = body.indexOf(' ');
        String word = space < 0 ? body : body.substring(0, space);
        String value = space < 0 ? "" : body.substring(space + 1);
        switch (word) {
            case "rfrsh":
                String[] readings = value.split(",", -1);
                for (int i = 0; i < readings.length && i < REFRESH_ACTIONS.length; i++) {
                    // An empty field is a reading the controller did not take.
                    if (!readings[i].isEmpty()) {
                        broadcast(REFRESH_ACTIONS[i], readings[i]);
                    }
                }
                break;
            case "cofig":
            case "paird":
                for (String setting : value.split(";")) {
                    int at = setting.indexOf(' ');
                    for (String[] pair : CONFIG_ACTIONS) {
                        if (at > 0 && pair[0].equals(setting.substring(0, at))) {
                            broadcast(pair[1], setting.substring(at + 1));
                        }
                    }
                }
                break;
            case "graph":
                for (String point : value.split(",")) {
                    broadcast("GRAPH_FOUND", point);
                }
                broadcast("GRAPH_LAST_VALUE_FOUND", null);
                break;
        }
        if (mPending != null && word.equals(wordOf(mPending))) {
            mHandler.removeCallbacks(mTimeout);
            // Settings go as "env0" packets; the last one answered ends a saved configuration.
            boolean lastSetting = mPendingQueued && mPending.startsWith("~env0") && mQueue.isEmpty();
            mPending = null;
            if (lastSetting) {
                broadcast("LAST_RESPONSE_FOUND", null);
            }
            pump();
        }
    }

    private void broadcast(String action, String value) {
        Intent intent = new Intent(PREFIX + action);
        if (value != null) {
            intent.putExtra(EXTRA_RESPONSE, value);
        }
        sendBroadcast(intent);
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, final int newState) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        gatt.discoverServices();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        reset();
                        broadcast("ACTION_GATT_DISCONNECTED", null);
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BluetoothGattService service = gatt.getService(SERIAL_SERVICE);
                    BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(SERIAL_CHARACTERISTIC);
                    if (characteristic == null || !gatt.setCharacteristicNotification(characteristic, true)) {
                        Log.d(TAG, "!No serial characteristic on " + gatt.getDevice().getAddress());
                        gatt.disconnect();
                        return;
                    }
                    BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    gatt.writeDescriptor(descriptor);
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCharacteristic = descriptor.getCharacteristic();
                    sendBroadcast(new Intent(ACTION_GATT_CONNECTED));
                    pump();
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            final String frame = new String(characteristic.getValue(), StandardCharsets.ISO_8859_1);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onFrame(frame);
                }
            });
        }
    };
}
