package com.jaltabex.lxy.imkit.redpacket.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import unnamed.KeyboardKey;
import unnamed.KeypadKey;

/**
 * The digit keypad of the amount fields: rows 1-3, 4-6, 7-9 and ".", "0", delete, with a key that
 * hides the pad. The point key can be switched off (for counts).
 */
public class DigitalNumKeyboard extends LinearLayout {

    public interface OnImgBackListener {
        void onImgBack();
    }

    /** A listener takes the keys as {@link KeypadKey} or as {@link KeyboardKey}. */
    public interface OnNumBtnClickListener {
        default void onNumBtnClick(KeypadKey key) {
            onNumBtnClick((KeyboardKey) key);
        }

        default void onNumBtnClick(KeyboardKey key) {
        }
    }

    private OnImgBackListener imgBackListener;
    private OnNumBtnClickListener numBtnClickListener;
    private Button pointButton;

    public DigitalNumKeyboard(Context context) {
        this(context, null);
    }

    public DigitalNumKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        String[][] rows = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {".", "0", "⌫"}};
        for (String[] labels : rows) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            for (String label : labels) {
                int type = ".".equals(label) ? 2 : "⌫".equals(label) ? 3 : 1;
                Button key = button(context, label);
                key.setOnClickListener(v -> {
                    if (numBtnClickListener != null) {
                        numBtnClickListener.onNumBtnClick(new KeypadKey(type, type == 3 ? "" : label));
                    }
                });
                if (type == 2) {
                    pointButton = key;
                }
                row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        Button hide = button(context, "⌄");
        hide.setOnClickListener(v -> {
            if (imgBackListener != null) {
                imgBackListener.onImgBack();
            }
        });
        addView(hide, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static Button button(Context context, String label) {
        Button key = new Button(context);
        key.setText(label);
        key.setGravity(Gravity.CENTER);
        return key;
    }

    public void setOnImgBackListener(OnImgBackListener listener) {
        imgBackListener = listener;
    }

    public void setOnNumBtnClickListener(OnNumBtnClickListener listener) {
        numBtnClickListener = listener;
    }

    /** Offers the point key (amounts) or leaves it blank and inert (counts). */
    public void updatePointBtn(boolean enabled) {
        pointButton.setEnabled(enabled);
        pointButton.setText(enabled ? "." : "");
    }
}
