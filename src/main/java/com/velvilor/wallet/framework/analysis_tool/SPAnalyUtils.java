package com.velvilor.wallet.framework.analysis_tool;

import android.content.Context;

import com.velvilor.analytics.manager.SPTrackMessages;
import com.velvilor.analytics.manager.TrackTaskManager;
import com.velvilor.core.appertizers.SPLog;
import com.velvilor.wallet.bizbase.net.SPBaseNetResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The wallet's tracking events. Every event is a name plus string params, queued at a level
 * (1 to 4) for upload by the analytics module; the named helpers below only fill the params of
 * their event.
 */
public class SPAnalyUtils {
    private static final int LEVEL_DEFAULT = 1;

    public static void addEvent(Context context, String eventId, Map<String, ?> params, int level) {
        if (context == null || eventId == null) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final JSONObject message = new JSONObject();
        try {
            message.put("eventId", eventId);
            message.put("eventTime", String.valueOf(System.currentTimeMillis()));
            if (params != null) {
                for (Map.Entry<String, ?> entry : params.entrySet()) {
                    Object value = entry.getValue();
                    message.put(entry.getKey(), value == null ? "" : String.valueOf(value));
                }
            }
        } catch (JSONException e) {
            SPLog.e("TRACK", "event " + eventId + " not built: " + e);
            return;
        }
        final int finalLevel = level;
        TrackTaskManager.getInstance().addTrackEventTask(new Runnable() {
            @Override
            public void run() {
                SPTrackMessages.getInstance(appContext).enqueueEventMessage(finalLevel, message);
            }
        });
    }

    private static Map<String, String> params(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        return map;
    }

    public static void addPageEvent(Context context, String pageType, String pageName, String scene) {
        addEvent(context, "pageEvent", params("pageType", pageType, "pageName", pageName, "scene", scene), LEVEL_DEFAULT);
    }

    public static void addButtonEvent(Context context, String buttonName, String orderBy, String position) {
        addEvent(context, "buttonClick", params("buttonName", buttonName, "orderBy", orderBy, "position", position), LEVEL_DEFAULT);
    }

    public static void addButtonEvent(Context context, String buttonName, String orderBy, String position,
                                      String icon, String extra) {
        addEvent(context, "buttonClick", params("buttonName", buttonName, "orderBy", orderBy, "position", position,
                "icon", icon, "extra", extra), LEVEL_DEFAULT);
    }

    public static void catButtonShow(Context context, String buttonName, String orderBy, String position,
                                     String icon, String subTitle) {
        addEvent(context, "buttonShow", params("buttonName", buttonName, "orderBy", orderBy, "position", position,
                "icon", icon, "subTitle", subTitle), LEVEL_DEFAULT);
    }

    public static void catHomePageUV(Context context, String source, String style) {
        addEvent(context, "homePageUV", params("source", source, "style", style), LEVEL_DEFAULT);
    }

    public static void catLoginUserCount(Context context) {
        addEvent(context, "loginUserCount", params(), LEVEL_DEFAULT);
    }

    public static void catNoLoginUserCount(Context context) {
        addEvent(context, "noLoginUserCount", params(), LEVEL_DEFAULT);
    }

    public static void catSplitFlow(Context context, String flow) {
        addEvent(context, "splitFlow", params("flow", flow), LEVEL_DEFAULT);
    }

    public static void catTransferResult(Context context, SPBaseNetResponse response) {
        addEvent(context, "transferResult", params(
                "resultCode", response == null ? "" : response.resultCode,
                "resultMessage", response == null ? "" : response.resultMessage), LEVEL_DEFAULT);
    }

    public static void addPayResult(Context context, long time, String orderId, String merchantNo, String result) {
        addEvent(context, "payResult", params("time", String.valueOf(time), "orderId", orderId,
                "merchantNo", merchantNo, "result", result), LEVEL_DEFAULT);
    }

    public static void addIknowStatus(Context context, long startTime, long endTime, String status) {
        addEvent(context, "iknowStatus", params("startTime", String.valueOf(startTime),
                "endTime", String.valueOf(endTime), "status", status), LEVEL_DEFAULT);
    }

    public static void ocrButtonClickDot(Context context, String buttonId, String buttonName) {
        addEvent(context, "ocrButtonClick", params("buttonId", buttonId, "buttonName", buttonName), LEVEL_DEFAULT);
    }

    public static void addAdvert(Context context, String action, String adId, String imgUrl, String linkUrl,
                                 String contentId, String contentName, int count) {
        addEvent(context, action, params("adId", adId, "imgUrl", imgUrl, "linkUrl", linkUrl,
                "contentId", contentId, "contentName", contentName, "count", String.valueOf(count)), LEVEL_DEFAULT);
    }

    public static void addAdvertReq(Context context, String adId, String adCode) {
        addEvent(context, "AdReq", params("adId", adId, "adCode", adCode), LEVEL_DEFAULT);
    }

    public static void addAdvertResp(Context context, String adId, String resultCode, String resultMsg, String adCode) {
        addEvent(context, "AdResp", params("adId", adId, "resultCode", resultCode, "resultMsg", resultMsg,
                "adCode", adCode), LEVEL_DEFAULT);
    }

    public static void addAdvertSwitchReq(Context context, long startTime, long endTime, String result) {
        addEvent(context, "AdSwitchReq", params("startTime", String.valueOf(startTime),
                "endTime", String.valueOf(endTime), "result", result), LEVEL_DEFAULT);
    }

    public static void addAdvertDetailReq(Context context, String adId, long startTime, long endTime, String imgUrl,
                                          String linkUrl, String adCode, String contentId, String contentName,
                                          String result) {
        addEvent(context, "AdDetailReq", params("adId", adId, "startTime", String.valueOf(startTime),
                "endTime", String.valueOf(endTime), "imgUrl", imgUrl, "linkUrl", linkUrl, "adCode", adCode,
                "contentId", contentId, "contentName", contentName, "result", result), LEVEL_DEFAULT);
    }

    public static void addAdvertPicDownload(Context context, String adId, long startTime, long endTime, String imgUrl,
                                            String linkUrl, String adCode, String contentId, String contentName) {
        addEvent(context, "AdPicDownload", params("adId", adId, "startTime", String.valueOf(startTime),
                "endTime", String.valueOf(endTime), "imgUrl", imgUrl, "linkUrl", linkUrl, "adCode", adCode,
                "contentId", contentId, "contentName", contentName), LEVEL_DEFAULT);
    }

    public static void addAdvertLoadFail(Context context, String adId, String imgUrl, String linkUrl, String adCode) {
        addEvent(context, "AdLoadFail", params("adId", adId, "imgUrl", imgUrl, "linkUrl", linkUrl,
                "adCode", adCode), LEVEL_DEFAULT);
    }

    public static void addAdvertShowFail(Context context, String adId, String failDesc, String imgUrl,
                                         String linkUrl, String adCode) {
        addEvent(context, "AdShowFail", params("adId", adId, "failDesc", failDesc, "imgUrl", imgUrl,
                "linkUrl", linkUrl, "adCode", adCode), LEVEL_DEFAULT);
    }

    public static void confirmCollectionBalance(Context context) {
        addEvent(context, "confirmCollectionBalance", params(), LEVEL_DEFAULT);
    }

    public static void confirmCollectionRefund(Context context, String content, String button) {
        addEvent(context, "confirmCollectionRefund", params("content", content, "button", button), LEVEL_DEFAULT);
    }

    public static void confirmCollectionRefundDialog(Context context) {
        addEvent(context, "confirmCollectionRefundDialog", params(), LEVEL_DEFAULT);
    }

    public static void transferAuthenticationAddCard(Context context, String scene, String code) {
        addEvent(context, "transferAuthenticationAddCard", params("scene", scene, "code", code), LEVEL_DEFAULT);
    }

    public static void transferAuthenticationRealname(Context context, String scene, String code) {
        addEvent(context, "transferAuthenticationRealname", params("scene", scene, "code", code), LEVEL_DEFAULT);
    }

    public static void waitCollectionConfirm(Context context, String realNameState, String code) {
        addEvent(context, "waitCollectionConfirm", params("realNameState", realNameState, "code", code), LEVEL_DEFAULT);
    }

    public static void waitCollectionRealName(Context context, String code) {
        addEvent(context, "waitCollectionRealName", params("code", code), LEVEL_DEFAULT);
    }
}
