/*
 * Attaches DecimalDigitsInputFilter to an EditText and appends keys one at a time. It checks which
 * keys stay in the text and which toast a refusal shows.
 */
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
    public void typedCharactersStandOnlyWhileTheNewTextFitsThePattern() {
        Context context = RuntimeEnvironment.getApplication();
        EditText edit = new EditText(context);
        // The Context lets the filter show a toast when it refuses a key.
        edit.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, 3, context)});
        // (5,3) allows 4 digits before the point and 2 after it
        for (String key : new String[]{"1", "2", "5", "4"}) {
            edit.getText().append(key);
        }
        assertEquals("1254", edit.getText().toString());
        // Accepted keys raise no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        // A 5th digit, a 3rd decimal and a 2nd point are each refused as they are typed
        for (String key : new String[]{"6", ".", "3", "9", "1", "."}) {
            edit.getText().append(key);
        }
        // Traced: "6" is refused as a 5th digit, ".", "3" and "9" stay, "1" is refused as a 3rd
        // decimal, and the last "." is refused.
        assertEquals("1254.39", edit.getText().toString());
        // Only the latest toast is read, so the message for the refused "6" and "1" is not checked
        // here.
        assertEquals("Only one Decimal point is allowed. Kindly re enter the number", ShadowToast.getTextOfLatestToast());
    }
}
