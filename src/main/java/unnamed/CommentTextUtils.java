/*
 * Builds display text for a comment list: a count title, reply lines and relative timestamps. In a
 * reply line the username is a colored clickable span, and the trailing reply button is drawn as a
 * bitmap ImageSpan made by createReplyImageSpan. formatCommentTime passes same-day times to
 * formatTimeDifference, using an HH:mm string from the shared timeFormat as the fallback.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.utils.R;
import com.jaltabex.tk.kernel.jvm.CurrentTime;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class CommentTextUtils {

    /**
     * A total of zero or below, negatives included, gives the empty title; otherwise the count is
     * the format argument.
     */
    public static String getCommentCountTitle(Context context, int total) {
        return total <= 0 ? context.getString(R.string.comment_title_empty)
            : context.getString(R.string.comment_title_count, total);
    }

    /**
     * The text is the reply prefix, the username, a full-width colon and msg, then a space and the
     * button label (replyBtnName, a space, the reply string). Without a username, only msg and the
     * button label remain.
     */
    public static SpannableString buildReplyText(Context context, String commentId, String username, String msg, String replyBtnName, ReplyClickListener listener) {
        String replyStr = context.getResources().getString(R.string.comment_reply);
        String replyBtnStr = replyBtnName + " " + context.getResources().getString(R.string.comment_reply);

        String str;
        if (!TextUtils.isEmpty(username)) {
            str = replyStr + username + "：" + msg;
        } else {
            str = msg;
        }
        str += (" " + replyBtnStr);

        SpannableString spannableString = new SpannableString(str);
        if (!TextUtils.isEmpty(username)) {
            int color = Global.getAppShared().getApplication().getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F2);
            // The clickable range starts just after the prefix and covers only the username: with
            // a 2-char prefix and the username "abc" it spans indexes 2 to 5, so the colon is
            // excluded.
            spannableString.setSpan(new ColorClickableSpan(color) {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onReplyClick(commentId);
                    }
                }
            }, replyStr.length(), replyStr.length() + username.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        ImageSpan imageSpan = createReplyImageSpan(context, replyBtnStr);
        // The image covers the trailing button label, found by counting back its length from the
        // end; the space before it stays plain text.
        spannableString.setSpan(imageSpan, str.length() - replyBtnStr.length(), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public interface ReplyClickListener {
        void onReplyClick(String commentId);
    }

    /**
     * Puts content in an offscreen TextView inside a LinearLayout. The layout is measured with no
     * limits and laid out at the text view's measured size, then snapshotted into a bitmap for the
     * span.
     */
    public static ImageSpan createReplyImageSpan(Context context, String content) {
        LinearLayout layout = new LinearLayout(context);

        TextView tx = new TextView(context);
        tx.setText(content);
        tx.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tx.setTextColor(context.getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F2));
        tx.setIncludeFontPadding(false);
        tx.setPadding(DisplayUtils.dip2px(context, 2), 0, DisplayUtils.dip2px(context, 2), 1);
        tx.setHeight(DisplayUtils.dip2px(context, 17));
        tx.setGravity(Gravity.BOTTOM);
        LinearLayout.LayoutParams infoParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoParam.leftMargin = 0;
        infoParam.bottomMargin = 0;
        layout.addView(tx, infoParam);

        layout.setDrawingCacheEnabled(true);
        layout.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        layout.layout(0, 0, tx.getMeasuredWidth(),
            tx.getMeasuredHeight());

        // The cache is copied here because destroyDrawingCache on the next line releases the
        // cached bitmap.
        Bitmap bitmap = Bitmap.createBitmap(layout.getDrawingCache());
        layout.destroyDrawingCache();
        ImageSpan imageSpan = new ImageSpan(context, bitmap);
        return imageSpan;
    }

    /**
     * Paints its text in one fixed color with no underline; onClick does nothing unless a subclass
     * overrides it, as buildReplyText does.
     */
    public static class ColorClickableSpan extends ClickableSpan {
        public int color;

        public ColorClickableSpan(int color) {
            this.color = color;

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {

        }
    }

    public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    public static String formatCommentTime(Context context, long time) {
        TimeZone timeZone = TimeZone.getDefault();
        // Both instants are bucketed by local day using the raw offset, which leaves out daylight
        // saving; date counts days back and is negative for future times.
        int originJulian = Time.getJulianDay(System.currentTimeMillis(), timeZone.getRawOffset() / 1000);
        int julian = Time.getJulianDay(time, timeZone.getRawOffset() / 1000);
        int date = originJulian - julian;
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTimeZone(timeZone);
        calendar.setTimeInMillis(time);
        int year = calendar.get(Calendar.YEAR);
        String str = timeFormat.format(time);
        // With a differing day in the current year, 1 day back gives the yesterday label plus
        // HH:mm, 2 or 3 days give the count plus the day suffix, and more days or a future day
        // give MM-dd. Any other year gives yyyy-MM-dd.
        if (date != 0) {
            calendar.setTimeInMillis(System.currentTimeMillis());
            if (calendar.get(Calendar.YEAR) == year) {
                if (date == 1) {
                    str = context.getString(R.string.comment_yesterday) + " " + str;
                } else if (date > 1 && date <= 3) {
                    str = date + context.getString(R.string.comment_date_day);
                } else if (date > 3 || date < 0) {
                    str = new SimpleDateFormat("MM-dd").format(time);
                }
            } else {
                str = new SimpleDateFormat("yyyy-MM-dd").format(time);
            }
        } else {
            // Here now comes from CurrentTime.getMillis(), while the day bucketing above used
            // System.currentTimeMillis().
            long now = CurrentTime.getMillis();
            str = formatTimeDifference(now, time,
                context.getString(R.string.comment_date_rightnow),
                context.getString(R.string.comment_date_minutes),
                context.getString(R.string.comment_date_hours), str);
        }

        return str;
    }

    /**
     * Under one minute either way gives rightnow. For past times, whole minutes below an hour and
     * whole hours below a day are prefixed to their suffix, rounding down: d = 150000 ms gives 2
     * plus minutes, and d = 7500000 ms gives 2 plus hours. Future gaps over a minute, and gaps of
     * a day or more, keep def.
     */
    public static String formatTimeDifference(long now, long origin, String rightnow, String minutes, String hours, String def) {
        String str = def;
        long d = now - origin;
        if (Math.abs(d) < 60 * 1000) {
            str = rightnow;
        } else {
            if (d > 0) {
                if (d < 60 * 60 * 1000) {
                    long minute = d / 60 / 1000;
                    str = minute + minutes;
                } else if (d < 24 * 60 * 60 * 1000) {
                    long hour = d / 60 / 60 / 1000;
                    str = hour + hours;
                }
            }
        }

        return str;
    }
}
