package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.jaltabex.materialdialog.MaterialDialog;

/**
 * Tells the user a daily limit (of friend requests) was reached: the server's title and body, with
 * the server's key part of the body highlighted. The wait time (time, in seconds) is already
 * written into the body by the server.
 */
public final class DailyLimitDialog {

    private static final int HIGHLIGHT = 0xFFFF5A5F;

    private DailyLimitDialog() {
    }

    public static void show(Context context, String title, String part, String body, int time) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        CharSequence content = body == null ? "" : body;
        if (!TextUtils.isEmpty(part) && body != null) {
            int start = body.indexOf(part);
            if (start >= 0) {
                SpannableString span = new SpannableString(body);
                span.setSpan(new ForegroundColorSpan(HIGHLIGHT), start, start + part.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                content = span;
            }
        }
        new MaterialDialog.Builder(context)
                .title(title == null ? "" : title)
                .content(content)
                .positiveText("我知道了")
                .positiveColor(Color.BLACK)
                .show();
    }
}
