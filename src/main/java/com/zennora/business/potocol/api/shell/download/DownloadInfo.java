package com.zennora.business.potocol.api.shell.download;

/**
 * Download state of the app an ad promotes. mStatus: 0 started, 1 downloading, 2 paused, 3 failed,
 * 4 finished, 5 installed, 6 deleted; sizes in bytes, progress in percent.
 */
public class DownloadInfo {
    public int mStatus;
    public int mProgress;
    public long mCurrentSize;
    public long mTotalSize;

    @Override
    public String toString() {
        return "DownloadInfo{status=" + mStatus + ", progress=" + mProgress + ", " + mCurrentSize + "/" + mTotalSize + "}";
    }
}
