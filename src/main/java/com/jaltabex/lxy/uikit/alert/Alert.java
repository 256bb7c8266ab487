package com.jaltabex.lxy.uikit.alert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlertItem;

/**
 * List of actions in a dialog: BOTTOM shows them as a sheet at the bottom of the screen with a
 * cancel row, CENTER as a box in the middle. A tap reports the action's position and closes it.
 */
public class Alert {

    public enum Type {
        BOTTOM,
        CENTER
    }

    public interface OnActionClickListener {
        void onActionClick(Alert alert, int position);
    }

    private final Context context;
    private Type type = Type.CENTER;
    private final List<AlertItem> items = new ArrayList<>();
    private OnActionClickListener listener;
    private Dialog dialog;

    public Alert(Context context) {
        this.context = context;
    }

    public Alert setType(Type type) {
        this.type = type;
        return this;
    }

    public Alert addItems(List<AlertItem> items) {
        if (items != null) {
            this.items.addAll(items);
        }
        return this;
    }

    public Alert setOnActionClickListener(OnActionClickListener listener) {
        this.listener = listener;
        return this;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private TextView row(String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(color != 0 ? color : Color.parseColor("#222222"));
        view.setMinHeight(dp(52));
        return view;
    }

    public void show() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        float r = dp(12);
        bg.setCornerRadii(type == Type.BOTTOM ? new float[]{r, r, r, r, 0, 0, 0, 0}
                : new float[]{r, r, r, r, r, r, r, r});
        root.setBackground(bg);
        for (int i = 0; i < items.size(); i++) {
            AlertItem item = items.get(i);
            TextView view = row(item.text, item.color);
            final int position = i;
            view.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onActionClick(Alert.this, position);
                }
            });
            if (i > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(Color.parseColor("#EEEEEE"));
                root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (type == Type.BOTTOM) {
            View gap = new View(context);
            gap.setBackgroundColor(Color.parseColor("#F5F5F5"));
            root.addView(gap, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(8)));
            TextView cancel = row("取消", 0);
            cancel.setOnClickListener(v -> dialog.dismiss());
            root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            if (type == Type.BOTTOM) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.BOTTOM;
            } else {
                lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
                lp.gravity = Gravity.CENTER;
            }
            window.setAttributes(lp);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
