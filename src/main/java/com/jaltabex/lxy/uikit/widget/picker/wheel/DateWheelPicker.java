package com.jaltabex.lxy.uikit.widget.picker.wheel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.jaltabex.lxy.uikit.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Year / month / day wheels. The days follow the month and leap years; a date after today is
 * moved back to today. Attributes: year_min, year_max (default 1900 to this year), wheel_items
 * (rows shown, ignored by the platform wheel).
 */
public class DateWheelPicker extends LinearLayout {

    public interface OnDateChangedListener {
        void onYearChanged();

        void onMonthChanged();

        void onDayChanged();
    }

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private OnDateChangedListener listener;

    public DateWheelPicker(Context context) {
        this(context, null);
    }

    public DateWheelPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateWheelPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        Calendar today = Calendar.getInstance();
        int yearMax = today.get(Calendar.YEAR);
        int yearMin = 1900;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DateWheelPicker, defStyleAttr, 0);
            yearMin = a.getInt(R.styleable.DateWheelPicker_year_min, yearMin);
            yearMax = Math.min(yearMax, a.getInt(R.styleable.DateWheelPicker_year_max, yearMax));
            a.recycle();
        }
        yearPicker = addWheel(yearMin, Math.max(yearMin, yearMax));
        monthPicker = addWheel(1, 12);
        dayPicker = addWheel(1, 31);
        // Starts at 2000-01-01, or the latest year allowed when that is earlier.
        yearPicker.setValue(Math.min(Math.max(2000, yearPicker.getMinValue()), yearPicker.getMaxValue()));
        updateDays();

        yearPicker.setOnValueChangedListener((p, oldVal, newVal) -> {
            updateDays();
            if (listener != null) {
                listener.onYearChanged();
            }
        });
        monthPicker.setOnValueChangedListener((p, oldVal, newVal) -> {
            updateDays();
            if (listener != null) {
                listener.onMonthChanged();
            }
        });
        dayPicker.setOnValueChangedListener((p, oldVal, newVal) -> {
            clampToToday();
            if (listener != null) {
                listener.onDayChanged();
            }
        });
    }

    private NumberPicker addWheel(int min, int max) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        dayPicker.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        clampToToday();
    }

    private void clampToToday() {
        Calendar today = Calendar.getInstance();
        int y = today.get(Calendar.YEAR);
        int m = today.get(Calendar.MONTH) + 1;
        int d = today.get(Calendar.DAY_OF_MONTH);
        if (yearPicker.getValue() == y) {
            if (monthPicker.getValue() > m) {
                monthPicker.setValue(m);
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(y, m - 1, 1);
                dayPicker.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
            if (monthPicker.getValue() == m && dayPicker.getValue() > d) {
                dayPicker.setValue(d);
            }
        }
    }

    public void setListener(OnDateChangedListener listener) {
        this.listener = listener;
    }

    /** The picked date as yyyy-MM-dd. */
    public String getBirthday() {
        return String.format(Locale.US, "%04d-%02d-%02d",
                yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
    }
}
