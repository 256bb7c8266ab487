package unnamed;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * Texts of the conversation list's message line: cutting a long last message, filling the
 * thread's title into a message written with a "%s" place for it, and ellipsizing the (possibly
 * styled) line to the width left for it.
 */
public final class MessageTextUtils {

    private MessageTextUtils() {
    }

    /** text cut to at most maxLength characters; null stays null. */
    public static String truncate(String text, int maxLength) {
        if (text == null || maxLength < 0 || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength);
    }

    /** message with its "%s" filled in with title; a message without one is kept as it is. */
    public static String formatWithTitle(Context context, String message, String title) {
        if (message == null || !message.contains("%s")) {
            return message;
        }
        return message.replace("%s", title == null ? "" : title);
    }

    /**
     * text ellipsized at the end to fit width pixels at textSize pixels; spans are kept on the part
     * that stays. A width of 0 or less gives the text as it is.
     */
    public static CharSequence ellipsize(CharSequence text, float textSize, float width) {
        if (TextUtils.isEmpty(text) || width <= 0) {
            return text;
        }
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        return TextUtils.ellipsize(text, paint, width, TextUtils.TruncateAt.END);
    }
}
