package com.jaltabex.lxy.uikit.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Dots under a {@link Banner}: one per page, the current one in the selected colour. Spacing and
 * radius are in dp.
 */
public class IndicatorView extends View {

    private int count;
    private int current;
    private float spacingDp = 6f;
    private float radiusDp = 3f;
    private int color = Color.parseColor("#33000000");
    private int selectedColor = Color.parseColor("#99000000");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setIndicatorSpacing(float spacingDp) {
        this.spacingDp = spacingDp;
        requestLayout();
    }

    public void setIndicatorColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setIndicatorSelectorColor(int color) {
        this.selectedColor = color;
        invalidate();
    }

    /** Called by the banner with its page count. */
    void setCount(int count) {
        this.count = count;
        if (current >= count) {
            current = 0;
        }
        requestLayout();
        invalidate();
    }

    /** Called by the banner with the page shown. */
    void setCurrent(int position) {
        current = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = dp(radiusDp) * 2;
        int w = (int) (count * d + Math.max(0, count - 1) * dp(spacingDp)) + getPaddingLeft() + getPaddingRight();
        int h = (int) d + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 1) {
            return;
        }
        float r = dp(radiusDp);
        float step = r * 2 + dp(spacingDp);
        float cy = getPaddingTop() + r;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? selectedColor : color);
            canvas.drawCircle(getPaddingLeft() + r + i * step, cy, r, paint);
        }
    }
}
