/*
 * Keeps loaded ads for reuse across ad requests in two stores: a bid stack mapping each adCode to
 * a sorted set of ads competing in the current request, and a soft cache mapping each adCode to a
 * softly referenced sorted set kept for later requests, which several instances can share through
 * the static SHARED_CACHES map. A request begins with startRequest, which prunes the cache and
 * moves one eligible cached ad into the bid stack. addLoadedAds then routes each load result to
 * the bid stack or the cache, and the peek methods read the best ads in AdBidComparator order.
 * logRequestEnd moves whatever is left in the bid stack back into the cache and prunes again. Each
 * selection merges the per-adCode sets into a fresh TreeSet and walks it in comparator order,
 * applying some of the expiry, block, readiness, frequency-cap and duplicate checks. Most methods
 * are synchronized on the instance, while a shared cache map is reachable from every instance
 * bound to its key, each holding only its own lock.
 */
package com.zennora.business.core.strategy.cache;

import android.text.TextUtils;

import com.zennora.business.core.report.AdEventReporter;
import com.zennora.business.core.strategy.comparator.AdBidComparator;
import com.zennora.business.core.utils.AdClickHandler;
import com.zennora.business.potocol.api.IWifiAdFilter;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.sdk.IRequestParam;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.ad.filiters.AdsFrequencyCapManager;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;
import com.zennora.business.potocol.sdk.base.utils.AdsFilter;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public class AdCacheManager {
    public static final String CACHE_LIST_TAG = "【Cache-cache-List】";
    public static final String BID_LIST_TAG = "【Cache-bid-List】";
    public static final String TAG = "CacheManager";
    /**
     * Appended to TAG to form this instance's log tag; a null or empty key leaves the tag as TAG
     * alone.
     */
    public String cacheKey;
    /**
     * Maps adCode to a softly referenced sorted set of cached ads. The garbage collector may clear
     * any set under memory pressure, so readers check both the reference and its referent for
     * null. bindSharedCache and getCachedAds can replace this whole map with one taken from
     * SHARED_CACHES.
     */
    public ConcurrentHashMap<String,SoftReference<Set<AbstractAds>>> softCache=new ConcurrentHashMap<>();
    /**
     * Static registry from a shared cache key to a softCache map; every instance bound to the same
     * key reads and writes the same map object.
     */
    public static ConcurrentHashMap<String, ConcurrentHashMap<String, SoftReference<Set<AbstractAds>>>> SHARED_CACHES = new ConcurrentHashMap<>();
    /**
     * Unlike softCache, these sets are held strongly, for the length of one request;
     * releaseBidStackToCache empties the map when the request ends.
     */
    public ConcurrentHashMap<String,Set<AbstractAds>> bidStack =new ConcurrentHashMap<>(); //adCode -> ad set
    /**
     * Set by startRequest; peekBidTopList reads it to decide on frequency-cap selection, and the
     * logging methods use it to stamp scene names.
     */
    public IRequestParam requestParam;

    /**
     * Each set is a TreeSet ordered by the given comparator, so an ad that compares equal to one
     * already present is not added. The synchronized wrapper locks single calls but not iteration.
     */
    private Set<AbstractAds> createSortedSet(Comparator<AbstractAds> comparator) {
        return Collections.synchronizedSet(new TreeSet<>(comparator));
    }

    // brief 实时请求竞价前,缓存队列中满足频控的最优 --> 竞价队列
    private synchronized void promoteFrequencyCapAd(IRequestParam requestParam) {
        // Same promotion as promoteCacheAd, except the candidate comes from peekSoftCacheTop,
        // which skips ads that hit the frequency cap and runs no show-ID, package or duplicate
        // checks.
        List<AbstractAds> cacheTops = peekSoftCacheTop(1);
        if (cacheTops == null || cacheTops.size() == 0) {
            log("frequencyCap【Cache-Ad】缓存队列满足条件的广告为空，没有AD可以参与竞价");
            return;
        }

        // Diagnostic listing only; it builds a full merged copy of the cache, so it runs only when
        // logging is on.
        if (AdLogUtils.check()) {
            TreeSet<AbstractAds> abstractAds = getAllCachedAds();
            if (abstractAds != null) {
                log("frequencyCap【Cache-Ad】缓存队列中的AD个数为" + abstractAds.size());
            }
            int i = 0;
            for (AbstractAds ads : abstractAds) {
                log("【Cache-Ad】缓存队列AD" + (++i) + " adCode: " + ads.getAdDi()
                        + " ，cpm：" + ads.getEcpm() + ", bicCpm: " + ads.getBidECpm()
                        + " , oriReqId:" + ads.getOriginalRequestId());
            }
        }

        // The chosen ad is flagged as a cache ad and its bid-reported flag is cleared before it
        // joins the bid stack.
        AbstractAds cacheTop = cacheTops.get(0);
        cacheTop.setCacheAd(true);
        cacheTop.setBidReported(false);
        if (AdLogUtils.check()) {
            log("frequencyCap【Cache-Ad】缓存队列中满足展示间隔频控的最高价 adCode: " + cacheTop.getTitle()
                    + " " + cacheTop.getDescription());
        }
        String adCode = cacheTop.getAdDi();
        // Scene and extra info of the new request overwrite what the ad carried from the request
        // that loaded it, both on the ad and on its strategy when one is present.
        if (null != requestParam) {
            cacheTop.setAdSceneName(requestParam.getScene());
            cacheTop.setExtraInfo(requestParam.getExtInfoMap());
            if (cacheTop.getAdStrategy() != null) {
                cacheTop.getAdStrategy().setAdSceneName(requestParam.getScene());
                cacheTop.getAdStrategy().setExtInfoMap(requestParam.getExtInfoMap());
            }
        }
        // The ad joins the bid set of its own adCode (getAdDi), which is created on first use.
        Set<AbstractAds> ads = bidStack.get(adCode);
        if (ads == null) {
            ads = createSortedSet(new AdBidComparator());
        }
        ads.add(cacheTop);
        bidStack.put(adCode, ads);
        // Removal matches by getCnewsId and acts on this instance's softCache. After
        // bindSharedCache that map is the shared one, so other bound managers lose the ad as well.
        removeFromSoftCache(softCache, cacheTop);
    }

    /**
     * Runs only when AdLogUtils.check() is true. Besides logging, it stamps each bid ad with the
     * current request's scene name.
     */
    private void logBidStack(String action) {
        if (!AdLogUtils.check()) {
            return;
        }
        try {
            TreeSet<AbstractAds> bidAds = getAllBidAds();
            if (bidAds != null && bidAds.size() > 0) {
                AdLogUtils.log(BID_LIST_TAG, "【Cache-bid】竞价队列_log_start----->Action:" + action);
                for (AbstractAds ads : getAllBidAds()) {
                    if (ads != null) {
                        if (requestParam != null) {
                            ads.setAdSceneName(requestParam.getScene());
                        }
                        AdLogUtils.log(BID_LIST_TAG, "【Cache-bid】Info：" + ads.toString());
                    }
                }
                AdLogUtils.log(BID_LIST_TAG, "【Cache-bid】竞价队列_log_end----->Action:" + action);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 竞价队列中剩余广告退回缓存队列
    private synchronized void releaseBidStackToCache() {
        if (bidStack == null || bidStack.size() <= 0) {
            return;
        }
        // Each adCode's bid set is merged into its cached set, or becomes the cache entry when
        // no cached set is left for that adCode.
        for (String key : bidStack.keySet()) {
            Set<AbstractAds> adSet = bidStack.get(key);
            if (adSet != null) {
                SoftReference<Set<AbstractAds>> ref = softCache.get(key);
                Set<AbstractAds> cached = ref != null ? ref.get() : null;
                if (cached != null) {
                    // addAll into the cached TreeSet drops any bid ad that compares equal to an ad
                    // already cached under AdBidComparator.
                    cached.addAll(adSet);
                } else {
                    softCache.put(key, new SoftReference<>(adSet));
                }
            }
        }
        if (AdLogUtils.check()) {
            for (AbstractAds ads : getAllBidAds()) {
                log("【Cache-release】：竞价数据退回缓存中，adCode: " + ads.getAdDi()
                        + " ，cpm：" + ads.getEcpm() + ", bicCpm: " + ads.getBidECpm()
                        + " , oriReqId:" + ads.getOriginalRequestId());
            }
        }
        // The count is read before the clear below, so it is the number of bids being returned.
        log("【Cache-release】：请求链路结束，参与竞价的失败数据存到缓存中，个数：" + getAllBidAds().size());
        // Empties the map only. The ads stay intact because softCache now holds them.
        bidStack.clear();
    }

    /**
     * Points this instance's softCache at the map registered under sharedCacheKey, and registers a
     * fresh empty map when the key is new. A blank key leaves softCache unchanged. Entries already
     * in the previous softCache are not copied into the shared map. Example: two managers bound to
     * key K write into one map, so either of them can promote an ad the other cached.
     */
    public void bindSharedCache(String sharedCacheKey) {
        if (TextUtils.isEmpty(sharedCacheKey) || SHARED_CACHES == null) {
            return;
        }
        try {
            if (SHARED_CACHES.containsKey(sharedCacheKey)) {
                softCache = SHARED_CACHES.get(sharedCacheKey);
            } else {
                softCache = new ConcurrentHashMap<>();
                SHARED_CACHES.put(sharedCacheKey, softCache);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //在广告链路请求结束时调用
    public void logRequestEnd() {
        // Most calls here only write logs. The state changes are the release of the bid stack and
        // the prune that follows it.
        log("----------------------------------------------AD链路请求结束---------------------------------------------- ");
        log(" ------------------------------------------------------------------------------------------------------- ");
        logBidStack("竞价队列状态");
        logCacheState("竞价队列退回前缓存队列状态");
        // Release must come before removeInvalidFromCache so that bids losing this request that
        // are expired, of sdkType 2 or cache-disabled are dropped in the same pass and do not wait
        // for the next startRequest.
        releaseBidStackToCache();
        logCacheState("竞价队列退回前缓存队列状态");
        removeInvalidFromCache("end-request");
        logCacheState("过滤无效广告后缓存队列状态");
        logCacheState("onAdRequestEnd");
    }

    /**
     * Returns the first ad from peekBidTopList(1) without removing it from the bid stack. Returns
     * null when the stack is empty, when nothing passes the selection, or when an exception is
     * thrown.
     */
    public synchronized AbstractAds peekBidTop() { // brief 查看最高价广告
        log("【Cache-peekBid】：>>>>>>>>>>>>>>peek Top Ad In Bid Stack<<<<<<<<<<<<<<<<<");
        logCacheState("Peek-Ad-Only");

        List<AbstractAds> tops = peekBidTopList(1);
        if (tops != null && tops.size() > 0) {
            AbstractAds ads = tops.get(0);
            AdLogUtils.warn("【Cache-peekBid】当前竞价队列最高价格AD，addi:" + ads.getAdDi() +
                "，SRC:" + ads.getAdSrc() + "，cpm:" + ads.getEcpm() +
                "，LEVEL:" + ads.getAdLevel() +
                "，isReady:" + ads.isReady() +
                "，TITLE:" + ads.getTitle());
            return ads;
        } else {
            log("【Cache-peekBid】竞价队列中没有广告");
            return null;
        }

    }


    /**
     * Only affects the log tag that cacheLogTag builds.
     */
    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    /**
     * Entry point for load results. Only the case where all three flags are false reaches
     * addToBidStack. isLoadOnly is passed on because it relaxes the sdkType check and triggers a
     * bid-start report in addToCache.
     */
    public synchronized void addLoadedAds(String adCode, List<AbstractAds> ads, boolean isTimeout, boolean isHadCallBack, boolean isLoadOnly) {
        if(AdLogUtils.check()) {
            log("【Cache-Add】广告召回成功 adCode:" + adCode + "; list:" + (ads == null ? 0 : ads.size()) + " ，isTimeout: " + isTimeout + " , isHadCallBack: " + isHadCallBack + " , isLoadOnly: " + isLoadOnly);
        }
        if (isTimeout || isHadCallBack || isLoadOnly) {
            // timeout、isHadCallBack、isLoadOnly 任一个为true，直接加缓存
            addToCache(adCode, ads, isLoadOnly);
        }else {
            addToBidStack(adCode, ads);
        }
    }

    /**
     * Begins a request. It stores requestParam, which later peeks and logs read, prunes the cache,
     * then promotes at most one cached ad into the bid stack.
     */
    public void startRequest(IRequestParam requestParam) {
        this.requestParam = requestParam;
        log(" -------------------------------------------------------------------------------------------------------- ");
        log(" ----------------------------------------------AD链路开始请求---------------------------------------------- ");
        // Pruning comes first so that expired ads, ads of sdkType 2 and ads with caching disabled
        // cannot be promoted.
        removeInvalidFromCache("start-request");
        // Frequency-cap promotion is used only when AdsFrequencyCapManager has cap info for the
        // request's ad sense id; a null requestParam always takes the plain path.
        if (this.requestParam != null
                && AdsFrequencyCapManager.getInstance().getFrequencyCapInfo(this.requestParam.getAdSenseId()) != null) {
            promoteFrequencyCapAd(this.requestParam);
        } else {
            promoteCacheAd(this.requestParam);
        }
        logCacheState("取出最高价广告后缓存队列状态");
        logBidStack("实时请求竞价前队列状态");
    }

    private synchronized void promoteCacheAd(IRequestParam requestParam) { // brief 实时请求竞价前,缓存队列中最优 --> 竞价队列
        // The candidate comes from peekCacheTop(1), which applies the show-ID, expiry, block and
        // readiness checks but no frequency cap.
        List<AbstractAds> cacheTops = peekCacheTop(1);
        if (cacheTops == null || cacheTops.size() == 0) {
            log("【Cache-Ad】缓存队列为空，没有AD可以参与竞价");
            return;
        }

        if (AdLogUtils.check()) {
            TreeSet<AbstractAds> abstractAds = getAllCachedAds();
            if (abstractAds != null) {
                log("【Cache-Ad】缓存队列中的AD个数为" + abstractAds.size());
            }
            int i = 0;
            for (AbstractAds ads : abstractAds) {
                log("【Cache-Ad】缓存队列AD" + (++i) + " adCode: " + ads.getAdDi()
                        + " ，cpm：" + ads.getEcpm() + ", bicCpm: " + ads.getBidECpm()
                        + " , oriReqId:" + ads.getOriginalRequestId());
            }
        }

        AbstractAds cacheTop = cacheTops.get(0);
        cacheTop.setCacheAd(true);
        cacheTop.setBidReported(false);
        log("【Cache-Ad】缓存队列中最高价 adCode: " + cacheTop.getAdDi()
                + " ，cpm：" + cacheTop.getEcpm() + ", bicCpm: " + cacheTop.getBidECpm()
                + " oriReqId:" + cacheTop.getOriginalRequestId()
                + " cReqId:" + cacheTop.getCrequestId());
        String adCode = cacheTop.getAdDi();
        if (null != requestParam) {
            cacheTop.setAdSceneName(requestParam.getScene());
            cacheTop.setExtraInfo(requestParam.getExtInfoMap());
            if (cacheTop.getAdStrategy() != null) {
                cacheTop.getAdStrategy().setAdSceneName(requestParam.getScene());
                cacheTop.getAdStrategy().setExtInfoMap(requestParam.getExtInfoMap());
            }
        }
        Set<AbstractAds> ads = bidStack.get(adCode);
        if (ads == null) {
            ads = createSortedSet(new AdBidComparator());
        }
        ads.add(cacheTop);
        bidStack.put(adCode, ads);
        removeFromSoftCache(softCache, cacheTop);
    }

    /**
     * Merges every adCode set of softCache into one TreeSet and returns up to count ads that pass
     * selectTopWithinFrequencyCap, without removing them. Returns null when the cache is empty or
     * an exception is thrown. Sets whose soft reference was cleared are skipped.
     */
    public synchronized List<AbstractAds> peekSoftCacheTop(int count) {
        try {
            //开始去遍历广告
            log("【Cache-cache】需要获取缓存队列最高价广告，想要请求AD个数：" + count);
            if (softCache==null || softCache.size()<=0){
                log("【Cache-cache】缓存队列为空");
                return null;
            }
            Set<String> keys=softCache.keySet();
            Iterator<String> iterator = keys.iterator();
            TreeSet<AbstractAds> sortedCache = new TreeSet<>(new AdBidComparator());
            while(iterator.hasNext()){
                String key=iterator.next();
                SoftReference<Set<AbstractAds>> sf=softCache.get(key);
                if (sf==null){
                    log("【Cache-cache】"+key +" TreeSet SoftReference is null");
                    continue;
                }
                Set<AbstractAds> adset = sf.get();
                if(adset==null){
                    log("【Cache-cache】"+key +" TreeSet is null");
                    continue;
                }
                // Merging into one TreeSet keeps only one of any ads that compare equal across
                // adCodes, but only in this merged view.
                sortedCache.addAll(adset);
            }

            long start = System.currentTimeMillis();
            List<AbstractAds> select = selectTopWithinFrequencyCap(sortedCache, count);

            AdLogUtils.log("【GetTopData】", "-----------peekSoftCacheTopData end----------- duration:" + (System.currentTimeMillis() - start));
            return select;
        }catch (Throwable e){
            e.printStackTrace();
        }
        return null;
    }

    public void log(String msg) {
        AdLogUtils.log(cacheLogTag(), msg);
    }

    /**
     * Unlike promoteCacheAd, the returned ad stays in the cache and is not added to the bid stack;
     * it is only flagged as a cache ad with its bid-reported flag cleared.
     */
    public synchronized AbstractAds peekCacheTopAd() {
        log("【Cache-peekCache】：-----------peekTopDataInCache--------");
        logCacheState("Peek-Ad-Only");
        List<AbstractAds> cacheTops = peekCacheTop(1);

        if(cacheTops != null && cacheTops.size() > 0) {
            AbstractAds cacheTop = cacheTops.get(0);
            cacheTop.setCacheAd(true);
            cacheTop.setBidReported(false);
            log("【Cache-peekCache】：缓存队列最高价AD SRC:" + cacheTop.getAdSrc()+ "，addi:" + cacheTop.getAdDi() +
                    "，cpm:" + cacheTop.getEcpm() +
                    "，LEVEL:" + cacheTop.getAdLevel() +
                    "，isReady:" + cacheTop.isReady() +
                    "，TITLE:" + cacheTop.getTitle());
            return cacheTop;
        } else {
            return null; //无广告
        }
    }

    /**
     * A walk over softCache for logging only, which also stamps each ad with the current scene
     * name. Keys whose reference is null, and keys whose set was collected, are logged separately.
     */
    public void logCacheState(String action) {
        if (!AdLogUtils.check() ) {
            return;
        }
        try {
            StringBuffer adDsrc = new StringBuffer();
            if (softCache != null) {
                AdLogUtils.log(CACHE_LIST_TAG, "缓存队列_log_start----->Action:" + action + " mSoftCache.size: " + softCache.size());
                for (String key : softCache.keySet()) {
                    SoftReference<Set<AbstractAds>> sf = softCache.get(key);
                    if (sf != null) {
                        Set<AbstractAds> adset = sf.get();
                        if(null != adset) {
                            for (AbstractAds ads : adset) {
                                if (requestParam != null) {
                                    ads.setAdSceneName(requestParam.getScene());
                                }
                                AdLogUtils.log(CACHE_LIST_TAG, "广告位AdCode:" + key + "广告信息" + " isExpired = " + ads.isExpired() + "  ad info:[ " + ads + " ]");
                                adDsrc.append(ads.getAdSrc()).append("  ");
                            }
                        } else {
                            AdLogUtils.log(CACHE_LIST_TAG, "广告位AdCode:" + key + " 软引用被回收 无广告列表");

                        }
                    } else {
                        AdLogUtils.log(CACHE_LIST_TAG, "广告位AdCode:" + key + " 未匹配到广告列表");
                    }
                }
                AdLogUtils.warn(CACHE_LIST_TAG, "【Cache-cache】缓存队列_log_end----->Action:" + action);
            }else {
                AdLogUtils.warn(CACHE_LIST_TAG, "【Cache-cache】缓存队列_缓存个数为：0----->Action:" + action);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //bidding方法，增加到竞价队列，按广告位id区分
    private synchronized void addToBidStack(String adCode, List<AbstractAds> ads) {
        // A null or empty list changes nothing. The set for adCode is created and registered
        // before filtering, so a list whose ads are all rejected still leaves an empty set, and
        // returnToBiddingList can then re-add ads for that adCode.
        if(ads != null && ads.size() > 0) {
            Set<AbstractAds> bid = bidStack.get(adCode);
            if(bid == null) {
                bid = createSortedSet(new AdBidComparator());
                bidStack.put(adCode, bid);
            }

            for(int i = 0; i < ads.size(); i++) {
                AbstractAds ad = ads.get(i);
                if(ad == null){
                    log("【CacheInfo—bidStack】：AD无效，is null，添加进竞价队列失败！");
                } else {
                    // Expiry is checked only for cache ads, so a freshly loaded ad is accepted
                    // here even when isExpired is true; the peek methods still skip it.
                    if (ad.isCacheAd() && ad.isExpired()) {
                        log("【CacheInfo—bidStack】：AD无效，ads is cache and expired，添加进竞价队列失败！");
                    } else if (ad.isBlocked()) {//被过滤页不加入Biddinglist
                        log("【CacheInfo—bidStack】：AD无效，被过滤，添加进竞价队列失败 , adCode:" + adCode + "，isBlocked: " + ad.isBlocked() + "，当前BiddingList大小：" + getAllBidAds().size());
                    } else {
                        bid.add(ad);
                        log("【CacheInfo—bidStack】：AD有效，添加进竞价队列成功 , adCode:" + adCode + " ,cpm:" + ad.getEcpm()
                                + "，当前竞价队列大小：" + getAllBidAds().size()
                                + " , oriReqId:" + ad.getOriginalRequestId());
                        log("frequencyCap 召回的AD有效，添加进竞价队列成功 , " + ad.getTitle() + " 竞价队列长度 " + getAllBidAds().size());
                    }
                }
            }
            logBidStack("AddAdIntoBid");
        }
    }

    /**
     * Looks only at the cache set of adStrategy's adCode. It answers whether that set holds an ad
     * that is neither expired nor blocked, and prunes as it goes: each expired or blocked ad met
     * before the first usable one is reported with reportNoLoad(ad, 3) and removed. Example: the
     * set [A expired, B ok, C expired] removes A, returns true at B and leaves C in place.
     */
    public synchronized boolean hasValidCachedAd(AdStrategy adStrategy) {
        if(softCache != null) {
            SoftReference<Set<AbstractAds>> sr = softCache.get(adStrategy.getAdCode());
            if(sr != null) {
                Set<AbstractAds> ads= sr.get();
                if(ads != null && ads.size() > 0) {
                    Iterator<AbstractAds> iterator = ads.iterator();
                    try {
                        while(iterator.hasNext()) {
                            AbstractAds ad = iterator.next();
                            if (AdLogUtils.check()) {
                                log("【Cache-Exist】AD info isExpired: " + ad.isExpired() + " isBlocked: " + ad.isBlocked());
                            }
                            if(!ad.isExpired() && !ad.isBlocked()) {
                                if (AdLogUtils.check()) {
                                    log("【Cache-Exist】：AD has exist " + adStrategy.getAdCode());
                                }
                                return true; // brief --> Cache队列中找到了有效广告
                            } else {
                                AdEventReporter.reportNoLoad(ad, 3);
                                // Removing through the iterator lets the walk continue after a
                                // deletion.
                                iterator.remove();
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (AdLogUtils.check()) {
            log("【Cache-Exist】：bid cpm noMore " + adStrategy.getAdCode());
        }
        return false;
    }

    /**
     * Allow-list check. With no configured list nothing is blocked. With a non-empty list, a blank
     * package name or one absent from the list is blocked. Example: list [p1] with package p2
     * returns true; with package p1 it returns false.
     */
    private boolean isPeekBlockedPackage(String packageName) {
        List<String> allowNames = AdConfigStatic.getPeekAllowPackageNames();
        if(allowNames != null && !allowNames.isEmpty()) {
            if(TextUtils.isEmpty(packageName)) {
                return true;
            }
            if(!allowNames.contains(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads this instance's softCache with no IWifiAdFilter. filterTopAds therefore runs the
     * show-ID, expiry, block and readiness checks but skips the keyword, package, duplicate and
     * filter checks, which need a filter.
     */
    public synchronized List<AbstractAds> peekCacheTop(int count) {
        return peekCacheTopWithFilter(softCache, count, null);
    }

    /**
     * Example: cacheKey "home" gives "CacheManager_home".
     */
    private String cacheLogTag(){
        if (!TextUtils.isEmpty(cacheKey)){
            return  TAG + "_" + cacheKey;
        }
        return  TAG;
    }

    //bidding方法，增加到缓存队列
    private synchronized void addToCache(String adCode, List<AbstractAds> ads, boolean isLoadOnly) {
        // Accepts an ad only when it is non-null, not blocked, and either load-only or of an
        // sdkType other than 2. Accepted ads are stored as AdClickHandler.wrapAd returns them.
        if (ads != null && ads.size() > 0) {
            SoftReference<Set<AbstractAds>> reference = softCache.get(adCode);
            Set<AbstractAds> cache = null;
            if (reference != null) {
                cache = reference.get();
            }
            // A missing or collected set is replaced by a new one; whatever a collected set held
            // is gone.
            if(cache == null) {
                cache = createSortedSet(new AdBidComparator());
                reference = new SoftReference<>(cache);
                softCache.put(adCode, reference); //首次插入，构建adCode-Set
                log("【Cache—cache】mSoftCache: " + softCache.size());
            }
            for(int i = 0; i < ads.size(); i++) {
                AbstractAds ad = ads.get(i);
                // A load-only ad of sdkType 2 is accepted here but is removed by the next
                // removeInvalidFromCache, which drops every ad of sdkType 2.
                if (ad != null && !ad.isBlocked() && (isLoadOnly || ad.getSdkType() != 2)) { //被过滤的广告，不加入缓存
                    cache.add(AdClickHandler.wrapAd(ad));
                    if (isLoadOnly) {
                        AdEventReporter.reportBidStart(ad);
                    }
                    log("【Cache—cache】超时或者已返回最高价，添加进缓存队列成功 , adCode:" + adCode + " ,cpm:" + ad.getEcpm()+ ", oriReqId:" + ad.getOriginalRequestId() + "，当前缓存队列数量：" + getAllCachedAds().size());
                } else {
                    if (ad != null) {
                        log("【Cache—cache】超时或者已返回最高价，缓存超时或被过滤，添加缓存队列失败 , adCode:" + adCode + "，isBlocked: " + ad.isBlocked() + "，sdkType: " + ad.getSdkType() + "，当前缓存队列大小：" + getAllCachedAds().size());
                    } else {
                        log("【Cache—cache】ads is null，添加进缓存队列!");
                    }
                }
            }
            logCacheState("AddADIntoCache");
        }
    }

    /**
     * Puts an ad back into the bid set of its adCode only when that set already exists. After
     * releaseBidStackToCache has cleared the map, or for an adCode not seen in this request, the
     * ad is dropped. An ad that compares equal to one in the set is not added a second time.
     */
    public synchronized void returnToBiddingList(AbstractAds ad) {
        if(ad == null){
            return;
        }
        try {
            if(bidStack != null) {
                Set<AbstractAds> ads = bidStack.get(ad.getAdDi());
                if(ads != null){
                    ads.add(ad);
                }
            }
            logBidStack("【returnToBiddingList】");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns up to count ads from peekCacheTop in comparator order and leaves them in the cache.
     * An empty selection comes back as null, not as an empty list.
     */
    public synchronized List<AbstractAds> peekWinners(int count) {
        log("【Cache-peekCache】-----------peekTopDataInCache--------");
        logCacheState("Peek-Ad-Only");
        List<AbstractAds> cacheTops = peekCacheTop(count); //此处不提升

        if(cacheTops != null && cacheTops.size() > 0) {
            log("【Cache-peekCache】缓存队列最高价AD，WINNER SRC SIZE:" + cacheTops.size());
            return cacheTops;
        } else {
            return null; //无广告
        }
    }

    private synchronized void removeInvalidFromCache(String action) { // brief 移除缓存队列中的无效广告
        // Drops ads that are expired, of sdkType 2, or whose cache toggle is off, from every live
        // set in softCache. Blocked ads are logged but kept. Matches are gathered first and
        // removed after the loop, so no set is changed while it is being iterated.
        log("【Cache-remove】缓存池中删除无效广告:" + action);
        if (softCache == null) {
            AdLogUtils.log(TAG +cacheKey, "【Cache-remove】缓存中缓存个数为：0");
            return;
        }
        for(String key : softCache.keySet()) {
            SoftReference<Set<AbstractAds>> sf = softCache.get(key);
            if (sf == null) {
                continue;
            }
            Set<AbstractAds> allAds = sf.get();
            if(allAds == null) {
                continue;
            }
            try {
                //request 类型的广告在此处过滤
                Set<AbstractAds> map = new HashSet<>();
                for (AbstractAds ads : allAds) {
                    if(ads == null){
                        continue;
                    }
                    if (ads.isExpired() || ads.getSdkType() == 2 || !ads.getCacheEnableToggle()) {
                        log("【Cache-remove】缓存池删除Ad信息" +
                        "，aCode:" + ads.getAdDi() +
                        "，isExpired:" + ads.isExpired() +
                        " ， CacheEnableToggle:" + ads.getCacheEnableToggle() +
                        "，isBlocked:" + ads.isBlocked() +
                        " , sdkType:"+ ads.getSdkType()+
                        "，oriReqId:" + ads.getOriginalRequestId());
                        map.add(ads);
                    }
                }
                allAds.removeAll(map); //Attention remove the expired ads in cache
            }catch (Exception e){
                e.printStackTrace();
            }
            // Each live set is put back under a new SoftReference that points to the same set
            // object.
            softCache.put(key, new SoftReference<>(allAds));
        }
    }

    /**
     * Passes a null key, so getCachedAds does not swap softCache.
     */
    public synchronized TreeSet<AbstractAds> getAllCachedAds() {
        return getCachedAds((String) null);
    }

    /**
     * Returns a fresh TreeSet of all live cached ads in comparator order; changing it does not
     * touch the cache. When softCache is null or empty and a key is given, softCache is first
     * replaced by the shared map for that key. If no map is registered for the key, softCache
     * becomes null and an empty set is returned.
     */
    public synchronized TreeSet<AbstractAds> getCachedAds(String sharedCacheKey) {
        TreeSet<AbstractAds> result = new TreeSet<>(new AdBidComparator());
        if ((softCache == null || softCache.isEmpty()) && !TextUtils.isEmpty(sharedCacheKey)) {
            softCache = SHARED_CACHES.get(sharedCacheKey);
        }
        if (softCache == null) {
            log("【Cache-cache】mAdsCache == null");
            return result;
        }

        Set<String> keys = softCache.keySet();
        Iterator<String> iterator = keys.iterator();
        if (AdLogUtils.check()){
            log("【Cache-cache mSoftCache size: " + keys.size());
        }
        while (iterator.hasNext()) {
            String key = iterator.next();
            SoftReference<Set<AbstractAds>> sr = softCache.get(key);
            if (sr != null) {
                Set<AbstractAds> adset = sr.get();
                try {
                    if(adset != null) {
                        for (AbstractAds ad : adset) {
                            log("【Cache-cache】Cache AD:addi:" + ad.getAdDi() + " ,eCpm: " + ad.getEcpm() + " ,oriReqId: " + ad.getOriginalRequestId());
                            result.add(ad);
                        }
                    } else {
                        log("【Cache-cache】内存不足，缓存数据被系统回收.");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                if (AdLogUtils.check()) {
                    log("【Cache-cache softReference is null");
                }
            }
        }
        return result;
    }

    /**
     * Same walk and pruning as hasValidCachedAd, but only for fixed-CPM strategies; any other
     * strategy returns false without touching the cache.
     */
    public synchronized boolean hasEnoughCachedAd(AdStrategy adStrategy) {
        if(!adStrategy.isFixCpm()) {
            return false;
        }

        if(softCache != null) {
            SoftReference<Set<AbstractAds>> sr = softCache.get(adStrategy.getAdCode());
            if(sr != null) {
                Set<AbstractAds> ads = sr.get();
                if(ads != null && ads.size() > 0) {
                    Iterator<AbstractAds> iterator = ads.iterator();
                    try {
                        while(iterator.hasNext()) {
                            AbstractAds ad = iterator.next();
                            if(AdLogUtils.check()) {
                                log("【Cache-Enough】AD isExpired: " + ad.isExpired() + " isBlocked: " + ad.isBlocked());
                            }
                            if (!ad.isExpired() && !ad.isBlocked()) {
                                if (AdLogUtils.check()) {
                                    log("【Cache-Enough】bid AD count hasEnough " + adStrategy.getAdCode());
                                }
                                return true; // brief --> Cache队列中有一个竞价广告
                            } else {
                                AdEventReporter.reportNoLoad(ad, 3);
                                iterator.remove();
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (AdLogUtils.check()) {
            log("【Cache-Enough】noMore " + adStrategy.getAdCode());
        }
        return false;
    }

    /**
     * Removes the first ad in the set under the adCode of ads whose getCnewsId equals that of ads.
     * A cleared soft reference or no match leaves the cache unchanged. The map is a parameter, so
     * this works on shared caches as well as on this instance's own.
     */
    public synchronized void removeFromSoftCache(ConcurrentHashMap<String, SoftReference<Set<AbstractAds>>> cache, AbstractAds ads) {
        if (cache == null || ads==null){
            return;
        }
        SoftReference<Set<AbstractAds>> reference = cache.get(ads.getAdDi());
        if (reference != null) {
            long start = System.currentTimeMillis();
            removeAdFromSet(reference.get(), ads, "Cache-TopAd");
            AdLogUtils.log("【RemoveData】", "-----------removeFromCache end----------- duration:" + (System.currentTimeMillis() - start));
        }
    }

    /**
     * Bid-stack counterpart of removeFromSoftCache: the set is found by adCode and the ad is
     * matched by cnewsId.
     */
    public synchronized void removeFromBidStack(AbstractAds ad) {
        if (bidStack == null) {
            return;
        }
        Set<AbstractAds> ads = bidStack.get(ad.getAdDi());
        if(ads != null) {
            long start = System.currentTimeMillis();
            removeAdFromSet(ads, ad, "Bid-Stack");
            if (AdLogUtils.check()) {
                AdLogUtils.log("【RemoveData】", "-----------removeFromBiddingList end----------- duration:" + (System.currentTimeMillis() - start));
            }
        }
    }

    /**
     * Every ad is removed from the set under the given adCode, not under each ad's own getAdDi;
     * each one is matched by cnewsId.
     */
    public synchronized void removeAllFromBidStack(String adCode, ArrayList<AbstractAds> allAds) {
        if (bidStack == null) {
            return;
        }
        Set<AbstractAds> ads = bidStack.get(adCode);
        if(ads != null) {
            for (AbstractAds ad : allAds) {
                long start = System.currentTimeMillis();
                removeAdFromSet(ads, ad, "Bid-Stack");
                if (AdLogUtils.check()) {
                    AdLogUtils.log("【RemoveData】", "-----------removeFromBiddingList end----------- duration:" + (System.currentTimeMillis() - start));
                }
            }
        }
    }

    /**
     * Identity here is getCnewsId, not equals or the comparator. TextUtils.equals treats two null
     * ids as equal, so an ad with no id removes the first ad that also has none.
     */
    private synchronized void removeAdFromSet(Set<AbstractAds> adSet, AbstractAds removeAd, String action) {
        if (adSet == null || removeAd==null){
            return;
        }
        try {
            Iterator<AbstractAds> iterator = adSet.iterator();
            while (iterator.hasNext()) {
                AbstractAds ad = iterator.next();
                if (TextUtils.equals(ad.getCnewsId(), removeAd.getCnewsId())) {
                    iterator.remove();
                    if (AdLogUtils.check()) {
                        log("【Cache-remove】" + "action:" + action + "  移除AD的信息: " + removeAd);
                    }
                    // Stopping after the first removal keeps any other ads that share the id.
                    break;
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    // 判断任一广告位在缓存中是否有有效广告
    public synchronized boolean hasAnyCachedAd(List<AdStrategy> list) {
        // Checks strategies in list order and stops at the first one with a usable cached ad. Each
        // strategy checked before that has its leading expired or blocked ads pruned by
        // hasValidCachedAd.
        if (list!=null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (hasValidCachedAd(list.get(i))) {
                    return true;
                }
            }
        }
        return  false;
    }

    /**
     * Reads, without removing, up to count ads across all adCodes of the bid stack. When the
     * request's ad sense id has cap info it uses selectTopWithinFrequencyCap. Otherwise it uses
     * filterTopAds with no show-ID check and no filter, so only expiry, block and readiness apply.
     * Returns null for an empty stack or on an exception.
     */
    public synchronized List<AbstractAds> peekBidTopList(int count) {
        try {
            if (bidStack.size() <= 0) {
                return null;
            }
            Set<String> keys = bidStack.keySet();
            Iterator<String> iterator = keys.iterator();
            TreeSet<AbstractAds> sortedBid = new TreeSet<>(new AdBidComparator());
            while(iterator.hasNext()){
                String key = iterator.next();
                Set<AbstractAds> adSet = bidStack.get(key);
                if (adSet != null) {
                    sortedBid.addAll(adSet);
                }
            }
            long start = System.currentTimeMillis();

            List<AbstractAds> select ;
            if (this.requestParam != null
                    && AdsFrequencyCapManager.getInstance().getFrequencyCapInfo(this.requestParam.getAdSenseId()) != null) {
                select = selectTopWithinFrequencyCap(sortedBid, count);
            } else {
                select = filterTopAds(sortedBid, count, false, null);
            }

            AdLogUtils.log("【GetTopData】", "-----------peekBiddingTopData end----------- duration:"+(System.currentTimeMillis()-start));
            return select;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A fresh merged copy of every bid ad in comparator order, or an empty TreeSet when there are
     * none.
     */
    public synchronized TreeSet<AbstractAds> getAllBidAds() { // brief 竞价队列中全部广告
        TreeSet<AbstractAds> result = new TreeSet<>(new AdBidComparator());
        if (bidStack != null) {
            Set<String> keys = bidStack.keySet();
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Set<AbstractAds> adset = bidStack.get(key);
                if (adset != null) {
                    try {
                        for(AbstractAds ad : adset) {
                            log("【Cache-bidStack】添加进biddingList " + ad.getTitle());
                            result.add(ad);
                        }
                    } catch(Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            log("【Cache-bid】竞价队列AD个数：0");
        }
        return result;
    }

    /**
     * Works on any cache map passed in, this instance's or a shared one. Builds the merged TreeSet
     * the way peekSoftCacheTop does, then selects with filterTopAds with the show-ID check on.
     * Removals inside filterTopAds act on this merged copy, so rejected ads stay in the per-adCode
     * sets.
     */
    private List<AbstractAds> peekCacheTopWithFilter(ConcurrentHashMap<String,SoftReference<Set<AbstractAds>>> cache, int count, IWifiAdFilter filter) {
        try {
            //开始去遍历广告
            log("【Cache-cache】需要获取缓存队列最高价广告，想要请求AD个数：" + count);
            if (cache==null || cache.size()<=0){
                log("【Cache-cache】缓存队列为空");
                return null;
            }
            Set<String> keys=cache.keySet();
            Iterator<String> iterator = keys.iterator();
            TreeSet<AbstractAds> sortedCache = new TreeSet<>(new AdBidComparator());
            while(iterator.hasNext()){
                String key = iterator.next();
                SoftReference<Set<AbstractAds>> sf = cache.get(key);
                if (sf==null){
                    log("【Cache-cache】" + key + " TreeSet SoftReference is null");
                    continue;
                }
                Set<AbstractAds> adset = sf.get();
                if(adset==null){
                    log("【Cache-cache】" + key +" TreeSet is null");
                    continue;
                }
                sortedCache.addAll(adset);
            }

            long start = System.currentTimeMillis();

            List<AbstractAds> select ;
            select = filterTopAds(sortedCache, count, true, filter);

            AdLogUtils.log("【GetTopData】", "-----------peekSoftCacheTopData end----------- duration:"+(System.currentTimeMillis()-start));
            return select;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Walks ads in comparator order and collects up to count ads that pass these checks in order:
     * the show-ID check when needFilterCsjShow is set; expiry and block; readiness for adSceneType
     * 1; and, for IWifiNative ads when a filter is given, the keyword, package allow-list,
     * duplicate and filter checks. Returns null for null or empty input, and whatever was
     * collected so far if an exception is thrown.
     */
    private synchronized List<AbstractAds> filterTopAds(TreeSet<AbstractAds> ads, int count, boolean needFilterCsjShow, IWifiAdFilter filter) {
        if (ads != null && ads.size() > 0) {
            Iterator<AbstractAds> iterator = ads.iterator();
            ArrayList<AbstractAds> select =new ArrayList<AbstractAds>();
            try {
                AbstractAds ad;
                while (iterator.hasNext()) {
                    ad = iterator.next();
                    if (ad == null) {
                        continue;
                    }
                    // When AdsFilter returns a non-empty id for this ad, the ad is removed from
                    // the walked set and skipped.
                    if (needFilterCsjShow && !TextUtils.isEmpty(AdsFilter.getAdSdkRequestIdFromCsjShowIDSet(ad))) {
                        iterator.remove();
                        log("【Cache-remove】 缓存中有CSJ已经展示广告，移除 showID:" + ad.getUniqueShowId());
                        continue;
                    }

                    //过期或被过滤的广告不参与
                    if (ad.isExpired() || ad.isBlocked()) {
                        continue;
                    }
                    // An unready ad of adSceneType 1 is told through readyFail and skipped, but it
                    // is not removed.
                    if(ad.getAdSceneType() == 1 && !ad.isReady()){
                        ad.readyFail();
                        continue;
                    }
                    // These checks run only when a filter is supplied. Each rejection reports the
                    // ad with its own reason code and a zeroed bid, then removes it from the
                    // walked set.
                    if (ad instanceof IWifiNative && filter != null) {
                        if (ad.getSdkType() == 2) {
                            String repeatAdsKeyWords = ad.getAdsBlockedConfigWords(AdConfigStatic.getAppSceneAdFilter());
                            if (!TextUtils.isEmpty(repeatAdsKeyWords)) {
                                if (AdLogUtils.check()) {
                                    AdLogUtils.log(
                                            " scene: " + ad.getScene() + " getAdSceneId: " + ad.getAdSceneId() + " getAdCode: " + ad.getAdCode() +
                                            " adsBlockedConfigWords: " + repeatAdsKeyWords +
                                            " getPackageName: " + ad.getPackageName() + " getDeepLinkUrl: " + ad.getDeepLinkUrl() +
                                            " ecpm: " + ad.getECPM() + " appName: " + ad.getAppName() +
                                            " isAdBlocked: true");
                                }
                                AdEventReporter.reportAdFilter(ad, repeatAdsKeyWords, 8210);
                                AdEventReporter.reportBid(ad, 0, 0, String.valueOf(0));
                                iterator.remove();
                                continue;
                            }
                        }
                        if(isPeekBlockedPackage(ad.getPackageName())) {
                            if (AdLogUtils.check()) {
                                AdLogUtils.log(
                                        " scene: " + ad.getScene() +
                                        " getAdSceneId: " + ad.getAdSceneId() +
                                        " getAdCode: " + ad.getAdCode() +
                                        " getPackageName: " + ad.getPackageName() +
                                        " getDeepLinkUrl: " + ad.getDeepLinkUrl() +
                                        " ecpm: " + ad.getECPM() +
                                        " appName: " + ad.getAppName() +
                                        " isAdBlocked: true");
                            }
                            AdEventReporter.reportAdFilter(ad, ad.getPackageName(), 8211);
                            AdEventReporter.reportBid(ad, 0, 0, String.valueOf(0));

                            iterator.remove();
                            continue;
                        }

                        //检查重复
                        String repeatKey = findRepeatKey(ad, select);
                        // The ad is compared only with ads already selected, so of two duplicates
                        // the one earlier in comparator order is kept.
                        if(!TextUtils.isEmpty(repeatKey)) {
                            if(AdLogUtils.check()) {
                                AdLogUtils.log(
                                        " scene: " + ad.getScene() +
                                        " getAdSceneId: " + ad.getAdSceneId() +
                                        " repeatAdsKeyWords: " + repeatKey +
                                        " getAdCode: " + ad.getAdCode() +
                                        " getPackageName: " + ad.getPackageName() +
                                        " getDeepLinkUrl: " + ad.getDeepLinkUrl() +
                                        " ecpm: " + ad.getECPM() +
                                        " appName: " + ad.getAppName() +
                                        " isAdBlocked: true");
                            }
                            AdEventReporter.reportAdFilter(ad, repeatKey, 8208);
                            AdEventReporter.reportBid(ad, 0, 0, String.valueOf(0));

                            iterator.remove();
                            continue;
                        }

                        if (filter.isAdBlocked((IWifiNative) ad)) {
                            AdEventReporter.reportAdFilter(ad, ad.getPackageName(), 8209);
                            AdEventReporter.reportBid(ad, 0, 0, String.valueOf(0));
                            iterator.remove();
                            continue;
                        }
                    }
                    // The count check comes after the filters and before the add, so the ad that
                    // trips it has already been filtered and possibly reported. Example: count 2
                    // over [A expired, B, C, D] adds B and C; D is filtered, then the check
                    // returns [B, C] without D. With count 0, the first ad that passes returns an
                    // empty list.
                    if (select.size()>=count){
                        return select;
                    }
                    select.add(ad);
                }
            }catch (Throwable e){
                e.printStackTrace();
            }
            return select;
        } else {
            return null;
        }
    }

    /**
     * For each selected ad in turn, tests va's package name, deep link, market URL and title in
     * that order, and returns the first non-empty value that ad shares. Returns an empty string
     * when nothing matches and null when va is null. Example: a matching title with a different
     * package returns the title.
     */
    private String findRepeatKey(AbstractAds va, List<AbstractAds> select){
        if (va==null){
            return null;
        }
        String packageName = va.getPackageName();
        String deepLinkUrl = va.getDeepLinkUrl();
        String downloadUrl = va.getMarketUrl();
        String title = va.getTitle();
        if(select != null) {
            for (int i = 0; i < select.size(); i++) {
                AbstractAds ads = select.get(i);
                if(ads != null){
                    if (!TextUtils.isEmpty(packageName) && TextUtils.equals(ads.getPackageName(), packageName)) {
                        return packageName;
                    }
                    if (!TextUtils.isEmpty(deepLinkUrl) && TextUtils.equals(ads.getDeepLinkUrl(), deepLinkUrl)) {
                        return deepLinkUrl;
                    }
                    if (!TextUtils.isEmpty(downloadUrl) && TextUtils.equals(ads.getMarketUrl(), downloadUrl)) {
                        return downloadUrl;
                    }
                    if (!TextUtils.isEmpty(title) && TextUtils.equals(ads.getTitle(), title)) {
                        return title;
                    }
                }
            }
        }

        return "";
    }

    /**
     * 选择符合频控规则的一批广告
     */
    private synchronized List<AbstractAds> selectTopWithinFrequencyCap(TreeSet<AbstractAds> ads, int count) {
        // Like filterTopAds with no show-ID or filter checks, except that each remaining ad must
        // also pass AdsFrequencyCapManager.isHitFrequencyCap. Ads that hit the cap are flagged
        // with setHitFrequencyCap(true) and skipped, not removed.
        log("frequencyCap enter getTopDataWithinFrequencyLimit");
        if (ads != null && ads.size() > 0) {
            Iterator<AbstractAds> iterator = ads.iterator();
            ArrayList<AbstractAds> select = new ArrayList<>();
            try {
                AbstractAds ad;
                while (iterator.hasNext()) {
                    ad = iterator.next();
                    if (ad == null) {
                        continue;
                    }
                    //过期或被过滤的广告不参与
                    if (ad.isExpired() || ad.isBlocked()) {
                        continue;
                    }
                    if(ad.getAdSceneType() == 1 && !ad.isReady()) {
                        ad.readyFail();
                        continue;
                    }
                    // 频控策略判断
                    if (!AdsFrequencyCapManager.getInstance().isHitFrequencyCap(ad)) {
                        select.add(ad);
                     } else {
                        ad.setHitFrequencyCap(true);
                    }

                    // Here the count check follows the add, so selection stops as soon as count
                    // ads are taken. Example: count 1 over [A capped, B, C] flags A, adds B and
                    // returns [B] without looking at C.
                    if (select.size() >= count) {
                        return select;
                    }
                }
            }catch (Throwable e){
                e.printStackTrace();
            }
            return select;
        } else {
                return null;
        }
    }

    /**
     * 根据广告位key从共享缓存中查询广告
     *
     * @param adCode 广告位
     * @param count 查询广告数量
     * @param filter 广告过滤器
     * @return List<AbstractAds>
     */
    public List<AbstractAds> peekCacheForKey(String adCode, int count, IWifiAdFilter filter) {
        // Unlike peekCacheTop, this consumes: the ads selected from the shared map are removed
        // from it through refreshCacheEntries before they are returned. The key is looked up in
        // SHARED_CACHES, the registry that bindSharedCache fills, and an unregistered key returns
        // null.
        if (SHARED_CACHES != null) {
            ConcurrentHashMap<String,SoftReference<Set<AbstractAds>>> cache = SHARED_CACHES.get(adCode);
            if (cache != null) {
                List<AbstractAds> ft = peekCacheTopWithFilter(cache, count, filter);
                refreshCacheEntries(ft, cache);
                return ft;
            }
        }
        return null;
    }

    /**
     * Removes each selected ad from the given map, matched by adCode and cnewsId; a null or empty
     * selection does nothing.
     */
    private void refreshCacheEntries(List<AbstractAds> selected, ConcurrentHashMap<String, SoftReference<Set<AbstractAds>>> cache) {
        if (cache == null || selected == null || selected.isEmpty()) {
            return;
        }
        for (AbstractAds ads : selected) {
            if (ads != null) {
                removeFromSoftCache(cache, ads);
            }
        }
    }

    /**
     * Removes one ad from the shared map registered under key; a key with no registered map does
     * nothing.
     */
    public void removeFromCacheForKey(String key, AbstractAds ad) {
        if (SHARED_CACHES != null) {
            ConcurrentHashMap<String, SoftReference<Set<AbstractAds>>> cache = SHARED_CACHES.get(key);
            if (cache != null) {
                removeFromSoftCache(cache, ad);
            }
        }
    }
}
