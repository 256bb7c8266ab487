/*
 * Base contract for a loaded ad, extended by IWifiMulti and through it by the native and reward
 * interfaces. Most metadata methods have defaults that return "", false or null, so an
 * implementation overrides only what its SDK supplies. getExtra, getTemplateId, getSdkType,
 * getECPM, getFavoriteListener and the two listener setters have no default and must be
 * implemented. executeAction takes an action string and a parameter map and by default ignores
 * both.
 */
package com.zennora.business.potocol.api;

import com.zennora.business.potocol.sdk.base.ad.listener.WfFavoriteListener;
import com.zennora.business.potocol.sdk.base.ad.listener.WfRewardListener;
import com.zennora.business.potocol.sdk.base.ad.listener.WfVideoListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface IWifiAd {
    String ACTION_CHANGE_EXPRESS = "action_change_express";
    String ACTION_START_CTA_ANIM = "action_start_cta_anim";
    String ACTION_START_CLOSE_COUNT_DOWN = "action_start_close_count_down";
    String ACTION_PARAMS_PASS = "action_params_pass";
    String KEY_COUNT_DOWN_TEXT = "key_count_down_text";
    String KEY_EXTRA_PADDING = "key_extra_padding";
    /**
     * Unlike the other KEY_ constants, this value has no "key_" prefix.
     */
    String KEY_EXTREA_INFO = "extraInfo";

    default String getAdCode() {
        return "";
    }

    default String getAdSrc() {
        return "";
    }

    // 获取当前ad的scene
    default String getScene() {
        return "";
    }

    // 下载状态：处于下载中、已下载完成、等待点击安装状态
    default boolean isDownload() {
        return false;
    }

    // 获取 adpackage(报名)
    default String getPackageName() {
        return "";
    }

    default String getAdSceneId() {
        return "";
    }

    Object getExtra(String key);

    WfFavoriteListener getFavoriteListener();

    void setFavoriteListener(WfFavoriteListener favoriteListener);

    void setRewardListener(WfRewardListener onWfRewardListener);

    /**
     * 获取模板ID
     */
    int getTemplateId();

    /**
     * 获取SDK类型
     */
    int getSdkType();

    /**
     * The eCPM is returned as a String, so numeric comparisons need parsing first.
     */
    String getECPM();

    /**
     * By default an ad never reports itself expired.
     */
    default boolean isAdExpired() {
        return false;
    }

    default void executeAction(String action, Map<String, Object> map) {
    }

    default void setExtraInfo(HashMap<String, Object> extraInfo) {
    }

    // 获取点击链
    default String getMarketUrl() {
        return "";
    }

    // 获取deeplink
    default String getDeepLinkUrl() {
        return "";
    }

    /**
     * 设置点击类型用于数据上报
     */
    default void setClickType(int clickType) {
    }

    default void setVideoListener(WfVideoListener listener) {

    }


    /**
     * The default returns null, not an empty list, so callers must null-check.
     */
    default List<String> getMovieEpisodes() {
        return null;
    }

    /**
     * The default ignores the given list and returns an empty string.
     */
    default String getAdsBlockedConfigWords(List<String> list) {
        return "";
    }
}
