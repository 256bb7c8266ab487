package unnamed;

import android.text.Editable;
import android.widget.EditText;

/**
 * Counts text in display units: a character outside ASCII (Chinese, emoji halves) counts 2, an
 * ASCII character 1. An input longer than its limit is cut back to the limit in place.
 */
public final class TextLengthCounter {

    private TextLengthCounter() {
    }

    public static int unitLength(CharSequence s) {
        if (s == null) {
            return 0;
        }
        int len = 0;
        for (int i = 0; i < s.length(); i++) {
            len += s.charAt(i) < 128 ? 1 : 2;
        }
        return len;
    }

    /**
     * Returns the unit length of s. When it is over max, the edit text is set to the longest
     * prefix within max and the cursor moved to its end; that edit reports its own, shorter
     * length through the watcher.
     */
    public static int countLength(EditText editText, CharSequence s, int max) {
        int len = unitLength(s);
        if (len > max && editText != null && s != null) {
            CharSequence cut = prefixWithin(s, max);
            editText.setText(cut);
            Editable text = editText.getText();
            if (text != null) {
                editText.setSelection(text.length());
            }
        }
        return len;
    }

    public static void limitLength(EditText editText, CharSequence s, int max) {
        countLength(editText, s, max);
    }

    private static CharSequence prefixWithin(CharSequence s, int max) {
        int len = 0;
        int end = 0;
        while (end < s.length()) {
            int w = s.charAt(end) < 128 ? 1 : 2;
            if (len + w > max) {
                break;
            }
            len += w;
            end++;
        }
        // A surrogate pair is never split.
        if (end > 0 && end < s.length() && Character.isHighSurrogate(s.charAt(end - 1))) {
            end--;
        }
        return s.subSequence(0, end);
    }
}
