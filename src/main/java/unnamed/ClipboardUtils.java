package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.jaltabex.lxy.core.Global;

/**
 * Plain-text access to the system clipboard through the application context.
 */
public final class ClipboardUtils {

    private ClipboardUtils() {
    }

    private static ClipboardManager manager() {
        return (ClipboardManager) Global.getAppShared().getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static void copyToClipboard(String text) {
        ClipboardManager cm = manager();
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static void copy(String text) {
        copyToClipboard(text);
    }

    /** The clipboard's first item as text, or null when it holds none. */
    public static String getClipContent() {
        ClipboardManager cm = manager();
        if (cm == null || !cm.hasPrimaryClip()) {
            return null;
        }
        ClipData clip = cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        CharSequence text = clip.getItemAt(0).coerceToText(Global.getAppShared().getApplication());
        return text == null ? null : text.toString();
    }

    public static void clearClipContent() {
        ClipboardManager cm = manager();
        if (cm == null) {
            return;
        }
        try {
            cm.clearPrimaryClip();
        } catch (Throwable t) {
            cm.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }
}
