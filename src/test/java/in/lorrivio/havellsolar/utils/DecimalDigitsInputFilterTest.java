package in.lorrivio.havellsolar.utils;

import static org.junit.Assert.*;

import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DecimalDigitsInputFilterTest {

    @Test
    public void typedDigitsStandUntilTheTextOutgrowsThePattern() {
        Context context = RuntimeEnvironment.getApplication();
        EditText edit = new EditText(context);
        edit.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, 3, context)});
        // (5,3) allows 4 digits before the point; only the old text is checked, so a 5th goes in
        for (String key : new String[]{"1", "2", "5", "4", "6"}) {
            edit.getText().append(key);
        }
        assertEquals("12546", edit.getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
        edit.getText().append("7");
        assertEquals("12546", edit.getText().toString());
        assertEquals("Only one Decimal point is allowed. Kindly re enter the number", ShadowToast.getTextOfLatestToast());
    }
}
