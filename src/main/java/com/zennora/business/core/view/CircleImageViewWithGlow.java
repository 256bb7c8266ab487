package com.zennora.business.core.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A circular avatar with a pulsing glow ring (living-room ads). a() starts the glow, release()
 * stops it.
 */
public class CircleImageViewWithGlow extends ImageView {
    private final Paint glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private ValueAnimator animator;
    private float glowFraction;

    public CircleImageViewWithGlow(Context context) {
        this(context, null);
    }

    public CircleImageViewWithGlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        glowPaint.setStyle(Paint.Style.STROKE);
        glowPaint.setColor(0xFFFF3B5C);
    }

    /**
     * Starts the glow animation.
     */
    public void a() {
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            glowFraction = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void release() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        glowFraction = 0f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float ring = Math.min(cx, cy) * 0.12f;
        float radius = Math.min(cx, cy) - ring;
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (animator != null) {
            glowPaint.setStrokeWidth(ring * (1f - glowFraction) + 1f);
            glowPaint.setAlpha((int) (255 * (1f - glowFraction)));
            canvas.drawCircle(cx, cy, radius + ring * glowFraction, glowPaint);
        }
    }
}
