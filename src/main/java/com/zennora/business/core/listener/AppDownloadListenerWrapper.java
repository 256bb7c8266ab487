/*
 * Wraps a download listener for one ad. Each callback goes first to the optional delegate. The
 * active, failed, paused, finished and installed events are then reported through AdEventReporter,
 * but only while that event's flag is still false. The flag is set before reporting, so a repeated
 * callback is reported once per wrapper unless someone clears the public flag. Delete and start
 * events are only forwarded. The active event also logs the status and posts an attribution for
 * the ad.
 */
package com.zennora.business.core.listener;

import com.zennora.business.core.TCoreApp;
import com.zennora.business.core.report.AdEventReporter;
import com.zennora.business.core.utils.AdClickHandler;
import com.zennora.business.potocol.api.shell.download.DownloadInfo;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.ad.listener.WfAppDownloadListener;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;

/**
 * 下载事件-包装
 */
public class AppDownloadListenerWrapper implements WfAppDownloadListener {
    /**
     * When null, every callback still reaches the delegate but nothing is reported or attributed.
     */
    public AbstractAds ads;
    /**
     * Optional delegate, set after construction through setDownloadListener; when null, callbacks
     * are only reported.
     */
    public WfAppDownloadListener downloadListener;
    public boolean enabled;
    // 增加下载事件重复上报的拦截
    public boolean activeReported;
    public boolean failedReported;
    public boolean pausedReported;
    public boolean finishedReported;
    public boolean installedReported;

    public AppDownloadListenerWrapper(AbstractAds ads) {
        this.ads = ads;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onDownloadActive(DownloadInfo downloadInfo) {
        if (downloadListener != null) {
            downloadListener.onDownloadActive(downloadInfo);
        }
        // The delegate has already run at this point, so an exception thrown by it skips this
        // report and leaves the flag false.
        if (ads != null &&  !activeReported) {
            activeReported = true;
            AdEventReporter.reportDownloadStarted(ads);
            if (AdLogUtils.check()) {
                AdLogUtils.log("attribute_post", "onDownloadStart, download status:" + downloadInfo.mStatus);
            }
            // Attribution is posted with the shared application context, once per wrapper, right
            // after the start report.
            AdClickHandler.postAttribution(TCoreApp.sContext, ads, 2);
        }
    }

    @Override
    public void onDownloadDelete(DownloadInfo downloadInfo) {
        if (downloadListener != null) {
            downloadListener.onDownloadDelete(downloadInfo);
        }
    }

    @Override
    public void onDownloadFailed(DownloadInfo downloadInfo) {
        if (downloadListener != null) {
            downloadListener.onDownloadFailed(downloadInfo);
        }
        if (ads != null &&  !failedReported) {
            failedReported = true;
            AdEventReporter.reportDownloadFailed(ads);
        }
    }

    @Override
    public void onDownloadFinished(DownloadInfo downloadInfo) {
        if (downloadListener != null) {
            downloadListener.onDownloadFinished(downloadInfo);
        }
        if (ads != null && !finishedReported) {
            finishedReported = true;
            AdEventReporter.reportDownloadFinished(ads);
        }
    }

    @Override
    public void onDownloadPaused(DownloadInfo downloadInfo) {
        if (downloadListener != null) {
            downloadListener.onDownloadPaused(downloadInfo);
        }
        if (ads != null &&  !pausedReported) {
            pausedReported = true;
            AdEventReporter.reportDownloadPause(ads);
        }
    }

    /**
     * Only forwarded; the reported start event is tied to onDownloadActive instead.
     */
    @Override
    public void onDownloadStart(DownloadInfo downloadInfo) {
        if (downloadListener != null) {
            downloadListener.onDownloadStart(downloadInfo);
        }
    }

    @Override
    public void onInstalled() {
        if (downloadListener != null) {
            downloadListener.onInstalled();
        }
        if (ads != null && !installedReported) {
            installedReported = true;
            AdEventReporter.reportDownloadInstalled(ads);
        }
    }
    public void setDownloadListener(WfAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }
}
