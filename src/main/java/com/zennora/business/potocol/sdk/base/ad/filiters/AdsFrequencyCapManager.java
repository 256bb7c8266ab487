package com.zennora.business.potocol.sdk.base.ad.filiters;

import android.text.TextUtils;

import com.zennora.business.potocol.sdk.base.ad.AbstractAds;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps each scene's recently displayed ads (by title or package, as its cap says) and tells
 * whether an ad would repeat one of them.
 */
public class AdsFrequencyCapManager {
    private static final AdsFrequencyCapManager INSTANCE = new AdsFrequencyCapManager();

    private final Map<String, FrequencyCapInfo> capInfos = new ConcurrentHashMap<>();
    private final Map<String, Deque<String>> recentKeys = new ConcurrentHashMap<>();

    public static AdsFrequencyCapManager getInstance() {
        return INSTANCE;
    }

    public void addOrUpdateCapInfo(String sceneId, FrequencyCapInfo info) {
        if (sceneId != null && info != null) {
            capInfos.put(sceneId, info);
        }
    }

    public FrequencyCapInfo getFrequencyCapInfo(String sceneId) {
        return sceneId != null ? capInfos.get(sceneId) : null;
    }

    private static String keyOf(AbstractAds ad, FrequencyCapInfo info) {
        if (info.capType == FrequencyCapType.PACKAGE) {
            return ad.getPackageName();
        }
        String title = ad.getTitle();
        if (title == null || title.length() < info.minTitleLength) {
            return null;
        }
        return title;
    }

    /**
     * True when the ad repeats one of its scene's last showIntervalCount displays.
     */
    public boolean isHitFrequencyCap(AbstractAds ad) {
        if (ad == null) {
            return false;
        }
        FrequencyCapInfo info = getFrequencyCapInfo(ad.getAdSceneId());
        if (info == null || info.showIntervalCount <= 0) {
            return false;
        }
        String key = keyOf(ad, info);
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        Deque<String> recent = recentKeys.get(ad.getAdSceneId());
        if (recent == null) {
            return false;
        }
        synchronized (recent) {
            return recent.contains(key);
        }
    }

    /**
     * Records a displayed ad in its scene's recent list, which keeps showIntervalCount entries.
     */
    public void recordAdDisplayTitle(AbstractAds ad) {
        if (ad == null) {
            return;
        }
        FrequencyCapInfo info = getFrequencyCapInfo(ad.getAdSceneId());
        if (info == null || info.showIntervalCount <= 0) {
            return;
        }
        String key = keyOf(ad, info);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        Deque<String> recent = recentKeys.computeIfAbsent(ad.getAdSceneId(), k -> new ArrayDeque<>());
        synchronized (recent) {
            recent.addLast(key);
            while (recent.size() > info.showIntervalCount) {
                recent.removeFirst();
            }
        }
    }
}
