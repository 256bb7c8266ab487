/*
 * Bottom-anchored dislike dialog offering fixed reasons; tapping a reason reports a tag and the
 * tapped text to a DislikeCallback. The "others" option hands over to an OtherAdviceDialog for
 * free text: this dialog hides itself, and comes back if that dialog closes without a submission.
 * The submitted and clicked flags coordinate that hand-over. The tag map links each reason view's
 * id to the tag sent with it.
 */
package com.zennora.business.core.dislike;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zennora.business.core.click.ClickDebounceListener;
import com.zennora.business.fataar.R;

import java.util.HashMap;

public class FeedbackDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Maps reason view ids to report tags. It is filled in setupView during construction and has
     * no field initializer, which keeps the value set there.
     */
    public HashMap<Integer, String> tagMap;
    public DislikeCallback callback;
    public OtherAdviceDialog adviceDialog;
    /**
     * True after "others" hands over to the advice dialog; cleared when that dialog closes without
     * a submission.
     */
    public boolean clicked;
    /**
     * Set by the first report and never cleared; it stops the advice dialog's dismissal from
     * reopening this dialog.
     */
    public boolean submitted;

    public FeedbackDialog(Context context, int theme, boolean back) {
        super(context, theme, back);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (attributes != null) {
                // Applied after the super constructor, which has already inflated the content and
                // set the full width.
                attributes.gravity = Gravity.BOTTOM;
                window.setAttributes(attributes);
            }
        }
    }

    @Override
    public void onClick(View v) {
        //其他意见
        if (v.getId() == R.id.tv_others) {
            if (null == adviceDialog) {
                // Created once and reused afterwards; its activity comes from the tapped view's
                // context.
                adviceDialog = new OtherAdviceDialog(getActivity(v.getContext()), R.style.dialog_common_bottom);
                adviceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Closing the advice dialog without submitting, for example through its
                        // cancel button, returns the user to this dialog.
                        if (!submitted) {
                            clicked = false;
                            show();
                        }
                    }
                });
                adviceDialog.setCallback(new DislikeCallback() {
                    @Override
                    public void onDislike(String tag, String desc) {
                        // The advice dialog is closed first. Then the report sets submitted and
                        // passes the tag "others" and the typed text to the callback.
                        adviceDialog.dismiss();
                        reportDislike(tag, desc);
                    }
                });
            }
            adviceDialog.show();
            // Set before this dialog is dismissed, so isClicked reports the hand-over.
            clicked = true;
            dismiss();
            return;
        }
        if (v instanceof TextView) {
            TextView textView = (TextView) v;
            CharSequence text = textView.getText();
            if (text == null) {
                return;
            }
            if (tagMap != null) {
                // The tag comes from the view id and the description is the option's displayed
                // text. An id missing from the map yields a null tag.
                reportDislike(tagMap.get(v.getId()), text.toString());
            }
        }
    }

    @Override
    public void setupView(Context context, boolean isAddBackKey) {
        // Inflates and installs the content before the base setup sizes the window; this runs from
        // BaseDialog's constructor.
        contentView = LayoutInflater.from(context).inflate(R.layout.wf_union_dialog_feedback, null);
        super.setContentView(contentView);
        super.setupView(context, isAddBackKey);
        // Any failure, such as a missing view, is swallowed by the empty catch, leaving later
        // listeners and tags unset.
        try {
            contentView.findViewById(R.id.tv_others).setOnClickListener(new ClickDebounceListener(this));
            contentView.findViewById(R.id.tv_dislike).setOnClickListener(new ClickDebounceListener(this));
            contentView.findViewById(R.id.tv_show_error).setOnClickListener(new ClickDebounceListener(this));
            contentView.findViewById(R.id.tv_close_error).setOnClickListener(new ClickDebounceListener(this));
            contentView.findViewById(R.id.tv_copy).setOnClickListener(new ClickDebounceListener(this));
            contentView.findViewById(R.id.tv_illegality).setOnClickListener(new ClickDebounceListener(this));
            contentView.findViewById(R.id.tv_low).setOnClickListener(new ClickDebounceListener(this));
            contentView.findViewById(R.id.tv_guide).setOnClickListener(new ClickDebounceListener(this));

            TextView closeView = (TextView) contentView.findViewById(R.id.tv_close);
            View closeLine = contentView.findViewById(R.id.tv_close_line);
            // In the back-key variant, the close option and its divider are hidden and get no
            // listener.
            if (isAddBackKey) {
                closeLine.setVisibility(View.GONE);
                closeView.setVisibility(View.GONE);
            } else {
                closeLine.setVisibility(View.VISIBLE);
                closeView.setVisibility(View.VISIBLE);
                closeView.setOnClickListener(new ClickDebounceListener(this));
            }

            if (tagMap == null) {
                tagMap = new HashMap<>();
            }
            tagMap.clear();
            tagMap.put(R.id.tv_close, "closeAd");
            tagMap.put(R.id.tv_dislike, "uninterested");
            tagMap.put(R.id.tv_close_error, "unableClose");
            tagMap.put(R.id.tv_show_error, "displayAbnormal");
            tagMap.put(R.id.tv_illegality, "illegality");
            tagMap.put(R.id.tv_copy, "copy");
            tagMap.put(R.id.tv_low, "low");
            tagMap.put(R.id.tv_guide, "guide");
            tagMap.put(R.id.tv_others, "others");
        } catch (Exception e) {
        }
    }

    private void reportDislike(String tag, String desc) {
        // Set first, so the advice dialog's dismiss listener sees a submission and does not reopen
        // this dialog.
        submitted = true;
        dismiss();
        if (callback != null) {
            callback.onDislike(tag, desc);
        }
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setCallback(DislikeCallback callback) {
        this.callback = callback;
    }
}
