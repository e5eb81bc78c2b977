/*
 * Scans for BLE devices as soon as the screen opens and keeps a list without duplicates that the
 * adapter shows. Before scanning it first makes sure Bluetooth is on, then that the permissions
 * are granted, and each result callback re-enters startScan to check again. A tapped row stops the
 * scan, shows a progress dialog and asks the bound BleService to connect. The GATT receiver then
 * closes the dialog and, on a connection, opens the screen chosen by the stored operator flag.
 */
package in.lorrivio.havellsolar;

import android.Manifest;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import in.lorrivio.havellsolar.adapters.DeviceListAdapter;
import in.lorrivio.havellsolar.bluetoothcommunication.BleService;
import in.lorrivio.havellsolar.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the BLE devices around and connects the one whose row is tapped. Once connected it opens
 * LightConfigurationActivity for an admin and HomeScreenActivity for the operator.
 */
public class DeviceScanActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request codes that tell onActivityResult and onRequestPermissionsResult apart which request
     * is being answered.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    private static final int REQUEST_PERMISSIONS = 2;
    /**
     * Every distinct device seen so far; the whole list is handed to the adapter again on each new
     * find.
     */
    private final List<BluetoothDevice> mDevices = new ArrayList<>();
    private DeviceListAdapter mAdapter;
    private BluetoothAdapter mBluetoothAdapter;
    private BleService mBleService;
    private ProgressDialog mProgressDialog;
    private boolean mScanning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_scan);
        RecyclerView deviceList = (RecyclerView) findViewById(R.id.deviceList);
        deviceList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DeviceListAdapter(this);
        deviceList.setAdapter(mAdapter);
        mProgressDialog = new ProgressDialog(this);
        mBluetoothAdapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
        // The service binds asynchronously, so mBleService stays null until onServiceConnected
        // runs.
        bindService(new Intent(this, BleService.class), mServiceConnection, BIND_AUTO_CREATE);
        IntentFilter filter = new IntentFilter(BleService.ACTION_GATT_CONNECTED);
        // Spelled out in full because BleService keeps this action private; it equals its prefix
        // plus "ACTION_GATT_DISCONNECTED".
        filter.addAction("in.lorrivio.havellsolarapp.ACTION_GATT_DISCONNECTED");
        registerReceiver(mGattReceiver, filter);
        startScan();
    }

    /**
     * Asks for Bluetooth and the scan permissions first; the scan starts once both are there.
     */
    private void startScan() {
        // With Bluetooth off, the system dialog is shown instead, and onActivityResult calls back
        // here when the user agrees.
        if (!mBluetoothAdapter.isEnabled()) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
            return;
        }
        // From Android 12 (S) the scan needs BLUETOOTH_SCAN and BLUETOOTH_CONNECT; on earlier
        // versions it needs fine location.
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}
                : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // If even one permission is missing, the whole set is requested again, and the
                // scan waits for onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
                return;
            }
        }
        mBluetoothAdapter.getBluetoothLeScanner().startScan(mScanCallback);
        mScanning = true;
    }

    private void stopScan() {
        // The scanner is only asked for while the adapter is on; the flag is cleared either way,
        // so a second call does nothing.
        if (mScanning && mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.getBluetoothLeScanner().stopScan(mScanCallback);
        }
        mScanning = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refusal leaves the screen without a scan until it is created again.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_OK) {
            startScan();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single denied permission ends it with no scan and no further request.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // An empty result, as when the request is interrupted, does not restart the scan.
        if (requestCode == REQUEST_PERMISSIONS && grantResults.length > 0) {
            startScan();
        }
    }

    /**
     * A tap on a row's connect.
     */
    @Override
    public void onClick(View view) {
        // Each row's tag holds its position in the adapter's device list.
        BluetoothDevice device = mAdapter.getBluetoothDevices().get((Integer) view.getTag());
        // The scan is stopped before connecting, and also keeps the list from changing under the
        // dialog.
        stopScan();
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.show();
        mBleService.connect(device.getAddress());
    }

    @Override
    protected void onDestroy() {
        stopScan();
        unregisterReceiver(mGattReceiver);
        // The scan is stopped first, then the receiver and the service binding are released,
        // before the superclass tears the activity down.
        unbindService(mServiceConnection);
        super.onDestroy();
    }

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // A device that reports again is ignored, so each one takes a single row.
            if (!mDevices.contains(result.getDevice())) {
                mDevices.add(result.getDevice());
                mAdapter.udpateBluetoothDevices(mDevices);
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            mBleService = ((BleService.LocalBinder) service).getLeService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBleService = null;
        }
    };

    private final BroadcastReceiver mGattReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts only count while a connect started here is waiting, so a later disconnect
            // does nothing on this screen.
            if (!mProgressDialog.isShowing()) {
                return;
            }
            // Both actions end the wait; only a connection goes on to the next screen, and a
            // disconnect just leaves the list shown.
            mProgressDialog.dismiss();
            if (BleService.ACTION_GATT_CONNECTED.equals(intent.getAction())) {
                // LoginActivity stores true under this key for the operator.
                boolean operator = PreferenceManager.getDefaultSharedPreferences(context)
                        .getBoolean(Constants.IS_OPERATOR, false);
                // An unset flag reads as false, so with no stored role the configuration screen
                // opens.
                startActivity(new Intent(context, operator ? HomeScreenActivity.class : LightConfigurationActivity.class));
            }
        }
    };
}
