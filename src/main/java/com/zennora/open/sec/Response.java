package com.zennora.open.sec;

import android.text.TextUtils;

final class Response {

    final String encryptData;
    final String udid;
    int udid_source;

    public Response(String encryptData, String udid)
    {
        this.encryptData = encryptData;
        this.udid = udid;
    }

    public final boolean isSuccess()
    {
        // A response is usable only when both the encrypted payload and the udid are non-empty.
        return (!TextUtils.isEmpty(encryptData) && !TextUtils.isEmpty(udid));
    }

}
