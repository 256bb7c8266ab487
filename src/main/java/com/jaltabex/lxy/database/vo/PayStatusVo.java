package com.jaltabex.lxy.database.vo;

import org.json.JSONObject;

/**
 * Answer of a payment status query: resultCode/errorMsg of the request, and in data the payment
 * result (1 paid, 2 failed, 3 still pending) with the seconds to wait before asking again.
 */
public class PayStatusVo {
    public int resultCode = -1;
    public String errorMsg;
    public int result;
    public int interval;

    /** Null for a null answer. */
    public static PayStatusVo parseJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        PayStatusVo vo = new PayStatusVo();
        vo.resultCode = json.optInt("resultCode", -1);
        vo.errorMsg = json.optString("errorMsg");
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            vo.result = data.optInt("result");
            vo.interval = data.optInt("interval");
        }
        return vo;
    }

    @Override
    public String toString() {
        return "PayStatusVo{resultCode=" + resultCode + ", errorMsg=" + errorMsg + ", result=" + result + ", interval=" + interval + "}";
    }
}
