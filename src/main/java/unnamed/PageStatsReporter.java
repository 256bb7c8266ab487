/*
 * Records page init times in CacheStore under "page_init_time" plus the page name. It also sets
 * upload configuration in static UploadConfig fields and passes JSON objects to DotUploader.
 * recordPageInitTime should run before reportPageStartTime for the same page; otherwise the
 * current time is reported as the start time. The instance only holds a page key and value pair.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class PageStatsReporter {
    public static final PageStatsReporter INSTANCE = new PageStatsReporter();

    public String pageKey;

    public String pageValue;

    public static PageStatsReporter getInstance() {
        return INSTANCE;
    }

    // Stores the current time as the init time of the given page.
    public static void recordPageInitTime(Context context, String page) {
        CacheStore.getInstance(context).put("page_init_time" + page, "" + System.currentTimeMillis());
    }

    /**
     * The flag picks the production or test gateway and enables debug logging for the "uploadDot"
     * tag only outside production. The other arguments are copied straight into UploadConfig.
     */
    public static void configureUpload(boolean production, String version, String token, String channel, String identity, int batchSize, int retryCount) {
        if (production) {
            UploadConfig.gatewayUrl = "https://rdtgateway.zaltedex.com/rdt-gateway/rest/message";
        } else {
            UploadConfig.gatewayUrl = "https://rdtgatewaytest.zaltedex.com/rdt-gateway/rest/message";
        }
        UploadConfig.token = token;
        UploadConfig.channel = channel;
        UploadConfig.identity = identity;
        UploadConfig.version = version;
        UploadConfig.batchSize = batchSize;
        UploadConfig.retryCount = retryCount;
        Logger2.setDebug("uploadDot", !production);
    }

    /**
     * Synchronized on the class, so uploads through this method run one at a time;
     * reportPageStartTime calls DotUploader directly.
     */
    public static synchronized void uploadWithObject(Context context, JSONObject jsonObject, String type) {
        DotUploader.reportDots(context, jsonObject, type);
    }

    // Adds the recorded init time of the page as its start time and uploads the object.
    public static void reportPageStartTime(Context context, String page, JSONObject jsonObject) {
        // The time is stored as a string; a stored value that is not numeric makes Long.parseLong
        // throw NumberFormatException.
        long parseLong = Long.parseLong(CacheStore.getInstance(context).get("page_init_time" + page, "" + System.currentTimeMillis()));
        try {
            jsonObject.put("page_start_time", DateFormatter.format(parseLong));
        } catch (JSONException e) {
            Logger2.error(e.getLocalizedMessage());
        }
        // Uploaded with type "3" even if adding the start time failed.
        DotUploader.reportDots(context, jsonObject, "3");
    }

    public String getPageKey() {
        return this.pageKey;
    }

    public String getPageValue() {
        return this.pageValue;
    }

    public void setPageInfo(String key, String value) {
        this.pageKey = key;
        this.pageValue = value;
    }
}
