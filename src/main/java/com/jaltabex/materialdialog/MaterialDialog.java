package com.jaltabex.materialdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

/**
 * A simple material alert: optional title, content text or custom view, and up to two text
 * buttons (negative, positive) at the bottom end. Built with {@link Builder}; button taps reach
 * the {@link ButtonCallback} and, unless autoDismiss is off, dismiss the dialog.
 */
public class MaterialDialog extends Dialog implements View.OnClickListener {

    /**
     * Receives button taps. Every method does nothing by default, so callers override only the
     * buttons they care about.
     */
    public abstract static class ButtonCallback {
        public void onPositive(MaterialDialog dialog) {
        }

        public void onNegative(MaterialDialog dialog) {
        }

        public void onNeutral(MaterialDialog dialog) {
        }

        public void onAny(MaterialDialog dialog) {
        }
    }

    public static class Builder {
        protected final Context context;
        protected Theme theme = Theme.LIGHT;
        protected CharSequence title;
        protected CharSequence content;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        protected CharSequence neutralText;
        protected View customView;
        protected boolean wrapCustomViewInScroll;
        protected ButtonCallback callback;
        protected boolean cancelable = true;
        protected boolean autoDismiss = true;
        protected android.content.DialogInterface.OnDismissListener dismissListener;
        protected GravityEnum titleGravity = GravityEnum.START;
        protected GravityEnum contentGravity = GravityEnum.START;
        protected Integer titleColor;
        protected Integer contentColor;
        protected Integer positiveColor;
        protected Integer negativeColor;
        protected Integer neutralColor;
        protected Integer dividerColor;
        protected Integer backgroundColor;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public final Context getContext() {
            return context;
        }

        public Builder theme(Theme theme) {
            this.theme = theme;
            return this;
        }

        public Builder title(@StringRes int res) {
            return title(context.getText(res));
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(@StringRes int res) {
            return content(context.getText(res));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(@StringRes int res) {
            return positiveText(context.getText(res));
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder negativeText(@StringRes int res) {
            return negativeText(context.getText(res));
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder neutralText(@StringRes int res) {
            return neutralText(context.getText(res));
        }

        public Builder neutralText(CharSequence text) {
            this.neutralText = text;
            return this;
        }

        public Builder customView(View view, boolean wrapInScrollView) {
            this.customView = view;
            this.wrapCustomViewInScroll = wrapInScrollView;
            return this;
        }

        public Builder customView(@LayoutRes int layoutRes, boolean wrapInScrollView) {
            return customView(LayoutInflater.from(context).inflate(layoutRes, null), wrapInScrollView);
        }

        public Builder callback(ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Runs whenever the dialog goes away (button, back key, outside tap or dismiss()). */
        public Builder dismissListener(android.content.DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        /** When false, button taps leave the dialog open; the callback dismisses it. */
        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder titleGravity(GravityEnum gravity) {
            this.titleGravity = gravity;
            return this;
        }

        public Builder contentGravity(GravityEnum gravity) {
            this.contentGravity = gravity;
            return this;
        }

        public Builder titleColor(@ColorInt int color) {
            this.titleColor = color;
            return this;
        }

        public Builder titleColorRes(@ColorRes int res) {
            return titleColor(ContextCompat.getColor(context, res));
        }

        public Builder contentColor(@ColorInt int color) {
            this.contentColor = color;
            return this;
        }

        public Builder contentColorRes(@ColorRes int res) {
            return contentColor(ContextCompat.getColor(context, res));
        }

        public Builder positiveColor(@ColorInt int color) {
            this.positiveColor = color;
            return this;
        }

        public Builder positiveColorRes(@ColorRes int res) {
            return positiveColor(ContextCompat.getColor(context, res));
        }

        public Builder negativeColor(@ColorInt int color) {
            this.negativeColor = color;
            return this;
        }

        public Builder negativeColorRes(@ColorRes int res) {
            return negativeColor(ContextCompat.getColor(context, res));
        }

        public Builder neutralColor(@ColorInt int color) {
            this.neutralColor = color;
            return this;
        }

        public Builder neutralColorRes(@ColorRes int res) {
            return neutralColor(ContextCompat.getColor(context, res));
        }

        public Builder dividerColor(@ColorInt int color) {
            this.dividerColor = color;
            return this;
        }

        public Builder dividerColorRes(@ColorRes int res) {
            return dividerColor(ContextCompat.getColor(context, res));
        }

        public Builder backgroundColor(@ColorInt int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder backgroundColorRes(@ColorRes int res) {
            return backgroundColor(ContextCompat.getColor(context, res));
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }

    protected final Builder builder;
    private View customView;
    private TextView positiveButton;
    private TextView negativeButton;
    private TextView neutralButton;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.cancelable);
        if (builder.dismissListener != null) {
            setOnDismissListener(builder.dismissListener);
        }
    }

    public final Builder getBuilder() {
        return builder;
    }

    /** The custom view given to the builder, or null. */
    public final View getCustomView() {
        return builder.customView;
    }

    public final TextView getActionButton(DialogAction which) {
        switch (which) {
            case POSITIVE:
                return positiveButton;
            case NEGATIVE:
                return negativeButton;
            default:
                return neutralButton;
        }
    }

    /** Which button was tapped. */
    public enum DialogAction {
        POSITIVE,
        NEUTRAL,
        NEGATIVE
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        boolean dark = builder.theme == Theme.DARK;
        int defaultBackground = dark ? 0xFF424242 : Color.WHITE;
        int defaultTitle = dark ? Color.WHITE : 0xDE000000;
        int defaultContent = dark ? 0xB3FFFFFF : 0x8A000000;
        int defaultButton = dark ? Color.WHITE : 0xFF009688;

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(builder.backgroundColor != null ? builder.backgroundColor : defaultBackground);
        bg.setCornerRadius(dp(4));
        root.setBackground(bg);

        int pad = dp(24);
        if (!TextUtils.isEmpty(builder.title)) {
            TextView title = new TextView(getContext());
            title.setText(builder.title);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            title.setTextColor(builder.titleColor != null ? builder.titleColor : defaultTitle);
            title.setGravity(builder.titleGravity.getGravityInt());
            title.setTextAlignment(builder.titleGravity.getTextAlignment());
            title.setPadding(pad, pad, pad, 0);
            root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (!TextUtils.isEmpty(builder.content)) {
            TextView content = new TextView(getContext());
            content.setText(builder.content);
            content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            content.setTextColor(builder.contentColor != null ? builder.contentColor : defaultContent);
            content.setGravity(builder.contentGravity.getGravityInt());
            content.setTextAlignment(builder.contentGravity.getTextAlignment());
            content.setPadding(pad, dp(16), pad, 0);
            ScrollView scroll = new ScrollView(getContext());
            scroll.addView(content);
            root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        if (builder.customView != null) {
            customView = builder.customView;
            if (customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            View holder = customView;
            if (builder.wrapCustomViewInScroll) {
                ScrollView scroll = new ScrollView(getContext());
                scroll.addView(customView);
                holder = scroll;
            }
            FrameLayout frame = new FrameLayout(getContext());
            frame.addView(holder);
            root.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        buttons.setPadding(dp(8), dp(8), dp(8), dp(8));
        if (builder.dividerColor != null && builder.customView != null) {
            View divider = new View(getContext());
            divider.setBackgroundColor(builder.dividerColor);
            root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        neutralButton = addButton(buttons, builder.neutralText,
                builder.neutralColor != null ? builder.neutralColor : defaultButton, DialogAction.NEUTRAL);
        negativeButton = addButton(buttons, builder.negativeText,
                builder.negativeColor != null ? builder.negativeColor : defaultButton, DialogAction.NEGATIVE);
        positiveButton = addButton(buttons, builder.positiveText,
                builder.positiveColor != null ? builder.positiveColor : defaultButton, DialogAction.POSITIVE);
        if (buttons.getChildCount() > 0) {
            root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            root.setPadding(0, 0, 0, pad);
        }
        setContentView(root);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            int screen = getContext().getResources().getDisplayMetrics().widthPixels;
            lp.width = Math.min(screen - dp(48), dp(360));
            window.setAttributes(lp);
        }
    }

    private TextView addButton(LinearLayout parent, CharSequence text, int color, DialogAction action) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        button.setMinWidth(dp(64));
        button.setPadding(dp(12), dp(10), dp(12), dp(10));
        button.setTag(action);
        button.setOnClickListener(this);
        parent.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return button;
    }

    @Override
    public void onClick(View v) {
        DialogAction action = (DialogAction) v.getTag();
        ButtonCallback callback = builder.callback;
        if (callback != null) {
            callback.onAny(this);
            switch (action) {
                case POSITIVE:
                    callback.onPositive(this);
                    break;
                case NEGATIVE:
                    callback.onNegative(this);
                    break;
                default:
                    callback.onNeutral(this);
                    break;
            }
        }
        if (builder.autoDismiss) {
            dismiss();
        }
    }

    private int dp(float value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
