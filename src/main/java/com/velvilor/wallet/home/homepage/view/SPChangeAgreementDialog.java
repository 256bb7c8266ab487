/*
 * Builds a title-less dialog with a transparent background from an inflated alert layout. It shows
 * a title, two message lines that each carry a tappable agreement link, and cancel and confirm
 * buttons. The Builder constructor creates the dialog and finds every view, so the setters only
 * fill in text and store listeners. create() must run last, because it wires each button to
 * dismiss the dialog and then call the stored listener. Tapping a link opens one of two fixed
 * agreement pages in the local browser, and which page is chosen depends on
 * SPHostAppHelper.isLxOrZx().
 */
package com.velvilor.wallet.home.homepage.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.velvilor.wallet.R;
import com.velvilor.wallet.bizbase.helper.SPHostAppHelper;
import com.velvilor.wallet.bizbase.hybrid.util.SPWebUtil;

public class SPChangeAgreementDialog extends Dialog {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The constructors are private, so instances come only from Builder.
     */
    private SPChangeAgreementDialog(Context context) {
        super(context);
    }

    private SPChangeAgreementDialog(Context context, int theme) {
        super(context, theme);
    }

    private SPChangeAgreementDialog(Context context, boolean cancelAble,
                                    DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelAble, cancelListener);
    }


    public static class Builder {
        private Context mContext;
        /**
         * This is the one dialog created in the constructor. Every setter edits its views
         * directly, and create() returns this same object each time it is called.
         */
        private SPChangeAgreementDialog mDialog;
        private View mLayout;
        private TextView tvTitle, tvInfo, tvInfo1;
        private TextView btnConfirm;
        private TextView btnCancel;
        /**
         * These listeners are stored by setButtonConfirm and setButtonCancel and read only when a
         * button is tapped. create() calls them without a null check, so both setters must have
         * been called before either button can be tapped.
         */
        private View.OnClickListener mButtonConfirmClickListener;
        private View.OnClickListener mButtonCancelClickListener;

        public Builder(Context context) {
            mContext = context;
            // create the alert dialog
            mDialog = new SPChangeAgreementDialog(mContext);
            // requestFeature must be called before any content is added to the window, which is
            // why it runs here ahead of addContentView.
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
                dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // get the layout inflater
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // inflate and set the layout for the dialog
            mLayout = inflater.inflate(R.layout.wifipay_framework_dialog_alert, null, false);
            // The view is inflated with no parent, so the full-width, wrap-height params given
            // here decide its size in the dialog.
            mDialog.addContentView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            tvTitle = (TextView) mLayout.findViewById(R.id.wifipay_alert_title);
            tvInfo = (TextView) mLayout.findViewById(R.id.wifipay_alert_message);
            tvInfo1 = (TextView) mLayout.findViewById(R.id.wifipay_alert_message1);
            btnCancel = (TextView) mLayout.findViewById(R.id.wifipay_alert_button1);
            btnConfirm = (TextView) mLayout.findViewById(R.id.wifipay_alert_button2);
            // The second message line is shown unconditionally because setInfo always fills it
            // with the link text.
            tvInfo1.setVisibility(View.VISIBLE);
        }

        /**
         * create alert
         *
         * @return the dialog
         */
        public SPChangeAgreementDialog create() {
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first means the caller's listener runs after the dialog has
                    // already closed.
                    mDialog.dismiss();
                    mButtonCancelClickListener.onClick(v);
                }
            });
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    mButtonConfirmClickListener.onClick(v);
                }
            });
            // set the dialog layout
            mDialog.setContentView(mLayout);
            // The back key can cancel the dialog, but a touch outside it cannot.
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(false);
            return mDialog;
        }

        /**
         * @param buttonText                 text
         * @param buttonCancelClickListener onClickListener
         * @return SPChangeAgreementDialog.Builder
         */
        public Builder setButtonCancel(String buttonText,
                                       View.OnClickListener buttonCancelClickListener) {
            btnCancel.setText(buttonText);
            this.mButtonCancelClickListener = buttonCancelClickListener;
            return this;
        }

        /**
         * @param buttonText                 text
         * @param buttonConfirmClickListener OnClickListener
         * @return SPChangeAgreementDialog.Builder
         */
        public Builder setButtonConfirm(String buttonText,
                                        View.OnClickListener buttonConfirmClickListener) {
            btnConfirm.setText(buttonText);
            this.mButtonConfirmClickListener = buttonConfirmClickListener;
            return this;
        }

        /**
         * @param info unused, the message text is fixed
         * @return SPChangeAgreementDialog.Builder
         */
        public Builder setInfo(String info) {
            // The span offsets below are fixed character indexes into these literals. In the
            // second line, 5 to 11 covers the last six characters of the 11-character string.
            // Editing either literal means recomputing its indexes.
            SpannableStringBuilder ss = new SpannableStringBuilder();
            SpannableStringBuilder ss1 = new SpannableStringBuilder();
            ss.append("因业务优化导致支付服务协议、隐私保护政策变更，请您仔细阅读变更后的支付服务协议，并充分理解相关内容，点击“同意”以保证钱包支付功能正常使用。\n");
            ss1.append("具体可参阅支付服务协议");
            // One ClickableSpan instance is attached to both lines, so a tap on either link does
            // the same thing.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    String url;
                    if (SPHostAppHelper.isLxOrZx()) {
                        url = "https://pay.example/protocol/lxagreement.html";
                    } else {
                        url = "https://pay.example/protocol/wifi.html";
                    }
                    // mContext is cast to Activity, so the link works only if the Builder was
                    // constructed with an Activity.
                    SPWebUtil.startLocalBrowser((Activity) mContext, url);
                }
            };
            ss.setSpan(clickableSpan, 33, 39, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvInfo.setText(ss);
            ss1.setSpan(clickableSpan, 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvInfo1.setText(ss1);

            // The colour span is also shared between both builders, which gives both links the
            // same colour.
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.wifipay_color_0285f0));
            ss.setSpan(colorSpan, 33, 39, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what delivers taps to a ClickableSpan. Without it, the link
            // text would be coloured but do nothing when tapped.
            tvInfo.setMovementMethod(LinkMovementMethod.getInstance());
            tvInfo.setText(ss);

            ss1.setSpan(colorSpan, 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvInfo1.setMovementMethod(LinkMovementMethod.getInstance());
            tvInfo1.setText(ss1);

            return this;
        }

        /**
         * @param title dialog title
         * @return SPChangeAgreementDialog.Builder
         */
        public Builder setTitle(String title) {
            tvTitle.setText(title);
            // The title is made visible only when a title is set, so a dialog built without
            // setTitle shows none.
            tvTitle.setVisibility(View.VISIBLE);
            return this;
        }

    }
}
