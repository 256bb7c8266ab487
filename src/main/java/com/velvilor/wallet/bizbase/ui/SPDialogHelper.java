package com.velvilor.wallet.bizbase.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.velvilor.wallet.framework.widget.SPAlertDialog;

/**
 * Shows the wallet's alerts, progress and toasts for one activity. At most one dialog is held at a
 * time: showing another dismisses the previous one. Nothing is shown once the activity is
 * finishing.
 */
public class SPDialogHelper {
    private final Activity mActivity;
    private Dialog mDialog;

    public SPDialogHelper(Activity activity) {
        mActivity = activity;
    }

    private boolean canShow() {
        return mActivity != null && !mActivity.isFinishing();
    }

    public void alert(String title, String msg, String positiveString,
                      SPAlertDialog.onPositiveListener positive, String negativeString,
                      SPAlertDialog.onNegativeListener negative) {
        alert(title, msg, positiveString, positive, negativeString, negative, null, true);
    }

    public void alert(String title, String msg, String positiveString,
                      SPAlertDialog.onPositiveListener positive, String negativeString,
                      SPAlertDialog.onNegativeListener negative, boolean cancelable) {
        alert(title, msg, positiveString, positive, negativeString, negative, null, cancelable);
    }

    public void alert(String title, String msg, String positiveString,
                      SPAlertDialog.onPositiveListener positive, String negativeString,
                      SPAlertDialog.onNegativeListener negative, SPAlertDialog.onKeyListener onKeyListener,
                      boolean cancelable) {
        showAlert(title, msg, positiveString, positive, negativeString, negative, onKeyListener, cancelable, null);
    }

    public void alertView(String title, String msg, String positiveString,
                          SPAlertDialog.onPositiveListener positive, String negativeString,
                          SPAlertDialog.onNegativeListener negative, boolean cancelable, View view) {
        showAlert(title, msg, positiveString, positive, negativeString, negative, null, cancelable, view);
    }

    private void showAlert(String title, String msg, String positiveString,
                           SPAlertDialog.onPositiveListener positive, String negativeString,
                           SPAlertDialog.onNegativeListener negative, SPAlertDialog.onKeyListener onKeyListener,
                           boolean cancelable, View view) {
        if (!canShow()) {
            return;
        }
        dismissDialog();
        SPAlertDialog dialog = new SPAlertDialog.Builder(mActivity).createAlert();
        dialog.setTitleText(title);
        dialog.setMessageText(msg);
        if (view != null) {
            dialog.showTitMsgView(view);
        }
        dialog.setButtonPositiveText(positiveString);
        dialog.setPositiveListener(positive);
        dialog.setButtonNegativeText(negativeString);
        dialog.setNegativeListener(negative);
        dialog.setKeyListener(onKeyListener);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        mDialog = dialog;
        dialog.show();
    }

    public void showPayProgressDialog() {
        showProgressDialog(null);
    }

    public void showProgressDialog(String msg) {
        if (!canShow()) {
            return;
        }
        if (mDialog instanceof ProgressDialog && mDialog.isShowing()) {
            ((ProgressDialog) mDialog).setMessage(msg);
            return;
        }
        dismissDialog();
        ProgressDialog dialog = new ProgressDialog(mActivity);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        mDialog = dialog;
        dialog.show();
    }

    public void dismissDialog() {
        if (mDialog != null) {
            if (mDialog.isShowing() && mActivity != null && !mActivity.isDestroyed()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
    }

    public void toast(String msg) {
        if (mActivity != null) {
            Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void toastLong(String msg) {
        if (mActivity != null) {
            Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
        }
    }
}
