/*
 * Polls the server for the payment status of one red-packet order and records each outcome as a
 * "payResult" analytics event. checkPayStatus calls queryPayStatus, which posts the order's redId
 * and vcode through the Volley queue and waits on a RequestFuture. queryPayStatus returns a parsed
 * PayStatusVo, or null on any failure. A pending answer makes checkPayStatus sleep and call itself
 * again, using up the instance's retryCount. Both methods block the calling thread.
 */
package unnamed;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.velvilor.wallet.framework.analysis_tool.SPAnalyUtils;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.database.vo.PayStatusVo;
import com.jaltabex.lxy.database.vo.RedPacketOrderVo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

/**
 * 查询支付状态
 */

public class PayStatusChecker <T> extends BaseRequest{
    public String baseUrl = UrlConstants.CHECK_PAY_STATUS_URL;
    public static final String TAG = "h97";
    public RedPacketOrderVo mRedPacketOrder;
    /**
     * Budget of queries that may come back pending. checkPayStatus decrements it and never resets
     * it, so a reused instance has fewer retries left on its next call.
     */
    public int retryCount = 10;
    /**
     * The order may be null; the request then sends an empty JSON body, and events log a
     * placeholder orderId.
     */
    public PayStatusChecker(RedPacketOrderVo redPacketOrderVo) {
        mRedPacketOrder = redPacketOrderVo;
    }


    /**
     * 查询支付状态；resultCode为0且result为3时等待interval后再次查询，最多查询retryCount次
     */
    public PayStatusVo checkPayStatus() {
        Logger2.log(TAG, "checkPayStatus start");

        PayStatusVo payStatusVo = queryPayStatus();
        if (payStatusVo != null) {
            if (payStatusVo.resultCode == 0 && payStatusVo.result == 3) {
                // With the default of 10, pending answers 1 to 9 leave counts 9 down to 1, and
                // each is followed by a sleep and a new query. The 10th leaves 0, so a fresh
                // instance makes at most 10 queries and 9 sleeps.
                retryCount--;
                if (retryCount > 0) {
                    Logger2.log(TAG, "checkPayStatus start sleep" + payStatusVo.interval);
                    try {
                        // interval comes from the server response. An interrupt ends polling and
                        // the still-pending response is returned.
                        Thread.sleep(payStatusVo.interval);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                        return payStatusVo;
                    }
                    // Recursion depth is bounded by retryCount, and the last query's result is
                    // passed back up the chain.
                    return checkPayStatus();
                } else {
                    // Retries are used up, so the final response, still pending, is logged and
                    // returned; the caller gets resultCode 0 and result 3 rather than null.
                    Map<String, String> mapPage = new HashMap<>();
                    mapPage.put("orderResposeCode", "" + payStatusVo.result);
                    mapPage.put("orderResposeMessage", payStatusVo.toString());
                    mapPage.put("ResposeCode", "" + payStatusVo.resultCode);
                    mapPage.put("ResposeMessage", "" + payStatusVo.errorMsg);
                    mapPage.put("orderId", mRedPacketOrder != null ? mRedPacketOrder.redId : "mParams为空");
                    mapPage.put("type", "支付");
                    mapPage.put("page_name", "PayCheckDao:116");
                    SPAnalyUtils.addEvent(Global.getAppShared().getApplication(), "payResult" ,mapPage, 1);
                }
                return payStatusVo;
            } else {
                // Any response other than the pending combination, success or error alike, is
                // logged once and returned without further queries.
                Map<String, String> mapPage = new HashMap<>();
                mapPage.put("orderResposeCode", "" + payStatusVo.result);
                mapPage.put("orderResposeMessage", payStatusVo.toString());
                mapPage.put("ResposeCode", "" + payStatusVo.resultCode);
                mapPage.put("ResposeMessage", "" + payStatusVo.errorMsg);
                mapPage.put("orderId", mRedPacketOrder != null ? mRedPacketOrder.redId : "mParams为空");
                mapPage.put("type", "支付");
                mapPage.put("page_name", "PayCheckDao:129");
                SPAnalyUtils.addEvent(Global.getAppShared().getApplication(), "payResult" ,mapPage, 1);
            }
            return payStatusVo;
        } else {
            // queryPayStatus has already logged the cause of the null; this event records only
            // that no status arrived.
            Map<String, String> mapPage = new HashMap<>();
            mapPage.put("orderId", mRedPacketOrder != null ? mRedPacketOrder.redId : "mParams为空");
            mapPage.put("type", "支付");
            mapPage.put("orderResposeMessage", "payStatusVo为空");
            mapPage.put("page_name", "PayCheckDao:139");
            SPAnalyUtils.addEvent(Global.getAppShared().getApplication(), "payResult" ,mapPage, 1);
            return payStatusVo;
        }
    }

    /**
     * 查询订单
     */
    public final PayStatusVo queryPayStatus() {
        RequestFuture<JSONObject> future = null;
        JSONObject jsonObject = null;
        // Pre-filled with placeholders because these fields are sent only in the failure events
        // below; each catch adds its own message and page_name.
        Map<String, String> mapPage = new HashMap<>();

        mapPage.put("orderResposeCode", "" + "");
        mapPage.put("ResposeCode", "result为空");
        mapPage.put("ResposeMessage", "result为空");
        mapPage.put("orderId", mRedPacketOrder != null ? mRedPacketOrder.redId : "mParams为空");
        mapPage.put("type", "支付");
        try {
            String param = generateEncodedURL(baseUrl);
            JSONObject mJsonObject = new JSONObject();
            Map<String, Object> beanParams = new HashMap<>();
            // Entries are copied into the JSON body one by one; with no order the body stays {}.
            if (mRedPacketOrder != null) {
                beanParams.put("redId", mRedPacketOrder.redId);
                beanParams.put("vcode", mRedPacketOrder.vcode);
            }
            for (Iterator<Map.Entry<String, Object>> it = beanParams.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, Object> item = it.next();
                mJsonObject.put(item.getKey(), item.getValue());
            }
            future = RequestFuture.newFuture();
            // The same future is both the success and the error listener, so get below returns the
            // JSON or throws an ExecutionException that wraps the Volley error.
            JsonPostRequest jsonPostRequest = new JsonPostRequest(Request.Method.POST, param, mJsonObject, future, future);
            VolleyHelper.getRequestQueue().add(jsonPostRequest);
            // This waits for the response. Every failure falls through to an analytics event and a
            // null return.
            // The wait is chosen (the sources give none): that of the legacy request executor,
            // 10 s for each of its 4 tries.
            future.setRequest(jsonPostRequest);
            jsonObject = future.get(40, TimeUnit.SECONDS);
            Logger2.log(TAG, "checkSync=" + jsonObject);
            // Parsing runs inside the try, so any exception from parseJson reaches the generic
            // handler and also yields null.
            return PayStatusVo.parseJson(jsonObject);
        } catch (InterruptedException e) {
            mapPage.put("orderResposeMessage", "message:" + e.getMessage() + "LocalizedMessage:" + e.getLocalizedMessage());
            mapPage.put("page_name", "PayCheckDao:68");
            SPAnalyUtils.addEvent(Global.getAppShared().getApplication(), "payResult" ,mapPage, 1);
            e.printStackTrace();
        } catch (ExecutionException e) {
            mapPage.put("orderResposeMessage", "message:" + e.getMessage() + "LocalizedMessage:" + e.getLocalizedMessage());
            mapPage.put("page_name", "PayCheckDao:73");
            SPAnalyUtils.addEvent(Global.getAppShared().getApplication(), "payResult" ,mapPage, 1);
            e.printStackTrace();
        } catch (TimeoutException e) {
            mapPage.put("orderResposeMessage", "message:" + e.getMessage() + "LocalizedMessage:" + e.getLocalizedMessage());
            mapPage.put("page_name", "PayCheckDao:78");
            SPAnalyUtils.addEvent(Global.getAppShared().getApplication(), "payResult" ,mapPage, 1);
            e.printStackTrace();
        } catch (Exception e) {
            mapPage.put("orderResposeMessage", "message:" + e.getMessage() + "LocalizedMessage:" + e.getLocalizedMessage());
            mapPage.put("page_name", "PayCheckDao:83");
            SPAnalyUtils.addEvent(Global.getAppShared().getApplication(), "payResult" ,mapPage, 1);
            e.printStackTrace();
        }
        // Reached only after a caught failure; checkPayStatus treats null as no status.
        return null;
    }
}
