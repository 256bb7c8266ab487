/*
 * Bottom-anchored free-text feedback dialog. Its layout is inflated in the applyLayoutParams
 * override, which BaseDialog's constructor reaches through setupView. The submit button stays
 * disabled until the input holds text. Submitting passes the tag "others" and the last non-empty
 * text to the callback and leaves closing to the callback; cancel only dismisses.
 */
package com.zennora.business.core.dislike;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zennora.business.core.click.ClickDebounceListener;
import com.zennora.business.fataar.R;

public class OtherAdviceDialog extends BaseDialog implements View.OnClickListener {
    public DislikeCallback callback;
    /**
     * Last non-empty input. It is not cleared when the field is emptied, but submit is disabled in
     * that case.
     */
    public String advice;

    public OtherAdviceDialog(Context context, int theme) {
        super(context, theme);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (attributes != null) {
                attributes.gravity = Gravity.BOTTOM;
                window.setAttributes(attributes);
            }
        }
    }

    @Override
    public void applyLayoutParams(Context context) {
        // Inflated here rather than in setupView. This runs during construction, before the
        // constructor body sets bottom gravity.
        contentView = LayoutInflater.from(context).inflate(R.layout.wf_union_dialog_feedback_other_advice, null);
        super.setContentView(contentView);
        super.applyLayoutParams(context);
        if (null == contentView) return;

        final TextView submitView = (TextView) contentView.findViewById(R.id.wf_sdk_tv_submit);
        final EditText editText = (EditText) contentView.findViewById(R.id.wf_sdk_et_content);

        View cancelView = contentView.findViewById(R.id.wf_sdk_tv_cancel);
        if (cancelView != null) {
            cancelView.setOnClickListener(new ClickDebounceListener(this));
        }
        if (submitView != null) {
            // Submit starts disabled, with the same dimmed color used whenever the input is empty.
            submitView.setEnabled(false);
            submitView.setTextColor(0xFF999999);
            submitView.setOnClickListener(new ClickDebounceListener(this));
        }
        if (editText != null) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (submitView == null) {
                        return;
                    }
                    // Any non-empty text, even whitespace, enables submit and is stored as advice.
                    if (s != null && s.length() > 0) {
                        advice = s.toString();
                        submitView.setEnabled(true);
                        submitView.setTextColor(Color.WHITE);
                    } else {
                        submitView.setEnabled(false);
                        submitView.setTextColor(0xFF999999);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wf_sdk_tv_cancel) {
            dismiss();
        } else if (v.getId() == R.id.wf_sdk_tv_submit) {
            if (callback != null) {
                // The dialog stays open after submitting; FeedbackDialog's callback dismisses it.
                callback.onDislike("others", advice);
            }
        }

    }

    public void setCallback(DislikeCallback callback) {
        this.callback = callback;
    }
}
