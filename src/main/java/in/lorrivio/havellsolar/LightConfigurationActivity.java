/*
 * Lets the user fill in a solar light's settings and sends them over Bluetooth LE as a queue of
 * packets. onCreate binds BleService and registers a receiver for its broadcasts; once the service
 * connects, a "read paird" packet is queued and sent. On save the form is validated, stored in
 * default shared preferences and queued as ten commands before sendCommandToBle is called. The
 * receiver closes the progress dialog on each result broadcast and shows a success or failure
 * dialog, and the on/off switch sends its own command through the same service.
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
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.lorrivio.havellsolar.bluetoothcommunication.BleService;
import in.lorrivio.havellsolar.bluetoothcommunication.SolarBLEPacket;
import in.lorrivio.havellsolar.utils.Constants;

public class LightConfigurationActivity extends AppCompatActivity {

    private static final String TAG = LightConfigurationActivity.class.getSimpleName();

    @Bind(R.id.back)
    TextView mBack;
    @Bind(R.id.defaultButton)
    TextView mDefaultButton;
    @Bind(R.id.pollNumber)
    EditText mPollNumber;
    @Bind(R.id.geoLocation)
    TextView mGeoLocation;
    @Bind(R.id.luminourPower)
    TextView mLuminourPower;
    @Bind(R.id.timer)
    TextView mTimer;
    @Bind(R.id.projectName)
    EditText mProjectName;
    @Bind(R.id.batteryAh)
    EditText mBatteryAh;
    @Bind(R.id.pannelWatt)
    EditText mPannelWatt;
    @Bind(R.id.lightOnOff)
    Switch mLightOnOff;
    @Bind(R.id.saveConfig)
    Button mSaveConfig;
    @Bind(R.id.onOfStatus)
    TextView mOnOfStatus;

    /**
     * True only between onResume and onPause. The receiver checks it so the acknowledgment-failure
     * dialog is not shown while the screen is in the background.
     */
    private boolean mIsActivityRunning;

    private SharedPreferences mPref;
    /**
     * Builds packet strings from text commands; this one instance is shared by the save path, the
     * switch listener and the service connection.
     */
    private SolarBLEPacket mSolarBlePacket = new SolarBLEPacket();

    /**
     * Null until onServiceConnected runs. The switch listener checks for that, while the save and
     * exit paths use it without a check and so rely on the connection having been made first.
     */
    private BleService mBleService;
    private ProgressDialog mProgressDialog;

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * which picker returned.
     */
    private static final int LOCATION_REQUESTOR = 101;
    private static final int LUMINOUR_REQUESTOR = 102;
    private static final int TIMER_REQUESTOR = 103;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_control);
        ButterKnife.bind(this);

        // Created up front, so the receiver's null checks pass and showProgressDialog reuses this
        // instance.
        mProgressDialog = new ProgressDialog(this);
        // Initialize the default share preference.
        mPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Intent gattServiceIntent = new Intent(this, BleService.class);
        // BIND_AUTO_CREATE starts the service if needed. The connection callback supplies
        // mBleService later, so the service is not usable yet when onCreate returns.
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
        // The listener is attached here, but it ignores changes until mBleService is set.
        mLightOnOff.setOnCheckedChangeListener(checkedListener);

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("in.lorrivio.havellsolarapp.LAST_RESPONSE_FOUND");
        intentFilter.addAction("in.lorrivio.havellsolarapp.ACTION_CHECKSUM_MATCH_FAILED");
        intentFilter.addAction("in.lorrivio.havellsolarapp.ACTION_GAT_FAILED_TO_RECIEVE_ACKNOWLEDGMENT");
        intentFilter.addAction("in.lorrivio.havellsolarapp.ACTION_NO_RESPONSE_FOUND_TERMINATE");
        intentFilter.addAction("in.lorrivio.havellsolarapp.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("response");
        // Paired with unregisterReceiver in onDestroy. The receiver stays active while the
        // activity is paused, which is why it consults mIsActivityRunning.
        registerReceiver(mBroadCastReciever, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsActivityRunning = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsActivityRunning = false;
    }

    /**
     * Confirms a completed save. OK opens HomeScreenActivity, while an untouched dialog closes
     * itself after 10 * 1000 = 10000 ms without navigating.
     */
    private void showSuccessPopUp() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.configuration_saved));
        builder.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(LightConfigurationActivity.this, HomeScreenActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        final AlertDialog alertDialog = builder.create();
        // Outside taps are ignored, so the user must press OK or wait for the timeout.
        alertDialog.setCanceledOnTouchOutside(false);
        // The button exists only once the dialog is shown, so its text colour is set in the show
        // callback rather than on the builder.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(LightConfigurationActivity.this, R.color.red));


            }
        });


        alertDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                alertDialog.dismiss();
            }
        }, 10 * 1000);
    }

    /**
     * One-button message dialog, used for the switch-on notice and for the acknowledgment failure.
     */
    private void showAlertDialog(String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.RED);
            }
        });
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reverses the bind and register calls made in onCreate; each must match a call made
        // there.
        unbindService(mServiceConnection);
        unregisterReceiver(mBroadCastReciever);
    }

    /**
     * @param v View which performs action based on its id.
     */
    @OnClick({R.id.defaultButton, R.id.geoLocation, R.id.luminourPower, R.id.timer})
    public void onClick(View v) {
        // The three picker screens report back through onActivityResult under their request codes.
        // defaultButton instead fills the form from the last saved values.
        switch (v.getId()) {
            case R.id.defaultButton:
                restorePreviousData();
                break;
            case R.id.geoLocation:
                startActivityForResult(new Intent(this, MapsActivity.class), LOCATION_REQUESTOR);
                break;
            case R.id.luminourPower:
                startActivityForResult(new Intent(this, SelectLuminorPowerActivity.class), LUMINOUR_REQUESTOR);
                break;
            case R.id.timer:
                startActivityForResult(new Intent(this, SelectTimerActivity.class), TIMER_REQUESTOR);
                break;
            default:

        }
    }

    /**
     * Restore previous preference to the default fields
     */
    private void restorePreviousData() {
        // Each key falls back to "", so before any save the fields are cleared rather than left as
        // they were. The keys are written by makeDefaultValues on each valid save. mGeoLocation is
        // not touched, and mTimer is always set to the ON string.
        String lastPollNumber = mPref.getString(Constants.LAST_POLLNUMBER, "");
        String lastLightPower = mPref.getString(Constants.LAST_LUMINAIRE, "");
        String projectName = mPref.getString(Constants.LAST_PROJECT, "");
        String batteryAh = mPref.getString(Constants.LAST_BATT_AH, "");
        String lastPannel = mPref.getString(Constants.LAST_PANNEL_WATT, "");
        mPollNumber.setText(lastPollNumber);
        mLuminourPower.setText(lastLightPower);
        mTimer.setText(getString(R.string.ON));
        mProjectName.setText(projectName);
        mBatteryAh.setText(batteryAh);
        mPannelWatt.setText(lastPannel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers change nothing, and results with null data are ignored too.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case LOCATION_REQUESTOR:
                    if (null != data) {
                        String latitude = data.getStringExtra(Constants.LATITUDE);
                        // The field shows only the latitude extra. The coordinates actually sent
                        // are read from preferences under LAT_COMMAND and LONG_COMMAND.
                        mGeoLocation.setText(latitude);
                    }
                    break;
                case LUMINOUR_REQUESTOR:
                    if (null != data) {
                        String luminourWatt = data.getStringExtra(Constants.LUMINAIRE_WATT_VALUE);
                        // Appends a unit, so an extra of "40" shows as "40 W". That text is what
                        // gets validated and saved as the last luminaire.
                        mLuminourPower.setText(luminourWatt + " " + "W");
                    }
                    break;
                case TIMER_REQUESTOR:
                    if (null != data) {
                        // Any non-null result just shows the ON string. The timer commands sent
                        // later come from preferences, not from this field.
                        mTimer.setText(getString(R.string.ON));
                    }
                    break;
            }
        }
    }

    /**
     * Save button sends the configuration to the device.
     */
    @OnClick(R.id.saveConfig)
    public void onClick() {
        sendCommandToBleService();
    }

    private void sendCommandToBleService() {
        String pollNumber = mPollNumber.getText().toString();
        String geoLocation = mGeoLocation.getText().toString();
        String luminourPower = mLuminourPower.getText().toString();
        String projectName = mProjectName.getText().toString();
        String batteryAh = mBatteryAh.getText().toString();
        String pannelWatt = mPannelWatt.getText().toString();

        // Checks run in field order and stop at the first failure, so each tap shows at most one
        // toast. "SET" in any letter case counts as unset for location and luminaire.
        if (TextUtils.isEmpty(pollNumber)) {
            Toast.makeText(LightConfigurationActivity.this, R.string.poll_number_blank, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(geoLocation) || geoLocation.equalsIgnoreCase("SET")) {
            Toast.makeText(LightConfigurationActivity.this, R.string.geoLocation_blank, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(luminourPower) || luminourPower.equalsIgnoreCase("SET")) {
            Toast.makeText(LightConfigurationActivity.this, R.string.luminour_power_empty, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(projectName)) {
            Toast.makeText(LightConfigurationActivity.this, R.string.project_name_blank, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(batteryAh)) {
            Toast.makeText(LightConfigurationActivity.this, R.string.battery_ah_blank, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(pannelWatt)) {
            Toast.makeText(LightConfigurationActivity.this, R.string.pannel_watt_blank, Toast.LENGTH_SHORT).show();
        } else {
            // Saved before padding, so preferences keep the typed text (for example "7"), and a
            // later restore shows it unchanged.
            makeDefaultValues(pollNumber, geoLocation, luminourPower, projectName, batteryAh, pannelWatt);

            // Zero-pads to three digits: "7" becomes "007" and "45" becomes "045". Values of three
            // or more characters, such as "120" or "1500", pass through as they are. Panel watt is
            // padded the same way below.
            if(batteryAh.length() == 1){
                batteryAh = "00" + batteryAh;
            }else if(batteryAh.length() == 2){
                batteryAh = "0" + batteryAh;
            }
            if(pannelWatt.length() == 1){
                pannelWatt = "00" + pannelWatt;
            }else if(pannelWatt.length() == 2){
                pannelWatt = "0" + pannelWatt;
            }
            sendCommandsToBleService(batteryAh, pannelWatt);
        }
    }

    private void resendconfig() {
        sendCommandToBleService();
    }

    /**
     * Send all commands to BleService to be written to ble device.
     */
    private void sendCommandsToBleService(String batterAh, String pannelWatt) {
        // The dialog stays up until the receiver gets one of the result broadcasts and dismisses
        // it.
        showProgressDialog();

        // Typed fields are wrapped here with "00" as the second argument. Poll number and project
        // name are read again from the views, whereas battery and panel use the padded values
        // passed in.
        String pollNumber = mSolarBlePacket.generatePacket("pol " + mPollNumber.getText().toString(), "00");
        // Location, timer, brightness and luminaire commands are read from preferences as finished
        // strings, and this class never writes those keys. A missing key yields "", which is still
        // queued.
        String latitude = mPref.getString(Constants.LAT_COMMAND, "");
        String longitude = mPref.getString(Constants.LONG_COMMAND, "");

        // Timer one commands
        String timerOneCommands = mPref.getString(Constants.TIMER_ONE_CMD, "");
        // Timer two commands
        String timerTwoCommand = mPref.getString(Constants.TIMER_TWO_CMD, "");
        String projectName = mSolarBlePacket.generatePacket("pro " + mProjectName.getText().toString(), "00");
        String batteryAh = mSolarBlePacket.generatePacket("battah " + batterAh, "00");
        String pannelWatt1 = mSolarBlePacket.generatePacket("panelw " + pannelWatt, "00");

        String brightness = mPref.getString(Constants.BRIGHTNESS_CMD, "");
        String luminaireWatt = mPref.getString(Constants.LUMINOURE_WATT_COMMAND, "");

        // Commands are queued in this order: poll, latitude, longitude, both timers, project,
        // battery, panel, brightness, luminaire. sendCommandToBle is called only after all ten are
        // queued.
        mBleService.addCommandToQue(pollNumber);
        mBleService.addCommandToQue(latitude);
        mBleService.addCommandToQue(longitude);
        mBleService.addCommandToQue(timerOneCommands);
        mBleService.addCommandToQue(timerTwoCommand);
        mBleService.addCommandToQue(projectName);
        mBleService.addCommandToQue(batteryAh);
        mBleService.addCommandToQue(pannelWatt1);

        mBleService.addCommandToQue(brightness);
        mBleService.addCommandToQue(luminaireWatt);
        mBleService.sendCommandToBle();
    }

    /**
     * Make a default values for data sent in Light Configuration.
     *
     * @param data Light configuration value.
     */
    private void makeDefaultValues(String... data) {
        // Indices follow the caller's argument order: 0 poll number, 1 geo location, 2 luminaire,
        // 3 project, 4 battery Ah, 5 panel watt. Fewer than six arguments would throw
        // ArrayIndexOutOfBoundsException. Each commit writes synchronously, so every value is
        // stored before the next put.
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(Constants.LAST_POLLNUMBER, data[0]).commit();
        editor.putString(Constants.LAST_GEO_LOCATION, data[1]).commit();
        editor.putString(Constants.LAST_LUMINAIRE, data[2]).commit();
        editor.putString(Constants.LAST_PROJECT, data[3]).commit();
        editor.putString(Constants.LAST_BATT_AH, data[4]).commit();

        editor.putString(Constants.LAST_PANNEL_WATT, data[5]).commit();
    }

    private void showProgressDialog() {
        // The dialog is recreated only if it is missing. setMessage runs on every call, so a
        // reused dialog still shows the loading text.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(LightConfigurationActivity.this);
        }
        mProgressDialog.setMessage(getString(R.string.loading_config));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The local binder returns the service instance itself. From here on, the switch
            // listener and the save path can queue commands.
            mBleService = ((BleService.LocalBinder) service).getLeService();
            // Read the values previously set on the device.
            String command = mSolarBlePacket.generatePacket("read paird");
            // The one-argument generatePacket builds this read command, which is queued alone and
            // sent at once.
            mBleService.addCommandToQue(command);
            mBleService.sendCommandToBle();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    private BroadcastReceiver mBroadCastReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Each handled action dismisses the progress dialog. Only LAST_RESPONSE_FOUND reports
            // success, and only the acknowledgment failure shows an error.
            switch (action) {
                case "in.lorrivio.havellsolarapp.LAST_RESPONSE_FOUND":
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        // onCreate always creates the dialog and nothing here sets it to null, so
                        // each LAST_RESPONSE_FOUND shows the success popup.
                        showSuccessPopUp();
                    }
                    break;
                case "in.lorrivio.havellsolarapp.ACTION_CHECKSUM_MATCH_FAILED":
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    break;
                case "in.lorrivio.havellsolarapp.ACTION_GAT_FAILED_TO_RECIEVE_ACKNOWLEDGMENT":
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    // While paused, only the progress dialog is closed and no alert appears.
                    if (!mIsActivityRunning) {
                        return;
                    }
                    showAlertDialog(getString(R.string.failed_to_get_response_from_device));
                    break;
                case "in.lorrivio.havellsolarapp.ACTION_NO_RESPONSE_FOUND_TERMINATE":
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    break;
                case "in.lorrivio.havellsolarapp.ACTION_GATT_DISCONNECTED":
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    break;
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean on) {
            // A state restored before the service is bound is only shown: the lamp already has it.
            if (mBleService == null) {
                return;
            }
            // Turning on shows a notice and queues the "read slonn" packet; turning off queues
            // "read sloff" without a notice. The status text changes at once, before any response
            // arrives.
            if (on) {
                showAlertDialog(getString(R.string.light_turn_on));
                String aOn = mSolarBlePacket.generatePacket("read slonn");
                mBleService.addCommandToQue(aOn);
                mOnOfStatus.setText(getString(R.string.ON));
            } else {
                String aOff = mSolarBlePacket.generatePacket("read sloff");
                mBleService.addCommandToQue(aOff);
                mOnOfStatus.setText(getString(R.string.OFF));
            }
            // Both branches share this one send, made after their single command is queued.
            mBleService.sendCommandToBle();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Build.VERSION.SDK is the API level as a string. Only the first event of a key press
        // (repeat count 0) is handled, so holding the key does not open several dialogs. Returning
        // true consumes the event, so super does not handle it as well.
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

        // Asks for confirmation instead of the default back behaviour.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Exit from the Configuration page?")
                .setCancelable(true)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                // Closes the BLE connection before opening the scan screen.
                                // NEW_TASK together with CLEAR_TASK removes every activity in the
                                // task, so pressing back on the scan screen cannot return here.
                                mBleService.close();
                                Intent intent = new Intent(LightConfigurationActivity.this, DeviceScanActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            }
                        });
        // No just closes the dialog and stays on the page.
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

}
