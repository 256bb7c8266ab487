/*
 * Builds a bottom-sheet dialog that shows the login agreement text with tappable links, plus close
 * and confirm buttons that report to an AgreementListener and then dismiss the dialog. The
 * constructor only stores the activity, auth type, height and listener. getCustomView reads them
 * later, when the sheet asks for its content, to inflate the layout, wire the buttons, fill the
 * text and set the height. Tapping outside does not close the sheet, so it ends through close,
 * confirm or a cancel such as the back key.
 */
package com.jaltabex.lxy.userkit.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaltabex.lxy.uikit.widget.KXBottomSheetDialog;
import com.jaltabex.lxy.userkit.R;
import com.jaltabex.lxy.userkit.login.AuthLoginActivityKt;
import com.jaltabex.lxy.userkit.login.PrivacyManager;

import unnamed.ClickGuard;
import unnamed.DisplayUtils2;

public class AgreementDialog extends KXBottomSheetDialog {

    public Activity activity;
    public int authType;
    public View confirmView;
    public TextView agreementText;
    public AgreementListener listener;
    /**
     * Only values above zero are used; zero or below falls back to 200dp in getCustomView.
     */
    public int dialogHeight;

    public interface AgreementListener {
        void onConfirm();
        void onCancel();
    }

    public AgreementDialog(@NonNull Activity activity, int authType, int dialogHeight, AgreementListener listener) {
        super(activity);
        this.authType = authType;
        this.activity = activity;
        this.dialogHeight = dialogHeight;
        this.listener = listener;
    }

    /**
     * Notifies the listener before dismissing, and a null listener just dismisses. Android's
     * dismiss does not fire the cancel listener, so onCancel runs once here.
     */
    public final void onCloseClicked(View v) {
        AgreementListener listener = this.listener;
        if (listener != null) {
            listener.onCancel();
        }
        this.dismiss();
    }

    /**
     * Confirms only when ClickGuard lets the tap through, so a double tap cannot call onConfirm
     * twice.
     */
    public final void onConfirmClicked(View v) {
        // Ignore repeated taps in quick succession
        if (ClickGuard.isFastClick()) {
            return;
        }
        AgreementListener listener = this.listener;
        if (listener != null) {
            listener.onConfirm();
        }
        this.dismiss();
    }

    /**
     * Inflated with a null parent, so the sheet decides how the view is attached.
     */
    @Override
    public View getCustomView() {
        View bottomDialogView = getLayoutInflater().inflate(R.layout.lxy_userkit_layout_dialog_login_agreement, null);
        bottomDialogView.findViewById(R.id.close).setOnClickListener(v -> onCloseClicked(v));

        confirmView = bottomDialogView.findViewById(R.id.confirm);
        confirmView.setOnClickListener(v -> onConfirmClicked(v));

        agreementText = (TextView) bottomDialogView.findViewById(R.id.agreement);
        // The agreement text is chosen by the channel ID that authType maps to, so each auth type
        // can show its own wording.
        agreementText.setText(PrivacyManager.INSTANCE.getLoginDialogAgreement(activity, AuthLoginActivityKt.authTypeToChannelId(authType)));
        // LinkMovementMethod makes link spans in the text respond to taps. The transparent
        // highlight hides the coloured box a tapped link would show.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));

        // For example, dialogHeight 600 is passed on as 600, while 0 or -1 becomes 200dp turned
        // into pixels for this activity's screen.
        int height = dialogHeight > 0 ? dialogHeight : DisplayUtils2.dpToPx(activity, 200);
        setHeight(height);

        setCanceledOnTouchOutside(false);
        // A cancel, such as the back key, reaches the listener as onCancel. The close button
        // reaches onCancel through dismiss instead, so the listener hears about both paths the
        // same way.
        setOnCancelListener((dialog) -> {
            onDialogCancelled(dialog);
        });

        return bottomDialogView;
    }

    public final void onDialogCancelled(DialogInterface dialog) {
        AgreementListener listener = this.listener;
        if (listener != null) {
            listener.onCancel();
        }
    }
}
