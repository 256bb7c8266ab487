/*
 * Collects the results of one bid-by-CPM ad request and decides when to deliver a single success
 * or failure callback to the AdLoadCallBack. The constructor puts fixed-CPM strategies straight
 * into the bid queue, counts the bidding ones, and arms a main-thread timeout. Each result enters
 * through dealSuccessAd or dealFailAd, which update the queue, the success and fail lists and the
 * response count, then call tryCallBackForced. That method either keeps waiting or finishes: it
 * picks the winning cached ad (or all cached bid ads for express-union requests), posts the
 * callback to the main handler, sets hadCallBack so later calls return false, and clears the
 * tracking lists.
 */
package com.zennora.business.core.strategy.callback;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zennora.business.core.TCoreApp;
import com.zennora.business.core.report.AdEventReporter;
import com.zennora.business.core.strategy.cache.AdCacheManager;
import com.zennora.business.core.strategy.type.AdSelector;
import com.zennora.business.core.utils.TaskManager;
import com.zennora.business.core.utils.ExpressUnionUtils;
import com.zennora.business.potocol.sdk.IRequestParam;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.ad.filiters.AdsFrequencyCapManager;
import com.zennora.business.potocol.sdk.base.ad.utils.BLUtils;
import com.zennora.business.potocol.sdk.base.ad.utils.HandlerUtil;
import com.zennora.business.potocol.sdk.base.ad.utils.comparator.AdStrategyComparatorByFactor;
import com.zennora.business.potocol.sdk.base.listener.AdLoadCallBack;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * desc :   广告回调管理类,此类 和bidbycpm 相关
 */
public class BidByCpmCallBackManager extends CachedSenseId {

    public static final String TAG = "BidByCpmCallBackManager_";
    //success ads list
    public CopyOnWriteArrayList<AbstractAds> displayedAds;
    /**
     * Strategies ordered by AdStrategyComparatorByFactor. Fixed-CPM ones are added by the
     * constructor. Bidding ones are added once they succeed, with the ad's eCPM as rtbCpm, or
     * fail, with rtbCpm 0. tryCallBackForced walks this set in that order.
     */
    public SortedSet<AdStrategy> bidQueue;
    /**
     * Filled with ads.getAdDi() values of accepted successful ads in dealSuccessAd, and cleared in
     * onBiddingFinish.
     */
    public CopyOnWriteArrayList<String> successAdIds;
    /**
     * Ad codes of failed strategies, including successful ads rejected as blocked or expired;
     * cleared when bidding finishes.
     */
    public CopyOnWriteArrayList<String> failAdIds;
    /**
     * Distinct ad codes of non-fixed-CPM strategies that have answered either way. Its size
     * becomes responseCount, so repeated answers from one code count only once.
     */
    public CopyOnWriteArraySet<String> biddingAdCodes;
    //tag标签
    public String logTag = TAG;
    //adSenseId_scene
    public String senseKey = "";
    /**
     * Wifi-SDK ad whose twin has "unionEnable" set to Boolean true. dealTwinsAds uses it for
     * non-wifi winners and then clears it.
     */
    public AbstractAds adxAds;
    /**
     * Number of non-fixed-CPM strategies with a non-empty code in the constructor list.
     * tryCallBackForced keeps waiting while responseCount is below it; a value of 0 turns that
     * wait off.
     */
    public int needWaitingNum;


    public AdCacheManager adCache;
    public final AdSelector adSelector;
    public IRequestParam requestParam;
    public final AdLoadCallBack loadCallBack;
    public boolean finished; //返回是否结束
    /**
     * Set as soon as a callback is scheduled, before the posted task runs, so every later
     * tryCallBackForced returns false at once.
     */
    public AtomicBoolean hadCallBack = new AtomicBoolean(false); //是否已经回调过
    /**
     * Set when a successful ad is a brand deal; that result forces the bidding to finish.
     */
    public AtomicBoolean brandDealForced = new AtomicBoolean(false);
    /**
     * Set when a successful ad is a preview; that result also forces the finish.
     */
    public AtomicBoolean previewed = new AtomicBoolean(false);
    /**
     * Set by the timeout task, then overwritten with the timeOut argument when the request
     * finishes.
     */
    public AtomicBoolean timedOut = new AtomicBoolean(false);
    public final String adSenseId;
    /**
     * Running block type changed by setAdBlockType; values 1, 2 and 3 override the failure code in
     * callBackFail.
     */
    public int blockType = 0;
    /**
     * Sum of the types passed to recordAdFailType; getAdFailType divides it by failAdCount.
     */
    public int failType = 0;
    /**
     * Kept equal to the size of biddingAdCodes.
     */
    public int responseCount;
    public int failAdCount;
    public String bidSession;
    public Runnable timeoutTask;
    /**
     * Only keeps the start-of-bidding log line from repeating.
     */
    public boolean biddingStarted;

    /**
     * @param adSelector     广告选择器
     * @param cacheManager   广告缓存
     * @param adStrategyList 广告策略列表
     * @param param          请求参数
     * @param callBack       回调
     */
    public BidByCpmCallBackManager(AdSelector adSelector,
                                   AdCacheManager cacheManager,
                                   List<AdStrategy> adStrategyList,
                                   IRequestParam param,
                                   AdLoadCallBack callBack) {
        // Runs before updateSenseKey, so its log lines still use the plain TAG. adStrategyList
        // must be non-null because its size is read.
        this.initBidQueue(adStrategyList);
        this.adCache = cacheManager;
        this.requestParam = param;
        this.loadCallBack = callBack;
        this.adSelector = adSelector;
        this.responseCount = 0;
        this.failAdCount = 0;
        // Without a network the block type starts negative: from 0, adding -1 gives -1, and -1 is
        // not greater than -1, so blockType stays -1.
        if (!BLUtils.isNetworkConnected(TCoreApp.sContext)) {
            setAdBlockType(-1);
        }
        updateSenseKey(cacheManager);
        adSenseId = null != param ? param.getAdSenseId() : "";
        long timeout = (null != param ? param.getTimeOut() : 0L);
        // A missing param or a non-positive timeout falls back to 5000 ms.
        timeout = timeout > 0 ? timeout : 5000L;

        // The main-thread post only hands the work to TaskManager. The timeout then forces a
        // finish through tryCallBack(true), which does nothing if a callback was already made.
        timeoutTask = new Runnable() {
            @Override public void run() {
                TaskManager.addRequestTask(() -> onTimeout());
            }

            private void onTimeout() {
                AdLogUtils.warn(logTag, "【Force】Load Scene ad Time out, execute Force Finish");
                timedOut.set(true);
                tryCallBack(true);
            }
        };

        AdLogUtils.log(logTag, "bid cpm start timeout:" + timeout);
        // tryCallBackForced removes this task when the bidding finishes first.
        HandlerUtil.postMainHandlerTask(timeoutTask, timeout);
    }


    public String getBidSession() {
        return bidSession;
    }

    public boolean isBrandDealForced() {
        return brandDealForced.get();
    }

    public boolean hasCallBack() {
        return hadCallBack.get();
    }


    public boolean isPreviewed() {
        return previewed.get();
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isTimedOut() {
        return timedOut.get();
    }

    /**
     * Maps the average recorded fail type to a code. With failAdCount 2, a failType of 2 gives 1.0
     * and returns 1, a failType of 4 returns 2, and a failType of 3 gives 1.5 and returns 3. No
     * recorded failures or a zero sum returns 0. In that case the float division by zero yields
     * NaN or infinity rather than an exception, and the count check rejects it.
     */
    public int getAdFailType() {
        int failAdCount = this.failAdCount;
        float typeNum = (float) failType / (float) failAdCount;
        int adFailType;
        if (typeNum != 0 && failAdCount != 0) {
            if (typeNum == 1) {
                adFailType = 1;
            } else if (typeNum == 2) {
                adFailType = 2;
            } else {
                adFailType = 3;
            }
        } else {
            adFailType = 0;
        }
        if (AdLogUtils.check()) {
            AdLogUtils.log("Fail-Reason", "getAdFailType:mFailAdCount" + this.failAdCount + "adFailType:" + failType);
        }
        return adFailType;
    }

    //累加屏蔽类型, 传入0时重置
    public void setAdBlockType(int newAdBlockType) {
        // Adds first, then keeps the larger of the sum and the new value; passing 0 resets. From
        // 1, passing 2 gives 3 and keeps 3. From -1, passing 2 gives 1, and then 2 wins.
        blockType += newAdBlockType;
        if (newAdBlockType == 0) {
            blockType = newAdBlockType;
        } else if (newAdBlockType > blockType) {
            blockType = newAdBlockType;
        }
        if (AdLogUtils.check()) {
            AdLogUtils.log("Fail-Reason", "set Ad Block Type" + blockType);
        }
    }

    public int getAdBlockType() {
        if (AdLogUtils.check()) {
            AdLogUtils.log("Fail-Reason", "getAdBlockType: " + blockType);
        }
        return blockType;
    }

    //fix cpm ad not need wait
    private void recordBiddingAdCode(AdStrategy strategy) {
        // Fixed-CPM strategies are not awaited, so only bidding codes are counted.
        if (!TextUtils.isEmpty(strategy.getAdCode()) && !strategy.isFixCpm()) {
            if (biddingAdCodes == null) {
                biddingAdCodes = new CopyOnWriteArraySet<>();
            }
            biddingAdCodes.add(strategy.getAdCode());
            this.responseCount = biddingAdCodes.size();
        }
    }


    /**
     * Counts one failure and adds its type to the sum that getAdFailType averages.
     */
    public void recordAdFailType(int newAdBlockType) {
        failAdCount = failAdCount + 1;
        failType += newAdBlockType;
        if (AdLogUtils.check()) {
            AdLogUtils.log("Fail-Reason", "setAdFailType:mFailAdCount" + failAdCount + "adFailType:" + failType + "newAdBlockType:" + newAdBlockType);
        }
    }

    /**
     * Unforced entry point, used by the timeout task and by dealFailAd.
     */
    public boolean tryCallBack(boolean timeOut) {
        return tryCallBackForced(timeOut, false);
    }

    //尝试进行回调
    public synchronized boolean tryCallBackForced(boolean timeOut, boolean forceFinish) {
        // The method is synchronized, so a result and the timeout arriving together cannot both
        // pass this check and deliver twice.
        if (hadCallBack.get()) {
            return false;
        }
        if (AdLogUtils.check()) {
            AdLogUtils.log(logTag, "【Callback】 judge isCallBack NeedWaitingAdResponseNum= " + responseCount + " NeedWaitingNum: " + needWaitingNum + " timeout: " + timeOut + " force: " + forceFinish);
        }
        boolean waitBiddingAd = false;
        //1.是否还在等待竞价广告的返回. 包括超时和强制结束
        AbstractAds winAd = null;//判断的符合结束的 竞价胜出的top广告
        if (!timeOut && !forceFinish) {
            // Example: three bidding strategies with two responses gives 2 < 3, so it waits. When
            // needWaitingNum is 0 it never waits here.
            waitBiddingAd = (needWaitingNum == 0 ? false : responseCount < needWaitingNum);
            if (!waitBiddingAd) {
                if (!biddingStarted) {
                    AdLogUtils.log(logTag, "----------------------------------------------开始竞价----------------------------------------------");
                    biddingStarted = true;
                }
                // Express-union requests skip the price walk and finish once every bidding
                // strategy has answered.
                if (!ExpressUnionUtils.isExpressUnion(requestParam)) {
                    //判断竞价队列里面的广告是否有大于或者等于 正在返回的top一条広告
                    winAd = adCache.peekBidTop();
                    // Walks the queue in comparator order. A cached bid ad paying at least the
                    // strategy's factored price ends the walk. A strategy that has not answered
                    // means a better price may still arrive, so it waits. A failed strategy is
                    // passed over, and one found in successAdIds ends the walk without waiting.
                    for (AdStrategy adStrategy : bidQueue) {
                        if (adStrategy == null) {
                            continue;
                        }
                        if (AdLogUtils.check()) {
                            AdLogUtils.log(logTag, "【CallBack-bidding】价格重排后价格最高的AD信息 AdStrategy Info: " + adStrategy.toString());
                        }
                        if (winAd != null && winAd.getBidECpm() >= adStrategy.getRtbCpmByFactor()) {
                            if (AdLogUtils.check()) {
                                AdLogUtils.log(logTag, "【CallBack-bidding】竞价出价格最高的AD: " + winAd.toString());
                            }
                            break;
                        } else {
                            String id = adStrategy.getAdCode();
                            boolean successId = containsAdCode(successAdIds, id);
                            boolean failId = containsAdCode(failAdIds, id);
                            if (!successId && !failId) {
                                if (AdLogUtils.check()) {
                                    AdLogUtils.log(logTag, "【CallBack-bidding】" + "need waiting top price ad:" + adStrategy.getAdCode());
                                }
                                waitBiddingAd = true;
                                break;
                            } else {
                                if (successId) {
                                    if (AdLogUtils.check()) {
                                        AdLogUtils.log(logTag, "【CallBack-bidding】" + " has get top price ad: " + adStrategy.toString());
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                AdLogUtils.log(logTag, "【CallBack】 Bidding AD not response All,need Waiting..... ");
            }
        }
        //2.直接返回 不等待了
        if (timeOut || forceFinish || !waitBiddingAd) {
            if (timeOut || forceFinish) {
                AdLogUtils.log(logTag, "----------------------------------------------强制竞价----------------------------------------------");
            }
            boolean isExpressUnion = ExpressUnionUtils.isExpressUnion(requestParam);
            AdLogUtils.log(logTag, "【CallBack-bidding】竞价结束 timeout:" + timeOut + " forceFinish:" + forceFinish + " waitBiddingAd:" + !waitBiddingAd + " isExpressUnion:" + isExpressUnion);
            //移除timeout任务
            HandlerUtil.removeMainHandlerTask(timeoutTask);
            // A forced finish that was not a timeout resets this flag to false.
            timedOut.set(timeOut);
            if (isExpressUnion) {
                // If loadCallBack is null nothing is posted, hadCallBack stays false and the
                // method returns false.
                if (loadCallBack != null) {
                    ArrayList<AbstractAds> adses = new ArrayList<>();
                    TreeSet<AbstractAds> bidAds = adCache.getAllBidAds();
                    if (bidAds != null && !bidAds.isEmpty()) {
                        for (AbstractAds abstractAds : bidAds) {
                            AdLogUtils.log(logTag, "【CallBack-bidding】参与竞价广告Express-union AD:" + abstractAds);
                            adses.add(abstractAds);
                        }
                        callBackExpressUnionSuccess(adses);
                    } else {
                        callBackFail(timeOut);
                    }
                    return true;
                }
            } else {
                // winAd is still null after a timeout, after a forced finish or when waiting
                // stopped on the response count, so the top cached bid ad is read here.
                if (winAd == null) {
                    winAd = adCache.peekBidTop();
                }
                if (AdLogUtils.check()) {
                    TreeSet<AbstractAds> bidAds = adCache.getAllBidAds();
                    for (AbstractAds abstractAds : bidAds) {
                        AdLogUtils.log(logTag, "【CallBack-bidding】参与竞价广告 AD:" + abstractAds);
                        AbstractAds bidAd = abstractAds;
                        AdLogUtils.log(logTag, "【CallBack-bidding】frequencyCap 参与竞价的广告 AD:" + bidAd.getTitle() + " " + bidAd.getDescription());
                    }
                }
                if (loadCallBack != null) {
                    if (winAd != null) {
                        callBackBidSuccess(winAd, timeOut);
                    } else {
                        callBackFail(timeOut);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Marks hadCallBack right after posting. The cache cleanup and onBiddingFinish run later,
     * inside the posted task.
     */
    private void callBackExpressUnionSuccess(@NonNull ArrayList<AbstractAds> adses) {
        AdLogUtils.log(logTag, "【CallBack-bidding】回调express-union竞价成功 size:" + adses.size());
        HandlerUtil.postMainHandlerTask(adSenseId, () -> callBackExpressUnion(adses));
        hadCallBack.set(true);
    }

    private void callBackFail(boolean timeOut) {
        if (AdLogUtils.check()) {
            AdLogUtils.log(logTag, "【CallBack-bidding】回调竞价失败 hadCallBack:" + hadCallBack.get() + " timeout:" + timeOut);
        }
        // The selector runs with no winner before failing, which also clears displayedAds.
        TreeSet<AbstractAds> bidAds = null;
        if (adCache != null) {
            bidAds = adCache.getAllBidAds();
        }
        //当调起回调之前先选出top AD
        selectTopAd(null, bidAds);

        HandlerUtil.postMainHandlerTask(adSenseId, new Runnable() {
            @Override
            public void run() {
                // Computed when the task runs, so failures recorded after scheduling still count.
                // An average of 0 or 2 gives 623, 1 gives 622 and 3 gives 624. A block type of 1,
                // 2 or 3 then replaces that code with 625, 626 or 627.
                int adErrorCode = getAdFailType();
                int errorCode;
                switch (adErrorCode) {
                    case 2:
                    case 0:
                        errorCode = 623;
                        break;
                    case 1:
                        errorCode = 622;
                        break;
                    case 3:
                        errorCode = 624;
                        break;
                    default:
                        errorCode = 101;
                        break;
                }
                AdLogUtils.log(logTag, "【CallBack-bidding】callback timeoutErrorCode:" + errorCode);
                int blockErrorType = getAdBlockType();
                if (blockErrorType == 1) {
                    errorCode = 625;
                } else if (blockErrorType == 2) {
                    errorCode = 626;
                } else if (blockErrorType == 3) {
                    errorCode = 627;
                }
                AdLogUtils.log(logTag, "【CallBack-bidding】callback blockErrorCode:" + errorCode);
                loadCallBack.onFail(String.valueOf(errorCode), String.valueOf(errorCode));
            }
        });
        // Set right after posting, on the calling thread.
        hadCallBack.set(true);
        onBiddingFinish("BidFailFinish");
    }

    /**
     * Builds the list of successful ads only when logging is enabled.
     */
    private void logWinBidAds(AbstractAds winAd) {
        if (AdLogUtils.check()) {
            AdLogUtils.warn(logTag, "【CallBack-bidding】Win bid Success Ad: " + winAd.toString());
            StringBuffer adInfo = new StringBuffer("\n");
            if (displayedAds != null) {
                for (int i = 0; i < displayedAds.size(); i++) {
                    adInfo.append(displayedAds.get(i).toString() + "\n");
                }
            }
            AdLogUtils.log(logTag, "【CallBack-bidding】all response success data: " + adInfo);
        }
    }

    /**
     * A failed bidding strategy joins the queue with rtbCpm 0, so the walk in tryCallBackForced
     * meets it and finds it in failAdIds. An entry that is already present keeps its price.
     */
    private void addToBidQueue(AdStrategy adStrategy) {
        if (adStrategy == null || adStrategy.isFixCpm()) {
            return;
        }
        if (bidQueue == null) {
            bidQueue = new TreeSet<>(new AdStrategyComparatorByFactor());
        }
        if (!bidQueue.contains(adStrategy)) {
            adStrategy.setRtbCpm(0);
            bidQueue.add(adStrategy);
            if (AdLogUtils.check()) {
                AdLogUtils.log(logTag, "【CallBack】 Bid Queue size:" + bidQueue.size() + " Bidding AD, add strategy: " + adStrategy);
            }
        }
    }

    public void setBidSession(String bidSession) {
        this.bidSession = bidSession;
    }

    /**
     * Takes winAd out of the bid stack so the selector compares it with the remaining bids. It
     * then puts winAd back into the bidding list whenever the selector returns an ad. The
     * selector's choice is delivered, or winAd if the selector returned null.
     */
    private void callBackBidSuccess(AbstractAds winAd, boolean timeOut) {
        AdLogUtils.log(logTag, "【CallBack-bidding】回调竞价成功");
        logWinBidAds(winAd);
        TreeSet<AbstractAds> bidAds = null;
        if (adCache != null) {
            adCache.removeFromBidStack(winAd);
            bidAds = adCache.getAllBidAds();
        }
        AbstractAds selectAd = selectTopAd(winAd, bidAds);
        if (selectAd != null) {
            if (adCache != null) {
                adCache.returnToBiddingList(winAd);
            }
        }
        final AbstractAds winTopAd = winAd;
        final AbstractAds selected = selectAd;
        HandlerUtil.postMainHandlerTask(this.adSenseId, new Runnable() {
            @Override
            public void run() {
                //判断是否处理孪生广告
                AbstractAds ads = winTopAd;
                if (selected != null) {
                    ads = selected;
                }
                dealTwinsAds(ads);
                if (AdLogUtils.check()) {
                    AdLogUtils.log(logTag, "回调胜出广告  ads:" + ads);
                    AdLogUtils.log(logTag, "回调胜出广告 frequencyCap ads:" + ads.getTitle() + " " + ads.getAdSceneId());
                }
                // Records the title for frequency capping only when the ad's scene has cap
                // settings.
                if (AdsFrequencyCapManager.getInstance().getFrequencyCapInfo(ads.getAdSceneId()) != null) {
                    AdsFrequencyCapManager.getInstance().recordAdDisplayTitle(ads);
                }
                ArrayList<AbstractAds> adsArrayList = new ArrayList<>();
                adsArrayList.add(ads);
                // A success always carries a one-element list.
                loadCallBack.onSuccess(adsArrayList);
            }
        });
        hadCallBack.set(true);
        onBiddingFinish("BidSucFinish");
    }

    /**
     * For each delivered ad, the whole delivered list is removed from the bid stack under that
     * ad's id.
     */
    private void callBackExpressUnion(@NonNull ArrayList<AbstractAds> adsArrayList) {
        for (AbstractAds ads : adsArrayList) {
            if (adCache != null) {
                //移除大家位置竞价成功的bid类型广告
                if (AdLogUtils.check()) {
                    AdLogUtils.log(logTag, "移除回调胜出 express-union 广告 :" + ads.hashCode());
                }
                adCache.removeAllFromBidStack(ads.getAdDi(), adsArrayList);
            }
        }
        if (loadCallBack != null) {
            loadCallBack.onSuccess(adsArrayList);
        }
        onBiddingFinish("BidSucFinish");
    }

    //处理孪生广告上报
    private void dealTwinsAds(AbstractAds winAd) {
        // A wifi-SDK winner uses its own twin. Otherwise the twin comes from the stored adxAds,
        // which is also attached to the winner. The twin takes the winner's bid id and is reported
        // as parsed, bid started and bid.
        AbstractAds selfAds = null;
        if (winAd == null) {
            return;
        }
        if (winAd.isWifiSdk()) {
            selfAds = winAd.getTwinsAds();
        } else {
            if (adxAds != null) {
                winAd.setAdxWithTwinsAds(adxAds);
                selfAds = adxAds.getTwinsAds();
            } else {
                AdLogUtils.log(TAG, "adx with twinsAd is null");
            }
        }
        if (selfAds != null) {
            selfAds.setBidId(winAd.getBidId());
            AdEventReporter.reportParse(selfAds, 0L, false);
            AdEventReporter.reportBidStart(selfAds);
            AdEventReporter.reportBid(selfAds, 1, 0, selfAds.getECPM());
            if (selfAds.isWifiSdk()) {
                selfAds.onBidSuccess(selfAds.getECPM(), String.valueOf(selfAds.getBidECpm()), selfAds.getItb(), "");
            }
        }
        // Cleared so the stored ad is not reused by a later callback from this manager.
        adxAds = null;
    }

    /**
     * Returns null when there is no selector; a selector call also clears displayedAds.
     */
    private AbstractAds selectTopAd(AbstractAds ads, TreeSet<AbstractAds> bidAds) {

        AbstractAds dispalyAds = null;
        if (adSelector != null) {
            dispalyAds = adSelector.selectAd(ads, bidAds, false, getSenseId());

            if (displayedAds != null) {
                displayedAds.clear();
            }
        }
        return dispalyAds;
    }

    private void updateSenseKey(AdCacheManager cacheManager) {
        if (requestParam == null || cacheManager == null) {
            return;
        }
        // For example, adSenseId "s1" and scene "home" give senseKey "s1_home" and logTag
        // "BidByCpmCallBackManager_s1_home", and the cache gets the same key.
        senseKey = requestParam.getAdSenseId() + "_" + requestParam.getScene();
        logTag = TAG + senseKey;
        cacheManager.setCacheKey(senseKey);
    }

    /**
     * Clears the per-request tracking but leaves bidQueue and needWaitingNum untouched.
     */
    private void onBiddingFinish(String msg) {
        AdLogUtils.log(logTag, "【CallBack-bidding】" + msg + " Finish hadCallBack:" + hadCallBack.get());
        if (biddingAdCodes != null) {
            biddingAdCodes.clear();
        }
        if (successAdIds != null) {
            successAdIds.clear();
        }
        if (failAdIds != null) {
            failAdIds.clear();
        }
        if (adCache != null) {
            adCache.logRequestEnd();
        }
        AdLogUtils.log(logTag, " ----------------------------------------------竞价结束---------------------------------------------- ");
    }

    private void initBidQueue(List<AdStrategy> adStrategyList) {
        if (bidQueue == null) {
            bidQueue = new TreeSet<>(new AdStrategyComparatorByFactor());
        }
        bidQueue.clear();
        for (int i = 0; i < adStrategyList.size(); i++) {
            AdStrategy adStrategy = adStrategyList.get(i);
            // Strategies that are null or lack a code are neither queued nor awaited.
            if (adStrategy == null || TextUtils.isEmpty(adStrategy.getAdCode())) {
                continue;
            }
            AdLogUtils.log(logTag, "【CallBack】 adStrategy.isFixCpm(): " + adStrategy.isFixCpm() + " ,cpm:" + adStrategy.getRtbCpm());
            if (adStrategy.isFixCpm()) {
                // Fixed-CPM prices are known up front, so they go in at once. Bidding strategies
                // are only counted here and join the queue when they answer.
                bidQueue.add(adStrategy);
            } else {
                if (AdLogUtils.check()) {
                    AdLogUtils.log(logTag, "【CallBack】 need waiting biddingg ad, di = " + adStrategy.getAdCode() + " dsp = " + adStrategy.getAdSrc());
                }
                this.needWaitingNum++;
            }
        }
    }

    /**
     * A strategy already in the queue only has its rtbCpm raised, never lowered. A strategy at 3.0
     * stays at 3.0 for an ad at 2.0 and becomes 4.0 for an ad at 4.0.
     */
    private void addSuccessStrategy(AdStrategy adStrategy, AbstractAds ads) {
        if (ads != null && adStrategy != null && !adStrategy.isFixCpm()) {
            if (bidQueue == null) {
                bidQueue = Collections.synchronizedSortedSet(new TreeSet<>(new AdStrategyComparatorByFactor()));
            }
            if (bidQueue.contains(adStrategy)) {
                if (ads.getEcpm() > adStrategy.getRtbCpm()) {
                    adStrategy.setRtbCpm(ads.getEcpm());
                    if (AdLogUtils.check()) {
                        AdLogUtils.log(logTag, "【CallBack】 addSuccessStrategy, update strategy: " + adStrategy.toString());
                    }
                }
            } else {
                adStrategy.setRtbCpm(ads.getEcpm());
                bidQueue.add(adStrategy);
                if (AdLogUtils.check()) {
                    AdLogUtils.log(logTag, "【CallBack】 addSuccessStrategy, add strategy: " + adStrategy.toString());
                }
            }
        }
    }

    private boolean containsAdCode(List<String> adCodeList, String adCode) {
        return (adCodeList != null) && adCodeList.contains(adCode);
    }

    public boolean dealSuccessAd(AdStrategy adStrategy, AbstractAds ads, boolean beFiltered) {
        // ads must be non-null, since it is read before any check. A null strategy or an empty
        // code skips the bookkeeping but still reaches the brand-deal, preview and callback
        // checks.
        AdLogUtils.log(logTag, "【CallBack】 deal with Success AD" + ads.getAdDi());
        if (adStrategy != null && !TextUtils.isEmpty(adStrategy.getAdCode())) {
            // A blocked or expired ad counts as a failed response, so dealFailAd runs, with its
            // own callback attempt, before the attempt at the end.
            if (ads.isBlocked() || ads.isExpired()) {
                if (ads.isBlocked()) {
                    AdLogUtils.log(logTag, "【CallBack】 Ad is Block Type:" + ads.getAdBlockType());
                } else if (ads.isExpired()) {
                    AdLogUtils.log(logTag, "【CallBack】 Ad is Expired:");
                }
                this.dealFailAd(adStrategy);
            } else {
                recordBiddingAdCode(adStrategy);
                addSuccessStrategy(adStrategy, ads);
                if (successAdIds == null) {
                    successAdIds = new CopyOnWriteArrayList<>();
                }
                successAdIds.add(ads.getAdDi());
            }
            if (displayedAds == null) {
                displayedAds = new CopyOnWriteArrayList<>();
            }
            // Filtered ads stay out of displayedAds but still count as responses. Blocked or
            // expired ads are still added when they are not filtered.
            if (!beFiltered) {
                displayedAds.add(ads);
            }
            if (ads.isWifiSdk()) {
                AbstractAds twinsAds = ads.getTwinsAds();
                if (twinsAds != null) {
                    // Only an explicit Boolean true marks this ad as the adx source for
                    // dealTwinsAds; a non-Boolean flag is ignored without a log.
                    Object unionFlag = twinsAds.getExtra("unionEnable");
                    if (unionFlag instanceof Boolean) {
                        if ((boolean) unionFlag) {
                            adxAds = ads;
                        } else {
                            AdLogUtils.log(TAG, "adx twinsAd unionEnable false");
                        }
                    }
                } else {
                    AdLogUtils.log(TAG, "adx twinsAd is null");
                }
            }
        }

        boolean brandDeal = ads.isBrandDeal();
        boolean preView = ads.isPreView();
        // A brand-deal or preview ad ends the bidding at once through a forced finish; adSelector
        // must be non-null here.
        if (brandDeal) {
            adSelector.setBrandDealForced(true);
            brandDealForced.set(true);
            AdLogUtils.log(logTag, "【Force】brandDealForce:true adCode:" + ads.getAdCode());
        }

        if (preView) {
            previewed.set(true);
            AdLogUtils.log(logTag, "【CallBack】 Add ad preView,AdCode:" + ads.getAdCode());
        }

        return tryCallBackForced(false, brandDeal || preView);
    }

    public boolean dealFailAd(AdStrategy adStrategy) {
        // adStrategy must be non-null. An empty code skips the bookkeeping and only retries the
        // callback.
        AdLogUtils.log(logTag, "【CallBack】 Add ad fail,AdCode:" + adStrategy.getAdCode());
        if (!TextUtils.isEmpty(adStrategy.getAdCode())) {
            recordBiddingAdCode(adStrategy);
            addToBidQueue(adStrategy);
            if (failAdIds == null) {
                failAdIds = new CopyOnWriteArrayList<>();
            }
            failAdIds.add(adStrategy.getAdCode());
        }
        return tryCallBack(false);
    }
}
