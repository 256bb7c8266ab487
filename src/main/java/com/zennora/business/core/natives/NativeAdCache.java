/*
 * Keeps, for each ad sense id, a list of ads and a latch with a count of one, through one shared
 * instance. startLatch installs the latch that other code fetches with getLatch. addAd and addAds
 * add ads to the id's list, and removeAds and removeLatch drop each part on its own. hasCache
 * counts an id as cached when either a latch or an ad list exists.
 */
package com.zennora.business.core.natives;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * 广告条目缓存
 *
 * 负责缓存广告，以及原生广告条目同步用的 CountDownLatch 管理
 */
public class NativeAdCache<T> {

    public ConcurrentHashMap<String, List<T>> adsByKey = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, CountDownLatch> latchesByKey = new ConcurrentHashMap<>();

    public static class InstanceHolder<T> {
        /**
         * The instance is raw-typed, so getInstance returns this same object for every T.
         */
        public final static NativeAdCache INSTANCE = new NativeAdCache();
        public static NativeAdCache getInstance() {
            return INSTANCE;
        }
    }
    public static <T> NativeAdCache<T> getInstance() {
        return InstanceHolder.getInstance();
    }

    public CountDownLatch getLatch(String adSenseId) {
        return latchesByKey.get(adSenseId);
    }

    public boolean hasCache(String adSenseId) {
        return getLatch(adSenseId) != null
                || getAds(adSenseId) != null;
    }

    public void startLatch(String adSenseId) {
        // Replaces any existing latch; threads waiting on the old latch are not released by
        // counting down the new one.
        latchesByKey.put(adSenseId, new CountDownLatch(1));
    }

    public  <Ad> List<Ad> getAds(String adSenseId) {
        try {
            // The cast is unchecked, so it does not fail here; an element of the wrong type fails
            // only where it is read.
            return (List<Ad>) adsByKey.get(adSenseId);
        } catch (Exception e){}

        return null;
    }

    public void addAd(String adSenseId, T ad) {
        List<T> ads = adsByKey.get(adSenseId);
        // Creates the list on the first add for an id; later adds append to that same list.
        if(ads == null) {
            ads = new ArrayList<T>();
            adsByKey.put(adSenseId, ads);
        }

        ads.add(ad);
    }

    public void addAds(String adSenseId, List<T> ads) {
        List<T> cache = adsByKey.get(adSenseId);
        if(cache == null) {
            cache = new ArrayList<T>();
            adsByKey.put(adSenseId, cache);
        }

        cache.addAll(ads);
    }

    public void removeAds(String adSenseId) {
        adsByKey.remove(adSenseId);
    }

    public void removeLatch(String adSenseId) {
        latchesByKey.remove(adSenseId);
    }


}
