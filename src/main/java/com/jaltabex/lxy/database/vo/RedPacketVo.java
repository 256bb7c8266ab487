package com.jaltabex.lxy.database.vo;

import androidx.annotation.Keep;

/**
 * The red packet carried by a red packet message (stored as JSON in the message's data1).
 */
@Keep
public class RedPacketVo {
    public String redId;
    public String remark;
    public String vcode;
    public int redType;
}
