/*
 * Packs tracking messages into JSON and uploads them by level, caching what can't be sent yet.
 * reportDots wraps the new message and merges it with the cached array for its level. It adds a
 * common-parameters message only to the request copy and builds the signed body. It then either
 * uploads through uploadDots or saves the merged array back. uploadDots posts on a background
 * task; it clears the level's cache on success and saves the array again otherwise. The shared
 * level3Uploaded flag decides which levels reportDots honours.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.example.analysis.tool.DeviceInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DotUploader {
    public static JSONArray buildCommonMsgArray(JSONObject msgContent){
        // Stays null and is returned as null if building the object throws.
        JSONArray msgArray = null;
        try {
            JSONObject msgObject = new JSONObject();
            msgObject.put("appId", UploadConfig.appId);
            msgObject.put("msgType", "commonMsg");
            msgObject.put("msgContent", msgContent);

            msgArray = new JSONArray();
            msgArray.put(msgObject);
        }catch (JSONException e){
            Logger2.e(e.getLocalizedMessage());
        }
        return msgArray;
    }

    public static JSONArray buildTypedMsgArray(JSONObject msgContent){
        JSONArray msgContentArray = null;
        try {
            JSONObject msgObject = new JSONObject();
            msgObject.put("appId", UploadConfig.appId);
            msgObject.put("msgType", UploadConfig.typedMsgType);
            msgObject.put("msgContent", msgContent);

            msgContentArray = new JSONArray();
            msgContentArray.put(msgObject);
        }catch (JSONException e){
            Logger2.e(e.getLocalizedMessage());
        }
        return msgContentArray;
    }

    public static String buildSignedBody(JSONArray msgContentArray){
        JSONObject objBody = new JSONObject();
        try {
            objBody.put("clientId", UploadConfig.clientId);
            objBody.put("clientType", UploadConfig.clientType);
            objBody.put("content", msgContentArray);
            objBody.put("certSerial", "abcd");
            objBody.put("encryptType", "1");
            objBody.put("sign", "YOUR_SIGN_HERE");
            objBody.put("timeStamp", DateFormatter.format(System.currentTimeMillis()));
        }catch (JSONException e){
            Logger2.e(e.getLocalizedMessage());
        }
        return objBody.toString();
    }

    public static void uploadDots(final Context context, final JSONArray msgContentArray, final String reqBody, final String uploadLevel){
        final Context appContext = context.getApplicationContext();
        TaskRunner.execute(new Task() {
            @Override
            public void run() {
                try {
                    String result = HttpClient2.post(UploadConfig.uploadUrl, reqBody);
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject response = new JSONObject(result);
                        String code = response.optString("code");
                        // Only code 000000 counts as accepted and clears this level's cache; any
                        // other code saves the array for a later retry.
                        if ("000000".equals(code)) {
                            UploadStore.clear(appContext, uploadLevel + "");
                        } else {
                            Logger2.debug("uploadDot result ==上传失败 %s,uploadLevel=%s", result, uploadLevel);
                            // The saved array excludes the common-parameters message, which is
                            // added afresh to every request.
                            UploadStore.save(msgContentArray.toString(), uploadLevel, appContext);

                        }
                        // Level 3 sets the flag after any non-empty response, accepted or not.
                        if ("3".equals(uploadLevel)) {
                            UploadConfig.level3Uploaded = true;
                        }
                    } else {
                        UploadStore.save(msgContentArray.toString(), uploadLevel, appContext);
                    }

                } catch (JSONException je) {
                    Logger2.e(je.getLocalizedMessage());
                    UploadStore.save(msgContentArray.toString(), uploadLevel, appContext);

                }
            }
        });
    }

    public static void reportDots(final Context context, JSONObject msgBody, String level) {
        try {

            Context appContext = context.getApplicationContext();

            JSONArray msgArray = buildTypedMsgArray("{}".equals(msgBody) ? new JSONObject() : msgBody);

            // Until level3Uploaded is true, every report is treated as level 2, whatever level was
            // passed.
            if (!UploadConfig.level3Uploaded) {
                level = "2";
            }
            //取上次缓存的埋点
            JSONArray cacheArray = UploadStore.load(appContext, level + "");
            //合并当前msg到cacheArray
            JSONArray msgContentArray = UploadStore.merge(msgArray, cacheArray);
            if (cacheArray != null) {
                cacheArray.length();
            }

            // If the stored parameters don't parse as a JSON object, the exception reaches the
            // outer catch and this report is neither sent nor saved.
            String commonParameters = CacheStore.getInstance(appContext).getString("common_parameters", "");
            //根据固定参数生成公共参数msg
            JSONArray commonMsgArray = buildCommonMsgArray(new JSONObject(commonParameters));
            //合并公共参数msg，仅用于请求body
            JSONArray reqArray = UploadStore.merge(msgContentArray, commonMsgArray);

            //生成真实的请求body内容字符串
            String reqBody = buildSignedBody(reqArray);

            //根据埋点级别，做是否上传的处理
            if ("1".equals(level)) {
                // Level 1 uploads on any connection and level 2 only on WIFI; otherwise the merged
                // array is saved, to be merged into the next report.
                if (NetworkChecker.isConnected(appContext)) {
                    //实时上传
                    uploadDots(context, msgContentArray, reqBody, level + "");
                } else {
                    UploadStore.save(msgContentArray.toString(), level + "", appContext);

                }
            } else if ("2".equals(level)) {

                if ("WIFI".equals(DeviceInfo.getNetWordState(appContext))) {
                    //实时上传
                    uploadDots(context, msgContentArray, reqBody, level + "");
                } else {
                    UploadStore.save(msgContentArray.toString(), level + "", appContext);

                }
            } else if ("3".equals(level)) {

                long currentTime = System.currentTimeMillis();
                // The current time is the default, so a value equal to now means nothing was
                // stored and the interval starts here.
                String initTime = CacheStore.getInstance(appContext).getString("interval_init_time", currentTime + "");

                if ((currentTime + "").equals(initTime)) {
                    CacheStore.getInstance(appContext).putString("interval_init_time", System.currentTimeMillis() + "");

                }

                // Upload when the batch exceeds maxBatchSize on any network, or on WIFI once more
                // than 900000 ms (15 minutes) have passed or the batch reaches maxWifiBatchSize;
                // on a non-WIFI network only the first condition can fire.
                long duration = System.currentTimeMillis() - Long.parseLong(initTime);
                //判断是否符合上传周期
                if (msgContentArray.length() > UploadConfig.maxBatchSize
                || (duration > 900000L && "WIFI".equals(DeviceInfo.getNetWordState(appContext)))
                || (msgContentArray.length() >= UploadConfig.maxWifiBatchSize && "WIFI".equals(DeviceInfo.getNetWordState(appContext)))
                        ) {

                    // Uploading restarts the interval and clears level3Uploaded, so later reports
                    // fall back to level 2 until uploadDots sets the flag again.
                    CacheStore.getInstance(appContext).putString("interval_init_time", System.currentTimeMillis() + "");

                    UploadConfig.level3Uploaded = false;

                    uploadDots(context, msgContentArray, reqBody, level + "");

                } else {
                    UploadStore.save(msgContentArray.toString(), level + "", appContext);

                }
            } else if ("4".equals(level)) {
                // Level 4 posts once, caching and clearing nothing, and only logs the result.
                TaskRunner.execute(new Task() {
                    @Override
                    public void run() {
                        String result = HttpClient2.post(UploadConfig.uploadUrl, reqBody);
                        Logger2.debug("uploadLevel %s,result =%s", "4", result);

                    }
                });

            }

        } catch (Exception e) {
            // Any exception drops the report after logging; a level outside 1 to 4 likewise sends
            // and saves nothing.
            Logger2.e(e.getLocalizedMessage());
            Logger2.debug("error", String.valueOf(e.getMessage()));
        }
    }

}
