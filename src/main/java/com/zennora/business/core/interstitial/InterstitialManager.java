/*
 * Blocks interstitial loads that the interstitial config forbids, failing them through the load
 * listener instead of passing them to InterstitialManager2. loadInterstitial runs the check only
 * when the params ask for it; shouldBlockLoad reads the registration time and turns the result of
 * computeFilterResult into a load error code. computeFilterResult checks the switch, the new-user
 * protection, the interval since the last show and the daily cap in that order, and the first
 * failing check decides; the last two read the "frequency" and "last-show-time" values written
 * when InterstitialExpressProxy shows.
 */
package com.zennora.business.core.interstitial;

import android.text.TextUtils;

import com.zennora.business.core.TCoreApp;
import com.zennora.business.potocol.sdk.base.ad.utils.DateUtils;
import com.zennora.business.potocol.sdk.base.ad.utils.SpAdUtil;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;
import com.zennora.business.potocol.sdk.base.utils.AppUtils;
import com.zennora.business.potocol.sdk.base.utils.InterConfig;
import com.zennora.business.potocol.sdk.interstitial.IInterstitialParams;
import com.zennora.business.potocol.sdk.interstitial.WfInterstitialLoadListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Interstitial manager that can block loading according to the interstitial config
 * (switch, new-user protection, show interval and daily frequency).
 */
public class InterstitialManager extends InterstitialManager2 {
    /**
     * Results of computeFilterResult; 0 means the load may go ahead.
     */
    public static final int CODE_INTERVAL_LIMIT = -1;
    public static final int CODE_DAY_FREQUENCY_LIMIT = -2;
    public static final int CODE_NOT_ELIGIBLE = -3;
    public static final int CODE_NOT_OPEN = -4;
    /**
     * 86,400,000 ms, which fits in an int.
     */
    public static final int MILLIS_PER_DAY = 24 * 60 * 60 * 1000;

    private boolean shouldBlockLoad(IInterstitialParams params, WfInterstitialLoadListener listener) {
        long registerTime = 0;
        HashMap<String, Object> extInfo = params.getExtInfo();
        if (extInfo != null) {
            // The cast unboxes to Long, so a missing key or a value stored as another type such as
            // Integer throws and leaves 0, which computeFilterResult replaces with the install
            // time.
            try {
                registerTime = (long) extInfo.get("registerTime");
            } catch (Exception e) {
                registerTime = 0;
            }
        }

        int filterResult = computeFilterResult(AdConfigStatic.getInterConfig(), registerTime);
        AdLogUtils.log("devlog42","InterstitialManagerProxy filter load result="+filterResult);
        int erroeCode = 0;
        // The interval and daily limits share 617; any other result, including 0, leaves the code
        // at 0 and lets the load continue.
        switch (filterResult) {
            case CODE_NOT_OPEN:
                erroeCode = 615;
                break;
            case CODE_NOT_ELIGIBLE:
                erroeCode = 616;
                break;
            case CODE_INTERVAL_LIMIT:
            case CODE_DAY_FREQUENCY_LIMIT:
                erroeCode = 617;
                break;
            default:
                break;
        }
        if (erroeCode != 0) {
            AdLogUtils.log("devlog42","erroeCode="+erroeCode);
            if (null != listener) {
                // The failure is delivered synchronously with an empty message, and the parent's
                // load is never called.
                listener.onLoadFailed(String.valueOf(erroeCode), "");
            }
            return true;
        }
        return false;
    }

    @Override
    public void loadInterstitial(IInterstitialParams params, WfInterstitialLoadListener listener) {
        // Null params, or params without the load filter, skip the check and go straight to the
        // parent.
        boolean shouldfilterLoad = params != null ? params.isLoadFilter() : false;
        if (shouldfilterLoad) {
            if (shouldBlockLoad(params, listener)) {
                return;
            }
        }
        super.loadInterstitial(params, listener);
    }


    private int computeFilterResult(InterConfig interConfig, long registerTime) {
        // A missing or non-positive registration time falls back to the app install time.
        if (registerTime <= 0) {
            registerTime = AppUtils.getAppInstallTime(TCoreApp.sContext);
        }
        if (interConfig == null) {
            return CODE_NOT_OPEN;
        }
        boolean open = interConfig != null ? interConfig.isOpen() : false;
        AdLogUtils.log("devlog42","filterLoad: is not open?="+(open==false));
        if (!interConfig.isOpen()) {
            return CODE_NOT_OPEN;
        }
        int day = 0;
        String date = "";
        boolean isNewer = true;
        InterConfig.Protect protect = interConfig.protect;
        if (protect != null) {
            day = protect.day;
            date = protect.date;
            // isNewer starts true, so a configured date that fails to parse counts as a new user
            // and makes the load ineligible.
            if (!TextUtils.isEmpty(date)) {
                // 比较配置的时间与注册时间的早晚，注册时间不晚于配置时间则认为是老用户
                DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                try {
                    Date configDate = simpleDateFormat.parse(date);
                    Date registerDate = new Date(registerTime);
                    AdLogUtils.log("devlog42","config time="+configDate.toString()+",registertime="+registerDate);
                    // The date parses to local midnight, so a registration at any moment after
                    // that midnight is newer.
                    isNewer = registerDate.compareTo(configDate) > 0;

                } catch (ParseException e) {
                    AdLogUtils.log("devlog42","date parse exp="+e);
                }
            }
        }
        // 计算注册时间 时间间隔天数
        long currentMillis = System.currentTimeMillis();
        long gapTime = currentMillis - registerTime;
        // 定义当前时间与注册时间之间相差天数大于或等于配置天数为true
        boolean isOverDay = gapTime > 0 && (int) (gapTime / MILLIS_PER_DAY) >= day;
        AdLogUtils.log("devlog42","registerTime="+registerTime+",day="+day + ",date="+date+",isOverDay="
                +isOverDay+" ,isNewer="+isNewer);
        // With a date configured only isNewer counts; otherwise whole days since registration must
        // reach protect.day, e.g. day 3 passes at 80 hours (3 days) and fails at 71 hours (2). A
        // future registration time fails the day check, and without a protect block day is 0.
        boolean eligible = registerTime > 0 && ((TextUtils.isEmpty(date) && isOverDay) || (!TextUtils.isEmpty(date) && !isNewer));
        if (!eligible) {
            return CODE_NOT_ELIGIBLE;
        }

        long showTime = SpAdUtil.getLongValue(TCoreApp.sContext, "last-show-time", 0);
        long intervalSec = (currentMillis - showTime) / 1000;
        int frequency = SpAdUtil.getIntValue(TCoreApp.sContext, "frequency", 0);
        // With no show recorded showTime is 0, so the stored counter is reset and the interval is
        // huge; a last show on an earlier day also resets it.
        if (currentMillis > showTime && !DateUtils.isSameDay(currentMillis, showTime)) {
            frequency = 0;
            SpAdUtil.setIntValue(TCoreApp.sContext, "frequency", 0);
        }
        AdLogUtils.log("devlog42","intervalSecond="+intervalSec+",interConfig.interval="+interConfig.interval);
        // The gap must exceed the configured seconds and is truncated: interval 30 with a show
        // 30.9 s ago gives 30 and is still limited.
        if (intervalSec <= interConfig.interval) {
            return CODE_INTERVAL_LIMIT;
        }
        AdLogUtils.log("devlog42","interConfig.dayFrequency="+interConfig.dayFrequency+"frequency="+frequency+"，interConfig.dayFrequency="+interConfig.dayFrequency);
        // A dayFrequency of zero or less disables the daily cap.
        if (interConfig.dayFrequency > 0 && frequency >= interConfig.dayFrequency) {
            return CODE_DAY_FREQUENCY_LIMIT;
        }

        return 0;
    }


}
