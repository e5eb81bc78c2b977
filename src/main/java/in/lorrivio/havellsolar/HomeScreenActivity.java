/*
 * Shows battery, solar panel and load readings plus configuration values received over BLE, and
 * lets the user switch the lamp, refresh or leave. onCreate binds the views, binds to BleService
 * and registers a broadcast receiver. Once the service connects, a refresh and a config read are
 * sent as packets built by SolarBLEPacket. Replies come back as broadcasts whose action picks the
 * TextView to fill. A shared progress dialog covers pending requests and is dismissed by a
 * 35-second timer, and both exit paths close the BLE service before returning to
 * DeviceScanActivity.
 */
package in.lorrivio.havellsolar;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.lorrivio.havellsolar.bluetoothcommunication.BleService;
import in.lorrivio.havellsolar.bluetoothcommunication.SolarBLEPacket;

public class HomeScreenActivity extends AppCompatActivity {

    private static final String TAG = HomeScreenActivity.class.getSimpleName();
    @Bind(R.id.back)
    TextView mBack;

    @Bind(R.id.status)
    TextView mStatus;

    @Bind(R.id.toolBar)
    Toolbar mToolBar;
    @Bind(R.id.batteryStatusVoltage)
    TextView mBatteryStatusVoltage;
    @Bind(R.id.batteryStatusCurrent)
    TextView mBatteryStatusCurrent;
    @Bind(R.id.batteryInfo)
    LinearLayout mBatteryInfo;
    @Bind(R.id.solarPannelStatusVoltage)
    TextView mSolarPannelStatusVoltage;
    @Bind(R.id.solarPannelStatusCurrent)
    TextView mSolarPannelStatusCurrent;
    @Bind(R.id.solarPannelInfo)
    LinearLayout mSolarPannelInfo;

    @Bind(R.id.loadControllVoltage) TextView mLoadControllVoltage;
    @Bind(R.id.loadControllCurrent) TextView mLoadControllCurrent;
    @Bind(R.id.lampStatus) TextView mLampStatus;
    @Bind(R.id.lampInfo) LinearLayout mLampInfo;
    @Bind(R.id.pollNumber) TextView mPollNumber;
    @Bind(R.id.latitude) TextView mLatitude;
    @Bind(R.id.longitude) TextView mLongitude;
    @Bind(R.id.projectName) TextView mProjectName;
    @Bind(R.id.batteryAh) TextView mBatteryAh;
    @Bind(R.id.pannelWatt) TextView mPannelWatt;
    @Bind(R.id.luminourPower) TextView mLuminourPower;
    @Bind(R.id.setWatt) TextView mSetWatt;
    @Bind(R.id.fpTimer) TextView mFpTimer;
    @Bind(R.id.dpTimer) TextView mDpTimer;
    @Bind(R.id.brightness) TextView mBrightness;
    @Bind(R.id.configurationInfo) LinearLayout mConfigurationInfo;
    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected; the two fire
     * methods return early while it is null.
     */
    private BleService mBleService;
    /**
     * Turns short command names into the command strings sent to the device.
     */
    private SolarBLEPacket mSolarBlePacket = new SolarBLEPacket();
    /**
     * Shared by showProgressDialog, the delayed dismiss in both fire methods and onDestroy;
     * onCreate creates it, so it is set from then on.
     */
    private ProgressDialog mProgressDialog;
    @Bind(R.id.disconnect) TextView mDisconnect;

    /**
     * Called on the main thread after bindService in onCreate completes. The binder is cast to
     * BleService.LocalBinder to reach the service object, and only from then on can commands be
     * sent.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mBleService = ((BleService.LocalBinder) iBinder).getLeService();
            // The refresh goes out before the config read. fireReadConfigCommand also shows the
            // progress dialog, so the page opens with it showing for up to 35 seconds.
            fireRreshCommand();
            fireReadConfigCommand();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBleService = null;
        }
    };
    /**
     * Turns each reply broadcast into screen text: the action picks the field, which is made
     * visible and shows the RESPONSE extra with a label or unit. For example, a battery voltage
     * reply of 12.6 shows as "12.6 V".
     */
    private BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // If the extra is absent, getStringExtra returns null and string concatenation prints
            // it as the word null, e.g. "null A".
            String response = intent.getStringExtra("in.lorrivio.havellsolarapp.RESPONSE");
            // An action without a case here is received but changes nothing on screen.
            switch (action) {
                case "in.lorrivio.havellsolarapp.ACTION_BATTERY_STATUS_VOLTAGE_FOUND":
                    mBatteryStatusVoltage.setVisibility(View.VISIBLE);
                    mBatteryStatusVoltage.setText(response+" V");
                    break;
                case "in.lorrivio.havellsolarapp.ACTION_BATTERY_STATUS_CURRENT_FOUND":
                    mBatteryStatusCurrent.setVisibility(View.VISIBLE);
                    mBatteryStatusCurrent.setText(response +" A");
                    break;
                case "in.lorrivio.havellsolarapp.ACTION_SOLAR_PANNEL_STATUS_VOLTAGE_FOUND":
                    mSolarPannelStatusVoltage.setVisibility(View.VISIBLE);
                    mSolarPannelStatusVoltage.setText(response +" V");
                    break;
                case "in.lorrivio.havellsolarapp.ACTION_SOLAR_PANNEL_STATUS_CURRENT_FOUND":
                    mSolarPannelStatusCurrent.setVisibility(View.VISIBLE);
                    mSolarPannelStatusCurrent.setText(response +" A");
                    break;
                case "in.lorrivio.havellsolarapp.ACTION_LOAD_CONTROL_VOLTAGE":
                    mLoadControllVoltage.setVisibility(View.VISIBLE);
                    mLoadControllVoltage.setText(response +" V");
                    break;
                case "in.lorrivio.havellsolarapp.ACTION_LOAD_CONTROL_CURRENT":
                    mLoadControllCurrent.setVisibility(View.VISIBLE);
                    mLoadControllCurrent.setText(response +" A");
                    break;
                case "in.lorrivio.havellsolarapp.ACTION_POLL_RESPONSE_FOUND":
                    mPollNumber.setVisibility(View.VISIBLE);
                    mPollNumber.setText("Poll.No : "+response);
                    break;
                case "in.lorrivio.havellsolarapp.ACTION_LATITUDE_RESPONSE_FOUND":
                    mLatitude.setVisibility(View.VISIBLE);
                    mLatitude.setText("Lat (N) : "+response+" N");
                    break;
                case "in.lorrivio.havellsolarapp.ACTION_LONGITUDE_RESPONSE_FOUND":
                    mLongitude.setVisibility(View.VISIBLE);
                    mLongitude.setText("Long (E) :"+response);
                    break;
                case "in.lorrivio.havellsolarapp.ACTION_PROJECT_RESPONSE_FOUND":
                    mProjectName.setVisibility(View.VISIBLE);
                    mProjectName.setText("Project Name : "+response);
                    break;
                case "in.lorrivio.havellsolarapp.ACTION_BATTERY_AH_RESPONSE_FOUND":
                    mBatteryAh.setVisibility(View.VISIBLE);
                    mBatteryAh.setText("BattAh : "+response);
                    break;
                case "in.lorrivio.havellsolarapp.ACTION_PANNELWATT_RESPONSE_FOUND":
                    mPannelWatt.setVisibility(View.VISIBLE);
                    mPannelWatt.setText("SPV : "+response+" W");
                    break;
                case "in.lorrivio.havellsolarapp.ACTION_LUMINAIRE_RESPONSE_FOUND":
                    mLuminourPower.setVisibility(View.VISIBLE);
                    mLuminourPower.setText("Lum.W : "+response+" W");
                    break;
                case "in.lorrivio.havellsolarapp.ACTION_FIRST_TIMER_RESPONSE_FOUND":
                    mFpTimer.setVisibility(View.VISIBLE);
                    mFpTimer.setText("FP Timer : "+response);
                    break;
                case "in.lorrivio.havellsolarapp.ACTION_DP_TIMER_RESPONSE_FOUND":
                    mDpTimer.setVisibility(View.VISIBLE);
                    mDpTimer.setText("DP Timer : "+response);
                    break;
                case "in.lorrivio.havellsolarapp.ACTION_BRIGHTNESS_RESPONSE_FOUND":
                    mBrightness.setVisibility(View.VISIBLE);
                    mBrightness.setText("Bright % :"+response);
                    break;
            }
        }
    };
    /**
     * setContentView must come before ButterKnife.bind so the bound ids exist in the view tree.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        ButterKnife.bind(this);
        mProgressDialog = new ProgressDialog(this);
        // BIND_AUTO_CREATE starts BleService if it is not running. The connection arrives later
        // through mServiceConnection, so nothing can be sent from onCreate itself.
        bindService(new Intent(this, BleService.class), mServiceConnection, BIND_AUTO_CREATE);
        // A broadcast reaches mGattUpdateReceiver only if its action is added here, and the
        // receiver's switch must also have a case for it to show anything.
        IntentFilter filter = new IntentFilter();
        filter.addAction("in.lorrivio.havellsolarapp.ACTION_BATTERY_STATUS_VOLTAGE_FOUND");
        filter.addAction("in.lorrivio.havellsolarapp.ACTION_BATTERY_STATUS_CURRENT_FOUND");
        filter.addAction("in.lorrivio.havellsolarapp.ACTION_SOLAR_PANNEL_STATUS_VOLTAGE_FOUND");
        filter.addAction("in.lorrivio.havellsolarapp.ACTION_SOLAR_PANNEL_STATUS_CURRENT_FOUND");
        filter.addAction("in.lorrivio.havellsolarapp.ACTION_LOAD_CONTROL_VOLTAGE");
        filter.addAction("in.lorrivio.havellsolarapp.ACTION_LOAD_CONTROL_CURRENT");
        filter.addAction("in.lorrivio.havellsolarapp.ACTION_POLL_RESPONSE_FOUND");
        filter.addAction("in.lorrivio.havellsolarapp.ACTION_LATITUDE_RESPONSE_FOUND");
        filter.addAction("in.lorrivio.havellsolarapp.ACTION_LONGITUDE_RESPONSE_FOUND");
        filter.addAction("in.lorrivio.havellsolarapp.ACTION_PROJECT_RESPONSE_FOUND");
        filter.addAction("in.lorrivio.havellsolarapp.ACTION_BATTERY_AH_RESPONSE_FOUND");
        filter.addAction("in.lorrivio.havellsolarapp.ACTION_PANNELWATT_RESPONSE_FOUND");
        filter.addAction("in.lorrivio.havellsolarapp.ACTION_LUMINAIRE_RESPONSE_FOUND");
        filter.addAction("in.lorrivio.havellsolarapp.ACTION_WATT_RESPONSE_FOUND");
        filter.addAction("in.lorrivio.havellsolarapp.ACTION_FIRST_TIMER_RESPONSE_FOUND");
        filter.addAction("in.lorrivio.havellsolarapp.ACTION_DP_TIMER_RESPONSE_FOUND");
        filter.addAction("in.lorrivio.havellsolarapp.ACTION_BRIGHTNESS_RESPONSE_FOUND");
        filter.addAction("response");
        // Stays registered until onDestroy; replies broadcast before this line are not seen.
        registerReceiver(mGattUpdateReceiver, filter);
    }

    /**
     * Dispatches the six clickable rows by view id; the disconnect button has its own no-argument
     * overload below.
     */
    @OnClick({R.id.back, R.id.status, R.id.batteryInfo, R.id.solarPannelInfo, R.id.lampInfo, R.id.configurationInfo})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.status:
                // fireRreshCommand does not show the dialog itself, so the status row shows it
                // first; the refresh's timer closes it after 35 seconds whether or not replies
                // came.
                showProgressDialog();
                fireRreshCommand();
                break;
            case R.id.batteryInfo:
                startActivity(new Intent(this, BatteryStatusActivity.class));
                break;
            case R.id.solarPannelInfo:
                startActivity(new Intent(this, SolarPannelStatusActivity.class));
                break;
            case R.id.lampInfo:
                showAlertToUser();
                break;
            case R.id.configurationInfo:
                fireReadConfigCommand();
                break;
        }
    }

    /**
     * Recreates the dialog if the field is null, then shows it with the loading text. A touch
     * outside will not close it, which leaves dismissal to the delayed task in the fire methods.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(HomeScreenActivity.this);
        }
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    private void fireReadConfigCommand() {
        // Before the service connects there is nothing to send to; onServiceConnected reads then.
        if (mBleService == null) {
            return;
        }
        showProgressDialog();
        // The packet is sent at once with sendCommandToBle; its replies arrive later as broadcasts
        // handled by mGattUpdateReceiver.
        String commandString = mSolarBlePacket.generatePacket("read cofig");
        Log.d(TAG, "!Packet ...." + commandString);
        mBleService.sendCommandToBle(commandString);
        // new Handler() uses the calling thread's looper, here the main thread, because both
        // callers run in UI callbacks. After 35 * 1000 = 35000 ms the dialog is dismissed, so it
        // closes on time, not on a reply.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
            }
        }, 35 * 1000);
    }

    /**
     * Same send-and-timeout steps as fireReadConfigCommand but without showing the dialog. Its
     * dismiss still closes any dialog that a caller or a pending config read left showing.
     */
    private void fireRreshCommand() {
        if (mBleService == null) {
            return;
        }
        String commandString = mSolarBlePacket.generatePacket("read rfrsh");
        Log.d(TAG, "!Packet ...." + commandString);
        mBleService.sendCommandToBle(commandString);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
            }
        }, 35 * 1000);
    }

    /**
     * Asks for confirmation before switching the lamp and picks the direction from the text now in
     * mLampStatus. Text equal to ON ignoring case, e.g. "on", offers turning the lamp off;
     * anything else, including empty text, offers turning it on.
     */
    private void showAlertToUser() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        if (mLampStatus.getText().toString().equalsIgnoreCase("ON")) {
            alertDialog.setMessage(getString(R.string.ask_user_permission));
            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    String commandString = mSolarBlePacket.generatePacket("read sloff");
                    Log.d(TAG, "!Packet ...." + commandString);
                    // The command goes through addCommandToQue instead of being sent at once. The
                    // label changes to OFF straight away, without waiting for the device to
                    // confirm.
                    mBleService.addCommandToQue(commandString);
                    mLampStatus.setText(getString(R.string.OFF));
                    dialogInterface.dismiss();
                }
            });
        } else {
            alertDialog.setMessage(getString(R.string.ask_user_permission_to_on));
            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    String commandString = mSolarBlePacket.generatePacket("read slonn");
                    Log.d(TAG, "!Packet ...." + commandString);
                    mBleService.addCommandToQue(commandString);
                    mLampStatus.setText(getString(R.string.ON));
                    // The toast uses the service as its Context.
                    Toast.makeText(mBleService,R.string.light_turn_on_message,Toast.LENGTH_LONG).show();
                    dialogInterface.dismiss();
                }
            });
        }
        alertDialog.create().show();
    }

    @Override
    protected void onDestroy() {
        // Releases what onCreate acquired: the progress dialog, the service binding and the
        // receiver registration.
        mProgressDialog.dismiss();
        unbindService(mServiceConnection);
        unregisterReceiver(mGattUpdateReceiver);
        super.onDestroy();
    }

    /**
     * Bound by ButterKnife to the disconnect button. It closes the BLE link, opens
     * DeviceScanActivity and finishes this screen without asking first, unlike onBackPressed.
     */
    @OnClick(R.id.disconnect)
    public void onClick() {
        mBleService.close();
        Intent mainActivity = new Intent(this, DeviceScanActivity.class);
        mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainActivity);
        finish();
    }

    /**
     * Build.VERSION.SDK is the API level as a string, parsed here to compare with 5. A first back
     * press (repeat count 0) goes to onBackPressed, and returning true stops the default handling.
     * Held-key repeats and other keys go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((Integer.parseInt(Build.VERSION.SDK) > 5)
                && (keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            Log.d("CDA", "onKeyDown Called");
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour, which would finish the activity, with a
        // confirmation; super.onBackPressed is never called.
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage("Exit from the Lamp control page?");
        // Cancelable, so the back key closes the dialog and keeps the page, the same as pressing
        // No.
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                mBleService.close();
                Intent mainActivity = new Intent(HomeScreenActivity.this, DeviceScanActivity.class);
                // CLEAR_TASK together with NEW_TASK starts DeviceScanActivity in a cleared task,
                // so back from the scan screen does not return here.
                mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mainActivity);
                finish();
            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        alertDialog.create().show();
    }
}
