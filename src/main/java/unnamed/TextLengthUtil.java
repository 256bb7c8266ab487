package unnamed;

import android.text.Editable;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Counts input text in characters (a surrogate pair counts once) against a limit.
 */
public final class TextLengthUtil {

    private TextLengthUtil() {
    }

    /**
     * Returns the length of text. countView, when given, shows "length/max". When cut is true and
     * the text is over max, the edit text is cut back to its first max characters; when false the
     * text is left as it is and the caller decides what to do with an over-long length.
     */
    public static int countLength(EditText editText, String text, int max, TextView countView,
            boolean cut) {
        int len = text == null ? 0 : text.codePointCount(0, text.length());
        if (countView != null) {
            countView.setText(Math.min(len, cut ? max : len) + "/" + max);
        }
        if (cut && len > max && editText != null) {
            int end = text.offsetByCodePoints(0, max);
            editText.setText(text.substring(0, end));
            Editable editable = editText.getText();
            if (editable != null) {
                editText.setSelection(editable.length());
            }
        }
        return len;
    }

    public static int calculateLength(EditText editText, String text, int max, TextView countView,
            boolean cut) {
        return countLength(editText, text, max, countView, cut);
    }
}
