/*
 * Decides whether an interstitial may be shown, based on the time since the last show, and records
 * each show in shared preferences. The constructor snapshots the request's show source and the
 * filter's own creation time. isShowTimeEnough compares that time with the stored last-show time.
 * recordState writes the source and, for passive requests, the time that a later filter will read.
 */
package com.zennora.business.core.interstitial;

import com.zennora.business.core.TCoreApp;
import com.zennora.business.potocol.api.IWifiMulti;
import com.zennora.business.potocol.sdk.base.ad.utils.SpAdUtil;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;
import com.zennora.business.potocol.sdk.base.utils.InterConfig;

/**
 * <pre>
 *     desc   : 插屏广告显示过滤器
 * </pre>
 */

public class InterstitialShowFilter {

    public final IWifiMulti request;
    public int showSource = 0;
    public final long createTime;

    public InterstitialShowFilter(IWifiMulti sscRequest) {
        this.request = sscRequest;
        if (null != sscRequest) {
            // A missing or non-Integer extra leaves the source at 0.
            Object obj = sscRequest.getExtra("show_source");
            if (obj instanceof Integer) {
                showSource = (int) obj;
            }
        }
        createTime = System.currentTimeMillis();
    }

    public boolean isShowTimeEnough() {
        int lastShowSource = SpAdUtil.getIntValue(TCoreApp.sContext, "last-show-source", 0);
        if (AdLogUtils.check()) {
            InterConfig mConfig = AdConfigStatic.getInterConfig();
            long lastShowTime = SpAdUtil.getLongValue(TCoreApp.sContext, "last-show-time", 0);
            long realIntervalSecond = (createTime - lastShowTime) / 1000;
            AdLogUtils.log("InterstitialShowFilter", "isShowTimeEnough lastShowSource: " + lastShowSource + " currentShowSource: " + showSource + " interval: " + (null != mConfig ? String.valueOf(mConfig.interval) : "null") + " realIntervalSecond: " + realIntervalSecond);
        }
        // 上次或本次为被动展示（1）时，需满足展示间隔
        if (lastShowSource == 1 || showSource == 1) {
            // The gap is measured from this filter's creation time, not from now. For example,
            // creation at 140000 ms and a last show at 100000 ms give 40 s, which passes only if
            // the interval is below 40. A missing config blocks the show, and with no stored time
            // the default 0 yields a very large gap.
            InterConfig mConfig = AdConfigStatic.getInterConfig();
            long lastShowTime = SpAdUtil.getLongValue(TCoreApp.sContext, "last-show-time", 0);
            long realIntervalSecond = (createTime - lastShowTime) / 1000;
            return (null != mConfig) && realIntervalSecond > mConfig.interval;
        } else {
            // Neither the stored nor the current source is 1, so no interval applies.
            return true;
        }
    }

    public void recordState() {
        if (null == request) {
            return;
        }
        Object object = request.getExtra("passive_request_type");
        int passiveRequestType = 0;
        if (object instanceof Integer) {
            passiveRequestType = (int) object;
        }
        if (AdLogUtils.check()) {
            AdLogUtils.log("InterstitialShowFilter", "recordState mShowSource: " + showSource + " passiveRequestType: " + passiveRequestType);
        }
        // The source is stored on every call, while the time is updated only when the passive
        // request type is 1.
        SpAdUtil.setIntValue(TCoreApp.sContext, "last-show-source", showSource);
        if (passiveRequestType == 1) {
            SpAdUtil.setLongValue(TCoreApp.sContext, "last-show-time", createTime);
        }
    }

}
