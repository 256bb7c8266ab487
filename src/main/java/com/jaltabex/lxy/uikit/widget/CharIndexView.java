package com.jaltabex.lxy.uikit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical A-Z index (then '#', which holds everything not starting with a letter). Touching or
 * sliding over it reports the letter under the finger.
 */
public class CharIndexView extends View {

    public static final char[] charArray = {
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q',
            'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '#'
    };

    public interface OnCharacterTouchedListener {
        void onTouchBegin();

        void onTouched(char c);

        void onTouchEnd();
    }

    private OnCharacterTouchedListener listener;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int bgColor = Color.parseColor("#1A000000");
    private boolean touching;
    private int lastIndex = -1;

    public CharIndexView(Context context) {
        this(context, null);
    }

    public CharIndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CharIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    public void setOnCharacterTouchedListener(OnCharacterTouchedListener listener) {
        this.listener = listener;
    }

    /** Background shown while touched; 0 for none. */
    public void setBgColor(int color) {
        bgColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (touching && bgColor != 0) {
            canvas.drawColor(bgColor);
        }
        float top = getPaddingTop();
        float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) charArray.length;
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baselineOffset = itemHeight / 2f - (fm.ascent + fm.descent) / 2f;
        for (int i = 0; i < charArray.length; i++) {
            canvas.drawText(String.valueOf(charArray[i]), x, top + itemHeight * i + baselineOffset, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) charArray.length;
        int index = itemHeight <= 0 ? -1 : (int) ((event.getY() - getPaddingTop()) / itemHeight);
        index = Math.max(0, Math.min(charArray.length - 1, index));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                lastIndex = -1;
                invalidate();
                if (listener != null) {
                    listener.onTouchBegin();
                }
                // fall through: the letter under the finger is reported at once
            case MotionEvent.ACTION_MOVE:
                if (index != lastIndex) {
                    lastIndex = index;
                    if (listener != null) {
                        listener.onTouched(charArray[index]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                lastIndex = -1;
                invalidate();
                if (listener != null) {
                    listener.onTouchEnd();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
