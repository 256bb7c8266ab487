package com.jaltabex.lxy.uikit.widget.birthday;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaltabex.lxy.uikit.widget.KXBottomSheetDialog;
import com.jaltabex.lxy.uikit.widget.picker.wheel.DateWheelPicker;

/**
 * Bottom sheet with date wheels and a confirm button; confirming reports the picked birthday
 * (yyyy-MM-dd) and closes the sheet.
 */
public class BirthdaySelectDialog extends KXBottomSheetDialog {

    public interface OnBirthdaySelectedListener {
        void onSelected(String birthday);
    }

    private final OnBirthdaySelectedListener listener;
    private int sheetHeight;

    public BirthdaySelectDialog(@NonNull Context context, OnBirthdaySelectedListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void setHeight(int height) {
        sheetHeight = height;
        super.setHeight(height);
    }

    /** Height set with setHeight, 0 when the default share of the screen is used. */
    public int getHeight() {
        return sheetHeight;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    @Override
    public View getCustomView() {
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(dp(20), dp(16), dp(20), dp(24));

        TextView title = new TextView(context);
        title.setText("选择生日");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(Color.parseColor("#222222"));
        title.setGravity(Gravity.CENTER);
        root.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        final DateWheelPicker picker = new DateWheelPicker(context);
        LinearLayout.LayoutParams pickerLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f);
        pickerLp.topMargin = dp(12);
        root.addView(picker, pickerLp);

        TextView confirm = new TextView(context);
        confirm.setText("确定");
        confirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        confirm.setTextColor(Color.WHITE);
        confirm.setGravity(Gravity.CENTER);
        android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
        bg.setColor(Color.parseColor("#FF4930"));
        bg.setCornerRadius(dp(24));
        confirm.setBackground(bg);
        LinearLayout.LayoutParams confirmLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp(48));
        confirmLp.topMargin = dp(16);
        root.addView(confirm, confirmLp);
        confirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSelected(picker.getBirthday());
            }
            dismiss();
        });
        return root;
    }
}
