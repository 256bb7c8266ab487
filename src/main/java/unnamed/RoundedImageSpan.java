/*
 * An ImageSpan that draws its image centred on the text's vertical midline, sizes the line to fit,
 * and reuses the drawable through a weak cache.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class RoundedImageSpan extends ImageSpan{

    public WeakReference<Drawable> cachedDrawable;

    public RoundedImageSpan(Context context, int res, int verticalAlignment) {
        super(context, res, verticalAlignment);
    }

    public final Drawable getCachedDrawable() {
        Drawable d = cachedDrawable != null ? cachedDrawable.get() : null;
        if (d == null) {
            d = getDrawable();
            cachedDrawable = new WeakReference<>(d);
        }
        return d;
    }

    // 以文字的垂直中线为准居中绘制图片
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = this.getCachedDrawable();
        canvas.save();
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        int descent = fontMetrics.descent;
        // Puts the image centre on the midline: with baseline y 100, ascent -40, descent 10 and a
        // 20 px image, the top lands at 100 + 10 - 25 - 10 = 75, so the image spans 75 to 95
        // around a midline of 85.
        canvas.translate(x, y + descent - (descent - fontMetrics.ascent) / 2 - (drawable.getBounds().bottom - drawable.getBounds().top) / 2);
        drawable.draw(canvas);
        canvas.restore();
    }

    // 去bounds中拿出信息
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect bounds = this.getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            int descent = fontMetrics.descent;
            int ascent = fontMetrics.ascent;
            int height = bounds.bottom - bounds.top;
            int center = ascent + (descent - ascent) / 2;
            int halfHeight = height / 2;
            // Applies the same centring to the line metrics: ascent -40, descent 10 and a 60 px
            // image give a centre of -15, so top and ascent become -45 and descent and bottom
            // become 15.
            fm.top = fm.ascent = center - halfHeight;
            fm.descent = fm.bottom = center + halfHeight;
        }

        return bounds.right;
    }
}
