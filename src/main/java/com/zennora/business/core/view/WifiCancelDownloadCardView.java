package com.zennora.business.core.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennora.business.potocol.api.IWifiNative;

/**
 * Asks whether to cancel a running download: "cancel" stops it, "continue" goes back to the
 * download card. It hides itself once the download is no longer running.
 */
public class WifiCancelDownloadCardView extends LinearLayout {
    public interface CancelDownloadListener {
        void onConfirmCancel();

        void onContinueDownload();
    }

    private final TextView titleTv;
    private CancelDownloadListener listener;

    public WifiCancelDownloadCardView(Context context) {
        this(context, null);
    }

    public WifiCancelDownloadCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setVisibility(GONE);
        titleTv = new TextView(context);
        titleTv.setTextColor(Color.WHITE);
        TextView cancel = new TextView(context);
        cancel.setText("取消下载");
        cancel.setTextColor(Color.WHITE);
        TextView resume = new TextView(context);
        resume.setText("继续下载");
        resume.setTextColor(0xFF1971FF);
        addView(titleTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(cancel);
        addView(resume);
        cancel.setOnClickListener(v -> {
            setVisibility(GONE);
            if (listener != null) {
                listener.onConfirmCancel();
            }
        });
        resume.setOnClickListener(v -> {
            setVisibility(GONE);
            if (listener != null) {
                listener.onContinueDownload();
            }
        });
    }

    public void setListener(CancelDownloadListener listener) {
        this.listener = listener;
    }

    public void setup(IWifiNative ad) {
        titleTv.setText(ad != null && ad.getAppName() != null ? "正在下载 " + ad.getAppName() : "正在下载");
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Hides the card when the download is no longer running (status other than 1).
     */
    public void updateStatus(int status) {
        if (status != 1 && isShowing()) {
            setVisibility(GONE);
        }
    }

    public void release() {
        listener = null;
        setVisibility(GONE);
    }
}
