package com.zennora.business.core.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennora.business.core.widget.WifiProgressBar;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.api.shell.download.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The download card under a draw (video) ad: app name, ad label and a download button that shows
 * the download progress. A tap on the button while downloading asks to cancel.
 */
public class WifiDownloadCardView extends LinearLayout {
    public interface DownloadCardListener {
        void onCancelClick();

        void onDownloadClick();
    }

    private final TextView appNameTv;
    private final TextView adLogoTv;
    private final WifiProgressBar progressBar;
    private DownloadCardListener listener;
    private IWifiNative wifiNative;
    private int status = -1;

    public WifiDownloadCardView(Context context) {
        this(context, null);
    }

    public WifiDownloadCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setVisibility(GONE);
        appNameTv = new TextView(context);
        appNameTv.setTextColor(Color.WHITE);
        adLogoTv = new TextView(context);
        adLogoTv.setText("广告");
        adLogoTv.setTextColor(0xCCFFFFFF);
        progressBar = new WifiProgressBar(context);
        int barHeight = (int) (36 * getResources().getDisplayMetrics().density);
        addView(appNameTv);
        addView(adLogoTv);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
        setGravity(Gravity.CENTER_VERTICAL);
        progressBar.setOnClickListener(v -> {
            if (listener == null) {
                return;
            }
            if (status == 1) {
                listener.onCancelClick();
            } else {
                listener.onDownloadClick();
            }
        });
    }

    public void setListener(DownloadCardListener listener) {
        this.listener = listener;
    }

    public void setup(IWifiNative ad) {
        this.wifiNative = ad;
        if (ad != null) {
            appNameTv.setText(ad.getAppName());
            progressBar.setText(ad.getButtonText() != null ? ad.getButtonText() : "立即下载");
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void release() {
        listener = null;
        wifiNative = null;
        status = -1;
        setVisibility(GONE);
    }

    public TextView getAdLogoTv() {
        return adLogoTv;
    }

    /**
     * The views whose taps count as ad clicks: the whole card for the card click type (2), else
     * only the button; nothing for an ad that is not a download.
     */
    public List<View> getClickViews(boolean isDownload, int clickAreaType) {
        List<View> views = new ArrayList<>();
        if (!isDownload) {
            return views;
        }
        views.add(clickAreaType == 2 ? this : progressBar);
        return views;
    }

    /**
     * A click on an Adx ad starts its download; the card shows it at once.
     */
    public void onAdClicked(View view) {
        if (status != 1 && wifiNative != null && wifiNative.isDownload()) {
            show();
        }
    }

    /**
     * Shows the download state: 1 downloading (percent), 2 paused, 3 failed, 4 finished,
     * 5 installed, other values the button text.
     */
    public void updateDownloadStatus(int status, DownloadInfo info) {
        this.status = status;
        switch (status) {
            case 1:
                int percent = info != null ? info.mProgress : 0;
                progressBar.setProgress(percent);
                progressBar.setText(percent + "%");
                break;
            case 2:
                progressBar.setText("继续下载");
                break;
            case 3:
                progressBar.setProgress(0);
                progressBar.setText("重新下载");
                break;
            case 4:
                progressBar.setProgress(100);
                progressBar.setText("立即安装");
                break;
            case 5:
                progressBar.setProgress(100);
                progressBar.setText("立即打开");
                break;
            default:
                progressBar.setProgress(0);
                progressBar.setText(wifiNative != null && wifiNative.getButtonText() != null ? wifiNative.getButtonText() : "立即下载");
                break;
        }
    }
}
