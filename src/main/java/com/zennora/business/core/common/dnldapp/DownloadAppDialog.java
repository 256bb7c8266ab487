/*
 * Builds a bottom-anchored AlertDialog around a DownloadDialogView and reports click, show and
 * close events for the ad behind it. Reporting happens only when wifiNative is a NativeAdProxy
 * whose wrapped object is an AbstractAds. The dialog is the view's AppDownloadListener, so the
 * view's close clicks and the dialog's own cancel all end in onClose, which reports, dismisses and
 * then notifies the outer listener. Call show() after construction. It does nothing when
 * construction returned early or failed, because the dialog field stays null.
 */
package com.zennora.business.core.common.dnldapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zennora.business.core.natives.NativeAdProxy;
import com.zennora.business.core.report.AdEventReporter;
import com.zennora.business.fataar.R;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;

public class DownloadAppDialog implements AppDownloadListener {

    public AlertDialog dialog;
    public AppDownloadListener listener;
    public IWifiNative wifiNative;
    public DownloadAppInfo info;


    public DownloadAppDialog(Context context, IWifiNative wifiNative, DownloadAppInfo info,
                             AppDownloadListener listener) {
        this.listener = listener;
        this.info = info;
        this.wifiNative = wifiNative;
        // The click is reported before the null checks below, so it is sent even when no dialog
        // gets built.
        if (wifiNative instanceof NativeAdProxy) {
            IWifiNative realNative = ((NativeAdProxy) wifiNative).getWifiNative();
            if (realNative instanceof AbstractAds) {
                //上报安装
                AdEventReporter.reportAppInfoClick((AbstractAds) realNative);
            }
        }

        // Returning here leaves dialog null, which turns show() into a no-op.
        if (info == null || context == null) {
            return;
        }
        try {
            DownloadDialogView downloadDialogView = new DownloadDialogView(
                    context, info, this);
            dialog = new AlertDialog.Builder(context, R.style.dialog_custom)
                    .setView(downloadDialogView.getRootView())
                    .create();
            // Cancelling by the back key or by an outside touch goes through onClose, so it
            // reports and notifies the listener the same way the close button does.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    DownloadAppDialog.this.onClose();
                }
            });
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    DownloadAppDialog.this.onShow();
                }
            });


            // Window styling has its own try, so a failure here only logs and the dialog is kept
            // with its default window attributes.
            try {
                Window window = dialog.getWindow();
                if (window != null) {
                    WindowManager.LayoutParams lp = window.getAttributes();
                    dialog.setCanceledOnTouchOutside(true);
                    lp.gravity = Gravity.BOTTOM;
                    // Clearing FLAG_DIM_BEHIND leaves the screen behind the dialog undimmed.
                    lp.flags = lp.flags & ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                    window.setAttributes(lp);
                }
            } catch (Exception e) {
                AdLogUtils.log("DownloadAppDialog e:" + e.getMessage());
            }
        } catch (Throwable e) {
            AdLogUtils.error("create infoDialog is error " + e.getMessage());
        }
    }

    public void show() {
        if (dialog != null) {
            try {
                dialog.show();
                // Width is set to fill the screen and height to wrap the content, applied to the
                // window once it is shown.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } catch (Exception e) {
                AdLogUtils.log("DownloadAppDialog e:" + e.getMessage());
            }
        }
    }

    /**
     * Called from the view's close button, from a click on its root, and from a dialog cancel. It
     * reports the close, dismisses, then forwards to the outer listener.
     */
    @Override
    public void onClose() {
        //上报安装弹窗关闭
        if (wifiNative instanceof NativeAdProxy) {
            IWifiNative realNative = ((NativeAdProxy) wifiNative).getWifiNative();
            if (realNative instanceof AbstractAds) {
                AdEventReporter.reportAppInfoClose((AbstractAds) realNative);
            }
        }
        dialog.dismiss();
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * Only reports the show event. The outer listener is not told.
     */
    @Override
    public void onShow() {
        //上报安装弹窗弹出
        if (wifiNative instanceof NativeAdProxy) {
            IWifiNative realNative = ((NativeAdProxy) wifiNative).getWifiNative();
            if (realNative instanceof AbstractAds) {
                AdEventReporter.reportAppInfoShow((AbstractAds) realNative);
            }
        }
    }
}
