package unnamed;

import android.content.Context;

import com.jaltabex.lxy.moments.R;

/**
 * The hint texts of the moments comment list and input.
 */
public final class ReplyHintBuilder {

    private ReplyHintBuilder() {
    }

    /** The input hint used when no comment is being replied to. */
    public static String getDefaultHint(Context context) {
        return context.getString(R.string.moments_comment_hint);
    }

    /** The text shown while a feed has no comments. */
    public static String getEmptyHint(Context context) {
        return context.getString(R.string.moments_comment_list_empty);
    }

    /** The hint of the inline comment input row. */
    public static String getInputHint(Context context) {
        return context.getString(R.string.moments_comment_hint);
    }
}
