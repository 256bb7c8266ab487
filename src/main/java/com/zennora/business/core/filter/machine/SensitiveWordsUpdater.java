/*
 * Keeps the local filter-words database file current. updateIfNeeded checks a remote switch and an
 * interval in hours against the last update time kept in preferences. When an update is due it
 * posts to the config URL, reads a file URL and an md5 value from the response's data object, and
 * downloads only when that md5 differs from the stored version. The file is downloaded to a temp
 * path next to the database, checked against the md5, and renamed over the database file.
 * FilterWordsDb is then reopened and its row count compared with a configured maximum; if the
 * count is over it, the file is deleted.
 */
package com.zennora.business.core.filter.machine;

import android.content.Context;
import android.text.TextUtils;

import com.zennora.business.core.helper.HttpHelper;
import com.zennora.business.core.utils.FileUtils;
import com.zennora.business.core.utils.net.DownloadResult;
import com.zennora.business.core.utils.net.NetDownloader;
import com.zennora.business.potocol.api.shell.net.ResponseListener;
import com.zennora.business.potocol.sdk.base.ad.utils.SpAdUtil;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;
import com.zennora.business.potocol.sdk.base.utils.SensitiveConfig;

import java.io.File;

import org.json.JSONObject;

public class SensitiveWordsUpdater {

    public static final String KEY_LAST_UPDATE_TIME = "filter_words_last_update_time";
    public static final String KEY_LAST_UPDATE_VERSION = "filter_words_last_update_version";
    public static final String EMPTY_SOURCE = "";
    public static final String EMPTY_KEY = "";
    public static final String EMPTY_URL = "";

    private String getLastUpdateVersion(Context context) {
        return SpAdUtil.getStringValue(context, KEY_LAST_UPDATE_VERSION, "");
    }

    /**
     * Returns false when there is no config or the switch is not 1. Example: interval 24 and a
     * last update 30 hours ago gives 108,000,000 ms elapsed against 86,400,000 ms, so an update is
     * due. A missing timestamp reads as 0, so the elapsed time is the whole epoch time.
     */
    private boolean needUpdate(Context context) {
        final SensitiveConfig sensitiveConfig = AdConfigStatic.getSensitiveConfig();
        if (sensitiveConfig != null && sensitiveConfig.getSwitch() == 1) {
            long lastUpdateTime = getLastUpdateTime(context);
            if (AdLogUtils.check()) {
                AdLogUtils.log(FilterWordsDb.LOG_TAG, "needUpdate duration: " + (System.currentTimeMillis() - lastUpdateTime)
                        + " interval: " + sensitiveConfig.getInterval()
                        + " needUpdate: " + (System.currentTimeMillis() - lastUpdateTime > sensitiveConfig.getInterval() * 3600 * 1000L));
            }
            // the interval is configured in hours
            return (System.currentTimeMillis() - lastUpdateTime) > (sensitiveConfig.getInterval() * 3600 * 1000L);
        }
        return false;
    }

    /**
     * A null context does nothing, because needUpdate and the preference reads need it.
     */
    public void updateIfNeeded(final Context context) {
        if (context != null && needUpdate(context)) {
            requestFilterWords(context);
        }
    }

    /**
     * No parameters are posted. The listener runs whenever the proxy delivers a result, and if no
     * proxy is registered HttpHelper drops the request and no callback fires.
     */
    private void requestFilterWords(final Context context) {
        final String url = getConfigUrl();
        if (AdLogUtils.check()) {
            AdLogUtils.log(FilterWordsDb.LOG_TAG, "requestInner FilterWordsGetTask url:" + url);
        }
        HttpHelper.post(url, null, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                if (AdLogUtils.check()) {
                    AdLogUtils.log(FilterWordsDb.LOG_TAG, "load string response:" + response);
                }
                // Parse errors are caught and logged. No preference is written in that case, so
                // the next call to updateIfNeeded tries again.
                try {
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject root = new JSONObject(response);
                        String data = root.optString("data");
                        if (!TextUtils.isEmpty(data)) {
                            final JSONObject json = new JSONObject(data);
                            String fileUrl = json.optString("url");
                            String md5 = json.optString(EMPTY_SOURCE);
                            // Both fields must be non-empty. Matching the stored version prevents
                            // downloading a file that is already in place.
                            if (!TextUtils.isEmpty(fileUrl)
                                    && !TextUtils.isEmpty(md5)
                                    && !TextUtils.equals(getLastUpdateVersion(context), md5)) {
                                // The download runs on whichever thread delivers onSuccess, and it
                                // finishes within the call, since its result is read right away.
                                downloadFile(context, fileUrl, md5);
                            }
                        }
                    }
                } catch (Exception e) {
                    AdLogUtils.log("ad config load e:" + e);
                }
            }

            // Byte-array responses are ignored; this request is handled only as a string.
            @Override
            public void onSuccess(byte[] response) {

            }

            @Override
            public void onFailed(String msg) {
                AdLogUtils.log(FilterWordsDb.LOG_TAG, "ad config load failed:" + msg);
            }
        });
    }

    /**
     * Missing inputs return silently, without touching any files or preferences.
     */
    private void downloadFile(Context context, String fileUrl, String md5) {
        if (context == null || TextUtils.isEmpty(fileUrl)
                || TextUtils.isEmpty(md5)) {
            return;
        }
        String savePath = FilterWordsDb.getInstance(context).getDbPath();
        // Downloading to a separate temp path keeps a partial or corrupt download from replacing
        // the live database file.
        final String fileTempSavePath = savePath + "_temp";

        DownloadResult downloadResult = NetDownloader.download(fileUrl, fileTempSavePath);
        if (AdLogUtils.check()) {
            AdLogUtils.log(FilterWordsDb.LOG_TAG, "downloadFile downloadResult:" + downloadResult.isSuccess()
                    + "" + FileUtils.checkMd5(fileTempSavePath, md5) + " savePath: " + savePath);
        }
        if (downloadResult.isSuccess()) {
            // On a checksum mismatch the temp file is deleted and the stored version and time stay
            // unchanged, so the next due check fetches again.
            boolean isSuccess = FileUtils.checkMd5(fileTempSavePath, md5);
            if (isSuccess) {
                File tempF = new File(fileTempSavePath);
                File dstF = new File(savePath);
                // The existing target is deleted first because File.renameTo can fail when the
                // destination already exists on some platforms.
                if (dstF.exists()) {
                    dstF.delete();
                }
                if (tempF.renameTo(dstF)) {
                    new File(fileTempSavePath).delete();
                }
                // Recording the md5 and the time stops needUpdate and the same-version check from
                // fetching this file again.
                setLastUpdateVersion(context, md5);
                setLastUpdateTime(context, System.currentTimeMillis());

                // Reopening points the connection at the newly renamed file before its rows are
                // counted.
                FilterWordsDb.getInstance(context).openDatabase(true);
                int dbCount = FilterWordsDb.getInstance(context).getRecordCount();
                // Example: a maximum of 100000 and a count of 120000 delete the file and mark the
                // database as in error, so hasMd5 returns false. The md5 is already stored, so
                // only a different md5 from the server triggers a new download. A failed count of
                // -1 never exceeds a non-negative maximum, so in that case the file is kept.
                if (dbCount > AdConfigStatic.getSensitiveConfig().getMaxCount()) {
                    FileUtils.deleteFile(savePath);
                    FilterWordsDb.getInstance(context).setDbError(true);
                    if (AdLogUtils.check()) {
                        AdLogUtils.log(FilterWordsDb.LOG_TAG, "removeFile dbCount:" + dbCount
                                + " getMaxCount: " + AdConfigStatic.getSensitiveConfig().getMaxCount());
                    }
                }
            } else {
                new File(fileTempSavePath).delete();
                if (AdLogUtils.check()) {
                    AdLogUtils.log(FilterWordsDb.LOG_TAG, "download fail md5:" + downloadResult.getMd5());
                }
            }
        } else {
            if (AdLogUtils.check()) {
                AdLogUtils.log(FilterWordsDb.LOG_TAG, "download fail downloadResult:" + downloadResult.getMd5());
            }
        }
    }

    private String getConfigUrl() {
        return AdLogUtils.isUnionTestEnv() ? EMPTY_URL : EMPTY_URL;
    }

    /**
     * Defaults to 0 when nothing has been stored, which makes the first switched-on check due.
     */
    private long getLastUpdateTime(Context context) {
        return SpAdUtil.getLongValue(context, KEY_LAST_UPDATE_TIME, 0L);
    }

    private void setLastUpdateTime(Context context, long time) {
        SpAdUtil.setLongValue(context, KEY_LAST_UPDATE_TIME, time);
    }

    private void setLastUpdateVersion(Context context, String version) {
        SpAdUtil.setStringValue(context, KEY_LAST_UPDATE_VERSION, version);
    }
}
