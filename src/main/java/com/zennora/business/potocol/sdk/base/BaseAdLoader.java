/*
 * Wraps raw ad materials returned by an ad SDK into AbstractAds objects, runs a chain of block
 * filters over them and hands the whole list to the load callback. onAdLoadSuc accepts only the
 * first success per loader and trims the list for most SDK types. It then moves work to
 * ThreadManager, where filterAndDispatchAds builds wrappers through the subclass hooks
 * getAdWrapper, setEcpm, getMoreInfoFromAd and assembleExpandParam. The filters then run in order:
 * catchSensitive, element words, price, sensitive material library and budget rules. Filters only
 * mark ads as blocked and report a da_thirdsdk_adfilter event, so callBack.onSuccess receives
 * blocked ads as well.
 */
package com.zennora.business.potocol.sdk.base;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zennora.business.potocol.api.WifiImage;
import com.zennora.business.potocol.api.core.IReviewMaterialManager;
import com.zennora.business.potocol.bridge.CoreSdkBridge;
import com.zennora.business.potocol.sdk.ISdkRequestParam;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.ad.model.AdLevel;
import com.zennora.business.potocol.sdk.base.ad.utils.filter.AdsMultipleFilter;
import com.zennora.business.potocol.sdk.base.listener.AdLoadCallBack;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.report.BaseReport;
import com.zennora.business.potocol.sdk.base.strategy.AdStrategy;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;
import com.zennora.business.potocol.sdk.base.utils.AdsFilter;
import com.zennora.business.potocol.sdk.base.utils.AppUtils;
import com.zennora.business.potocol.sdk.base.utils.ReportUtils;
import com.zennora.business.potocol.sdk.base.utils.SensitiveConfig;
import com.zennora.business.potocol.sdk.base.utils.ThreadManager;
import com.zennora.business.potocol.sdk.base.utils.model.BudgetFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 广告数据加载组装基类
 */
public abstract class BaseAdLoader<T> {

    /**
     * Needed by the element, sensitive-library and budget filters; when null, all three skip every
     * ad.
     */
    public Context context; // 上下文对象
    public AdLoadCallBack callBack; // 加载广告的回调接口
    /**
     * Running position stamped on each wrapper; it starts at 1, grows across calls of
     * addAbWrapperInfo and is never reset here.
     */
    public int index = 1;
    // 标识广告是否已加载
    public boolean mLoaded;
    public ISdkRequestParam mRequestParam;
    /**
     * 广告策略
     */
    public AdStrategy adStrategy;
    /**
     * 广告请求时间点
     */
    public long mSdkRequestTime;

    public long mLoadingTime;

    /**
     * Copied onto every wrapper, so setMaterialCacheTime must be called before the load succeeds
     * for the value to reach the ads.
     */
    public long mMaterialCacheTime;

    /**
     * adStrategy is read without a null check in onAdLoadSuc and the filters, so a loader that can
     * succeed needs a non-null strategy.
     */
    public BaseAdLoader(Context context, AdStrategy adStrategy, AdLoadCallBack callBack) {
        this.context = context;
        this.adStrategy = adStrategy;
        this.callBack = callBack;
    }


    /**
     * 组装绑定广告数据三方素材与抽象类参数
     *
     * @param abstractAds        抽象壳广告
     * @param material           广告素材
     * @param adLeveList         广告等级
     * @param oldRequestId       广告请求ID
     */
    private void assembleAbstractAdsParams(AbstractAds abstractAds, T material, List<AdLevel> adLeveList, String oldRequestId) {
        // With a null material the wrapper keeps none of these fields, yet addAbWrapperInfo still
        // indexes it and adds it to the result.
        if (abstractAds == null || material == null) return;

        // The strategy is set before the subclass hooks run, so setEcpm and getMoreInfoFromAd see
        // it on the wrapper; assembleExpandParam runs last, after all base fields are set.
        abstractAds.setAdStrategy(this.adStrategy);
        setEcpm(abstractAds, material, adLeveList);
        getMoreInfoFromAd(abstractAds, material, adLeveList);
        abstractAds.setCrequestId(oldRequestId);
        abstractAds.setOriginalRequestId(adStrategy.getOriginalRequestId());
        abstractAds.setMaterialObj(material);
        abstractAds.setEcpmFactor(adStrategy.getEcpmFactor());
        abstractAds.setSdkRequestTime(mSdkRequestTime);
        abstractAds.setMaterialCacheTime(mMaterialCacheTime);
        assembleExpandParam(material, abstractAds);
    }


    /**
     * 判断出价类型是否为固定类型
     *
     * @return true:出价类型为 2 或 0
     */
    public boolean isFixed() {
        // A null strategy counts as not fixed; bid types 0 and 2 are fixed, and any other value,
        // such as 3, is not.
        return adStrategy != null && (adStrategy.getBidType() == 2 ||
                adStrategy.getBidType() == 0);
    }


    /**
     * 广告请求成功，数据加工拦截
     *
     * @param adObjectList  广告请求返回素材
     * @param oldRequestId  广告请求ID
     * @param adLeveList    广告层级
     */
    public void onAdLoadSuc(List<T> adObjectList, String oldRequestId, List<AdLevel> adLeveList) {
        // mLoaded is never cleared here, so one loader instance delivers at most one success;
        // later calls return silently.
        if (mLoaded) {
            return;
        }
        mLoaded = true;
        String from = adStrategy.getFrom();
        // Only adSdkType 2 passes every returned item on; any other type keeps just the first,
        // e.g. three materials become a list of one.
        if (adStrategy.getAdSdkType() != 2) {
            List<T> list = new ArrayList<>();
            // A null or empty input yields an empty list, which still runs through the pipeline
            // and reaches onSuccess as an empty result.
            if (adObjectList != null && adObjectList.size() > 0) {
                list.add(adObjectList.get(0));
            }
            AdLogUtils.log(from, "联盟广告一次请求只返回一条");
            onAdLoadSuccessAsync(list, adLeveList, oldRequestId, from);
        } else {
            AdLogUtils.log(from, "wifisdk广告一次请求支持返回多条");
            onAdLoadSuccessAsync(adObjectList, adLeveList, oldRequestId, from);
        }
    }

    /**
     * The failure is delivered on a ThreadManager thread, not on the caller's thread, matching how
     * success is dispatched.
     */
    public void onError(String code, String message, AdLoadCallBack tmpCallback) {
        if (tmpCallback == null) return;
        ThreadManager.execute(() -> {
            if (tmpCallback != null)
                tmpCallback.onFail(code, message);
        });
    }

    /**
     * Empty hook; subclasses fill the wrapper's ecpm from the material, and the price filters
     * later read that value.
     */
    public void setEcpm(AbstractAds abstractAds, T material, List<AdLevel> adLeveList) {

    }

    /**
     * Empty hook for copying further material fields onto the wrapper; it runs right after
     * setEcpm.
     */
    public void getMoreInfoFromAd(AbstractAds abstractAds, T material, List<AdLevel> adLeveList) {

    }

    /**
     * 子类可在此组装各平台素材的扩展参数
     *
     * @param material 原始广告素材
     */
    public void assembleExpandParam(T material, AbstractAds abstractAds) {

    }

    /**
     * Builds one wrapper per material in input order. Items for which getAdWrapper returns null
     * are dropped, so the result can be shorter than the input.
     */
    public List<AbstractAds> addAbWrapperInfo(List<T> list, List<AdLevel> adLeveList, String oldRequestId) {
        List<AbstractAds> result = new ArrayList<>();
        for (T obj : list) {
            AbstractAds abstractAds = getAdWrapper();
            if (abstractAds == null) {
                continue;
            }
            assembleAbstractAdsParams(abstractAds, obj, adLeveList, oldRequestId);
            abstractAds.setIndex(index++);
            // A twin material found on the primary wrapper gets its own wrapper, built with the
            // same levels and request ID. The twin is attached to the primary instead of being
            // added to the result. Only the primary takes an index.
            if (abstractAds.getTwinsMaterialObj() != null) {
                abstractAds.setHaveTwinsAd(1);
                AbstractAds abstractAdsTw = getTwinsAdWrapper();
                if (abstractAdsTw != null) {
                    // Unchecked cast; the twin material is assumed to be of the loader's material
                    // type T.
                    assembleAbstractAdsParams(abstractAdsTw, (T) abstractAds.getTwinsMaterialObj(), adLeveList, oldRequestId);
                    abstractAdsTw.setIsTwinsAd(1);
                    abstractAds.setTwinsAds(abstractAdsTw);
                }
            }
            result.add(abstractAds);
        }
        return result;
    }

    /**
     * Default returns null, so a subclass that does not override it yields an empty result for
     * every load.
     */
    public AbstractAds getAdWrapper() {
        return null;
    }

    /**
     * Default null means twin materials are flagged on the primary wrapper, but no twin wrapper is
     * attached.
     */
    public AbstractAds getTwinsAdWrapper() {
        return null;
    }

    /**
     * The whole wrap-and-filter pipeline, including the callback, runs off the caller's thread.
     */
    private void onAdLoadSuccessAsync(List<T> list, List<AdLevel> adLeveList, String oldRequestId, String from) {
        AdLogUtils.log(from, "onAdLoadSuccessAsync ");
        ThreadManager.execute(() -> filterAndDispatchAds(list, adLeveList, oldRequestId, from));
    }

    /**
     * Called after wrapping and before the other filters, with both the wrappers and the raw
     * materials.
     */
    public abstract void catchSensitive(List<AbstractAds> result, List<T> list, String oldRequestId);

    /**
     * Checks each wrapper's text against block words and marks hits as blocked with adBlockType 1.
     */
    private void executeFilterByElement(List<AbstractAds> result) {
        if (context == null || result == null) {
            return;
        }
        for (AbstractAds abstractAds : result) {
            // Preview ads and sdkType 2 ads are never word-checked here.
            if (abstractAds.isPreView() || abstractAds.getSdkType() == 2)
                continue;
            // 加载逻辑过滤掉一些广告垃圾词
            AdsFilter adsFilter = new AdsFilter(context, "", adStrategy.getFrom());
            adsFilter.setParams(abstractAds.getCrequestId(), abstractAds.getOriginalRequestId(), abstractAds.getSdkType(), -1, abstractAds.getChannelId(), abstractAds.getAdSceneName());
            int blockType = adsFilter.checkAd(context, abstractAds);

            // A positive checkAd result blocks and is kept as the word type; zero or less passes.
            // For example, 2 blocks and is later reported with code 8202.
            boolean isBlock = blockType > 0;
            abstractAds.setBlocked(isBlock);
            abstractAds.setBlockWordType(blockType);

            if (isBlock) {
                abstractAds.setBlockWordMsg(adsFilter.getFilterWord());
                abstractAds.setAdBlockType(1);
                reportFilterAd(abstractAds, "ad_filter_word", String.valueOf(blockType));
            }
        }
    }

    /**
     * 按 ecpm 与底价过滤广告
     */
    private void executeFilterInAdxByPriceOrOther(String from, List<AbstractAds> result) {
        // Marks ads whose price is unusable or below the floor, leaving previews and exempt ads
        // untouched.
        if (result == null || result.size() <= 0) return;
        AdsFilter filter = new AdsMultipleFilter(from);
        for (AbstractAds ads : result) {
            // Both exemptions also skip the floor-price check below.
            if (ads.isPreView() || ads.isDisableCpmFilter()) { // 预览广告或豁免底价过滤的广告不过滤
                AdLogUtils.log("executeFilterInAdxByPriceOrOther", "预览广告或豁免底价过滤的广告不进行过滤");
                continue;
            }
            // Parameters are set only for sdkType other than 2; the filter is not consulted again
            // in this loop.
            if (ads.getSdkType() != 2) {
                filter.setParams(ads.getCrequestId(), ads.getOriginalRequestId(), ads.getSdkType(), -1, ads.getChannelId(), ads.getAdSceneName());
            }
            // 出价类型为 3 且 ecpm<=0 的广告直接拦截
            if (ads.getEcpm() <= 0 && (ads.getBidType() == 3)) {
                AdLogUtils.log(ads.getFrom(), "outersdk 108492 blocked ads=" + ads.toString());
                // With ecpm 0 and bidType 3 the ad is blocked with adBlockType 2. The floor check
                // below cannot report it a second time, because it only blocks a positive ecpm.
                ads.setBlocked(true);
                ads.setAdBlockType(2);
                reportFilterAd(ads, "ad_filter_cpm_error", "no");
            }
            filterAdByFloorPrice(ads);
        }
    }

    /**
     * Runs only when the sensitive config switch is 1, a context exists, the list is non-empty and
     * the review bridge is available.
     */
    private void executeFilterBySensitiveLib(List<AbstractAds> abstractAdsList) {
        SensitiveConfig sensitiveConfig = AdConfigStatic.getSensitiveConfig();
        if (context == null || sensitiveConfig == null || sensitiveConfig.getSwitch() != 1 || abstractAdsList == null || abstractAdsList.isEmpty())
            return;
        IReviewMaterialManager materialManager = CoreSdkBridge.getBridge(IReviewMaterialManager.KEY, IReviewMaterialManager.class);
        if (materialManager == null) return;
        for (AbstractAds abstractAds : abstractAdsList) {
            // Ads already blocked by an earlier filter are not checked again, so each ad gets at
            // most one library report here.
            if (abstractAds == null || abstractAds.isBlocked()) continue;
            // sdkType 2 ads are checked only while AdLogUtils.check() returns true.
            if (abstractAds.getSdkType() == 2 && !AdLogUtils.check()) continue;

            // The checked URL is the first non-empty value of: image URL, first image in the image
            // list, material URL, video URL, app icon. For example, an ad with only a video URL is
            // checked by that URL.
            String materialUrl = abstractAds.getImageUrl();
            if (TextUtils.isEmpty(materialUrl)) {
                List<WifiImage> dmpImageList = abstractAds.getImageList();
                if (dmpImageList != null && dmpImageList.size() > 0) {
                    WifiImage wifiImage = dmpImageList.get(0);
                    if (wifiImage != null) {
                        materialUrl = wifiImage.getImageUrl();
                    }
                }
            }
            if (TextUtils.isEmpty(materialUrl)) {
                materialUrl = abstractAds.getMaterialUrl();
            }
            if (TextUtils.isEmpty(materialUrl)) {
                materialUrl = abstractAds.getVideoUrl();
            }
            if (TextUtils.isEmpty(materialUrl)) {
                materialUrl = abstractAds.getAppIcon();
            }
            boolean isBlock = false;
            // An ad with none of these URLs is never blocked by the library.
            if (!TextUtils.isEmpty(materialUrl)) {
                isBlock = materialManager.check(context, materialUrl);
            }
            if (AdLogUtils.check()) {
                AdLogUtils.log("key_sensitive_lib", "check" + " isBlock: " + isBlock + " sceneId: " + abstractAds.getAdSceneId() + " addi: " + abstractAds.getAdDi() + " materialUrl: " + materialUrl);
            }
            // Library hits use word type 5, keep the matched URL as the message and are reported
            // with code 8207.
            if (isBlock) {
                abstractAds.setBlocked(true);
                abstractAds.setBlockWordType(5);
                abstractAds.setBlockWordMsg(materialUrl);
                abstractAds.setAdBlockType(1);
                reportFilterAd(abstractAds, "ad_filter_sensitive_lib", String.valueOf(5));
            }
        }
    }


    /**
     * 筛选价格和底价
     */
    private void filterAdByFloorPrice(AbstractAds abstractAdObject) {
        //计算底价
        int blockType = AdsFilter.getFloorPrice(abstractAdObject);
        // The floor price is stored on the ad whether or not it blocks.
        if (AdLogUtils.check()) {
            AdLogUtils.log(abstractAdObject.getFrom(), "filterAdFloorPrice ecpm=" + abstractAdObject.getEcpm() + " getFloorPrice=" + blockType + "  bidtype=" + abstractAdObject.getBidType() + "   adidi=" + abstractAdObject.getAdDi());
        }
        abstractAdObject.setFloorPrice(blockType);
        // Ecpm 50 with a floor of 80 is blocked with adBlockType 2 and code 8204. Ecpm 0 or below
        // is never blocked by this check.
        if (abstractAdObject.getEcpm() > 0 && abstractAdObject.getEcpm() < blockType) {
            abstractAdObject.setBlocked(true);
            abstractAdObject.setAdBlockType(2);
            reportFilterAd(abstractAdObject, "ad_filter_floor_price", "no");
        }
    }

    /**
     * 广告被拦截时上报 da_thirdsdk_adfilter 事件
     */
    public void reportFilterAd(@NonNull final AbstractAds abstractAd, final String filterType, final String sensitiveTypeStr) {
        // Builds the event from the ad's own strategy and original request ID, then sends it
        // through ReportUtils.
        AdLogUtils.log("report onEvent reportFilterAd=da_thirdsdk_adfilter");
        BaseReport baseReport = new BaseReport(abstractAd.getAdStrategy()) {
            @Override
            public void assembleExtraParams(@NonNull Map<String, Object> map) {
                // Any exception from a getter is printed and skipped, so the event is still sent
                // with whatever entries were put before it.
                try {
                    map.put("cpm", abstractAd.getEcpm());
                    map.put("bidcpm", abstractAd.getBidECpm());
                    map.put("blockType", abstractAd.getAdBlockType());
                    if (abstractAd.isWifiSdk()) {
                        // The smart-rank entries are added only for ads where isWifiSdk is true.
                        map.put("smart_rank", smartRankPkg);
                        map.put("smartRankType", smartRankType);
                        map.put("smart_rank_sub_type", smartRankSubType);
                    }

                    if (filterType != null) { // 过滤类型及对应 code 上报
                        map.put("sensitivewords", filterType);
                        map.put("block_msg", abstractAd.getBlockWordMsg());
                        // The code is derived from the filter type. An unmatched type, or
                        // ad_filter_word with a word type other than 1 to 3, reports an empty
                        // code.
                        String finalCode = "";
                        if (filterType.equals("ad_filter_floor_price")) {
                            finalCode = String.valueOf(8204);
                        } else if (filterType.equals("ad_filter_cpm_error")) {
                            finalCode = String.valueOf(8205);
                        } else if (filterType.equals("ad_filter_sensitive_lib")) {
                            finalCode = String.valueOf(8207);
                        } else if (filterType.equals("ad_filter_word")) { //字符串屏蔽的code
                            // The word type arrives as text: "1", "2" and "3" map to 8201, 8202
                            // and 8203.
                            if ("1".equals(sensitiveTypeStr)) {
                                finalCode = String.valueOf(8201);
                            } else if ("2".equals(sensitiveTypeStr)) {
                                finalCode = String.valueOf(8202);
                            } else if ("3".equals(sensitiveTypeStr)) {
                                finalCode = String.valueOf(8203);
                            }
                        } else if (filterType.equals("ad_filter_budget_black_list")) {
                            finalCode = String.valueOf(8216);
                        } else if (filterType.equals("ad_filter_budget_sdk_type")) {
                            finalCode = String.valueOf(8217);
                        } else if (filterType.equals("ad_filter_budget_action_type")) {
                            finalCode = String.valueOf(8218);
                        }
                        map.put("code", finalCode);
                    }

                    // Cached ads report "1", all others "0".
                    map.put("cache_type", abstractAd.isCacheAd() ? "1" : "0"); // 是否是缓存数据 0 非 1 是缓存
                    map.put("materialtype", abstractAd.getImageMode());
                    map.put("template", abstractAd.getTemplate());
                    map.put("title", abstractAd.getTitle());
                    map.put("url", abstractAd.getImageUrl());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.setOriginalRequestId(abstractAd.getOriginalRequestId());

        // The event is sent once per blocked ad, from whichever filter marked it.
        ReportUtils.onEvent("da_thirdsdk_adfilter", baseReport.generateReportData());
        AdLogUtils.log("report onEvent eventId=da_thirdsdk_adfilter, reportInfo=" + baseReport.generateReportData());
    }



    /**
     * The filter order matters: the library filter skips ads that earlier filters already blocked.
     * The budget filter checks every wrapper, even one blocked before.
     */
    private void filterAndDispatchAds(List list, List<AdLevel> adLeveList, String oldRequestId, String from) {
        List<AbstractAds> result = addAbWrapperInfo(list, adLeveList, oldRequestId);
        //敏感词拦截上报
        catchSensitive(result, list, oldRequestId);
        executeFilterByElement(result); // 元素过滤
        executeFilterInAdxByPriceOrOther(from, result); // 价格过滤
        executeFilterBySensitiveLib(result); // 敏感素材库过滤
        executeFilterByBudget(result); // 根据预算配置过滤
        AdLogUtils.log(from, "callBack" + (callBack != null && result != null ? ".onSuccess" : ".onSuccess->fail"));
        // The list from addAbWrapperInfo is never null, so onSuccess runs whenever a callback
        // exists, blocked ads included.
        if (callBack != null && result != null) {
            callBack.onSuccess(result);
        }
    }

    /**
     * Must be called before onAdLoadSuc, since the wrappers copy mMaterialCacheTime while they are
     * being built.
     */
    public void setMaterialCacheTime(long materialCacheTime) {
        mMaterialCacheTime = materialCacheTime;
    }

    /**
     * 根据预算过滤规则调整广告展示
     * @param result
     */
    private void executeFilterByBudget(List<AbstractAds> result) {
        // Skipped entirely without budget rules or a context.
        List<BudgetFilter> budgetFilterList = AdConfigStatic.getBudgetFilters();
        if (budgetFilterList == null || budgetFilterList.isEmpty() || context == null || result == null) return;
        for (AbstractAds abstractAds : result) {
            if (abstractAds == null) {
                continue;
            }
            int sdkType = abstractAds.getSdkType();
            String packageName = abstractAds.getPackageName();
            String adSceneId = abstractAds.getAdSceneId();
            boolean isFilter = false;
            String filterType = "";
            String sensitiveTypeStr = "";
            // 逐个筛选是否有需要处理的规则
            for (BudgetFilter budgetFilter : budgetFilterList) {
                if (budgetFilter == null) continue;
                // A rule applies only when the ad has a scene ID that is in the rule's scene list;
                // ads without a scene ID are never budget-filtered.
                List<String> sceneIds = budgetFilter.getSceneIds();
                //如果当前广告场景id没有命中筛选器id，不进行筛选
                if (sceneIds == null || TextUtils.isEmpty(adSceneId) || !sceneIds.contains(adSceneId)) continue;
                // 黑名单
                List<String> blackList = budgetFilter.getBlackList();
                if (AdLogUtils.check()) {
                    AdLogUtils.log("budget_filter", "packageName: " + packageName + "  blackList: " + blackList);
                }
                // A package on the rule's blacklist blocks the ad, with the package name as
                // message and code 8216.
                if (blackList != null && !blackList.isEmpty() && !TextUtils.isEmpty(packageName) && blackList.contains(packageName)) {
                    isFilter = true;
                    sensitiveTypeStr = packageName;
                    filterType = "ad_filter_budget_black_list";
                    if (AdLogUtils.check()) {
                        AdLogUtils.log("budget_filter", "filter budget_black_list" + " adSceneId: " + adSceneId + " addi: " + abstractAds.getAdDi());
                    }
                    // The first rule that blocks ends the scan; later rules are not evaluated for
                    // this ad.
                    break;
                }
                // sdk类型
                List<Integer> sdkTypes = budgetFilter.getSdkTypes();
                if (AdLogUtils.check()) {
                    AdLogUtils.log("budget_filter", "sdkType: " + sdkType + "  sdkTypes: " + sdkTypes);
                }
                // A non-empty sdkTypes list acts as an allow list. For example, with sdkTypes [1,
                // 3], an ad of sdkType 2 is blocked with code 8217.
                if (sdkTypes != null && !sdkTypes.isEmpty() && !sdkTypes.contains(sdkType)) {
                    isFilter = true;
                    sensitiveTypeStr = "SdkType";
                    filterType = "ad_filter_budget_sdk_type";
                    if (AdLogUtils.check()) {
                        AdLogUtils.log("budget_filter", "filter budget_sdk_type" + " adSceneId: " + adSceneId + " addi: " + abstractAds.getAdDi());
                    }
                    break;
                }
                // 行为类型：1 已安装，2 未安装，3 无包名
                List<Integer> actionTypes = budgetFilter.getActionTypes();
                // A rule without action types blocks nothing more and moves on to the next rule.
                if (actionTypes == null || actionTypes.isEmpty()) continue;
                int actionType;
                // The action type comes from the package: an empty package gives 3, an installed
                // app gives 1 and a missing app gives 2.
                if (TextUtils.isEmpty(packageName)) {
                    actionType = 3;
                } else {
                    if (AppUtils.isAppInstalled(context, packageName)) {
                        actionType = 1;
                    } else {
                        actionType = 2;
                    }
                }
                if (AdLogUtils.check()) {
                    AdLogUtils.log("budget_filter", "actionType: " + actionType + "  actionTypes: " + actionTypes);
                }
                // An action type absent from the rule's list blocks the ad. For example, an
                // installed app (1) under the list [2] is blocked with code 8218.
                if (!actionTypes.contains(actionType)) {
                    isFilter = true;
                    sensitiveTypeStr = "ActionType";
                    filterType = "ad_filter_budget_action_type";
                    if (AdLogUtils.check()) {
                        AdLogUtils.log("budget_filter", "filter budget_action_type" + " adSceneId: " + adSceneId + " addi: " + abstractAds.getAdDi());
                    }
                    break;
                }
            }
            // Budget blocks set adBlockType 5. The message holds the package name for blacklist
            // hits, or "SdkType" or "ActionType".
            if (isFilter) {
                abstractAds.setBlocked(true);
                abstractAds.setBlockWordType(5);
                abstractAds.setBlockWordMsg(sensitiveTypeStr);
                abstractAds.setAdBlockType(5);
                reportFilterAd(abstractAds, filterType, String.valueOf(5));
            }
        }
    }

}
