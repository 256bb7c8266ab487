/*
 * Sends the same platform CGI report, tagged 6:screen-on/off, for both screen-on and screen-off
 * broadcasts, so the report does not tell them apart; any other action is ignored.
 */
package com.zennora.business.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zennora.business.potocol.sdk.base.utils.CGIReportUtil;

/**
 * 屏幕变化事件的广播触发器
 */
public class AdScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction()) || Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            CGIReportUtil.reportPlatformCGI(context,"6:screen-on/off");
        }
    }
}
