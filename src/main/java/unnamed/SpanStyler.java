/*
 * Callback that styles a matched string between start and end in a SpannableStringBuilder using a
 * SpanStyle2, and supplies two color ints.
 */
package unnamed;

import android.text.SpannableStringBuilder;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public interface SpanStyler {

    void applySpan(@NonNull String match, @NonNull SpanMatcher.SpanStyle2 spanStyle,
            @NonNull SpannableStringBuilder currentText, int start, int end);

    @ColorInt
    int getPrimaryColor();

    @ColorInt
    int getSecondaryColor();
}
