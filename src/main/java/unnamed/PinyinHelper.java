package unnamed;

import android.icu.text.Transliterator;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Pinyin of names for sorting and search, through the platform's Han-Latin transliterator: all
 * syllables run together in lower case ("张三" gives "zhangsan"), or their first letters in upper
 * case ("ZS"). Latin letters and digits pass through; other characters are dropped.
 */
public final class PinyinHelper {

    private static Transliterator transliterator;

    private PinyinHelper() {
    }

    private static synchronized String[] syllables(String text) {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        String latin = transliterator.transliterate(text);
        return latin.trim().split("\\s+");
    }

    public static String allPinyin(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String s : syllables(text)) {
            for (char c : s.toCharArray()) {
                if (Character.isLetterOrDigit(c) && c < 128) {
                    sb.append(c);
                }
            }
        }
        return sb.toString().toLowerCase(Locale.ROOT);
    }

    public static String firstLetterPinyin(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String s : syllables(text)) {
            for (char c : s.toCharArray()) {
                if (Character.isLetterOrDigit(c) && c < 128) {
                    sb.append(c);
                    break;
                }
            }
        }
        return sb.toString().toUpperCase(Locale.ROOT);
    }
}
