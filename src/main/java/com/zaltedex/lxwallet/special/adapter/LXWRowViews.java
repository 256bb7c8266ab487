package com.zaltedex.lxwallet.special.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltedex.lxwallet.common.LXWDisplayUtils;

/**
 * Row view of the lxwallet lists: a title and a subtitle on the left, a value on the right.
 */
class LXWRowViews {
    final LinearLayout root;
    final TextView title;
    final TextView subtitle;
    final TextView value;

    LXWRowViews(Context context) {
        int padding = LXWDisplayUtils.dip2px(context, 15);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout left = new LinearLayout(context);
        left.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(context);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        subtitle = new TextView(context);
        subtitle.setTextColor(Color.GRAY);
        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        left.addView(title);
        left.addView(subtitle);
        root.addView(left, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        value = new TextView(context);
        value.setTextColor(Color.BLACK);
        value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        root.addView(value);
        root.setTag(this);
    }
}
