/*
 * Lets the user pick a time range on a range seek bar and a dimming level on a number picker, then
 * turns them into three device command packets. On set-timer, the two thumbs and the picker value
 * become a dimdurn, a dimmoff and a bright command. Each command is wrapped by SolarBLEPacket with
 * password "00" and saved in default shared preferences, and the screen then closes with
 * RESULT_OK. Back also closes with RESULT_OK, without saving anything.
 */
package in.lorrivio.havellsolar;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.lorrivio.havellsolar.bluetoothcommunication.SolarBLEPacket;
import in.lorrivio.havellsolar.ui.RangeSeekBar;
import in.lorrivio.havellsolar.utils.Constants;

import java.lang.reflect.Field;

public class SelectTimerActivity extends AppCompatActivity {

    private static final String TAG = SelectTimerActivity.class.getSimpleName();
    @Bind(R.id.toolBar)
    Toolbar mToolBar;
    @Bind(R.id.customeSeekBar)
    RangeSeekBar mCustomeSeekBar;
    @Bind(R.id.setTimer)
    TextView mSetTimer;
    @Bind(R.id.dimming_picker)
    NumberPicker mDimmingPicker;
    @Bind(R.id.back)
    TextView mBack;
    private SolarBLEPacket mSolarBlePacket = new SolarBLEPacket();
    private SharedPreferences mPref;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_timer);
        ButterKnife.bind(this);
        mPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        initDimmingPicker(new String[]{"0%", "10%", "20%", "30%", "40%", "50%", "60%", "70%", "80%", "90%", "100%"});
        // The seek bar spans 1 to 66000 with the lower thumb starting at 18000;
        // generateCommandForBle reads both thumbs.
        mCustomeSeekBar.setRangeValues(1L, 66000L);
        mCustomeSeekBar.setSelectedMinValue(18000L);
        attachColorToNumberPicker();
    }

    private void attachColorToNumberPicker() {
        // Only the picker's EditText child triggers the recolouring. Any exception, such as the
        // private field not existing in this platform's NumberPicker, is printed and the picker
        // keeps its default colours.
        final int count = mDimmingPicker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mDimmingPicker.getChildAt(i);
            if (child instanceof EditText) {
                try {
                    // The wheel paint is private, so it is reached by reflection
                    Field selectorWheelPaintField = mDimmingPicker.getClass()
                            .getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint) selectorWheelPaintField.get(mDimmingPicker)).setColor(Color.WHITE);
                    ((EditText) child).setTextColor(Color.WHITE);
                    mDimmingPicker.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private void initDimmingPicker(String[] dimmingText) {
        mDimmingPicker.setEnabled(true);
        mDimmingPicker.setMinValue(0);
        // Eleven labels give a range of 0 to 10. setDisplayedValues comes after the range is set,
        // so the array length matches it. Index 5 starts the wheel at "50%".
        mDimmingPicker.setMaxValue(dimmingText.length - 1);
        mDimmingPicker.setValue(5);
        mDimmingPicker.setDisplayedValues(dimmingText);
        // Blocking descendant focus keeps the inner text field from taking keyboard input, so
        // values come only from scrolling; wrapping is off so 100% does not roll over to 0%.
        mDimmingPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mDimmingPicker.setWrapSelectorWheel(false);
    }

    @OnClick({R.id.back, R.id.setTimer})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setTimer:
                generateCommandForBle();
                break;
            case R.id.back:
                goToHome();
                break;
        }
    }

    private void generateCommandForBle() {
        // The lower thumb gives the on-time text directly; the off-time is the gap between the two
        // thumbs as computed by getDiffTime.
        long lower = mCustomeSeekBar.getSelectedMinValue();
        long upper = mCustomeSeekBar.getSelectedMaxValue();
        String onTime = mCustomeSeekBar.convertSecondsToHMmSs(lower);
        String offTime = mCustomeSeekBar.getDiffTime(lower, upper);
        String onCommand = buildDimDurnCmd(onTime);
        String offCommand = builtDimmOffCommand(offTime);
        String brightnessCommand = builtBrightnessCommand();
        // Each command is committed synchronously before goToHome, so the caller finds all three
        // stored by the time it gets RESULT_OK.
        mPref.edit().putString(Constants.TIMER_ONE_CMD, onCommand).commit();
        mPref.edit().putString(Constants.TIMER_TWO_CMD, offCommand).commit();
        mPref.edit().putString(Constants.BRIGHTNESS_CMD, brightnessCommand).commit();
        goToHome();
    }


    private String builtBrightnessCommand() {
        // Must stay in the same order as the labels given to initDimmingPicker, since the picker
        // index selects the entry here.
        String[] dimpercentageArray = new String[]{"0%", "10%", "20%", "30%", "40%", "50%", "60%", "70%", "80%", "90%", "100%"};
        int selectedValue = mDimmingPicker.getValue();
        String password = "00";
        String returnCommand = "";
        String stringVal = dimpercentageArray[selectedValue];
        String cleanValue = stringVal.replace("%", "");
        // Pads the number to three digits. Index 5 gives "50%", then "50", then "050" and "bright
        // 050". Index 0 gives "bright 000", and index 10 gives "bright 100" unchanged.
        if (!TextUtils.isEmpty(cleanValue)) {
            if (cleanValue.length() == 1) {
                cleanValue = "00" + cleanValue;
                returnCommand = "bright " + cleanValue;
            } else if (cleanValue.length() == 2) {
                cleanValue = "0" + cleanValue;
                returnCommand = "bright " + cleanValue;
            } else {
                returnCommand = "bright " + cleanValue;
            }
        }
        Log.d(TAG, "!! Built with Brightness Command...." + returnCommand);
        return mSolarBlePacket.generatePacket(returnCommand, password);
    }

    private String buildDimDurnCmd(String cleanTime) {
        // Uses the first two colon-separated fields, so a time text of "05:30:00" becomes "dimdurn
        // 05h30"; text without a colon makes splitTime[1] throw.
        String[] splitTime = cleanTime.split(":");
        String dimDurn = "dimdurn " + splitTime[0] + "h" + splitTime[1];
        String password = "00";
        Log.d(TAG, "!! Final Timer Command is " + dimDurn);
        return mSolarBlePacket.generatePacket(dimDurn, password);
    }

    private String builtDimmOffCommand(String cleanTime) {
        // Same split as buildDimDurnCmd but with the dimmoff keyword, so "02:15:00" becomes
        // "dimmoff 02h15".
        String[] splitTime = cleanTime.split(":");
        String dimDurn = "dimmoff " + splitTime[0] + "h" + splitTime[1];
        Log.d(TAG, "!! Final Timer Command is " + dimDurn);
        String password = "00";
        return mSolarBlePacket.generatePacket(dimDurn, password);
    }

    private void goToHome() {
        // Both buttons end here with RESULT_OK and an empty intent, so the result code alone does
        // not tell the caller whether a timer was set.
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


}
