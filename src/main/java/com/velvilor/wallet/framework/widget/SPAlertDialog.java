package com.velvilor.wallet.framework.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The wallet's alert: an optional title, a message or a custom view, and one or two buttons. A
 * button with no text is hidden; tapping a button dismisses the dialog, then calls its listener.
 */
public class SPAlertDialog extends Dialog {

    public interface onPositiveListener {
        void onPositive();
    }

    public interface onNegativeListener {
        void onNegative();
    }

    /**
     * Key events reaching the dialog; return true to consume the key.
     */
    public interface onKeyListener {
        boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event);
    }

    private final LinearLayout mRoot;
    private final TextView mTitle;
    private final TextView mMessage;
    private final FrameLayout mCustom;
    private final TextView mNegative;
    private final TextView mPositive;
    private onPositiveListener mPositiveListener;
    private onNegativeListener mNegativeListener;

    protected SPAlertDialog(Context context) {
        super(context);
        int dp16 = dp(context, 16);
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(context, 8));
        mRoot.setBackground(bg);

        mTitle = new TextView(context);
        mTitle.setTextColor(Color.BLACK);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setPadding(dp16, dp16, dp16, 0);
        mTitle.setVisibility(View.GONE);
        mRoot.addView(mTitle);

        mMessage = new TextView(context);
        mMessage.setTextColor(Color.DKGRAY);
        mMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mMessage.setGravity(Gravity.CENTER);
        mMessage.setPadding(dp16, dp16, dp16, dp16);
        mMessage.setVisibility(View.GONE);
        mRoot.addView(mMessage);

        mCustom = new FrameLayout(context);
        mCustom.setVisibility(View.GONE);
        mRoot.addView(mCustom);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        mNegative = makeButton(context, Color.GRAY);
        mPositive = makeButton(context, Color.parseColor("#FF8A00"));
        buttons.addView(mNegative, new LinearLayout.LayoutParams(0, dp(context, 48), 1f));
        buttons.addView(mPositive, new LinearLayout.LayoutParams(0, dp(context, 48), 1f));
        mRoot.addView(buttons);

        mPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mPositiveListener != null) {
                    mPositiveListener.onPositive();
                }
            }
        });
        mNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mNegativeListener != null) {
                    mNegativeListener.onNegative();
                }
            }
        });
        setContentView(mRoot, new ViewGroup.LayoutParams(dp(context, 280), ViewGroup.LayoutParams.WRAP_CONTENT));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private static TextView makeButton(Context context, int color) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setVisibility(View.GONE);
        return button;
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    public void setTitleText(CharSequence title) {
        mTitle.setText(title);
        mTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessageText(CharSequence message) {
        mMessage.setText(message);
        mMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows view in place of the message.
     */
    public void showTitMsgView(View view) {
        mCustom.removeAllViews();
        if (view != null) {
            mCustom.addView(view);
            mCustom.setVisibility(View.VISIBLE);
            mMessage.setVisibility(View.GONE);
        } else {
            mCustom.setVisibility(View.GONE);
        }
    }

    public void setButtonPositiveText(CharSequence text) {
        mPositive.setText(text);
        mPositive.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setButtonNegativeText(CharSequence text) {
        mNegative.setText(text);
        mNegative.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setPositiveListener(onPositiveListener listener) {
        mPositiveListener = listener;
    }

    public void setNegativeListener(onNegativeListener listener) {
        mNegativeListener = listener;
    }

    public void setKeyListener(final onKeyListener listener) {
        if (listener == null) {
            setOnKeyListener(null);
            return;
        }
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return listener.onKey(dialog, keyCode, event);
            }
        });
    }

    public static class Builder {
        private final Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        public SPAlertDialog createAlert() {
            return new SPAlertDialog(mContext);
        }
    }
}
