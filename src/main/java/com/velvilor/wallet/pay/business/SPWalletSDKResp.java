package com.velvilor.wallet.pay.business;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A wallet result handed back to the host in an Intent: "retcode" (int), "retmsg", "fromLxH5"
 * and "what" extras. It only carries what the sender put in; a missing code reads as failed.
 */
public class SPWalletSDKResp {
    /** Code used when the intent carries none: not paid. */
    public static final int RET_CODE_FAIL = -2;

    public int mRetCode = RET_CODE_FAIL;
    public String mRetMsg;
    public String what;
    public boolean fromLxH5;

    /**
     * The result in the intent, or null when the intent carries no wallet result (no "retcode").
     */
    public static SPWalletSDKResp decode(Intent intent) {
        if (intent == null || !intent.hasExtra("retcode")) {
            return null;
        }
        SPWalletSDKResp resp = new SPWalletSDKResp();
        resp.mRetCode = intent.getIntExtra("retcode", RET_CODE_FAIL);
        resp.mRetMsg = intent.getStringExtra("retmsg");
        resp.what = intent.getStringExtra("what");
        resp.fromLxH5 = intent.getBooleanExtra("fromLxH5", false);
        return resp;
    }

    public String toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("retcode", mRetCode);
            json.put("retmsg", mRetMsg);
            json.put("what", what);
            json.put("fromLxH5", fromLxH5);
        } catch (JSONException e) {
            // only plain values are put, which never fails
        }
        return json.toString();
    }
}
