/*
 * Public facade of the SDK. init and initThirdSdk hand the application context and a
 * WifiProAdConfig to WifiAdInit. The report methods turn WeChat mini-program launch details into
 * named events sent through ReportUtils.
 */
package com.zennora.business.shell.sdk;

import android.content.Context;

import com.zennora.business.potocol.sdk.base.utils.ReportUtils;
import com.zennora.business.shell.init.WifiAdInit;
import com.zennora.business.shell.sdk.ai.AiAgent;

import java.util.HashMap;
import java.util.Map;

public class WifiProSdk {
    /**
     * 获取SDK版本号
     */
    public static String getSdkVersion() {
        return "1.10.20.61";
    }

    public static void init(Context ctx, WifiProAdConfig config) {
        if (ctx != null) {
            // Switches to the application context before handing off; a null ctx makes the call a
            // no-op that reports nothing.
            Context context = ctx.getApplicationContext();
            WifiAdInit.init(context, config);
        }
    }

    public static void initThirdSdk(Context ctx, WifiProAdConfig config, int adType) {
        if (ctx != null) {
            Context context = ctx.getApplicationContext();
            WifiAdInit.initThirdSdk(context, config, adType);
        }
    }

    /**
     * 上报唤端事件
     */
    public static void reportWechatMiniProLaunchEvent(String originId){
        // Values are stored as given, so a null originId is still put under its key.
        Map<String, Object> params = new HashMap<>();
        params.put("wechat_mini_openid",originId);
        ReportUtils.onEvent("da_thirdsdk_mini_pro_launch",params);
    }

    /**
     * 小程序唤端结果上报
     */
    public static void reportWechatMiniProLaunchResultEvent(String openId,String extra,String errCode,String errMsg){
        Map<String, Object> params = new HashMap<>();
        params.put("wechat_mini_openid",openId);
        params.put("wechat_mini_extra",extra);
        params.put("wechat_mini_errcode",errCode);
        params.put("wechat_mini_errmsg",errMsg);
        ReportUtils.onEvent("da_thirdsdk_mini_pro_launch_result",params);
    }


    public static void reportWxOpenBusinessViewLaunchEvent(String canvas){
        // Uses the same event name as reportWechatMiniProLaunchEvent; only the canvas key tells
        // the two apart in the report.
        Map<String, Object> params = new HashMap<>();
        params.put("wechat_mini_canvas",canvas);
        ReportUtils.onEvent("da_thirdsdk_mini_pro_launch",params);
    }

    public static void LaunchAiAgent(AiAgent aiAgent) {

    }

}
