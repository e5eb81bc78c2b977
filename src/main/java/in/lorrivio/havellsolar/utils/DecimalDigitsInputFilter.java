package in.lorrivio.havellsolar.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Input filter for decimal numbers with a limited count of digits before and after the point.
 */
public class DecimalDigitsInputFilter implements InputFilter {

    Pattern mPattern;
    private Context mContext;

    public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero, Context context) {
        // Allows one fewer digit than each argument. For example, (5,3) allows up to 4 digits,
        // then an optional point and up to 2 decimals.
        mPattern = Pattern.compile("[0-9]{0," + (digitsBeforeZero - 1) + "}+((\\.[0-9]{0," + (digitsAfterZero - 1) + "})?)||(\\.)?");
        this.mContext = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // The text as it would read after the edit is checked. On a mismatch the edit is rejected
        // and a toast is shown; otherwise null keeps the typed text as it is.
        Matcher matcher = mPattern.matcher(new StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()));
        if (!matcher.matches()) {
            Toast.makeText(mContext, "Only one Decimal point is allowed. Kindly re enter the number", Toast.LENGTH_SHORT).show();
            return "";
        }
        return null;
    }
}
