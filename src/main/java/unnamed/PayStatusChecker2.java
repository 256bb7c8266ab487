/*
 * Polls a transfer-check endpoint for one order until the server stops reporting it as pending,
 * and records the outcome as a "payResult" analytics event. queryPayStatus makes one blocking JSON
 * POST through the shared Volley queue and turns the reply into a PayStatusVo, or returns null on
 * any failure. checkPayStatus calls it and, while the reply has resultCode 0 and result 3, sleeps
 * for the reply's interval and calls itself again. The retryCount field is shared by those calls
 * and never reset, so it bounds the queries of the instance as a whole, not of each call.
 */
package unnamed;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.velvilor.wallet.framework.analysis_tool.SPAnalyUtils;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.database.vo.PayStatusVo;
import com.jaltabex.lxy.database.vo.RedPacketOrderVo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import com.jaltabex.tk.kernel.jvm.Logger;

import org.json.JSONObject;

public class PayStatusChecker2<T> extends BaseRequest {

    public static final String TAG = PayStatusChecker2.class.getSimpleName();

    /**
     * Public and read on each query, so it can be changed before checkPayStatus runs.
     */
    public String checkUrl = UrlConstants.CHECK_TRANSFER_URL;
    public RedPacketOrderVo orderVo;
    /**
     * Decremented once per pending reply; the default of 10 allows at most 10 queries before the
     * last pending reply is reported as final.
     */
    public int retryCount = 10;

    public PayStatusChecker2(RedPacketOrderVo orderVo) {
        this.orderVo = orderVo;
    }

    private PayStatusVo queryPayStatus() {
        // Prefilled with placeholder response fields, so the event logged from a catch block still
        // carries every key, with only orderResposeMessage and page_name added there.
        Map<String, String> mParams = new HashMap<>();
        mParams.put("orderResposeCode", "");
        mParams.put("ResposeCode", "result为空");
        mParams.put("ResposeMessage", "result为空");
        mParams.put("orderId", (orderVo != null ? orderVo.redId : "mParams为空"));
        mParams.put("type", "支付");
        PayStatusVo vo = null;

        try {
            String encodedUrl = generateEncodedURL(checkUrl);
            JSONObject jsonObject = new JSONObject();
            Map<String, Object> params = new HashMap<>();
            // With no order, the body is an empty JSON object.
            if (orderVo != null) {
                params.put("transferId", orderVo.transferId);
                params.put("vcode", orderVo.vcode);
            }
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
            RequestFuture<JSONObject> future = RequestFuture.newFuture();
            RequestQueue queue = VolleyHelper.getRequestQueue();
            // The future serves as both the success and the error listener, so a failed request
            // surfaces from get as an ExecutionException.
            JsonPostRequest request = new JsonPostRequest(Request.Method.POST, encodedUrl, jsonObject, future, future);
            queue.add(request);

            // Blocks the calling thread until the response arrives.
            // The wait is chosen as in PayStatusChecker.
            future.setRequest(request);
            // A reply slower than 40 seconds ends in a TimeoutException and a null result.
            JSONObject json = future.get(40, TimeUnit.SECONDS);
            Logger.debug(TAG, "checkSync=" + json);
            vo = PayStatusVo.parseJson(json);
        } catch (InterruptedException e) {
            // Each catch logs the same event and differs only in its page_name tag; the broad
            // Exception catch must come last because Java rejects a subclass catch placed after
            // its superclass.
            mParams.put("orderResposeMessage", "message:" + e.getMessage() + "LocalizedMessage:" + e.getLocalizedMessage());
            mParams.put("page_name", "PayCheckTransferDao:69");
            SPAnalyUtils.addEvent(Global.getAppShared().getApplication(), "payResult", mParams, 1);
            e.printStackTrace();
        } catch (ExecutionException e) {
            mParams.put("orderResposeMessage", "message:" + e.getMessage() + "LocalizedMessage:" + e.getLocalizedMessage());
            mParams.put("page_name", "PayCheckTransferDao:74");
            SPAnalyUtils.addEvent(Global.getAppShared().getApplication(), "payResult", mParams, 1);
            e.printStackTrace();
        } catch (TimeoutException e) {
            mParams.put("orderResposeMessage", "message:" + e.getMessage() + "LocalizedMessage:" + e.getLocalizedMessage());
            mParams.put("page_name", "PayCheckTransferDao:79");
            SPAnalyUtils.addEvent(Global.getAppShared().getApplication(), "payResult", mParams, 1);
            e.printStackTrace();
        } catch (Exception e) {
            mParams.put("orderResposeMessage", "message:" + e.getMessage() + "LocalizedMessage:" + e.getLocalizedMessage());
            mParams.put("page_name", "PayCheckTransferDao:84");
            SPAnalyUtils.addEvent(Global.getAppShared().getApplication(), "payResult", mParams, 1);
            e.printStackTrace();
        }

        return vo;
    }

    /**
     * Returns the last response received. That is still pending (result 3) if all retries were
     * used or the wait was interrupted, or null if a query failed, so callers must check result.
     * Each final outcome other than an interrupted wait logs exactly one payResult event;
     * intermediate pending polls log nothing.
     */
    public PayStatusVo checkPayStatus() {
        Logger.debug(TAG, "checkPayStatus start");
        Map<String, String> mParams = null;
        PayStatusVo vo = queryPayStatus();
        if (vo != null) {
            if (vo.resultCode == 0 && vo.result == 3) { // result为3且resultCode为0时，间隔后重新查询
                mParams = new HashMap<>();
                // Decremented before the check: starting from 10, the tenth consecutive pending
                // reply brings it to 0 and is logged as final instead of retried.
                retryCount--;
                if (retryCount > 0) {
                    Logger.debug(TAG, "checkPayStatus start sleep" + vo.interval);
                    try {
                        // Thread.sleep takes milliseconds, so interval is read as a millisecond
                        // count.
                        Thread.sleep(vo.interval);
                    } catch (InterruptedException e) {
                        // Restoring the interrupt flag lets the caller see the interruption; the
                        // pending reply is returned and nothing is logged.
                        Thread.currentThread().interrupt();
                        return vo;
                    }
                    // Recursion depth is bounded by retryCount, at most nine nested calls from the
                    // default.
                    return checkPayStatus();
                } else {
                    mParams.put("orderResposeCode", "" + vo.result);
                    mParams.put("orderResposeMessage", vo.toString());
                    mParams.put("ResposeCode", "" + vo.resultCode);
                    mParams.put("ResposeMessage", "" + vo.errorMsg);
                    mParams.put("orderId", (orderVo != null ? orderVo.redId : "mParams为空"));
                    mParams.put("type", "支付");
                    mParams.put("page_name", "PayCheckTransferDao:117");
                    SPAnalyUtils.addEvent(Global.getAppShared().getApplication(), "payResult", mParams, 1);
                }
            } else {
                mParams = new HashMap<>();
                mParams.put("orderResposeCode", "" + vo.result);
                mParams.put("orderResposeMessage", vo.toString());
                mParams.put("ResposeCode", "" + vo.resultCode);
                mParams.put("ResposeMessage", "" + vo.errorMsg);
                mParams.put("orderId", (orderVo != null ? orderVo.redId : "mParams为空"));
                mParams.put("type", "支付");
                mParams.put("page_name", "PayCheckTransferDao:130");
                SPAnalyUtils.addEvent(Global.getAppShared().getApplication(), "payResult", mParams, 1);
            }
        } else {
            mParams = new HashMap<>();
            mParams.put("orderId", (orderVo != null ? orderVo.redId : "mParams为空"));
            mParams.put("type", "支付");
            mParams.put("orderResposeMessage", "payStatusVo为空");
            mParams.put("page_name", "PayCheckTransferDao:139");
            SPAnalyUtils.addEvent(Global.getAppShared().getApplication(), "payResult", mParams, 1);
        }
        return vo;
    }

}
