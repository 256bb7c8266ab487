package com.zennora.business.potocol.sdk.base.ad.listener;

import com.zennora.business.potocol.api.shell.download.DownloadInfo;

/**
 * Download progress of the app an ad promotes.
 */
public interface WfAppDownloadListener {
    void onDownloadStart(DownloadInfo downloadInfo);

    void onDownloadActive(DownloadInfo downloadInfo);

    void onDownloadPaused(DownloadInfo downloadInfo);

    void onDownloadFailed(DownloadInfo downloadInfo);

    void onDownloadFinished(DownloadInfo downloadInfo);

    void onDownloadDelete(DownloadInfo downloadInfo);

    void onInstalled();
}
