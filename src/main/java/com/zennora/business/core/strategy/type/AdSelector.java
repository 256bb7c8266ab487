package com.zennora.business.core.strategy.type;

import android.app.Activity;
import android.content.Context;

import com.zennora.business.core.report.AdEventReporter;
import com.zennora.business.core.strategy.AdStrategy2;
import com.zennora.business.core.strategy.cache.AdCacheManager;
import com.zennora.business.core.strategy.callback.BidCallBackManager;
import com.zennora.business.potocol.api.core.ISdkAdLoader;
import com.zennora.business.potocol.api.shell.ISdkManager;
import com.zennora.business.potocol.sdk.IRequestParam;
import com.zennora.business.potocol.sdk.WfSdRequestParams;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.listener.AdLoadCallBack;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;

import java.util.List;
import java.util.TreeSet;

/**
 * Base of the bidding strategy loaders: sends one strategy's request to its network, picks the
 * ad to show among the bids, and reports each ad's bid result.
 */
public abstract class AdSelector implements AdStrategy2 {
    private static final String TAG = "AdSelector";

    public final Context context;
    public AdCacheManager adCacheManager;
    /**
     * Set when a brand-deal ad arrived; it then wins whatever the other bids are.
     */
    private volatile boolean brandDealForced;
    private volatile long loadStartTime;

    public AdSelector(Context context) {
        this.context = context;
    }

    /**
     * Starts a load: records when it began and clears the brand-deal flag of the last load.
     */
    @Override
    public void loadAd(IRequestParam param, AdLoadCallBack callBack) {
        loadStartTime = System.currentTimeMillis();
        brandDealForced = false;
    }

    public long getLoadStartTime() {
        return loadStartTime;
    }

    @Override
    public void setActivity(Activity activity) {
    }

    public void setBrandDealForced(boolean forced) {
        this.brandDealForced = forced;
    }

    public boolean isBrandDealForced() {
        return brandDealForced;
    }

    /**
     * Splash (ad type 2) and interstitial (3) requests render over an activity, so they are made
     * with the activity rather than the application context.
     */
    public boolean needActivity(AdStrategy strategy) {
        if (strategy == null) {
            return false;
        }
        int type = strategy.getAdSceneType() > 0 ? strategy.getAdSceneType() : strategy.getOriginAdSenseType();
        return type == 2 || type == 3;
    }

    private static WfSdRequestParams buildRequest(IRequestParam param, AdStrategy strategy, String cRequestId) {
        return new WfSdRequestParams.Builder()
                .setRequestParam(param)
                .setAdStrategy(strategy)
                .setRequestId(cRequestId)
                .setAdSceneType(param != null ? param.getAdSenseType() : 0)
                .build();
    }

    /**
     * Sends one strategy's realtime request to its network's loader.
     */
    public void loadAdBySdk(IRequestParam param, ISdkManager sdkManager, AdStrategy strategy, BidCallBackManager manager,
                            String cRequestId, String bidSession, boolean loadAdOnly, AdLoadCallBack<AbstractAds> callBack) {
        ISdkAdLoader loader = sdkManager != null ? sdkManager.getLoadManager() : null;
        if (loader == null) {
            AdLogUtils.log(TAG, "no loader for sdk type " + (strategy != null ? strategy.getAdSdkType() : -1));
            if (callBack != null) {
                callBack.onFail(String.valueOf(101), "sdk has no loader");
            }
            return;
        }
        AdEventReporter.reportRequest(strategy, cRequestId, bidSession, false);
        loader.loadAd(buildRequest(param, strategy, cRequestId), callBack);
    }

    /**
     * Asks a network for the ads it keeps cached (client cache) for one strategy.
     */
    public void loadCacheAdBySdk(IRequestParam param, ISdkManager sdkManager, AdStrategy strategy, String cRequestId,
                                 String bidSession, boolean loadAdOnly, AdLoadCallBack<AbstractAds> callBack) {
        ISdkAdLoader loader = sdkManager != null ? sdkManager.getLoadManager() : null;
        if (loader == null) {
            if (callBack != null) {
                callBack.onFail(String.valueOf(101), "sdk has no loader");
            }
            return;
        }
        AdEventReporter.reportRequest(strategy, cRequestId, bidSession, true);
        loader.loadCacheAd(buildRequest(param, strategy, cRequestId), callBack);
    }

    /**
     * A realtime load came back with ads: they go into the cache (which keeps the bid queue), and
     * unless the load has already answered, each is handed to the bid manager.
     */
    public void handleLoadSuccess(List<AbstractAds> ads, AdStrategy strategy, BidCallBackManager manager, boolean loadAdOnly) {
        boolean timedOut = manager != null && manager.isTimedOut();
        boolean hadCallBack = manager != null && manager.hasCallBack();
        if (adCacheManager != null && strategy != null) {
            adCacheManager.addLoadedAds(strategy.getAdCode(), ads, timedOut, hadCallBack, loadAdOnly);
        }
        if (manager != null && !hadCallBack && strategy != null) {
            for (AbstractAds ad : ads) {
                if (ad != null) {
                    manager.dealSuccessAd(strategy, ad, ad.isBlocked());
                }
            }
        }
    }

    /**
     * A realtime load failed: reported as no-parse with the cost since the request, and counted
     * as a failed bid unless the load has already answered.
     */
    public void handleLoadFail(String code, String msg, AdStrategy strategy, String cRequestId, String bidSession,
                               BidCallBackManager manager) {
        if (strategy != null) {
            int errCode;
            try {
                errCode = Integer.parseInt(code);
            } catch (NumberFormatException e) {
                errCode = 0;
            }
            long cost = strategy.getAdRequestTime() > 0 ? System.currentTimeMillis() - strategy.getAdRequestTime() : 0;
            AdEventReporter.reportNoParse(strategy, cRequestId, bidSession, cost, msg, errCode);
        }
        if (manager != null && !manager.hasCallBack() && strategy != null) {
            manager.dealFailAd(strategy);
        }
    }

    /**
     * Why a blocked ad lost, reported in place of a price: its block type.
     */
    public int getLossReason(AbstractAds ad) {
        return ad != null ? ad.getAdBlockType() : 0;
    }

    /**
     * What goes with a won bid to the network: the ad's own bid price.
     */
    public String getBidExtra(AbstractAds ad) {
        return ad != null ? String.valueOf(ad.getBidECpm()) : "";
    }

    /**
     * The ad to show: a brand-deal ad when one is forced, else the best bid among the new ad and
     * the bidding queue (the queue is sorted best first).
     */
    public AbstractAds selectAd(AbstractAds ads, TreeSet<AbstractAds> bidAds, boolean isPeek, String senseId) {
        if (ads != null && brandDealForced && ads.isBrandDeal()) {
            return ads;
        }
        AbstractAds top = (bidAds != null && !bidAds.isEmpty()) ? bidAds.first() : null;
        if (ads == null) {
            return top;
        }
        if (top == null || ads.getBidECpm() >= top.getBidECpm()) {
            return ads;
        }
        return top;
    }

    /**
     * Reports the bid start of each cached ad taking part in a bid, except the one given.
     */
    public void reportCachedAds(TreeSet<AbstractAds> ads, AbstractAds except, String bidId) {
        if (ads == null) {
            return;
        }
        for (AbstractAds ad : ads) {
            if (ad == null || ad == except) {
                continue;
            }
            ad.setBidId(bidId);
            AdEventReporter.reportBidStart(ad);
        }
    }

    /**
     * Reports the bid result of every ad: the winner (top) wins at its own price, the others lose
     * to the winner's price. With no winner every ad loses at price 0.
     */
    public void selectTopAdForBid(AbstractAds top, TreeSet<AbstractAds> ads, boolean isPeek, String bidId) {
        int winPrice = top != null ? top.getBidECpm() : 0;
        if (top != null) {
            top.setBidId(bidId);
            AdEventReporter.reportBid(top, 1, winPrice, top.getECPM());
            if (top.isWifiSdk()) {
                top.onBidSuccess(top.getECPM(), String.valueOf(winPrice), top.getItb(), "");
            }
        }
        if (ads == null) {
            return;
        }
        for (AbstractAds ad : ads) {
            if (ad == null || ad == top) {
                continue;
            }
            ad.setBidId(bidId);
            AdEventReporter.reportBid(ad, 0, winPrice, String.valueOf(winPrice));
        }
    }
}
