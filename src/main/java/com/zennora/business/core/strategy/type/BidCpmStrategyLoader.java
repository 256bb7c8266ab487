/*
 * Runs a cpm bid over the configured ad strategies for one ad sense id and returns the winning
 * ads, falling back to a client cache request when the bid fails or yields too few ads. loadAd
 * rewrites the template parameter, then runs the cached strategy list at once or waits for
 * AdStrategyManager behind a timeout that two atomic flags coordinate. Each strategy is requested
 * through the SDK manager for its SDK type, under a BidCallBackManager built with the inner
 * BidByCpmCallBackManager as its result callback. That callback filters express-union results
 * through a UnionAdPool and tops up from loadClientCacheAd before deliverResult answers the
 * caller. preLoadAd and the peek methods fill and read the AdCacheManager.
 */
package com.zennora.business.core.strategy.type;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zennora.business.core.TCoreApp;
import com.zennora.business.core.bridge.ShellSdkHub;
import com.zennora.business.core.config.ConfigurationManager;
import com.zennora.business.core.config.FloorPriceConfig;
import com.zennora.business.core.record.AdLinkRecorder;
import com.zennora.business.core.report.AdEventReporter;
import com.zennora.business.core.sdk.SdkParamsAdapter;
import com.zennora.business.core.strategy.AdStrategyManager;
import com.zennora.business.core.strategy.cache.AdCacheManager;
import com.zennora.business.core.strategy.callback.BidCallBackManager;
import com.zennora.business.core.union.UnionAdPool;
import com.zennora.business.core.utils.AdFilterHelper;
import com.zennora.business.core.utils.ExpressUnionUtils;
import com.zennora.business.core.utils.IdGenerator;
import com.zennora.business.core.utils.TaskManager;
import com.zennora.business.potocol.api.IWifiAdFilter;
import com.zennora.business.potocol.api.core.SdkInitListener;
import com.zennora.business.potocol.api.shell.ISdkManager;
import com.zennora.business.potocol.sdk.IRequestParam;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.ad.utils.HandlerUtil;
import com.zennora.business.potocol.sdk.base.ad.utils.SpAdUtil;
import com.zennora.business.potocol.sdk.base.listener.AdLoadCallBack;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;
import com.zennora.business.potocol.sdk.base.utils.ClientCacheConfig;
import com.zennora.business.potocol.sdk.base.utils.ExpressUnionConfig;
import com.zennora.business.potocol.sdk.base.utils.ThreadManager;
import com.zennora.business.potocol.sdk.splash.IAdRequestParam;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AdSdkFacade;

/**
 * 按cpm竞价加载广告的策略加载器。
 */
public class BidCpmStrategyLoader extends AdSelector {
    /**
     * Base log tag; logLoadStart appends the ad sense id and scene to it to build currentLogTag.
     */
    private static final String TAG = "BidAdStrategyByCpmLoader";
    private Activity activity;
    /**
     * Set to true only by onLoadTimeout; the strategy request callbacks in loadAd check it so a
     * response arriving after the timeout is dropped. loadAd resets it before each wait for
     * strategies.
     */
    private AtomicBoolean timeout = new AtomicBoolean(false);
    /**
     * Set to true once a strategy list is executed or a no-strategy failure is posted;
     * onLoadTimeout reads it so the timeout does not report a failure after strategies have
     * already run or failed.
     */
    private AtomicBoolean strategyLoaded = new AtomicBoolean(false);
    /**
     * Created lazily in executeStrategyList, only for express-union template requests, and then
     * reused; it stays null otherwise and is passed as is to AdFilterHelper.filterAds.
     */
    private UnionAdPool unionAdPool;
    /**
     * Callback of the latest loadAd; the realtime strategy callbacks forward onCacheResult to it.
     * It stays null until loadAd runs, for example when only preLoadAd has been used.
     */
    private AdLoadCallBack loadCallBack;
    /**
     * Runnable posted by postTimeoutTask; kept so the strategy callbacks can remove it from the
     * main handler. Each loadAd that waits for strategies replaces it.
     */
    private Runnable timeoutTask;
    /**
     * Static, so it is shared by every loader instance and the most recent logLoadStart call on
     * any of them decides the tag all of them log with.
     */
    private static String currentLogTag = TAG;
    private String sceneLogTag;// 用于标记当前Scene的日志标识
    /**
     * Param of the latest loadAd; resolveTemplateId reads it when deliverResult has to restore the
     * template id.
     */
    private IRequestParam requestParam;
    /**
     * Set from BidCallBackManager.generateBidId in executeStrategyList; peekAdsInner creates one
     * if it is still empty. It is stamped on client cache strategies, on cache-delivered ads and
     * on peeked ads.
     */
    private String bidId;
    /**
     * Template id captured before updateTemplateParam overwrites express_type; getTemplateId
     * returns it and resolveTemplateId falls back to it.
     */
    private int originTemplateId;
    /**
     * 构造函数。
     *
     * @param context 上下文。
     */
    public BidCpmStrategyLoader(Context context) {
        super(context);
        // Each loader gets its own AdCacheManager; loadAd and preLoadAd then bind it to the shared
        // cache of the requested ad sense id before reading or filling it.
        adCacheManager = new AdCacheManager();
    }

    /**
     * Replaces express_type in the expand param with the template id configured for the ad sense
     * id, but only when that id is positive; the ext info map is updated only if it already has
     * the key. Example: configured id 7 sets express_type to 7, configured id 0 leaves the param
     * as it was. Express-union scenes and a null param or expand param are left untouched.
     */
    private void updateTemplateParam(final IRequestParam param) {
        if (ExpressUnionUtils.isExpressUnionScene(param)) {
            AdLogUtils.log(TAG, "expressUnionScene template do not update requestParam");
            return;
        }
        if (param != null && param.getExpandParam() != null) {
            int templateId = AdConfigStatic.getTemplateIdChanged(param.getAdSenseId());
            if (templateId > 0) {
                if (AdLogUtils.check()) {
                    AdLogUtils.log(TAG, "更新express-union templateId:" + templateId + "originTemplateId:"+originTemplateId);
                }
                param.getExpandParam().put("express_type", templateId);
                if (param.getExtInfoMap() != null && param.getExtInfoMap().containsKey("express_type")) {
                    param.getExtInfoMap().put("express_type", templateId);
                }
            } else {
                if (AdLogUtils.check()) {
                    AdLogUtils.log(TAG, "没有替换templateId的策略");
                }
            }
        }
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }


    /**
     * 在后台线程更新配置。
     */
    private static void initCacheConfig() {
        // Queues a configuration refresh from the network on a ThreadManager thread and returns at
        // once; loadAd and preLoadAd call it on every request without waiting for the result.
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                ConfigurationManager.getInstance(TCoreApp.sContext.getApplicationContext()).updateFromNet(false);
            }
        });
    }

    @Override
    public void loadAd(final IRequestParam param, final AdLoadCallBack callBack) {
        // The shared cache is bound before the null check, so a valid param always reaches the
        // cache for its own ad sense id before any strategy or cache work starts.
        if (adCacheManager != null && param != null) {
            adCacheManager.bindSharedCache(param.getAdSenseId());
        }

        // A null param fails with code 620 directly on the calling thread rather than through the
        // main handler, so callBack itself must not be null.
        if (param == null) {
            callBack.onFail(String.valueOf(620), "request params is null");
            return;
        }
        this.requestParam = param;
        // The original template id has to be read before updateTemplateParam rewrites
        // express_type, otherwise getTemplateId and resolveTemplateId would return the rewritten
        // value.
        this.originTemplateId = ExpressUnionUtils.getOriginTemplateId(param);
        updateTemplateParam(param);
        super.loadAd(param, callBack);
        // Stored only after super.loadAd, so strategy callbacks forwarding onCacheResult use this
        // request's callback.
        this.loadCallBack = callBack;
        initCacheConfig();
        logLoadStart(param);
        // The bid session reuses the caller's origin request id when present, otherwise a new id;
        // it ties all strategy requests and reports of this load together.
        final String bidSession = resolveRequestId(param);
        FloorPriceConfig.getInstance(context).saveFloorPrice(param.getScene());

        List<AdStrategy> adStrategies = AdStrategyManager.getInstance().getStrategies(param.getAdSenseId());
        // 策略列表不为空
        if (adStrategies != null && adStrategies.size() != 0) {
            // With cached strategies the bid starts immediately; the strategies are still
            // re-requested with false and no callback, so this load never waits for that refresh.
            executeStrategyList(param, callBack, bidSession, adStrategies);
            AdStrategyManager.getInstance().requestStrategies(false, param.getAdSenseId(), bidSession, null);
        }
        // 无可用策略，重新获取策略
        else {
            AdLogUtils.log(currentLogTag, "sceneId:" + param.getAdSenseId() + "  没有获取到缓存配置，等待获取线上配置更新后发起请求" );
            // Both flags are reset before the timeout is posted because a previous load may have
            // left them true, which would drop the response or silence the timeout.
            timeout.set(false);
            strategyLoaded.set(false);
            postTimeoutTask(param, callBack);
            // Whichever runs first, this callback or the posted timeout, decides the outcome: the
            // callback only acts while timeout is false and then cancels the timer.
            AdStrategyManager.getInstance().requestStrategies(true, param.getAdSenseId(), bidSession, new AdStrategyManager.StrategyCallback() {
                @Override
                public void onSuccess() {
                    AdLogUtils.log(currentLogTag, "sceneId:" + param.getAdSenseId() + "  updateAdStrategy success: mTimeout:" + timeout.get());
                    if (!timeout.get()) {
                        HandlerUtil.removeMainHandlerTask(timeoutTask);

                        // The list is read again because the refresh has just stored the new
                        // strategies; if it is still empty the load fails with code 201.
                        List<AdStrategy> adStrategies = AdStrategyManager.getInstance().getStrategies(param.getAdSenseId());
                        if (adStrategies != null && adStrategies.size() != 0) {
                            executeStrategyList(param, callBack, bidSession, adStrategies);
                        } else {
                            failWithNoStrategy(param.getAdSenseId(), callBack);
                        }
                    }
                }

                @Override
                public void onFailure() {
                    AdLogUtils.log(currentLogTag, "sceneId:" + param.getAdSenseId() + "  updateAdStrategy fail: mTimeout:" + timeout.get());
                    if (!timeout.get()) {
                        HandlerUtil.removeMainHandlerTask(timeoutTask);
                        failWithNoStrategy(param.getAdSenseId(), callBack);
                    }
                }
            });

        }
    }

    /**
     * load 超时
     */
    private void onLoadTimeout(IRequestParam param, AdLoadCallBack loadListener) {
        // timeout is set before the check so a strategy callback arriving afterwards is ignored;
        // the failure is posted only when nothing has run yet. A null param uses an empty ad sense
        // id as the handler key.
        timeout.set(true);
        if (!strategyLoaded.get()) {
            String adSenseId = param != null ? param.getAdSenseId() : "";
            failWithNoStrategy(adSenseId, loadListener);
        }
    }

    /**
     * 没有获取到策略
     */
    private void failWithNoStrategy(final String id, final AdLoadCallBack callBack) {
        // strategyLoaded is set before posting so a timeout firing later does not post a second
        // failure; the onFail call runs on the main handler under the ad sense id.
        strategyLoaded.set(true);
        HandlerUtil.postMainHandlerTask(id, () -> callBack.onFail(String.valueOf(201), "adStrategies is null"));
    }

    /**
     * 发送 load 超时任务
     */
    private void postTimeoutTask(final IRequestParam param, final AdLoadCallBack listener) {
        // The local timeout shadows the field of the same name. The param's timeout is used when
        // positive, otherwise 5000 ms; for example getTimeOut 0 gives 5000, while 3000 stays 3000.
        long timeout = param != null ? param.getTimeOut() : 0;
        if (timeout <= 0) {
            timeout = 5000L;
        }
        timeoutTask = () -> onLoadTimeout(param, listener);
        HandlerUtil.postMainHandlerTask(timeoutTask, timeout);
    }

    /**
     * 日志标签处理
     */
    private void logLoadStart(IRequestParam param) {
        if (param != null) {
            // Example: ad sense id "a1" and scene "home" give sceneLogTag "[a1_home]" and
            // currentLogTag "BidAdStrategyByCpmLoader[a1_home]".
            sceneLogTag = "[" + param.getAdSenseId() + "_" + param.getScene() + "]";
            currentLogTag = TAG + sceneLogTag;
            AdLogUtils.log(currentLogTag, "start load AD sceneId:" + param.getAdSenseId() + " sceneName:" + param.getScene() + "  TAG:" + sceneLogTag);
        }

    }


    /**
     * A null param or an empty origin request id both lead to a freshly generated id.
     */
    public static String resolveRequestId(final IRequestParam param) {
        final String originRequestId = param != null ? param.getOriginRequestId() : "";
        return TextUtils.isEmpty(originRequestId) ? IdGenerator.generateId() : originRequestId;
    }

    /**
     * Restores the template id after a union attempt. Express-union scenes return originTemplateId
     * untouched. Otherwise the configured id is used, but zero, negative or an express-union template id
     * falls back to originTemplateId. The result is written back the same way as
     * updateTemplateParam. A null param or expandParam also returns originTemplateId.
     */
    private int resolveTemplateId() {
        if (ExpressUnionUtils.isExpressUnionScene(requestParam)) {
            AdLogUtils.log(TAG, "expressUnionScene template do not update requestParam");
            return originTemplateId;
        } else if (requestParam != null && requestParam.getExpandParam() != null) {
            int templateId = AdConfigStatic.getTemplateIdChanged(requestParam.getAdSenseId());
            // Example: a configured id of 0 makes getTemplateId supply originTemplateId, so the
            // param returns to the template it had before updateTemplateParam.
            if (templateId <= 0|| ExpressUnionUtils.isExpressUnionTemplateId(templateId)) {
                templateId = getTemplateId();
            }
            if (AdLogUtils.check()) {
                AdLogUtils.log(TAG, "express-union 改回之前的templateId:" + templateId);
            }
            // Unlike updateTemplateParam, this branch writes express_type even when the value is
            // only the fallback, so the expand param always ends up with the returned id here.
            requestParam.getExpandParam().put("express_type", templateId);
            if (requestParam.getExtInfoMap() != null && requestParam.getExtInfoMap().containsKey("express_type")) {
                requestParam.getExtInfoMap().put("express_type", templateId);
            }
            return templateId;
        }
        return originTemplateId;
    }

    /**
     * Used by preLoadAd to refill the cache: only strategies whose cached ads are insufficient are
     * requested, with loadAdOnly true and no BidCallBackManager. Example: of three strategies
     * where one has enough cached ads, two are requested. The client cache request follows in
     * every case, even for a null list.
     */
    private void loadStrategyList(List<AdStrategy> adStrategies, IRequestParam adRequestParam, String bidSession) {
        if (adStrategies != null) {
            ArrayList<AdStrategy> removedCache = new ArrayList<>();
            for (AdStrategy adStrategy : adStrategies) {
                // adCacheManager must be non-null here; it is created in the constructor.
                if (!adCacheManager.hasEnoughCachedAd(adStrategy)) {
                    removedCache.add(adStrategy);
                }
            }
            if (removedCache.size() > 0) {
                // 实时拉取缓存不足的策略
                loadStrategiesRealtime(adRequestParam, removedCache, bidSession, null, true);
            }
        }
        loadCacheAd(adRequestParam, bidSession);
    }

    private void loadCacheAd(IRequestParam adRequestParam, String bidSession) {
        if (adRequestParam != null) {
            // Nothing is loaded when the ad sense id has no client cache config or the param is
            // null.
            ClientCacheConfig clientCacheConfig = AdConfigStatic.getCacheConfig(adRequestParam.getAdSenseId());
            if (AdLogUtils.check()) {
                AdLogUtils.log(TAG, "loadCacheAd:" + (clientCacheConfig == null ? "no cache config" : "have config") + " sceneId: " + adRequestParam.getAdSenseId() + " scene: " + adRequestParam.getScene());
            }
            if (clientCacheConfig != null) {
                if (AdLogUtils.check()) {
                    AdLogUtils.log(TAG, "loadCacheAd adsenseId:" + adRequestParam.getAdSenseId() + " param.adCount: " + adRequestParam.getAdCount() + " scene: " + adRequestParam.getScene());
                }
                // Mode 2 with a null callback: loaded ads go straight into the cache and nobody is
                // notified; the error code and message are null because there is no caller to
                // report them to.
                loadClientCacheAd(adRequestParam, clientCacheConfig, null, bidSession,null,null,2);
            }
        }
    }
    /**
     * 执行策略列表。
     */

    private void executeStrategyList(final IRequestParam param, final AdLoadCallBack callBack, String bidSession, List<AdStrategy> adStrategies) {

        if (AdLogUtils.check() && param != null) {
            AdLogUtils.log(currentLogTag, "sceneId: " + param.getAdSenseId() + "executeLoadAdByStrategyList");
        }
        // The filtered-ad report is sent before the bid starts, with the strategy list as
        // received.
        AdSdkFacade.reportFilteredAds(adStrategies, param);
        // Marking strategies as loaded here stops a pending timeout from reporting a no-strategy
        // failure once the bid has begun.
        strategyLoaded.set(true);
        // The bid works on its own copy, so later changes to the list from AdStrategyManager do
        // not affect this bid.
        final List<AdStrategy> list = new ArrayList<AdStrategy>(adStrategies);
        // Two separate ExpressUnionUtils tests: whether the param carries an express-union
        // template and whether it is an express-union scene; the result callback receives both and
        // filters when either applies.
        boolean hasExpressUnionType = ExpressUnionUtils.isExpressUnionTemplate(param);
        boolean isExpressUnionTemplate = ExpressUnionUtils.isExpressUnionScene(param);
        if (hasExpressUnionType) {
            if (unionAdPool == null) {
                unionAdPool = new UnionAdPool();
            }
        }
        // The BidCallBackManager gets the copied list and the shared cache manager and reports its
        // outcome to BidByCpmCallBackManager; its bid id becomes the loader's bidId, later used
        // for client cache requests and peeks.
        final BidCallBackManager manager = new BidCallBackManager(this,this.adCacheManager, list, param, new BidByCpmCallBackManager(this,param, hasExpressUnionType, isExpressUnionTemplate, callBack, bidSession));
        bidId = manager.generateBidId();
        final String adSenseId = param != null ? param.getAdSenseId() : "";
        // Requests start on the main handler under the ad sense id, so they begin after
        // executeStrategyList has returned.
        HandlerUtil.postMainHandlerTask(adSenseId, () -> dispatchLoad(param, list, bidSession, manager));
    }
    /**
     * 分发广告加载请求。
     *
     * @param param           广告请求参数。
     * @param adStrategies    广告策略列表。
     * @param bidSession 本次bid唯一标识
     * @param manager         回调管理器。
     */
    private void dispatchLoad(IRequestParam param, List<AdStrategy> adStrategies, String bidSession, BidCallBackManager manager) {
        // Bid requests use loadAdOnly false and pass the manager, so every strategy result counts
        // toward the bid.
        loadStrategiesRealtime(param, adStrategies, bidSession, manager, false);
    }

    @Override
    public void preLoadAd(IRequestParam param) {
        // Preloading mirrors loadAd's setup but has no timeout, callback or template rewrite, and
        // uses a fresh bid session every time instead of the origin request id. A null param does
        // nothing.
        if (param != null) {
            initCacheConfig();
            logLoadStart(param);
            FloorPriceConfig.getInstance(context).saveFloorPrice(param.getScene());
            if (AdLogUtils.check()) {
                AdLogUtils.log(currentLogTag, "preLoadAd sceneId:" + param.getAdSenseId() + " sceneName:" + param.getScene());
            }
            if (adCacheManager != null) {
                adCacheManager.bindSharedCache(param.getAdSenseId());
            }
            String bidSession = IdGenerator.generateId();
            final List<AdStrategy> adStrategies = AdStrategyManager.getInstance().getStrategies(param.getAdSenseId());
            if (adStrategies != null && !adStrategies.isEmpty()) {
                // With cached strategies the refresh is requested with false and no callback, and
                // only under-cached strategies plus the client cache are loaded.
                AdStrategyManager.getInstance().requestStrategies(false, param.getAdSenseId(), bidSession, null);
                loadStrategyList(adStrategies, param, bidSession);
            } else {
                AdLogUtils.log(currentLogTag, "sceneId:" + param.getAdSenseId() + "  没有获取到缓存配置，等待获取线上配置更新后发起请求");
                AdStrategyManager.getInstance().requestStrategies(true, param.getAdSenseId(), bidSession, new AdStrategyManager.StrategyCallback() {
                    @Override
                    public void onSuccess() {
                        AdLogUtils.log(currentLogTag, "sceneId:" + param.getAdSenseId() + "  updateAdStrategy success: mTimeout:" + timeout.get());
                        // The re-read list may still be null; loadStrategyList then skips the
                        // realtime requests and loads only the client cache. The timeout flag
                        // logged here is never changed by preloading.
                        loadStrategyList(AdStrategyManager.getInstance().getStrategies(param.getAdSenseId()),param,bidSession);
                    }

                    @Override
                    public void onFailure() {
                        AdLogUtils.log(currentLogTag, "sceneId:" + param.getAdSenseId() + "  updateAdStrategy fail: mTimeout:" + timeout.get());
                        // When the strategy request fails, only the client cache is refilled.
                        loadCacheAd(param, bidSession);
                    }
                });

            }
        }
    }
    @Override
    public boolean hasCachedStrategy(String sceneId) {
        final List<AdStrategy> strategies = AdStrategyManager.getInstance().getStrategies(sceneId);
        // True when the cache holds any ad for the strategies currently known for the scene id.
        return adCacheManager.hasAnyCachedAd(strategies);
    }

    @Override
    public int getTemplateId() {
        return originTemplateId;
    }

    @Override
    public AbstractAds peekAd(IRequestParam param) {
        // The top cached ad is returned right away, and a preLoadAd for the same param is queued
        // through TaskManager to refill what the peek may have consumed.
        final AbstractAds result = peekAdInner(param);
        TaskManager.addRequestTask(new Runnable() {
            @Override
            public void run() {
                preLoadAd(param);
            }
        });
        return result;
    }

    private AbstractAds peekAdInner(final IRequestParam param) {
        if (AdLogUtils.check()) {
            AdLogUtils.log(currentLogTag, "peekAdInner adSenseId:" + param.getAdSenseId());
        }
        // Only the loader's cache is read; the param is used just for logging.
        TreeSet<AbstractAds> cachedOriginAds = adCacheManager.getAllCachedAds();
        AbstractAds firstAd = adCacheManager.peekCacheTopAd();
        reportPeekResult(firstAd, cachedOriginAds);
        return firstAd;
    }

    @Override
    public List<AbstractAds> peekAds(IRequestParam param, IWifiAdFilter filter) {
        return peekAdsInner(param, filter);
    }

    private void reportPeekResult(AbstractAds firstAd, TreeSet<AbstractAds> cachedOriginAds) {
        // The local bidId shadows the field: each peek report gets its own new id, leaving the bid
        // id of the last load unchanged.
        String bidId = IdGenerator.generateId();
        reportCachedAds(cachedOriginAds, null,bidId);
        if (firstAd != null) {
            selectTopAdForBid(firstAd, cachedOriginAds,true, bidId);
            if (AdLogUtils.check()) {
                AdLogUtils.log(currentLogTag, "peekAdInner Bidding peek success:" + firstAd.toString());
            }
        } else {
            // An empty cache still goes through selectTopAdForBid, with a null winner.
            selectTopAdForBid(null, cachedOriginAds,true,bidId);
        }
    }

    private List<AbstractAds> peekAdsInner(final IRequestParam param, IWifiAdFilter filter) {
        if (param == null) {
            return null;
        }
        AdEventReporter.reportPeekStart(param);
        // The param's count wins when positive, otherwise the configured count with a minimum of
        // 1. Example: param 0 and config 0 give 1; param 3 gives 3 regardless of config.
        int adCount = param.getAdCount() > 0 ? param.getAdCount() : Math.max(AdConfigStatic.getAdCount(param.getAdSenseId()),1);
        if (AdLogUtils.check()) {
            AdLogUtils.log(currentLogTag, "peekAdsInner adSenseId:" + param.getAdSenseId() + " scene: " + param.getScene() + " adCount: " + adCount);
        }
        // Reuses the bid id of the last executeStrategyList so peeked ads share it; one is
        // generated only if no load has happened yet.
        if (TextUtils.isEmpty(bidId)) {
            bidId = IdGenerator.generateId();
        }
        List<AbstractAds> adList =adCacheManager.peekCacheForKey(param.getAdSenseId(), adCount, filter);
        String winEcpm = "0";
        String bidEcpm = "0";
        String winTitle = "";
        String winPackageName = "";
        int winSource = 0;
        AbstractAds topAd = null;
        if (adList != null) {
            // Every returned ad is stamped with the bid id and reported as a winner with its own
            // eCPM; the first one becomes topAd.
            for (int i = 0; i < adList.size(); i++) {
                AbstractAds peekAd = adList.get(i);
                peekAd.setBidId(bidId);
                if (topAd == null) {
                    topAd = peekAd;
                }
                AdEventReporter.reportBid(peekAd, 1, 0, peekAd.getECPM());
            }
        }
        // Loss reporting for the remaining cache happens only when the full count was found; a
        // shorter list is still returned, without that step.
        if (adList != null && adList.size() >= adCount) {
            if (topAd != null) {
                winEcpm = topAd.getECPM();
                bidEcpm = String.valueOf(topAd.getBidECpm());
                winSource = topAd.getSdkType();
                winTitle = topAd.getTitle();
                winPackageName = topAd.getPackageName();
            }
            // Final copies are needed because the anonymous Runnable can only capture effectively
            // final locals.
            final String fwinTitle = winTitle;
            final String fWinPackageName = winPackageName;
            final String fWinEcpm = winEcpm;
            final String finalBidEcpm = bidEcpm;
            final int finalWinSource = winSource;
            // Runs on a ThreadManager thread, so the cache walk and removals happen after
            // peekAdsInner has returned.
            ThreadManager.execute(new Runnable() {
                @Override
                public void run() {
                    TreeSet<AbstractAds> cachedOriginAds = adCacheManager.getCachedAds(param.getAdSenseId());
                    if (cachedOriginAds != null && !cachedOriginAds.isEmpty()) {
                        for (AbstractAds ad : cachedOriginAds) {
                            if (ad != null) {
                                // Every cached ad for the ad sense id is marked with the winner's
                                // details and reported as lost; the ad's win eCPM gets the
                                // winner's bid eCPM, while the report carries the winner's eCPM.
                                ad.setWinAdEcpm(finalBidEcpm);
                                ad.setWinSdkType(finalWinSource);
                                ad.setWinTitle(fwinTitle);
                                ad.setWinPackageName(fWinPackageName);
                                ad.setBidId(bidId);
                                AdEventReporter.reportBid(ad, 0, 0, fWinEcpm);
                                // Only ads of SDK type 2 are removed from the cache after this
                                // report; other ads stay cached.
                                if (ad.getSdkType() == 2) {
                                    adCacheManager.removeFromCacheForKey(param.getAdSenseId(), ad);
                                }
                            }
                        }
                    }
                }
            });

        }
        return adList;
    }


    /**
     * 加载客户端缓存广告
     */
    private void loadClientCacheAd(@NonNull final IRequestParam param, @NonNull final ClientCacheConfig clientCacheConfig, final AdLoadCallBack adLoadCallBack, String bidSession, String noParseResponseErrorCode, String noParseResponseErrorMsg, int mode) {
        // Builds a one-off strategy from the ad sense id's client cache config and requests it
        // through the SDK type 2 manager. Mode 2 only stores results in the cache; any other mode
        // treats the first ad as a bid and answers adLoadCallBack on the main thread. The passed
        // error code and message are what the caller sees when the SDK params or manager are
        // missing.
        ExpressUnionConfig unionConfig = ExpressUnionUtils.getExpressUnionConfig(param);
        final String cRequestId = IdGenerator.generateId();
        long requestTime = System.currentTimeMillis();
        final AdStrategy adStrategy = new AdStrategy();
        adStrategy.setSlotType(clientCacheConfig.slotType);
        adStrategy.setTargetSlotId(clientCacheConfig.targetSlotId);
        adStrategy.setTargetMaterialType(clientCacheConfig.targetMaterialType);
        adStrategy.setPriceFilterSupportCache(clientCacheConfig.priceFilterSupportCache);
        // The fixed values mark this as a client cache request with request use type 1 and bid
        // type 3; the bid id is the loader's current bidId, which may still be null before any
        // load.
        adStrategy.setClientCache(1);
        adStrategy.setAdRequestTime(requestTime);
        adStrategy.setcRequestId(cRequestId);
        adStrategy.setBidId(bidId);
        adStrategy.setReqUseType(1);
        adStrategy.setBidType(3);
        // fillStrategy runs before the SDK type is set to 2 below, so its adCount step sees the
        // strategy's initial type; for express-union templates the count is then replaced by the
        // configured count, at least 1.
        fillStrategy(adStrategy, param);
        if (ExpressUnionUtils.isExpressUnionTemplate(param)) {
            adStrategy.setAdCount(Math.max(ExpressUnionUtils.getConfigAdCount(unionConfig), 1));
        }
        if (AdLogUtils.check()) {
            AdLogUtils.log(currentLogTag, "adCount-set: " + Math.max(ExpressUnionUtils.getConfigAdCount(unionConfig), 1));
        }
        adStrategy.setAdSdkType(2);
        SdkParamsAdapter sdkParamsItem = (SdkParamsAdapter) TCoreApp.getSdkParams(String.valueOf(adStrategy.getAdSdkType()));
        // Missing SDK params or a missing SDK manager fail synchronously with the caller's error
        // code and message, without a no-parse report.
        if (sdkParamsItem == null) {
            if (AdLogUtils.check()) {
                AdLogUtils.log(currentLogTag, "addi: " + adStrategy.getAdCode() + " no sdk appId");
            }
            if (adLoadCallBack != null) {
                adLoadCallBack.onFail(noParseResponseErrorCode, noParseResponseErrorMsg);
            }
            return;
        }
        final ISdkManager manager = ShellSdkHub.getInstance().createSdkManager(adStrategy.getAdSdkType());
        if (manager == null) {
            if (AdLogUtils.check()) {
                AdLogUtils.log(currentLogTag, "addi: " + adStrategy.getAdCode() + " 未集成sdk");
            }
            if (adLoadCallBack != null) {
                adLoadCallBack.onFail(noParseResponseErrorCode, noParseResponseErrorMsg);
            }
            return;
        }

        AdLoadCallBack<AbstractAds> callBack = new AdLoadCallBack<AbstractAds>() {

            @Override
            public void onSuccess(List<AbstractAds> abstractAds) {
                AdLogUtils.log(TAG, "loadCacheAd onSuccess");
                // Each non-null ad gets a parse report timed from the strategy's request time.
                if (abstractAds != null && abstractAds.size() > 0) {
                    for (AbstractAds ads :abstractAds){
                        if (ads != null) {
                            AdEventReporter.reportParse(ads, adStrategy.getAdRequestTime(), false);
                        }
                    }
                    // Mode 2 stores the whole list in the cache under the strategy's ad code and
                    // notifies no one.
                    if (mode == 2){
                        adCacheManager.addLoadedAds(adStrategy.getAdCode(),abstractAds,false,false,true);
                    } else {
                        // Other modes only judge the first ad: a blocked ad is reported as lost
                        // with its loss reason and fails the callback, otherwise it wins with its
                        // own bid eCPM and the full list is delivered.
                        AbstractAds ad = abstractAds.get(0);
                        if (ad != null) {
                            ad.setBidId(bidId);
                            AdEventReporter.reportBidStart(ad);
                            if (ad.isBlocked()){
                                AdEventReporter.reportBid(ad,0,getLossReason(ad),"0");
                                HandlerUtil.postMainHandlerTask(param.getAdSenseId(), () -> {
                                    if (adLoadCallBack != null) {
                                        adLoadCallBack.onFail(String.valueOf(0), "ad is blocked cause "+ad.getAdBlockType());
                                    }
                                });
                            } else {
                                // The win eCPM is set to the ad's own bid eCPM because there is no
                                // competing ad in this request.
                                ad.setWinAdEcpm(String.valueOf(ad.getBidECpm()));
                                String ecpm = getBidExtra(ad);
                                ad.onBidSuccess(ad.getECPM(),String.valueOf(ad.getBidECpm()),ad.getItb(),ecpm);
                                AdEventReporter.reportBid(ad,1,0,ad.getECPM());
                                HandlerUtil.postMainHandlerTask(param.getAdSenseId(), () -> {
                                    if (adLoadCallBack != null) {
                                        adLoadCallBack.onSuccess(abstractAds);
                                    }
                                });
                            }

                        } else {
                            // A null first ad is routed to this callback's own onFail, so it gets
                            // the no-parse report with 812 and a posted failure like any other
                            // error.
                            onFail(String.valueOf(0), "request success but ad is null");
                        }
                    }
                } else {
                    onFail(String.valueOf(0), "request success but list is empty");
                }
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                AdLogUtils.log(TAG, "loadCacheAd on onFail errorCode:" + errorCode + " errorMsg:" + errorMessage);
                // Every failure, including an empty result, is reported as no-parse with 812
                // before the caller is told on the main thread.
                AdEventReporter.reportNoParse(adStrategy, cRequestId, bidSession, adStrategy.getAdRequestTime(), errorMessage, 812);
                HandlerUtil.postMainHandlerTask(param.getAdSenseId(), () -> {
                    if (adLoadCallBack != null) {
                        adLoadCallBack.onFail(errorCode, errorMessage);
                    }
                });
            }
        };
        // The result is not used here; the SDK is requested with its own context.
        needActivity(adStrategy);
        // Unlike the realtime path, the SDK is not initialized here; if it is not ready the
        // request fails synchronously with the caller's error code.
        if (manager.isInit()) {
            loadCacheAdBySdk(param, manager, adStrategy, cRequestId, bidSession, false, callBack);
        } else {
            AdLogUtils.log("[LOAD_CACHE_AD]", "errorMsg" + "adx sdk not init");
            if (adLoadCallBack != null) {
                adLoadCallBack.onFail(noParseResponseErrorCode, "adx sdk not init");
            }
        }
    }

    /**
     * 实时请求策略列表中的广告。
     */
    private void loadStrategiesRealtime(final IRequestParam param, final List<AdStrategy> list, String bidSession, final BidCallBackManager manager, boolean loadAdOnly) {
        // A null or empty list does nothing. For each strategy: a new request id and timestamp,
        // bid id and request use type, request fields via fillStrategy, then the SDK params and
        // manager lookup, with init first when needed, before loadAdBySdk. A null manager
        // (preload) means results are not scored in a bid.
        if (list != null && list.size() > 0) {

            if (manager != null) {
                // The bid session has to be on the manager before any request is sent, since
                // results may arrive while the loop is still running.
                manager.setBidSession(bidSession);
            }

            AdLogUtils.log(currentLogTag, " ----------------------------------------------" + "发起实时请求 SceneID:" + (param == null ? "" : param.getAdSenseId()) + "---------------------------------------------- ");
            for (final AdStrategy strategy : list) {
                final String cRequestId = IdGenerator.generateId();
                long requestTime = System.currentTimeMillis();

                if (AdLogUtils.check()) {
                    AdLogUtils.log(currentLogTag, "loadAdInner(代码位Request), scene:"
                            + (param != null ? param.getScene() : "")
                            + "; src:" + strategy.getAdSrc()
                            + "; addi:" + strategy.getAdCode()
                            + "; sceneId:" + (param != null ? param.getAdSenseId() : "")
                            + "; cRequestId:" + cRequestId
                            + "; ecpm:" + strategy.getEcpm()
                            + "; loadAdOnly:" + loadAdOnly
                            + "; templateId:" + (param != null && param.getExpandParam() != null ? param.getExpandParam().get("express_type") : "")
                            + "; AdCount:" + param.getAdCount()
                            + "; adType:" + strategy.getAdSdkType()
                    );
                }

                final AdLoadCallBack<AbstractAds> callBack = new AdLoadCallBack<AbstractAds>() {
                    @Override
                    public void onCacheResult(AbstractAds ad, int cacheType) {
                        // Cache results go to the latest loadAd callback, which may be null when
                        // only preloading has run.
                        if (loadCallBack != null) {
                            loadCallBack.onCacheResult(ad, cacheType);
                        }
                    }

                    @Override
                    public void onSuccess(List<AbstractAds> abstractAds) {
                        if (AdLogUtils.check()) {
                            String extInfo = "";
                            if (abstractAds != null && !abstractAds.isEmpty()) {
                                AbstractAds adTmp = abstractAds.get(0);
                                if (adTmp != null) {
                                    extInfo = " ，pkgName: " + adTmp.getPackageName() + " ，title: " + adTmp.getTitle() + " ，AppName: " + adTmp.getAppName();
                                }
                            }
                            AdLogUtils.warn(currentLogTag, "【AD召回】成功 adCode: " + strategy.getAdCode()
                                    + " ，sceneId: " + strategy.getAdSceneId()
                                    + " ，scene: " + (param != null ? param.getScene() : "") + extInfo
                                    + " ，sdkType: " + strategy.getAdSdkType()
                                    + " ，BidType: " + strategy.getBidType()
                                    + " ，size: " + (abstractAds != null ? abstractAds.size() : 0));
                        }
                        if (abstractAds != null && abstractAds.size() > 0) {
                            // The first parse per ad sense id is reported only once, guarded by
                            // hasSentEvent and recordEvent, and notes whether the bid had already
                            // timed out.
                            if (param != null && !AdEventReporter.hasSentEvent(param.getAdSenseId())) {
                                boolean hasTimeout = manager == null ?false:manager.isTimedOut();
                                AdEventReporter.reportFirstParse(abstractAds.get(0), TCoreApp.sInitTime, hasTimeout);
                                AdEventReporter.recordEvent(param.getAdSenseId());
                            }
                            handleLoadSuccess(abstractAds, strategy, manager, loadAdOnly);
                        } else {
                            // An empty success is treated as a failure with code 812.
                            handleLoadFail(String.valueOf(812), "data is empty", strategy, cRequestId, bidSession, manager);
                        }

                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        if (AdLogUtils.check()) {
                            AdLogUtils.warn(currentLogTag, "【AD召回】失败 adCode: " + strategy.getAdCode()
                                    + "，sdkType: " + strategy.getAdSdkType()
                                    + "，errorMsg: " + errorMessage
                                    + "，errorCode: " + errorCode
                                    + "，BidType: " + strategy.getBidType());
                        }
                        final String errorMsg = errorCode + "," + errorMessage;
                        // The original code and message are joined into the message as
                        // "code,message", while the code becomes 811 when the bid manager has
                        // timed out and 101 otherwise.
                        final String finalErrorCode = manager != null && manager.isTimedOut() ? String.valueOf(811) : String.valueOf(101);
                        handleLoadFail(finalErrorCode, errorMsg, strategy, cRequestId, bidSession, manager);
                    }
                };

                // The activity replaces the default context only when needActivity is true for
                // this strategy and an activity has been set.
                Context tempContext = context;
                if (needActivity(strategy) && activity != null) {
                    tempContext = activity;
                }
                strategy.setAdRequestTime(requestTime);
                strategy.setcRequestId(cRequestId);
                if (manager != null) {
                    // Bid ids come from the manager only in bid mode; preloaded strategies keep
                    // whatever bid id they already carry.
                    strategy.setBidId(manager.generateBidId());
                }
                // Request use type 2 marks preload-only requests and 1 marks bid requests.
                strategy.setReqUseType(loadAdOnly ? 2 : 1);
                fillStrategy(strategy, param);
                if (param != null) {
                    // The ad sense id's client cache config, when present, overrides the
                    // strategy's priceFilterSupportCache.
                    ClientCacheConfig cacheConfig = AdConfigStatic.getCacheConfig(param.getAdSenseId());
                    if (cacheConfig != null) {
                        strategy.setPriceFilterSupportCache(cacheConfig.priceFilterSupportCache);
                    }
                }

                final SdkParamsAdapter sdkParamsItem = (SdkParamsAdapter) TCoreApp.getSdkParams(String.valueOf(strategy.getAdSdkType()));
                if (sdkParamsItem == null) {
                    if (AdLogUtils.check()) {
                        AdLogUtils.log(currentLogTag, "addi: " + strategy.getAdCode() + " no sdk appId");
                    }
                    // A strategy that cannot be requested is marked failed, but only while the
                    // manager has no callback yet; the loop then moves on to the next strategy.
                    if (manager != null && !manager.hasCallBack()) {
                        manager.dealFailAd(strategy);
                    }
                    continue;
                }
                final ISdkManager sdkManager = ShellSdkHub.getInstance().createSdkManager(strategy.getAdSdkType());
                if (sdkManager == null) {
                    if (AdLogUtils.check()) {
                        AdLogUtils.log(currentLogTag, "addi: " + strategy.getAdCode() + " 未集成sdk");
                    }
                    if (manager != null && !manager.hasCallBack()) {
                        manager.dealFailAd(strategy);
                    }
                    continue;
                }

                if (!sdkManager.isInit()) {
                    final long sdkInitStartTime = System.currentTimeMillis();
                    AdEventReporter.reportThirdSdkInit(strategy.getAdSceneId(), 0L, -1, strategy.getAdSdkType());
                    // Init is asynchronous: the ad is requested only from onSuccess, and a failed
                    // init marks the strategy failed, under the same rule as above.
                    sdkManager.init(tempContext.getApplicationContext(), sdkParamsItem, new SdkInitListener() {
                        @Override
                        public void onSuccess() {
                            AdLogUtils.log(currentLogTag, " Third Ad sdk init success："
                                    + (System.currentTimeMillis() - sdkInitStartTime)
                                    + " ms，sdkType: " + strategy.getAdSdkType());
                            AdEventReporter.reportThirdSdkInit(strategy.getAdSceneId(), (System.currentTimeMillis() - sdkInitStartTime), 1, strategy.getAdSdkType());
                            loadAdBySdk(param, sdkManager, strategy, manager, cRequestId, bidSession, loadAdOnly, callBack);
                        }

                        @Override
                        public void onFailed(int slotType, String message) {
                            AdLogUtils.log(currentLogTag, "Third Ad sdk init failed");
                            AdEventReporter.reportThirdSdkInit(strategy.getAdSceneId(), (System.currentTimeMillis() - sdkInitStartTime), 0, strategy.getAdSdkType());
                            if (manager != null && !manager.hasCallBack()) {
                                manager.dealFailAd(strategy);
                            }
                        }
                    });
                    // This measures only how long the init call took to return, not how long
                    // initialization took.
                    AdLogUtils.log(currentLogTag, "Third Ad sdk execute time："
                            + (System.currentTimeMillis() - sdkInitStartTime)
                            + " ms，sdkType: " + strategy.getAdSdkType());
                } else {
                    loadAdBySdk(param, sdkManager, strategy, manager, cRequestId, bidSession, loadAdOnly, callBack);
                }
            }
        }
    }

    /**
     * 补充请求参数
     */
    private void fillStrategy(AdStrategy model, IRequestParam param) {
        // Copies the request's scene, ids, channel, load type, ext info and link records onto the
        // strategy; a null model or param leaves it unchanged. Ad sense types are copied only when
        // positive, so a zero keeps the strategy's own value.
        if (model != null && param != null) {
            model.setFrom(param.getScene());
            model.setCatchMaterial(true);

            model.setAdSceneId(param.getAdSenseId());
            if (param.getAdSenseType() > 0) {
                model.setAdSceneType(param.getAdSenseType());
            }
            if (param.getOriginAdSenseType() > 0) {
                model.setOriginAdSenseType(param.getOriginAdSenseType());
            }
            model.setChannelId(param.getChannelId());
            model.setLoadType(param.getLoadType());
            model.setOutRequestId(param.getOutRequestId());
            model.setExtInfoMap(param.getExtInfoMap());
            model.setAdSceneName(param.getScene());
            model.setAdLinkRecordMap(AdLinkRecorder.getRecordMap());
            // Type 1 requires the param to be an IAdRequestParam; any other implementation makes
            // the cast throw a ClassCastException.
            if (param.getAdSenseType() == 1) {
                model.setStartUpType(((IAdRequestParam) param).getStartUpType());
            }
            AdLogUtils.log("vc--tai" + SpAdUtil.getStringValue(TCoreApp.sContext, "ad_strategy_taichi", param.getAdSenseId(), ""));
            // Read from shared preferences "ad_strategy_taichi" keyed by ad sense id, defaulting
            // to an empty string.
            model.setTaiChiValue(SpAdUtil.getStringValue(TCoreApp.sContext, "ad_strategy_taichi", param.getAdSenseId(), ""));
            model.setSdkVersion("1.10.20.61");
            // Count is at least 1 for all but SDK type 2; for example param count 0 becomes 1 and
            // 4 stays 4.
            if (model.getAdSdkType() != 2) {
                model.setAdCount(Math.max(param.getAdCount(), 1));
            }

        }
    }


    /**
     * Receives the final bid result from BidCallBackManager and turns it into the caller's answer:
     * express-union results are filtered and topped up from the client cache, and failures try the
     * client cache before reaching the caller.
     */
    private class BidByCpmCallBackManager implements AdLoadCallBack<AbstractAds> {

        private final IRequestParam requestParam;
        private final BidCpmStrategyLoader loader;
        private final boolean isExpressUnionTemplate;
        private final boolean isExpressUnionScene;
        private final AdLoadCallBack loadCallBack;
        private final String bidSession;
        public BidByCpmCallBackManager(BidCpmStrategyLoader loader, IRequestParam param, boolean isExpressUnionTemplate, boolean isExpressUnionScene, AdLoadCallBack callBack, String bidSession) {
            this.loader = loader;
            this.requestParam = param;
            this.isExpressUnionTemplate = isExpressUnionTemplate;
            this.isExpressUnionScene = isExpressUnionScene;
            this.loadCallBack = callBack;
            this.bidSession = bidSession;
        }

        @Override
        public void onSuccess(List<AbstractAds> abstractAds) {
            AdLogUtils.log(TAG, "BidByCpmCallBackManager onSuccess");
            if (AdLogUtils.check()) {
                AdLogUtils.log(TAG, "have cache config loadCacheAd adsenseId:" + requestParam.getAdSenseId() + "  isExpressUnionTemplate:" + isExpressUnionTemplate);
            }
            // A null or empty list, or a null first ad, counts as failure 622 and therefore goes
            // through the client cache fallback in onFail.
            if (abstractAds == null || abstractAds.isEmpty() || abstractAds.get(0) == null) {
                onFail(String.valueOf(622), "all request not response");
                return;
            }
            AbstractAds firstAd = abstractAds.get(0);
            boolean isForceAd = firstAd != null && firstAd.isForceAd();
            if (AdLogUtils.check()) {
                AdLogUtils.log(TAG, "currentAd is ForceAd[brand/preview]:" + isForceAd);
            }
            int count = ExpressUnionUtils.getTemplateAdCount(requestParam);
            // Reads as (template and not forced) or scene. Example: scene true with a forced ad
            // still filters; template true, forced ad, scene false passes the list straight
            // through.
            if (isExpressUnionTemplate && !isForceAd || isExpressUnionScene) {
                // The filter keeps at most the template's ad count, using the shared cache and the
                // union pool.
                List<AbstractAds> listTemp = AdFilterHelper.filterAds(loader.adCacheManager,abstractAds, loader.unionAdPool, count, ExpressUnionUtils.getExpressUnionConfig(requestParam));
                // Enough ads after filtering are delivered as is. Otherwise the client cache tops
                // up the filtered list.
                if (listTemp != null && listTemp.size() >= count) {
                    loader.deliverResult(listTemp, null, loadCallBack, count, requestParam);
                } else {
                    ClientCacheConfig clientCacheConfig = AdConfigStatic.getCacheConfig(requestParam.getAdSenseId());
                    if (clientCacheConfig != null) {
                        // The client cache tops up in mode 1 with empty error texts;
                        // ExpressUnionCacheCallBack merges its result with the filtered list.
                        loader.loadClientCacheAd(requestParam, clientCacheConfig, new ExpressUnionCacheCallBack(this,count,listTemp), bidSession,"","",1);
                    } else {
                        loader.deliverResult(listTemp, null, loadCallBack, count, requestParam);
                    }
                }
            } else {
                if (loadCallBack != null) {
                    loadCallBack.onSuccess(abstractAds);
                }
            }
        }

        @Override
        public void onFail(final String errorCode, final String errorMessage) {
            // The original error code and message travel into the client cache request so they can
            // reach the caller if that request cannot even start.
            AdLogUtils.log(TAG, "BidByCpmCallBackManager onFail errorCode:" + errorCode + " errorMsg:" + errorMessage);
            if (requestParam != null) {
                ClientCacheConfig clientCacheConfig = AdConfigStatic.getCacheConfig(requestParam.getAdSenseId());
                if (clientCacheConfig != null) {
                    AdLogUtils.log(TAG, "have cache config loadCacheAd adsenseId:" + requestParam.getAdSenseId());
                    loader.loadClientCacheAd(requestParam, clientCacheConfig, new ClientCacheFallbackCallBack(this), bidSession, errorCode, errorMessage, 1);
                } else {
                    AdLogUtils.log(TAG, "do not have cache config callback fail");
                    deliverFailure(errorCode, errorMessage);
                }
            } else {
                AdLogUtils.log(TAG, "param == null callback fail");
                deliverFailure(errorCode, errorMessage);
            }
        }

        private void deliverFailure(String errorCode, String errorMsg) {
            // For express-union scenes a failure is turned into a success with an empty list;
            // everything else reaches the caller as onFail.
            if (isExpressUnionScene) {
                AdLogUtils.log(TAG, "expressUnionScene template fail but callback success");
                if (loadCallBack != null) {
                    loadCallBack.onSuccess(new ArrayList<AbstractAds>());
                }
            } else {
                if (loadCallBack != null) {
                    loadCallBack.onFail(errorCode, errorMsg);
                }
            }
        }
    }

    private void deliverResult(List<AbstractAds> listFromPool, List<AbstractAds> list, AdLoadCallBack callBack, int templateCount, IRequestParam param) {
        // Merges the already filtered pool list with the new list, which is filtered to the
        // remaining slots only. Example: template count 3 with one pool ad filters the new list
        // for 2. The callback always gets onSuccess, even with an empty list.
        ExpressUnionConfig config = ExpressUnionUtils.getExpressUnionConfig(param);
        if (listFromPool == null) {
            listFromPool = new ArrayList<AbstractAds>();
        }
        if (list != null) {
            for (AbstractAds ad : list) {
                // Only newly delivered ads get a bid-start report here; pool ads were handled when
                // they were filtered.
                AdEventReporter.reportBidStart(ad);
            }
            list = AdFilterHelper.filterAds(adCacheManager, list, unionAdPool,templateCount - listFromPool.size(), config);
        }
        if (list != null) {
            listFromPool.addAll(list);
        }
        // Outside express-union scenes, a list shorter than the configured minimum is cut down to
        // a single ad with the restored template id; otherwise every ad is reported as a winner.
        if (!ExpressUnionUtils.isExpressUnionScene(param) && listFromPool.size() < ExpressUnionUtils.getMinAdCount(config, 1, 0)) {
            cleanupExtraAds(listFromPool,resolveTemplateId());
        } else {
            for (AbstractAds ad : listFromPool) {
                AdEventReporter.reportBid(ad, 1, 0, ad.getECPM());
            }
        }
        if (callBack != null) {
            callBack.onSuccess(listFromPool);
        }
    }

    /**
     * Keeps only the first ad, setting its express_type to the given template id and reporting it
     * as the winner. Every later ad is reported as filtered with 8214 and as lost, returned to the
     * cache unless it is a wifi SDK ad, and removed. Example: three ads leave one. An empty list
     * is left as it is.
     */
    private void cleanupExtraAds(List<AbstractAds> listFromPool, int templateId) {
        Iterator<AbstractAds> ite = listFromPool.iterator();
        int count = 0;
        while (ite.hasNext()) {
            AbstractAds ad = ite.next();
            if (count++ == 0) {
                if (ad.getExtOutInfo() != null) {
                    ad.getExtOutInfo().put("express_type", templateId);
                }
                AdEventReporter.reportBid(ad, 1, 0, ad.getECPM());
                continue;
            }
            AdEventReporter.reportAdFilter(ad,"", 8214);
            AdEventReporter.reportBid(ad, 0, 0, "0");
            if (!ad.isWifiSdk()) {
                AdFilterHelper.saveToCache(adCacheManager,ad);
            }
            ite.remove();
        }
    }

    /**
     * cachedAds holds the filtered list from the bid callback, which the client cache tops up.
     */
    private class ExpressUnionCacheCallBack implements AdLoadCallBack<AbstractAds> {

        private final int count;
        private final List<AbstractAds> cachedAds;
        private final BidByCpmCallBackManager manager;
        public ExpressUnionCacheCallBack(BidByCpmCallBackManager manager, int count, List<AbstractAds> listTemp) {
            this.manager = manager;
            this.count = count;
            this.cachedAds = listTemp;
        }

        @Override
        public void onFail(String errorCode, String errorMsg) {
            // With nothing left after filtering, the failure goes to deliverFailure. Otherwise the
            // filtered list is delivered alone.
            if (cachedAds == null || cachedAds.isEmpty()) {
                AdLogUtils.log(TAG, "expressUnionAd client cache fail");
                manager.deliverFailure(errorCode, errorMsg);
            } else {
                manager.loader.deliverResult(this.cachedAds, null, this.manager.loadCallBack, count, this.manager.requestParam);
            }
        }

        @Override
        public void onSuccess(final List<AbstractAds> cacheResult) {
            // The cache result is filtered into the slots the cached list leaves open, up to the
            // template count.
            manager.loader.deliverResult(this.cachedAds,cacheResult, this.manager.loadCallBack, count, this.manager.requestParam);
        }
    }

    /**
     * Used when the bid fails: the client cache request decides the caller's answer.
     */
    private class ClientCacheFallbackCallBack implements AdLoadCallBack<AbstractAds> {

        private final BidByCpmCallBackManager manager;

        public ClientCacheFallbackCallBack(BidByCpmCallBackManager manager) {
            this.manager = manager;
        }

        @Override
        public void onFail(String errorCode, String errorMsg) {
            AdLogUtils.log(TAG, "do not have client cache callback fail");
            // The caller sees the client cache error here, not the bid's original error.
            manager.deliverFailure(errorCode, errorMsg);
        }

        @Override
        public void onSuccess(List<AbstractAds> abstractAds) {
            // Express-union templates filter the cache result to the template count with no pool
            // list; other requests get the cache result as is.
            if (manager.isExpressUnionTemplate) {
                int count = ExpressUnionUtils.getTemplateAdCount(manager.requestParam);
                manager.loader.deliverResult(null, abstractAds, manager.loadCallBack, count, manager.requestParam);
            } else {
                if (manager.loadCallBack != null) {
                    manager.loadCallBack.onSuccess(abstractAds);
                }
            }
        }
    }
}
