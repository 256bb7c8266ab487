package com.jaltabex.lxy.database.vo;

import androidx.annotation.Keep;

/**
 * The JSON stored in a link message's data1: {"appMsg": {...}}.
 */
@Keep
public class RichMsgVo {
    public RichMsgExVo appMsg;
}
