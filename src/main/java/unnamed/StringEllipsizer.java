package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;

/** Shortens names and counts for display, and measures text. */
public final class StringEllipsizer {
    private static final String ELLIPSIS = "...";

    private StringEllipsizer() {
    }

    /**
     * text cut to at most maxLength characters (code points), with "..." appended when cut; null
     * gives "".
     */
    public static String ellipsize(String text, int maxLength) {
        if (text == null) {
            return "";
        }
        int count = text.codePointCount(0, text.length());
        if (count <= maxLength) {
            return text;
        }
        return text.substring(0, text.offsetByCodePoints(0, maxLength)) + ELLIPSIS;
    }

    /**
     * text cut to at most maxBytes UTF-8 bytes without splitting a character, with "..." appended
     * when cut.
     */
    public static String subStrByteEllipsizeEnd(String text, int maxBytes) {
        if (text == null) {
            return "";
        }
        if (text.getBytes(StandardCharsets.UTF_8).length <= maxBytes) {
            return text;
        }
        int bytes = 0;
        int i = 0;
        while (i < text.length()) {
            int cp = text.codePointAt(i);
            int len = new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8).length;
            if (bytes + len > maxBytes) {
                break;
            }
            bytes += len;
            i += Character.charCount(cp);
        }
        return text.substring(0, i) + ELLIPSIS;
    }

    /** Counts of 10,000 and up as "1.2w"; smaller ones as they are. */
    public static String ellipsizeDigits(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        long tenths = count / 1000;
        return tenths % 10 == 0 ? (tenths / 10) + "w" : (tenths / 10) + "." + (tenths % 10) + "w";
    }

    public static String ellipsizeDigits(int count) {
        return ellipsizeDigits((long) count);
    }

    /** text without leading and trailing white space, full-width spaces included; null gives "". */
    public static String stringTrim(String text) {
        if (text == null) {
            return "";
        }
        int start = 0;
        int end = text.length();
        while (start < end && (Character.isWhitespace(text.charAt(start)) || text.charAt(start) == '\u3000')) {
            start++;
        }
        while (end > start && (Character.isWhitespace(text.charAt(end - 1)) || text.charAt(end - 1) == '\u3000')) {
            end--;
        }
        return text.substring(start, end);
    }

    /** A search key with white space removed; null gives "". */
    public static String normalize(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        return key.replaceAll("[\\s\u3000]+", "");
    }

    /** The width in pixels of text drawn at textSizePx. */
    public static float measureTextWidth(Context context, String text, float textSizePx) {
        if (TextUtils.isEmpty(text)) {
            return 0f;
        }
        Paint paint = new Paint();
        paint.setTextSize(textSizePx);
        return paint.measureText(text);
    }
}
