package com.zennora.business.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Step icon of the probe step list: a spinning arc while the step runs, a filled dot once it is
 * finished.
 */
public class WfProgressImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean finished;
    private float angle;

    public WfProgressImageView(Context context) {
        this(context, null);
    }

    public WfProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF1971FF);
        paint.setStrokeWidth(4f);
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float inset = size * 0.15f;
        rect.set(inset, inset, size - inset, size - inset);
        if (finished) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawOval(rect, paint);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawArc(rect, angle, 270f, false, paint);
            angle = (angle + 12f) % 360f;
            postInvalidateOnAnimation();
        }
    }
}
