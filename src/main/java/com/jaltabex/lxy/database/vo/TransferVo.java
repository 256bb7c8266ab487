package com.jaltabex.lxy.database.vo;

import androidx.annotation.Keep;

import unnamed.JsonUtils2;

/**
 * The transfer carried by a transfer message (stored as JSON in the message's data1): its id,
 * amount, remark, verification code and status.
 */
@Keep
public class TransferVo {
    public String transferId;
    public String amount;
    public String remark;
    public String vcode;
    public int status;

    /** The transfer of a transfer message, or null when the message holds none. */
    public static TransferVo buildFromMessageVo(MessageVo messageVo) {
        if (messageVo == null || messageVo.data1 == null || messageVo.data1.isEmpty()) {
            return null;
        }
        return JsonUtils2.fromJson(messageVo.data1, TransferVo.class);
    }
}
