/*
 * Builds request parameter objects for interstitial, native express, reward and splash ads, each
 * through its own builder. The ad sense type codes 3, 6, 5 and 1 match the ids that
 * ReplayConfigActivity names in adTypeMap. Each method puts the use_adx_tide flag into an ext info
 * map, sets load type 1 and returns a new object. A single shared instance is reached through
 * getInstance, and every builder method is synchronized on that instance.
 */
package com.zennora.business.shell.replay;

import android.app.Activity;
import android.view.ViewGroup;

import com.zennora.business.potocol.sdk.IAdParams;
import com.zennora.business.potocol.sdk.interstitial.IInterstitialParams;
import com.zennora.business.potocol.sdk.reward.IRewardParams;
import com.zennora.business.potocol.sdk.splash.ISplashParams;
import com.zennora.business.shell.sdk.Interstitial.InterstitialParams;
import com.zennora.business.shell.sdk.natives.NativeParams;
import com.zennora.business.shell.sdk.reward.RewardParams;
import com.zennora.business.shell.sdk.splash.SplashParams;

import java.util.HashMap;

public class ReplayParamsManager {

    public static String TAG = ReplayParamsManager.class.getSimpleName();

    /**
     * Creates the instance on the first getInstance call and returns the same one afterwards.
     */
    public static class SingletonHolder {
        public static ReplayParamsManager INSTANCE;

        public static ReplayParamsManager getInstance() {
            if (INSTANCE == null) {
                INSTANCE = new ReplayParamsManager();
            }
            return INSTANCE;
        }
    }

    public static ReplayParamsManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * A new ext info map carries slotType and use_adx_tide; ad count is fixed at 1.
     */
    public synchronized IInterstitialParams createInterstitialParams(boolean useAdxTide, String key, Activity activity, String reqId, int slotType) {
        HashMap<String, Object> extInfo = new HashMap<>();
        extInfo.put("slotType", slotType);
        extInfo.put("use_adx_tide", useAdxTide);
        IInterstitialParams params = new InterstitialParams.Builder()
                .setAdSenseId(key)
                .setAdSenseType(3)
                .setActivity(activity)
                .setReqId(reqId)
                .setAdCount(1)
                .setExtInfo(extInfo)
                .setLoadType(1)
                .build();
        return params;
    }


    /**
     * When the caller passes an extInfo map, that same map gains the use_adx_tide entry; null gets
     * a new map. adxTmpl is passed as text, so 2 becomes "2", and adxExt goes in as the expand
     * parameter.
     */
    public synchronized IAdParams createNativeExpressParams(boolean useAdxTide, String key, Activity activity, int adxTmpl, String reqId, ViewGroup container, HashMap<String, Object> adxExt, HashMap<String, Object> extInfo) {
        if (extInfo == null) {
            extInfo = new HashMap<>();
        }
        extInfo.put("use_adx_tide", useAdxTide);
        IAdParams params = new NativeParams.Builder()
                .setAdSenseId(key)
                .setAdSenseType(6)
                .setActivity(activity)
                .setReqId(reqId)
                .setContainer(container)
                .setExpandParam(adxExt)
                .setExtInfo(extInfo)
                .setAdCount(1)
                .setAdxTemplate(String.valueOf(adxTmpl))
                .setAutoPlayPolicy(1)
                .setLoadType(1)
                .build();
        return params;
    }

    /**
     * Unlike the interstitial and native builders, no ad count is set here.
     */
    public synchronized IRewardParams createRewardParams(boolean useAdxTide, String key, Activity activity, String reqId) {
        HashMap<String, Object> extInfo = new HashMap<>();
        extInfo.put("use_adx_tide", useAdxTide);
        IRewardParams params = new RewardParams.Builder()
                .setAdSenseId(key)
                .setAdSenseType(5)
                .setActivity(activity)
                .setReqId(reqId)
                .setExtInfo(extInfo)
                .setLoadType(1)
                .build();
        return params;
    }

    /**
     * Caps the splash at 0.8 of the container through setMaxContainerRatio, alongside the
     * container view.
     */
    public synchronized ISplashParams createSplashParams(boolean useAdxTide, String key, Activity activity, ViewGroup container, String reqId) {
        HashMap<String, Object> extInfo = new HashMap<>();
        extInfo.put("use_adx_tide", useAdxTide);
        ISplashParams params = new SplashParams.Builder()
                .setAdSenseId(key)
                .setAdSenseType(1)
                .setActivity(activity)
                .setReqId(reqId)
                .setContainer(container)
                .setMaxContainerRatio(0.8f)
                .setExtInfo(extInfo)
                .setLoadType(1)
                .build();
        return params;
    }

}
