package com.zennora.business.core.utils.net;

/**
 * Outcome of NetDownloader.download: whether the file was saved, and its MD5.
 */
public class DownloadResult {
    private final boolean success;
    private final String md5;

    public DownloadResult(boolean success, String md5) {
        this.success = success;
        this.md5 = md5;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMd5() {
        return md5;
    }
}
