/*
 * Adapts the ad SDK's download callbacks into one DownloadInfo and hands it to the wrapped
 * WfAppDownloadListener. The active, paused and failed callbacks work out a whole percentage from
 * the byte counts, while finished forces it to 100. Idle only changes the status and notifies
 * nobody, and installed notifies without touching the info. The same DownloadInfo object is
 * overwritten in place on each callback, so any reference a receiver keeps sees later updates.
 */
package com.zennora.business.component.csj.core;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.zennora.business.potocol.api.shell.download.DownloadInfo;
import com.zennora.business.potocol.sdk.base.ad.listener.WfAppDownloadListener;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class CsjDownloadListener implements TTAppDownloadListener {
    /**
     * Created once and reused for the life of this listener rather than rebuilt per event.
     */
    public DownloadInfo downloadInfo = new DownloadInfo();
    public WfAppDownloadListener listener;
    /**
     * Makes onDownloadStart fire at most once per instance: on the first active callback whose
     * computed progress is above 0.
     */
    public AtomicBoolean progressStarted = new AtomicBoolean(false);

    public CsjDownloadListener(WfAppDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        int progress = 0;
        // Progress stays 0 when the total is zero or negative. Otherwise the float result is cut
        // toward zero: 512 of 1024 bytes gives 50, but 5 of 1000 gives 0.
        if (totalBytes > 0) {
            progress = (int) (100.0f * currBytes / totalBytes);
        }
        // The start notification goes out before this callback's values are written, so the
        // receiver sees the info as the previous callback left it.
        if (progress > 0 && !progressStarted.get()) {
            progressStarted.set(true);
            if(listener != null) {
                listener.onDownloadStart(downloadInfo);
            }
        }
        downloadInfo.mStatus = 1;
        downloadInfo.mProgress = progress;
        downloadInfo.mCurrentSize = currBytes;
        downloadInfo.mTotalSize = totalBytes;
        if(listener != null) {
            listener.onDownloadActive(downloadInfo);
        }
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        AdLogUtils.log("CsjDownloadListener", "onDownloadFailed mDownloadListener:" + listener);
        int progress = 0;
        if (totalBytes > 0) {
            progress = (int) (100.0f * currBytes / totalBytes);
        }
        downloadInfo.mStatus = 3;
        downloadInfo.mProgress = progress;
        downloadInfo.mCurrentSize = currBytes;
        downloadInfo.mTotalSize = totalBytes;
        if(listener != null) {
            listener.onDownloadFailed(downloadInfo);
        }
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        AdLogUtils.log("CsjDownloadListener", "onDownloadFinished mDownloadListener:" + listener);
        downloadInfo.mStatus = 4;
        downloadInfo.mProgress = 100;
        // The finished callback carries no current byte count, so the total stands in for it.
        downloadInfo.mCurrentSize = totalBytes;
        downloadInfo.mTotalSize = totalBytes;
        if(listener != null) {
            listener.onDownloadFinished(downloadInfo);
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        AdLogUtils.log("CsjDownloadListener", "onDownloadPaused mDownloadListener:" + listener);
        int progress = 0;
        if (totalBytes > 0) {
            progress = (int) (100.0f * currBytes / totalBytes);
        }
        downloadInfo.mStatus = 2;
        downloadInfo.mProgress = progress;
        downloadInfo.mCurrentSize = currBytes;
        downloadInfo.mTotalSize = totalBytes;
        if(listener != null) {
            listener.onDownloadPaused(downloadInfo);
        }
    }

    @Override
    public void onIdle() {
        AdLogUtils.log("CsjDownloadListener", "onIdle mDownloadListener:" + listener);
        // The size and progress fields keep whatever the last callback wrote.
        downloadInfo.mStatus = 0;
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        AdLogUtils.log("CsjDownloadListener", "onInstalled mDownloadListener:" + listener);
        // Gets no DownloadInfo, and the shared info is left unchanged.
        if(listener != null) {
            listener.onInstalled();
        }
    }
}
