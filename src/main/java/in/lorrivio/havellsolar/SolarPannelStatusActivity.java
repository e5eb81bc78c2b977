/*
 * Shows live solar panel readings and a small bar chart fed over Bluetooth LE. On creation it
 * binds to BleService and registers a receiver. Once connected it sends a graph read and queues a
 * refresh read. The service's broadcasts then fill the voltage, current and power text, or collect
 * graph values until a last-value broadcast plots them. A one-second clock keeps the date text
 * current. After each request a progress dialog stays up for a fixed delay, and if no power value
 * arrived by then, one passed in by the caller is shown.
 */
package in.lorrivio.havellsolar;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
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

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import in.lorrivio.havellsolar.bluetoothcommunication.BleService;
import in.lorrivio.havellsolar.bluetoothcommunication.SolarBLEPacket;
import in.lorrivio.havellsolar.utils.Constants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class SolarPannelStatusActivity extends AppCompatActivity {
    private static final String TAG = SolarPannelStatusActivity.class.getSimpleName();
    @Bind(R.id.toolBar)
    Toolbar mToolBar;
    @Bind(R.id.back)
    TextView mBack;
    @Bind(R.id.status)
    TextView mStatus;
    @Bind(R.id.solarVoltage)
    TextView mSolarVoltage;
    @Bind(R.id.solarCurrent)
    TextView mSolarCurrent;
    @Bind(R.id.timerDate)
    TextView mTimerDate;
    private SolarBLEPacket mSolarBlePacket = new SolarBLEPacket();
    /**
     * Null until onServiceConnected and again after a disconnect; fireRreshCommand checks it
     * before sending.
     */
    private BleService mBleService;
    /**
     * One handler serves both the clock and the dialog timeouts, so onDestroy can cancel all of
     * them with a single call.
     */
    private Handler mHandler = new Handler();
    private ProgressDialog mProgressDialog;
    @Bind(R.id.solarGraph)
    BarChart mGraph;
    /**
     * Shared between the receiver, which appends one value per GRAPH_FOUND broadcast, and
     * plotGraph, which clears it after drawing.
     */
    private List<Float> mGraphValues = new LinkedList<>();
    @Bind(R.id.pw)
    TextView mPw;
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder bluetoothService) {
            mBleService = ((BleService.LocalBinder) bluetoothService).getLeService();
            // The graph read goes out at once while the refresh read is added to the service's
            // queue; the 24 second dialog covers both replies.
            String graphPacket = mSolarBlePacket.generatePacket("read graph");
            String refreshPacket = mSolarBlePacket.generatePacket("read rfrsh");
            mBleService.sendCommandToBle(graphPacket);
            mBleService.addCommandToQue(refreshPacket);
            showProgressDialog(24000);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBleService = null;
        }
    };
    private BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // One extra carries the payload for every action; what it holds depends on the action.
            String response = intent.getStringExtra("in.lorrivio.havellsolarapp.RESPONSE");
            switch (action) {
                case "in.lorrivio.havellsolarapp.ACTION_SOLAR_PANNEL_STATUS_VOLTAGE_FOUND":
                    mSolarVoltage.setText("Voltage : " + response + " V");
                    break;
                case "in.lorrivio.havellsolarapp.ACTION_SOLAR_PANNEL_STATUS_CURRENT_FOUND":
                    mSolarCurrent.setText("Current : " + response + " A");
                    break;
                case "in.lorrivio.havellsolarapp.GRAPH_FOUND":
                    // parseFloat throws on text that is not a number; values accumulate until
                    // GRAPH_LAST_VALUE_FOUND triggers plotting.
                    mGraphValues.add(Float.parseFloat(response));
                    break;
                case "in.lorrivio.havellsolarapp.GRAPH_LAST_VALUE_FOUND":
                    plotGraph(mGraphValues);
                    break;
                case "in.lorrivio.havellsolarapp.ACTION_PW_VALUE_FOUND":
                    mPw.setText("Sol.W : " + response + " W");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solar_pannel_status);
        ButterKnife.bind(this);
        // BIND_AUTO_CREATE starts the service if needed; the first commands wait for
        // onServiceConnected.
        bindService(new Intent(this, BleService.class), mServiceConnection, BIND_AUTO_CREATE);
        // Created here so onDestroy can dismiss it even if no request ever showed it.
        mProgressDialog = new ProgressDialog(this);
        updateTimer();
        IntentFilter filter = new IntentFilter();
        filter.addAction("in.lorrivio.havellsolarapp.ACTION_SOLAR_PANNEL_STATUS_VOLTAGE_FOUND");
        filter.addAction("in.lorrivio.havellsolarapp.GRAPH_LAST_VALUE_FOUND");
        filter.addAction("in.lorrivio.havellsolarapp.GRAPH_FOUND");
        filter.addAction("in.lorrivio.havellsolarapp.ACTION_SOLAR_PANNEL_STATUS_CURRENT_FOUND");
        filter.addAction("in.lorrivio.havellsolarapp.ACTION_PW_VALUE_FOUND");
        registerReceiver(mGattUpdateReceiver, filter);
    }

    private void updateTimer() {
        // The first tick comes after one second and each run posts itself again, so the date text
        // updates every second until onDestroy removes the callbacks.
        mHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // The pattern gives abbreviated month, day, year and 24-hour time, in the
                        // default locale and time zone.
                        SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy, HH:mm:ss");
                        Calendar cal = Calendar.getInstance();
                        String formattedDate = sdf.format(cal.getTime());
                        mTimerDate.setText(formattedDate);
                        mHandler.postDelayed(this, 1000);
                    }
                },
                1000);
    }

    @OnClick({R.id.back, R.id.status})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.status:
                fireRreshCommand();
                break;
        }
    }

    private void fireRreshCommand() {
        // Before the service connects there is nothing to send to; onServiceConnected reads then.
        if (mBleService == null) {
            return;
        }
        // A shorter five second dialog than on connect, since only the refresh read is sent here.
        showProgressDialog(5000);
        String refreshPacket = mSolarBlePacket.generatePacket("read rfrsh");
        mBleService.sendCommandToBle(refreshPacket);
        Log.d(TAG, "!Packet ...." + refreshPacket);
    }

    private void showProgressDialog(int delay) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
        // Every call posts its own dismissal, so with overlapping calls the first delay to end
        // closes the shared dialog.
        mHandler
                .postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (mProgressDialog != null) {
                                    mProgressDialog.dismiss();
                                }
                                // An empty power field means no ACTION_PW_VALUE_FOUND broadcast
                                // arrived within the delay, so the PW_VALUE extra from the
                                // launching intent is shown instead.
                                if (TextUtils.isEmpty(mPw.getText().toString())) {
                                    String pwFromHome = getIntent().getStringExtra(Constants.PW_VALUE);
                                    mPw.setText("Sol.W : " + pwFromHome + " W");
                                }
                            }
                        },
                        delay);
    }


    @Override
    protected void onDestroy() {
        // The clock, the pending dialog dismissal and the dialog itself go with the screen.
        mHandler.removeCallbacksAndMessages(null);
        mProgressDialog.dismiss();
        // Undoes the bindService and registerReceiver calls made in onCreate.
        unbindService(mServiceConnection);
        unregisterReceiver(mGattUpdateReceiver);
        super.onDestroy();
    }

    public void plotGraph(List<Float> rawValues) {
        // Works on a copy; the caller passes mGraphValues, which this method clears at the end.
        List<Float> values = new ArrayList<>(rawValues);
        List<BarEntry> solarValues = new ArrayList<>();
        List<BarEntry> lampValues = new ArrayList<>();
        // The first 3 values are lamp, the rest are solar.
        if (rawValues != null) {
            // Up to six values are plotted: indices 0 to 2 become lamp bars and 3 to 5 become
            // solar bars. Six values v0 to v5 give lamp entries at x 0, 1, 2 and solar entries at
            // x 3, 4, 5. A longer list leaves both sets empty, and the chart shows no bars.
            if (rawValues.size() <= 6) {
                for (int i = 0; i < rawValues.size(); i++) {
                    if (i == 0 || i == 1 || i == 2) {
                        lampValues.add(new BarEntry(i, values.get(i)));
                    } else {
                        solarValues.add(new BarEntry(i, values.get(i)));
                    }
                }
            }
        }
        BarDataSet solarSet = new BarDataSet(solarValues, "Solar (Wh)");
        BarDataSet lampSet = new BarDataSet(lampValues, "Lamp (Wh) ");
        // Solar bars are green and lamp bars red, each with value text size 15.
        solarSet.setColor(Color.rgb(12, 117, 46));
        lampSet.setColor(Color.rgb(255, 0, 0));
        solarSet.setValueTextSize(15f);
        lampSet.setValueTextSize(15f);

        BarData data = new BarData(solarSet, lampSet);
        final XAxis xAxis = mGraph.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        Description description = new Description();
        // An empty description text keeps the chart's description label blank.
        description.setText("");

        mGraph.setData(data);
        xAxis.setCenterAxisLabels(false);
        // Labels every other axis position with a day name: 0, 2 and 4 are Day1 to Day3
        xAxis.setValueFormatter(
                new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        // The label follows the axis position, however often the chart asks.
                        int counter = Math.round(value);
                        if (counter == 0) {
                            return "Day1";
                        } else if (counter == 1) {
                            return "";
                        } else if (counter == 2) {
                            return "Day2";
                        } else if (counter == 3) {
                            return "";
                        } else if (counter == 4) {
                            return "Day3";
                        } else if (counter == 5) {
                            return "";
                        } else {
                            return "";
                        }
                    }
                });
        float fromX = -0.5f;
        float groupSpace = 0.2f;
        float barSpace = 0.02f;
        // groupBars must follow setData, since it works on the chart's data. It places the n-th
        // entry of each set side by side in one group starting at x -0.5, rewriting the entries' x
        // positions. Solar reading 3 thus pairs with lamp reading 0, reading 4 with 1, and reading
        // 5 with 2.
        mGraph.groupBars(fromX, groupSpace, barSpace);
        // The left axis is hidden entirely, and the right axis keeps its labels but drops its
        // line.
        mGraph.getAxisLeft().setEnabled(false);
        mGraph.getAxisRight().setDrawAxisLine(false);
        mGraph.setDescription(description);
        mGraph.animateXY(2000, 2000);
        mGraph.invalidate();
        // Empties the shared list so the next run of GRAPH_FOUND broadcasts starts a fresh set of
        // values.
        mGraphValues.clear();
    }
}
