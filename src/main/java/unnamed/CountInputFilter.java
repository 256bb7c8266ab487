package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets a count field hold only a whole number of at most MAX_DIGITS digits without a leading
 * zero; input that would break that is dropped.
 */
public class CountInputFilter implements InputFilter {
    public static final int MAX_DIGITS = 3;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        if (result.length() > MAX_DIGITS || !result.matches("[1-9][0-9]*")) {
            return "";
        }
        return null;
    }
}
