/*
 * Holds per-manager ad state: a request id generated once at construction, an optional activity
 * lifecycle listener, and start and end times. Registering and unregistering the lifecycle pass
 * that listener to the tracker only when it is set. Strategy creation goes to the singleton
 * factory, and the record and cache helpers push entries to the link recorder or the event
 * reporter.
 */
package com.zennora.business.core.base;

import com.zennora.business.core.lifecycle.ActivityLifecycleTracker;
import com.zennora.business.core.listener.ActivityLifecycleListener;
import com.zennora.business.core.record.AdLinkRecorder;
import com.zennora.business.core.record.AdRecord;
import com.zennora.business.core.report.AdEventReporter;
import com.zennora.business.core.strategy.AdStrategy2;
import com.zennora.business.core.utils.RequestIdGenerator;
import com.zennora.business.potocol.sdk.IAdParams;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;

/**
 * @Description: 广告基本管理器
 */
public class AdBaseManager {
    public ActivityLifecycleListener listener;
    public long startTime;
    public long endTime;
    /**
     * Assigned once in the constructor, so every request made through one manager instance shares
     * the same id.
     */
    public String originalRequestId;    //原始请求Id

    public AdBaseManager() {
        AdLogUtils.log("eventId", "new AdBaseManager create mOriginalRequestId");
        originalRequestId = RequestIdGenerator.generate();
    }

    public boolean isAvailable(String adsenseId) {
        // Returns false for every adsense id unless a subclass overrides it.
        return false;
    }

    /**
     * 注册activity声明周期
     */
    public void registerLifecycle() {
        // This class never assigns listener itself, so registration does nothing until a caller or
        // subclass sets the field.
        if (listener != null) {
            // 注册activity声明周期
            ActivityLifecycleTracker.addActivityListener(listener);
        }
    }

    /**
     * 注销activity声明周期
     */
    public void unregisterLifecycle() {
        if (listener != null) {
            // 注销activity声明周期
            ActivityLifecycleTracker.removeActivityListener(listener);
        }

    }

    /**
     * 创建策略
     */
    public AdStrategy2 getStrategy(IAdParams params) {
        return AdStrategyFactory.getInstance().createStrategy(params);
    }

    /**
     * 获取生命周期监听器
     */
    public ActivityLifecycleListener getListener() {
        return listener;
    }

    /**
     * 恢复缓存
     */
    public void returnToCache(AbstractAds ads, String adsenseId) {
        if (ads == null) {
            return;
        }

        // For a client-cached ad this only logs and reports a bid with zero values and a "0"
        // string; any other ad produces no action.
        if (ads.isClientCache()) {
            AdLogUtils.log("clientCacheBidFailedIfNeed", "缓存广告类型不匹配时放回缓存池 adsenseId:" + adsenseId);
            AdEventReporter.reportBid(ads, 0, 0, "0");
        }
    }

    /**
     * 更新广告跳链打底记录
     *
     * @param type   位置类型
     * @param sceneId 场景id
     */
    public void recordEvent(int type, String sceneId) {
        AdLinkRecorder.updateRecordMap(new AdRecord(type, sceneId, true, null, null, ""));
    }
}
