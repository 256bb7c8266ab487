/*
 * Builds two dialogs for the transfer screen. The verify dialog asks the user for the first
 * character of the payee's masked name, sends a payee-name check, and on success calls back into
 * the activity to send the transfer. The explain dialog edits the transfer note and writes the
 * result into two text views on the screen. The input fields are stored on the helper when a
 * dialog is built and read later by its click listeners. Both dialogs are 80% of the screen width
 * and open the keyboard on their input.
 */
package unnamed;

import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velvilor.core.appertizers.SPError;
import com.velvilor.core.net.SPGenericNetCallback;
import com.velvilor.wallet.bizbase.net.SPBaseNetRequest;
import com.velvilor.wallet.charge_transfer_withdraw.request.SPVerifyPayeeNameReq;
import com.velvilor.wallet.charge_transfer_withdraw.response.SPVerifyPayeeNameResp;
import com.velvilor.wallet.charge_transfer_withdraw.utils.SPNameMaskUtil;
import com.velvilor.wallet.framework.widget.SPAlertDialog;
import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.imkit.transfer.activity.TransferRemittanceActivity;
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder;
import com.jaltabex.tk.kernel.compat.Keyboard;
import com.jaltabex.tk.kernel.compat.KeyboardKt;

public class TransferVerifyDialogHelper {
    public TransferRemittanceActivity activity;
    public EditText explainInput;
    public ImageView sexIcon;
    /**
     * Assigned when the verify dialog is built, after its confirm listener is registered; the
     * listener reads it only on click.
     */
    public EditText verifyInput;

    public TransferVerifyDialogHelper(TransferRemittanceActivity activity) {
        this.activity = activity;
    }

    public void showVerifyDialog(final String payeeName, final String payeeMemberId, String payeeSex) {
        TransferRemittanceActivity transferRemittanceActivity = this.activity;
        // Without an activity no dialog is built.
        if (transferRemittanceActivity != null) {
            final SPAlertDialog alter = new SPAlertDialog.Builder(transferRemittanceActivity).createAlert();
            alter.setButtonPositiveText(getString(com.velvilor.wallet.R.string.wifipay_common_confirm));
            alter.setPositiveListener(new SPAlertDialog.onPositiveListener() {
                public void onPositive() {
                    // The request is built on confirm, so it carries whatever was typed at that
                    // moment.
                    SPBaseNetRequest verifyReq = new SPVerifyPayeeNameReq();
                    verifyReq.addParam("payeeMemberId", payeeMemberId);
                    // The user types the first character of the payee's name to complete it
                    verifyReq.addParam("payeeName", payeeName.replace(payeeName.substring(0, 1), TransferVerifyDialogHelper.this.verifyInput.getText()));
                    verifyReq.buildNetCall().sendAsync(new SPGenericNetCallback<SPVerifyPayeeNameResp>() {
                        public boolean onFail(@NonNull SPError spError, Object errorExtra) {
                            // On failure the server's message is shown in a dialog whose only
                            // button uses the cancel string, and the verify dialog is left as it
                            // was.
                            new MaterialDialogBuilder(TransferVerifyDialogHelper.this.activity).content(spError.getMessage()).positiveColorRes(com.jaltabex.lxy.uikit.R.color.material_dialog_positive_color).positiveText(R.string.transfer_cancel).callback(null).build().show();
                            return true;
                        }

                        public void onSuccess(@NonNull SPVerifyPayeeNameResp spVerifyPayeeNameResp, Object extra) {
                            ToastHelper.showToast("校验成功");
                            // Only a successful check sends the transfer, passing true to the
                            // activity.
                            TransferVerifyDialogHelper.this.activity.sendTransferRequest(true);
                        }
                    });
                }
            });
            alter.setButtonNegativeText(getString(R.string.transfer_cancel));
            alter.setNegativeListener(new SPAlertDialog.onNegativeListener() {
                public void onNegative() {
                }
            });
            // Both outside touches and the back key are blocked, so the user must answer with a
            // button.
            alter.setCanceledOnTouchOutside(false);
            alter.show();
            alter.setCancelable(false);
            View view = LayoutInflater.from(this.activity).inflate(R.layout.view_transfer_verif_dialog, (ViewGroup) null);
            this.verifyInput = (EditText) view.findViewById(R.id.verify_llview_edit);
            this.sexIcon = (ImageView) view.findViewById(R.id.verify_sex);
            // "0" selects the _g icon and any other value the _b icon; a null payeeSex would throw
            // here.
            this.sexIcon.setImageResource(payeeSex.equals("0") ? R.drawable.transfer_verify_sex_g : R.drawable.transfer_verify_sex_b);
            showKeyboard(this.verifyInput);
            this.verifyInput.setFocusableInTouchMode(true);
            this.verifyInput.requestFocus();
            TextView editText = view.findViewById(R.id.verify_llview_text);
            // The visible hint is the name without its first character, which the user types. The
            // masked form is preferred, and the raw name is used if masking gives nothing. For
            // example, a raw name "Lee" shows "ee". An empty payeeName would make substring throw.
            String vtnName = SPNameMaskUtil.nameMask(payeeName);
            if (!TextUtils.isEmpty(vtnName)) {
                editText.setText(vtnName.substring(1, vtnName.length()));
            } else {
                editText.setText(payeeName.substring(1, payeeName.length()));
            }
            // The custom view is placed into the dialog after show(), alongside its own confirm
            // and cancel buttons.
            alter.showTitMsgView(view);
            adjustDialogWidth(alter);
        }
    }

    /**
     * Resolves through the activity, so it must only run once the activity is known to be
     * non-null.
     */
    public final String getString(int stringId) {
        return this.activity.getString(stringId);
    }

    /**
     * explainView shows the note text itself, and explainTextView is the label that invites adding
     * or changing it.
     */
    public void showExplainDialog(final TextView explainView, final TextView explainTextView) {
        TransferRemittanceActivity transferRemittanceActivity = this.activity;
        if (transferRemittanceActivity != null) {
            final SPAlertDialog alert = new SPAlertDialog.Builder(transferRemittanceActivity).createAlert();
            alert.setCanceledOnTouchOutside(false);
            alert.show();
            alert.setCancelable(false);
            // This layout brings its own cancel and confirm buttons, wired below, because
            // setContentView replaces the dialog's whole content.
            View view = LayoutInflater.from(this.activity).inflate(R.layout.activity_transfer_illustrate_dialog, (ViewGroup) null);
            this.explainInput = (EditText) view.findViewById(R.id.wifipay_transfer_dialog_input);
            View confirmButton = (TextView) view.findViewById(R.id.wifipay_alert_button2);
            ((TextView) view.findViewById(R.id.wifipay_alert_button1)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    alert.dismiss();
                }
            });
            confirmButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String inputText = TransferVerifyDialogHelper.this.explainInput.getText().toString().trim();
                    // A note that is blank after trimming hides the note view and resets the label
                    // to the add prompt. Any other text is shown and the label switches to the
                    // change wording.
                    if (TextUtils.isEmpty(inputText)) {
                        explainTextView.setText(TransferVerifyDialogHelper.this.getString(R.string.wifipay_transfer_add_explain));
                        explainView.setVisibility(View.GONE);
                    } else {
                        explainView.setVisibility(View.VISIBLE);
                        explainView.setText(inputText);
                        explainTextView.setText(TransferVerifyDialogHelper.this.getString(com.velvilor.wallet.R.string.wifipay_transfer_change));
                    }
                    alert.dismiss();
                }
            });
            // Pre-fills the input with the current note so confirming without edits keeps it.
            this.explainInput.setText(explainView.getText().toString());
            showKeyboard(this.explainInput);
            this.explainInput.setFocusableInTouchMode(true);
            this.explainInput.requestFocus();
            alert.setContentView(view);
            adjustDialogWidth(alert);
        }
    }

    public final void adjustDialogWidth(SPAlertDialog alter) {
        Window window = alter.getWindow();
        if (window != null) {
            Display display = this.activity.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams param = window.getAttributes();
            // For example, a 1080-pixel-wide display gives a dialog 864 pixels wide; the width is
            // truncated by the int cast.
            param.width = (int) (((double) display.getWidth()) * 0.8d);
            window.setAttributes(param);
        }
    }

    public final void showKeyboard(EditText editToFocus) {
        KeyboardKt.Show(editToFocus, Keyboard.SHOW_FLAG.DEFAULT, 50L);
    }
}
