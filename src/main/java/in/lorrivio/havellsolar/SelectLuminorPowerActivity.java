/*
 * Lets the user choose a luminaire wattage, either from a picker of 5 to 100 in steps of 5 or by
 * typing a value, and builds a "setwat" command for it. onCreate fills and restyles the picker. A
 * setWatt click turns the value into tenths of a watt, stores the command and a display string in
 * default SharedPreferences, and returns the plain watt value with RESULT_OK. Typed text wins over
 * the picker whenever it is not empty.
 */
package in.lorrivio.havellsolar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.lorrivio.havellsolar.bluetoothcommunication.SolarBLEPacket;
import in.lorrivio.havellsolar.utils.Constants;

import java.lang.reflect.Field;

public class SelectLuminorPowerActivity extends AppCompatActivity {
    @Bind(R.id.back)
    TextView mBack;
    @Bind(R.id.wattPicker)
    NumberPicker mWattPicker;
    @Bind(R.id.setWatt)
    TextView mSetWatt;
    @Bind(R.id.manualWatt)
    EditText mManualWatt;

    private SolarBLEPacket mSolarBlePacket = new SolarBLEPacket();
    private SharedPreferences mPref;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_luminor_power);
        ButterKnife.bind(this);
        mPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Index i is shown as (i + 1) * 5 watts, which setWatt recomputes from the picker value.
        final String[] pickervals = new String[]{"5 WATT", "10 WATT", "15 WATT", "20 WATT", "25 WATT",
                "30 WATT", "35 WATT", "40 WATT", "45 WATT", "50 WATT", "55 WATT",
                "60 WATT", "65 WATT", "70 WATT", "75 WATT", "80 WATT", "85 WATT",
                "90 WATT", "95 WATT", "100 WATT"};
        // The minimum stays at its default of 0, so indices 0 to 19 match the 20 labels.
        mWattPicker.setMaxValue(pickervals.length - 1);
        mWattPicker.setDisplayedValues(pickervals);
        // Keeps the picker's inner text field from taking focus, so the value changes only by
        // scrolling.
        mWattPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Scrolling stops at 5 and 100 rather than wrapping around.
        mWattPicker.setWrapSelectorWheel(false);

        // Paint the picker's selector wheel and input text white via its private paint field
        final int count = mWattPicker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mWattPicker.getChildAt(i);
            if (child instanceof EditText)
                try {
                    // getDeclaredField looks only on the runtime class. If that class lacks the
                    // field, the catch prints the error and the default colours stay.
                    Field selectorWheelPaintField = mWattPicker
                            .getClass()
                            .getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint) selectorWheelPaintField.get(mWattPicker)).setColor(Color.WHITE);
                    ((EditText) child).setTextColor(Color.WHITE);
                    // Redraws so the changed paint and text colour show at once.
                    mWattPicker.invalidate();

                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    @OnClick({R.id.back, R.id.setWatt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // No result is set, so the caller sees the default cancelled result.
                finish();
                break;
            case R.id.setWatt:
                String manualWatt = mManualWatt.getText().toString();

                String luminourewatt;

                if (!TextUtils.isEmpty(manualWatt)) {
                    // Manual text is sent in tenths of a watt, at least three characters: "5"
                    // becomes "050", "12" becomes "120" and "100" becomes "1000".
                    if (manualWatt.length() == 1) {
                        manualWatt = "0" + manualWatt + "0";
                    } else {
                        manualWatt = manualWatt + "0";
                    }

                    // Manual text is not checked for digits or range; it is padded and sent as
                    // typed.
                    luminourewatt = mSolarBlePacket.generatePacket("setwat " + manualWatt, "00");
                } else {
                    String watt = null;
                    // Index 0 gives 5 and "050", index 3 gives 20 and "200", and index 19 gives
                    // 100 and "1000".
                    int watts = (mWattPicker.getValue() + 1) * 5;
                    // The smallest value is 5, so only index 0 takes this branch. Both other
                    // branches simply append "0".
                    if (watts < 10) {
                        watt = "0" + watts + "0";
                    } else if (watts >= 10 && watts < 100) {
                        watt = watts + "0";
                    } else {
                        watt = watts + "0";
                    }
                    luminourewatt = mSolarBlePacket.generatePacket("setwat " + watt, "00");
                }

                // The command is stored for later sending. The activity itself sends nothing.
                mPref.edit().putString(Constants.LUMINOURE_WATT_COMMAND, luminourewatt).commit();
                Intent intent = new Intent();

                // lastLuminaire stores the value sent, from the picker or from manual entry.
                if (TextUtils.isEmpty(manualWatt)) {
                    // The preference gets the value with " W" and the intent gets the bare number.
                    // For example, index 3 gives "20 W" and "20".
                    mPref.edit().putString(Constants.LAST_LUMINAIRE, ((mWattPicker.getValue() + 1) * 5) + " W").commit();
                    intent.putExtra(Constants.LUMINAIRE_WATT_VALUE, "" + ((mWattPicker.getValue() + 1) * 5));
                } else {
                    // The field is read again here, so the caller gets the typed value, such as
                    // "5", rather than the padded "050".
                    intent.putExtra(Constants.LUMINAIRE_WATT_VALUE, mManualWatt.getText().toString());
                    mPref.edit().putString(Constants.LAST_LUMINAIRE, mManualWatt.getText().toString() + " W").commit();

                }

                // Either path ends here with RESULT_OK and the LUMINAIRE_WATT_VALUE extra set.
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
