package com.jaltabex.lxy.uikit.verifycode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.jaltabex.lxy.uikit.R;

/**
 * Code input drawn as a row of boxes, one character each. The typing happens in a (usually
 * hidden) EditText given with {@link #setEditText}; this view shows its text and reports every
 * change. Attributes: vcTextCount, vcTextColor, vcTextSize, vcWrapperColor, vcNextWrapperColor,
 * vcEmptyWrapperColor, vcWrapperStrokeWidth, vcWrapperRectRadius, vcDividerWidth, vcShowCursor.
 */
public class VerifyCodeView extends View {

    public interface OnTextChangedListener {
        void onTextChanged(String text);
    }

    private int textCount = 4;
    private int textColor = Color.parseColor("#222222");
    private float textSize;
    private int wrapperColor = Color.parseColor("#CCCCCC");
    private int nextWrapperColor = Color.parseColor("#FF4930");
    private int emptyWrapperColor = Color.parseColor("#E5E5E5");
    private float strokeWidth;
    private float rectRadius;
    private float dividerWidth;
    private boolean showCursor = true;

    private String vcText = "";
    private EditText editText;
    private OnTextChangedListener listener;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();

    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateText(s == null ? "" : s.toString());
        }
    };

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textSize = sp(22);
        strokeWidth = dp(1);
        rectRadius = dp(6);
        dividerWidth = dp(10);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerifyCodeView, defStyleAttr, 0);
            textCount = Math.max(1, a.getInt(R.styleable.VerifyCodeView_vcTextCount, textCount));
            textColor = a.getColor(R.styleable.VerifyCodeView_vcTextColor, textColor);
            textSize = a.getDimension(R.styleable.VerifyCodeView_vcTextSize, textSize);
            wrapperColor = a.getColor(R.styleable.VerifyCodeView_vcWrapperColor, wrapperColor);
            nextWrapperColor = a.getColor(R.styleable.VerifyCodeView_vcNextWrapperColor, nextWrapperColor);
            emptyWrapperColor = a.getColor(R.styleable.VerifyCodeView_vcEmptyWrapperColor, emptyWrapperColor);
            strokeWidth = a.getDimension(R.styleable.VerifyCodeView_vcWrapperStrokeWidth, strokeWidth);
            rectRadius = a.getDimension(R.styleable.VerifyCodeView_vcWrapperRectRadius, rectRadius);
            dividerWidth = a.getDimension(R.styleable.VerifyCodeView_vcDividerWidth, dividerWidth);
            showCursor = a.getBoolean(R.styleable.VerifyCodeView_vcShowCursor, showCursor);
            a.recycle();
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        boxPaint.setStyle(Paint.Style.STROKE);
        setOnClickListener(v -> focusInput());
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }

    /** The EditText that takes the typing; its text is shown here. */
    public void setEditText(EditText editText) {
        if (this.editText != null) {
            this.editText.removeTextChangedListener(watcher);
        }
        this.editText = editText;
        if (editText != null) {
            editText.addTextChangedListener(watcher);
            updateText(editText.getText() == null ? "" : editText.getText().toString());
        }
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        this.listener = listener;
    }

    public String getVcText() {
        return vcText;
    }

    /** Shows text (also in the bound EditText, when there is one). */
    public void setVcText(String text) {
        if (editText != null) {
            editText.setText(text);
            editText.setSelection(editText.length());
        } else {
            updateText(text);
        }
    }

    /** Empties the code (and the bound EditText). */
    public void clearVcText() {
        setVcText("");
    }

    private void updateText(String text) {
        vcText = text == null ? "" : text;
        invalidate();
        if (listener != null) {
            listener.onTextChanged(vcText);
        }
    }

    private void focusInput() {
        if (editText == null) {
            return;
        }
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float boxWidth = (contentWidth - dividerWidth * (textCount - 1)) / textCount;
        float boxSize = Math.min(boxWidth, contentHeight);
        float top = getPaddingTop() + (contentHeight - boxSize) / 2f;
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        boxPaint.setStrokeWidth(strokeWidth);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < textCount; i++) {
            float left = getPaddingLeft() + i * (boxWidth + dividerWidth) + (boxWidth - boxSize) / 2f;
            box.set(left + strokeWidth / 2f, top + strokeWidth / 2f,
                    left + boxSize - strokeWidth / 2f, top + boxSize - strokeWidth / 2f);
            int color;
            if (i < vcText.length()) {
                color = wrapperColor;
            } else if (i == vcText.length()) {
                color = nextWrapperColor;
            } else {
                color = emptyWrapperColor;
            }
            boxPaint.setColor(color);
            canvas.drawRoundRect(box, rectRadius, rectRadius, boxPaint);
            if (i < vcText.length()) {
                float baseline = box.centerY() - (fm.ascent + fm.descent) / 2f;
                canvas.drawText(String.valueOf(vcText.charAt(i)), box.centerX(), baseline, textPaint);
            } else if (i == vcText.length() && showCursor && hasInputFocus()) {
                boxPaint.setColor(nextWrapperColor);
                float h = boxSize * 0.4f;
                canvas.drawLine(box.centerX(), box.centerY() - h / 2f, box.centerX(), box.centerY() + h / 2f, boxPaint);
            }
        }
    }

    private boolean hasInputFocus() {
        return editText != null ? editText.hasFocus() : hasFocus();
    }
}
