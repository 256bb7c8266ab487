/*
 * Checks whether a span object starts or ends at a given index in some text; both methods return
 * false when the text is not Spanned.
 */
package unnamed;

import android.text.Spanned;

public abstract class SpanUtils {
    public static boolean isSpanEndAt(int end, CharSequence charSequence, Object voidObject) {
        if (charSequence instanceof Spanned && ((Spanned) charSequence).getSpanEnd(voidObject) == end) {
            return true;
        }
        return false;
    }

    public static boolean isSpanStartAt(int start, CharSequence charSequence, Object voidObject) {
        if (charSequence instanceof Spanned && ((Spanned) charSequence).getSpanStart(voidObject) == start) {
            return true;
        }
        return false;
    }
}
