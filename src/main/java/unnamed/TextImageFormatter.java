package unnamed;

import android.content.Context;
import android.text.SpannableString;

/**
 * Turns message text into what lists and bubbles show. The app's emoji image set (the pictures
 * that "[name]" codes stand for) is not part of this project, so codes stay as their text.
 */
public final class TextImageFormatter {
    /** The standard formatting of message text. */
    public static final int DEFAULT_MODE = 0;

    private TextImageFormatter() {
    }

    /** text as a spannable; null gives an empty one. */
    public static SpannableString format(CharSequence text, Context context, int mode) {
        return new SpannableString(text == null ? "" : text);
    }
}
