/*
 * Shows battery readings that arrive from a BLE device. onCreate binds to BleService and registers
 * a receiver. Once the service connects, a refresh packet is sent and a progress dialog is shown.
 * Replies come back as broadcasts whose action names the reading, and the receiver writes each
 * reading into its TextView. Ten seconds after each refresh the dialog closes, and if a voltage
 * arrived but no percentage did, a percentage is estimated from the voltage text.
 */
package in.lorrivio.havellsolar;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.lorrivio.havellsolar.bluetoothcommunication.BleService;
import in.lorrivio.havellsolar.bluetoothcommunication.SolarBLEPacket;

import java.text.DecimalFormat;

public class BatteryStatusActivity extends AppCompatActivity {


    @Bind(R.id.status)
    TextView mStatus;
    @Bind(R.id.back)
    TextView mBack;
    @Bind(R.id.toolBar)
    Toolbar mToolBar;
    @Bind(R.id.batteryVoltage)
    TextView mBatteryVoltage;
    @Bind(R.id.batteryCurrent)
    TextView mBatteryCurrent;
    @Bind(R.id.batteryBackUp)
    TextView mBatteryBackUp;
    @Bind(R.id.batteryPercent)
    TextView mBatteryPercent;
    @Bind(R.id.chargingStatus)
    TextView mChargingStatus;
    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected; fireRreshCommand
     * checks it before sending.
     */
    private BleService mBleService;
    private SolarBLEPacket mSolarBlePacket = new SolarBLEPacket();
    private ProgressDialog mProgressDialog;
    /**
     * Created with the activity on the main thread, so the delayed check it runs may touch views
     * directly.
     */
    private Handler mHandler = new Handler();
    private static final String TAG = BatteryStatusActivity.class.getSimpleName();



    private BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Every action carries its reading as a string under this same extra key.
            String data = intent.getStringExtra("in.lorrivio.havellsolarapp.RESPONSE");

            switch (action) {

                case "in.lorrivio.havellsolarapp.ACTION_BATTERY_PERCENTAGE_FOUND":
                    mBatteryPercent.setText(data);
                    break;

                case "in.lorrivio.havellsolarapp.ACTION_BATTERY_BACKUP_FOUND":
                    mBatteryBackUp.setText(data);
                    break;

                case "in.lorrivio.havellsolarapp.ACTION_BATTERY_STATUS_CURRENT_FOUND":
                    mBatteryCurrent.setText(data + " A");
                    break;

                case "in.lorrivio.havellsolarapp.ACTION_BATTERY_STATUS_VOLTAGE_FOUND":
                    mBatteryVoltage.setText(data + " V");
                    break;

                // A value of exactly 0 is shown as discharging and any other number as charging;
                // the extra must parse as a float or parseFloat throws.
                case "in.lorrivio.havellsolarapp.ACTION_SOLAR_PANNEL_STATUS_CURRENT_FOUND":

                    if (Float.parseFloat(data) == 0) {
                        mChargingStatus.setText(getString(R.string.discharging));
                    } else {
                        mChargingStatus.setText(getString(R.string.charging));
                    }
                    break;

            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_status);
        ButterKnife.bind(this);
        mProgressDialog = new ProgressDialog(this);

        Intent gattServiceIntent = new Intent(this, BleService.class);
        // BIND_AUTO_CREATE starts the service if needed. The binding completes asynchronously in
        // mServiceConnection, which sends the first refresh.
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("in.lorrivio.havellsolarapp.ACTION_BATTERY_STATUS_VOLTAGE_FOUND");
        intentFilter.addAction("in.lorrivio.havellsolarapp.ACTION_BATTERY_STATUS_CURRENT_FOUND");
        intentFilter.addAction("in.lorrivio.havellsolarapp.ACTION_BATTERY_BACKUP_FOUND");
        intentFilter.addAction("in.lorrivio.havellsolarapp.ACTION_BATTERY_PERCENT_STATUS");
        intentFilter.addAction("in.lorrivio.havellsolarapp.ACTION_BATTERY_PERCENTAGE_FOUND");
        intentFilter.addAction("in.lorrivio.havellsolarapp.ACTION_SOLAR_PANNEL_STATUS_CURRENT_FOUND");

        // Registered here and unregistered in onDestroy, so readings are taken for the whole life
        // of the screen, including while it is in the background.
        registerReceiver(mGattUpdateReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Undoes the receiver registration and the service binding made in onCreate. Each may be
        // undone only once. A pending refresh check and its dialog go with the screen.
        mHandler.removeCallbacksAndMessages(null);
        mProgressDialog.dismiss();
        unregisterReceiver(mGattUpdateReceiver);
        unbindService(mServiceConnection);
        super.onDestroy();

    }

    @OnClick({R.id.status, R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.status:

                // Clearing the percentage first lets the delayed check in fireRreshCommand tell
                // whether the device sent a fresh one within ten seconds.
                mBatteryPercent.setText("");
                fireRreshCommand();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    private void fireRreshCommand() {
        // Needs mBleService, which is only set once onServiceConnected has run; that sends the
        // first refresh itself.
        if (mBleService == null) {
            return;
        }
        showProgressDialog();
        String packet = mSolarBlePacket.generatePacket("read rfrsh");
        Log.d(TAG,"!Packet ...." +packet);
        mBleService.sendCommandToBle(packet);

        // After 10000 ms the dialog closes whether or not any replies came. Each refresh posts its
        // own check, so repeated taps queue several.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                String Percentage = mBatteryPercent.getText().toString();
                String Volt = mBatteryVoltage.getText().toString();
                // Estimate the percentage from the voltage when the device sent none
                if (TextUtils.isEmpty(Percentage) && !TextUtils.isEmpty(Volt)) {
                    // The voltage text was set as the reading plus " V"; removing "V" leaves a
                    // trailing space, which Float.parseFloat ignores. For example, "12.5 V" gives
                    // 12.5, then (125 - 108) / 47 * 100 = 36.17 after "#.##" rounding, shown as
                    // "36.17 %". The result is not limited to 0–100.
                    double modVolt = Float.parseFloat(Volt.replaceAll("V", ""));
                    double temp = (modVolt * 10 - 108.0) / 47.0 * 100.0;
                    DecimalFormat decimalFormat = new DecimalFormat("#.##");
                    mBatteryPercent.setText(decimalFormat.format(temp) + " %");
                }
            }
        }, 10000);
    }

    private void showProgressDialog() {
        // onCreate already creates the dialog, so this branch runs only if it was never set.
        // setCanceledOnTouchOutside(false) stops a tap outside from closing it before the timed
        // dismiss.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }
    private void calculateBCP(float vol){
    }
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The cast expects the BleService.LocalBinder that a service in this same process
            // hands back.
            mBleService = ((BleService.LocalBinder) service).getLeService();
            fireRreshCommand();
        }

        // Android calls this when the service's process ends unexpectedly, not on unbindService.
        // Clearing the field makes later refresh taps do nothing.
        public void onServiceDisconnected(ComponentName componentName) {
            mBleService = null;
        }
    };
}
