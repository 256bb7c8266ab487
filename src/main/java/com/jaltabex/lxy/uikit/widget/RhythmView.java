package com.jaltabex.lxy.uikit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Audio rhythm bars: vertical stripes whose heights rise and fall between a minimum and a
 * maximum while the view is shown. Configured with the chained setters, then {@link #init()}.
 * Sizes are in dp.
 */
public class RhythmView extends View {

    private int[] candidate = new int[]{8, 14, 6};
    private float roundRadius;
    private float stripeWidth = 1.5f;
    private float stripeHeight = 14f;
    private float stripeGap = 3f;
    private int freq = 30;
    private float minHeight = 6f;
    private float maxHeight = 14f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean initialized;

    public RhythmView(Context context) {
        this(context, null);
    }

    public RhythmView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RhythmView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Starting heights of the stripes (dp), one per stripe. */
    public RhythmView setCandidate(int[] candidate) {
        if (candidate != null && candidate.length > 0) {
            this.candidate = candidate;
        }
        return this;
    }

    public RhythmView setRoundRadius(float radius) {
        this.roundRadius = radius;
        return this;
    }

    public RhythmView setColor(int color) {
        paint.setColor(color);
        return this;
    }

    /** Stripe width, height of the drawing area and gap between stripes. */
    public RhythmView setStripe(float width, float height, float gap) {
        this.stripeWidth = width;
        this.stripeHeight = height;
        this.stripeGap = gap;
        return this;
    }

    /** Redraws per second. */
    public RhythmView setFreq(int freq) {
        this.freq = Math.max(1, freq);
        return this;
    }

    public RhythmView setMinHeight(float minHeight) {
        this.minHeight = minHeight;
        return this;
    }

    public RhythmView setMaxHeight(float maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    /** Applies the settings; the bars move while the view is visible. */
    public void init() {
        initialized = true;
        requestLayout();
        invalidate();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int n = candidate.length;
        int w = (int) Math.ceil(dp(stripeWidth * n + stripeGap * (n - 1))) + getPaddingLeft() + getPaddingRight();
        int h = (int) Math.ceil(dp(Math.max(stripeHeight, maxHeight))) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!initialized) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        float range = Math.max(0f, maxHeight - minHeight);
        float areaBottom = getHeight() - getPaddingBottom();
        float areaCenter = getPaddingTop() + (areaBottom - getPaddingTop()) / 2f;
        float x = getPaddingLeft();
        float width = dp(stripeWidth);
        float radius = dp(roundRadius);
        for (int i = 0; i < candidate.length; i++) {
            // Each bar swings around its own start height with its own phase.
            float start = Math.min(Math.max(candidate[i], minHeight), maxHeight);
            double phase = Math.asin(range == 0f ? 0 : (2 * (start - minHeight) / range - 1));
            double t = now / 1000.0 * Math.PI * 2 * (0.8 + 0.3 * i);
            float h = minHeight + range * (float) ((Math.sin(t + phase) + 1) / 2);
            float height = dp(h);
            rect.set(x, areaCenter - height / 2f, x + width, areaCenter + height / 2f);
            canvas.drawRoundRect(rect, radius, radius, paint);
            x += width + dp(stripeGap);
        }
        if (getVisibility() == VISIBLE && isAttachedToWindow()) {
            postInvalidateDelayed(1000L / freq);
        }
    }
}
