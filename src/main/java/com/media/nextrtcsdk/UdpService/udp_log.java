/*
 * Logs through NRS_LogUtil under one fixed tag, putting the caller's tag and a dash in front of
 * each message.
 */
package com.media.nextrtcsdk.UdpService;

import com.media.nextrtcsdk.common.utils.NRS_LogUtil;

/**
 * Udp服务打印类
 */
public class udp_log {
    private static final String TAG = udp_log.class.getSimpleName();

    public static void i(String type,String msg){
        NRS_LogUtil.i(TAG,type + "-" + msg);
    }
}
