/*
 * Runs the solar panel status screen against the lamp controller that AppHost.connect returns. The
 * screen is reached either from the home screen or built directly from an intent. The tests check
 * the reading texts, the bar chart drawn into a recording canvas, and the clock text. They also
 * check what destroying the screen stops, moving time forward with AppHost.idleFor.
 */
package in.lorrivio.havellsolar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.LampController;

@RunWith(RobolectricTestRunner.class)
public class SolarPannelStatusActivityTest {

    /** Records the colours of drawn rectangles and the drawn texts. */
    private static final class Recorder extends Canvas {
        final List<Integer> colours = new ArrayList<>();
        final List<String> texts = new ArrayList<>();

        Recorder() {
            // A Canvas needs a backing bitmap; its size matches the 480 × 400 layout used below.
            super(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawRect(float l, float t, float r, float b, Paint paint) {
            colours.add(paint.getColor());
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
        }
    }

    private static String text(SolarPannelStatusActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsReadingsGraphAndClock() {
        LampController lamp = AppHost.connect(true);
        HomeScreenActivity home = AppHost.next(HomeScreenActivity.class);
        AppHost.idle();
        home.findViewById(R.id.solarPannelInfo).performClick();
        SolarPannelStatusActivity solar = AppHost.next(SolarPannelStatusActivity.class);
        AppHost.idle();
        // Opening the screen must have sent "read graph" to the lamp.
        assertTrue(lamp.getReceived().contains("read graph"));
        assertEquals("Voltage : 18.2 V", text(solar, R.id.solarVoltage));
        assertEquals("Current : 2.1 A", text(solar, R.id.solarCurrent));
        assertEquals("Sol.W : 38 W", text(solar, R.id.pw));

        BarChart chart = solar.findViewById(R.id.solarGraph);
        // If the chart was never laid out, measure and lay it out at 480 × 400. A zero width would
        // leave every bar slot zero wide.
        if (chart.getWidth() == 0) {
            chart.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            chart.layout(0, 0, 480, 400);
        }
        Recorder canvas = new Recorder();
        chart.draw(canvas);
        // Three red and three green rectangles are expected, one per entry of each data set.
        assertEquals(3, Collections.frequency(canvas.colours, Color.rgb(255, 0, 0)));
        assertEquals(3, Collections.frequency(canvas.colours, Color.rgb(12, 117, 46)));
        // Solar bars (x 3 to 5) are drawn before lamp bars (x 0 to 2); labels follow x.
        assertEquals(Arrays.asList("", "Day3", "", "Day1", "", "Day2"), canvas.texts);

        // The clock is empty at first and filled by the first tick. Its expected shape is a
        // three-letter month, day, year, and a two-digit time, for example "Mar 4, 2021,
        // 09:05:07".
        assertEquals("", text(solar, R.id.timerDate));
        AppHost.idleFor(1000);
        assertTrue(text(solar, R.id.timerDate).matches("[A-Z][a-z]{2} \\d{1,2}, \\d{4}, \\d{2}:\\d{2}:\\d{2}"));
        // A power reading that came is not replaced after the wait.
        AppHost.idleFor(24000);
        assertEquals("Sol.W : 38 W", text(solar, R.id.pw));
    }

    @Test
    public void statusBeforeBindingWaitsAndLeavingStopsClockAndDialog() {
        AppHost.connect(true);
        ActivityController<SolarPannelStatusActivity> screen = AppHost.tapBeforeBinding(SolarPannelStatusActivity.class, null, R.id.status);
        // The latest dialog is the progress dialog shown while the screen waits.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        TextView clock = screen.get().findViewById(R.id.timerDate);
        // Destroying the screen must also dismiss the progress dialog.
        screen.destroy();
        assertFalse(progress.isShowing());
        // The clock view is cleared so that any tick still running after destroy would write into
        // it. An empty text after two seconds shows the clock has stopped.
        clock.setText("");
        AppHost.idleFor(2000);
        assertEquals("", clock.getText().toString());
    }

    @Test
    public void powerFromIntentWhenNoneCame() {
        LampController lamp = AppHost.connect(true);
        // The last reading is empty, so the screen gets no power value from the lamp.
        lamp.setReadings("12.6", "1.5", "18.2", "2.1", "12.1", "0.8", "76", "10 h", "");
        Intent intent = new Intent(AppHost.app(), SolarPannelStatusActivity.class).putExtra("pwValue", "42");
        SolarPannelStatusActivity solar = Robolectric.buildActivity(SolarPannelStatusActivity.class, intent).setup().get();
        AppHost.idle();
        assertEquals("Voltage : 18.2 V", text(solar, R.id.solarVoltage));
        assertEquals("", text(solar, R.id.pw));
        AppHost.idleFor(24000);
        // After the same 24 s wait that left the received "38" in place in the first test, the
        // "pwValue" extra fills the power text.
        assertEquals("Sol.W : 42 W", text(solar, R.id.pw));
    }
}
