package unnamed;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import androidx.emoji2.text.DefaultEmojiCompatConfig;
import androidx.emoji2.text.EmojiCompat;

/**
 * Readies the emoji support that comment and message screens draw their text with: EmojiCompat
 * is set up once per process from the system's downloadable emoji font provider. Text shown before
 * the font has loaded appears as it is (see uikit.emoji).
 */
public final class EmojiCompatHelper {

    /** True once set-up has been asked for in this process. */
    public static volatile boolean isEmojiInitialized = false;

    private EmojiCompatHelper() {
    }

    /** The screen whose emoji panel is open, between attach and detach. */
    private static java.lang.ref.WeakReference<android.app.Activity> attached;

    /** An emoji panel opens on activity: emoji support is readied and the screen is kept. */
    public static synchronized void attach(android.app.Activity activity) {
        initEmoji(activity);
        attached = activity == null ? null : new java.lang.ref.WeakReference<>(activity);
    }

    /** The emoji panel closed: the screen kept by attach is let go. */
    public static synchronized void detach() {
        attached = null;
    }

    /** Called by a screen that shows emoji text before it builds its views. */
    public static void prepare(Context context) {
        initEmoji(context);
    }

    /** Same as {@link #prepare}, for screens that start from a plain context. */
    public static void setup(Context context) {
        initEmoji(context);
    }

    public static synchronized void initEmoji(Context context) {
        if (isEmojiInitialized || context == null) {
            return;
        }
        isEmojiInitialized = true;
        EmojiCompat.Config config = DefaultEmojiCompatConfig.create(context.getApplicationContext());
        if (config == null) {
            // No emoji font provider on this device: text keeps the system's own emoji.
            return;
        }
        EmojiCompat.init(config.setReplaceAll(false));
    }

    /** True when EmojiCompat has loaded its font, so emoji can be drawn and picked. */
    public static boolean isEmojiEnabled() {
        try {
            return EmojiCompat.get().getLoadState() == EmojiCompat.LOAD_STATE_SUCCEEDED;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /**
     * Puts EmojiCompat's spans over the emoji in text, in place. The size arguments are kept for
     * the callers; EmojiCompat draws emoji at the text's own size.
     */
    public static SpannableString applyEmoji(Context context, int size, int textSize, SpannableString text) {
        initEmoji(context);
        if (text == null || !isEmojiEnabled()) {
            return text;
        }
        CharSequence processed = EmojiCompat.get().process(text);
        if (processed instanceof Spannable && processed != text) {
            return new SpannableString(processed);
        }
        return text;
    }

    /** Same as {@link #prepare}. */
    public static void init(Context context) {
        initEmoji(context);
    }

    /** Same as {@link #detach}. */
    public static void release() {
        detach();
    }
}
