/*
 * Keeps a list of native feed ads for one ad unit and business type, loads more through a load
 * manager, and reports load, view, click, close and error events to the app monitor. loadAd sizes
 * each request with getLoadCount, which weighs the ads already held against the subclass's maximum
 * and a prefetch count. The loading flag blocks a second request until the callback built in the
 * constructor clears it. That callback appends ads that have images to feedAds and notifies the
 * listener. Callers read that same list through getFeedAds and map each entry to a show-type code,
 * and subclasses supply only the maximum ad count.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.sdk.natives.WfNativeLoadListener;
import com.jaltabex.lxy.adkit.bean.FeedAdBean;
import com.jaltabex.lxy.adkit.config.AdShowType;
import com.jaltabex.lxy.adkit.config.KxAdBizType;
import com.jaltabex.lxy.adkit.manager.AdFeedLoadManager;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.monitor.EventId;
import com.jaltabex.lxy.monitor.EventReportType;
import com.jaltabex.lxy.utils.CollectionUtils;
import com.jaltabex.tk.kernel.jvm.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FeedAdController {

    /**
     * Live list shared with callers of getFeedAds; the load callback appends to it and destroyAds
     * empties it.
     */
    public final List<FeedAdBean> feedAds;
    public Activity activity;
    public String adUnitId;
    public AdFeedLoadManager loadManager;
    /**
     * True from a request until its success or failure callback runs; loadAdWithCount refuses to
     * start another request while it is set.
     */
    public boolean loading;
    public final String logTag = this.getClass().getSimpleName();
    /**
     * The toString keys of ads whose view was already reported. Entries are only added, never
     * removed here, so each ad is reported once per controller.
     */
    public List<String> reportedAds;
    /**
     * Notified after each non-null load result; it may stay null, in which case nothing is
     * notified.
     */
    public FeedLoadListener listener;
    public KxAdBizType bizType;

    public FeedAdController(Activity activity, String adUnitId, KxAdBizType bizType) {
        feedAds = new ArrayList<>();
        loading = false;
        reportedAds = new ArrayList<>();
        this.activity = activity;
        this.adUnitId = adUnitId;

        this.bizType = bizType;
        // Success and failure both clear loading, so the next loadAd call can request again
        // whatever the outcome.
        loadManager = new AdFeedLoadManager(activity, bizType, new WfNativeLoadListener() {
            @Override
            public void onLoad(List<IWifiNative> adList) {


                try {
                    loading = false;
                    // A null list leaves loading cleared but skips the listener and the result
                    // event.
                    if (adList == null) {
                        return;
                    }
                    Logger.info(logTag, "Feed流广告加载成功 加载个数 : " + adList.size());

                    for (IWifiNative ad : adList) {
                        // Ads with no images are dropped, so they never reach feedAds or the
                        // listener.
                        if (CollectionUtils.isEmpty(ad.getImageList())) {
                            continue;
                        }
                        Logger.info(logTag, "Feed流广告加载成功 ad: " + ad.toString() + " isExpress : false title : "
                                + ad.getTitle() + " buttonText : " + ad.getButtonText() + " desc : "+ad.getDescription()
                        + " imageMode : " + ad.getImageMode()
                        + " imageListSize : " + ad.getImageList().size()
                                        + " interactionType : " + ad.getInteractionType());

                        feedAds.add(new FeedAdBean(ad, false, false, null, null, null));

                    }
                    // Called once per batch, even when every ad in it was dropped for lacking
                    // images.
                    if (listener != null) {
                        listener.onFeedLoaded();
                    }

                    // Status 0 marks a successful load. Any exception in this block, including one
                    // thrown by the listener, is logged rather than propagated.
                    Global.getAppManager().getMonitor().getEvent().onEvent(EventId.KX_ADS_LOAD_RET, null, new HashMap<String, Object>() {{
                        put("status",  "0");
                        put("bizeType", FeedAdController.this.bizType.getValue());
                        put("adType", AdShowType.Feed.getValue());
                        put("adUnitId", FeedAdController.this.adUnitId);
                    }});
                }catch (Exception e){
                    Logger.error(logTag, "Feed流广告加载成功处理异常 : " + e);
                }

            }

            @Override
            public void onLoadFailed(String code, String message) {
                loading = false;
                Logger.error(logTag, "Feed流广告加载失败 : " + code + ", " + message);
                // Status 1 marks failure, with the failure message sent as error info.
                Global.getAppManager().getMonitor().getEvent().onEvent(EventId.KX_ADS_LOAD_RET, null, new HashMap<String, Object>() {{
                    put("status",  "1");
                    put("bizeType", FeedAdController.this.bizType.getValue());
                    put("adType", AdShowType.Feed.getValue());
                    put("adUnitId", FeedAdController.this.adUnitId);
                    put("errorInfo", message);
                }});
            }
        });
    }

    /**
     * An entry is invalid when it is null, disliked, holds no ad or holds an expired ad;
     * getShowTypeCode maps all of these to 0.
     */
    public boolean isInvalid(FeedAdBean b) {
        return b == null || b.isDisLike() || b.getFeedAd() == null || b.getFeedAd().isAdExpired();
    }

    public void destroyAds() {
        for (FeedAdBean b : feedAds) {
            if (b.getFeedAd() != null) {
                b.getFeedAd().destroy();
            }
        }
        feedAds.clear();
    }

    @NonNull
    public List<FeedAdBean> getFeedAds() {
        return feedAds;
    }

    /**
     * Default batch size, also used as the threshold in getLoadCount; subclasses may override it.
     */
    public int getPrefetchCount() {
        return 2;
    }

    /**
     * Upper bound on ads held. A value of zero or less means no bound, so getLoadCount then always
     * asks for the prefetch count.
     */
    public abstract int getMaxAdCount();

    // Show type code: tens digit by business type, units digit by ad layout; 0 when not applicable
    public int getShowTypeCode(FeedAdBean feedAdModel) {
        // Invalid entries return 0 before the ad is read.
        if (isInvalid(feedAdModel)) {
            return 0;
        }
        // The tens digit is 1 for NEARBY, 2 for FOUND and STROLL_FEED, 3 for PERSONAL_PAGE and 4
        // for KNOW_FEED. For the units digit, video ads give 4 with image mode 7 and 3 otherwise;
        // other ads give 5, 1, 6 or 2 for image modes 1, 2, 3 or 6. For example, a non-video
        // mode-3 ad in NEARBY gives 16. Any other mode or business type falls through to 0.
        IWifiNative ad = feedAdModel.getFeedAd();
        if (ad.isVideo()) {
            if (ad.getImageMode() == 7) {
                if (bizType == KxAdBizType.FOUND) {
                    return 24;
                } else if (bizType == KxAdBizType.STROLL_FEED) {
                    return 24;
                } else if (bizType == KxAdBizType.NEARBY) {
                    return 14;
                } else if (bizType == KxAdBizType.PERSONAL_PAGE) {
                    return 34;
                } else if (bizType == KxAdBizType.KNOW_FEED) {
                    return 44;
                }
            } else {
                if (bizType == KxAdBizType.FOUND) {
                    return 23;
                } else if (bizType == KxAdBizType.STROLL_FEED) {
                    return 23;
                } else if (bizType == KxAdBizType.NEARBY) {
                    return 13;
                } else if (bizType == KxAdBizType.PERSONAL_PAGE) {
                    return 33;
                } else if (bizType == KxAdBizType.KNOW_FEED) {
                    return 43;
                }
            }
        } else {
            if (ad.getImageMode() == 1) {
                if (bizType == KxAdBizType.FOUND) {
                    return 25;
                } else if (bizType == KxAdBizType.STROLL_FEED) {
                    return 25;
                } else if (bizType == KxAdBizType.NEARBY) {
                    return 15;
                } else if (bizType == KxAdBizType.PERSONAL_PAGE) {
                    return 35;
                } else if (bizType == KxAdBizType.KNOW_FEED) {
                    return 45;
                }
            } else if (ad.getImageMode() == 2) {
                if (bizType == KxAdBizType.FOUND) {
                    return 21;
                } else if (bizType == KxAdBizType.STROLL_FEED) {
                    return 21;
                } else if (bizType == KxAdBizType.NEARBY) {
                    return 11;
                } else if (bizType == KxAdBizType.PERSONAL_PAGE) {
                    return 31;
                } else if (bizType == KxAdBizType.KNOW_FEED) {
                    return 41;
                }
            } else if (ad.getImageMode() == 3) {
                if (bizType == KxAdBizType.FOUND) {
                    return 26;
                } else if (bizType == KxAdBizType.STROLL_FEED) {
                    return 26;
                } else if (bizType == KxAdBizType.NEARBY) {
                    return 16;
                } else if (bizType == KxAdBizType.PERSONAL_PAGE) {
                    return 36;
                } else if (bizType == KxAdBizType.KNOW_FEED) {
                    return 46;
                }
            } else if (ad.getImageMode() == 6) {

                if (bizType == KxAdBizType.FOUND) {
                    return 22;
                } else if (bizType == KxAdBizType.STROLL_FEED) {
                    return 22;
                } else if (bizType == KxAdBizType.NEARBY) {
                    return 12;
                } else if (bizType == KxAdBizType.PERSONAL_PAGE) {
                    return 32;
                } else if (bizType == KxAdBizType.KNOW_FEED) {
                    return 42;
                }

            }

        }
        return 0;
    }

    /**
     * Accepts 0 and the codes 10–16, 20–26, 30–36 and 40–46, which covers every code
     * getShowTypeCode returns; any other value gives false.
     */
    public boolean isValidShowType(int showtype) {
        switch (showtype) {
            case 0:
                return true;
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                return true;
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
                return true;
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
                return true;
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
                return true;
            default:
                return false;
        }

    }

    public boolean isFeedEmpty() {
        return CollectionUtils.isEmpty(feedAds);
    }

    /**
     * Sizes the request from the current state; a count of 0 makes loadAdWithCount return without
     * loading.
     */
    public void loadAd(ViewGroup bannerContainer) {
        loadAdWithCount(bannerContainer, getLoadCount());
    }

    public final int getLoadCount() {
        int maxCount = getMaxAdCount();
        // Near the cap, ask only for the gap; further off, ask for the prefetch count. With a
        // maximum of 6, holding 5 gives 1, holding 2 gives 2 and holding 7 gives 0; with a maximum
        // of 0 the result is 2.
        if (maxCount > 0 && maxCount - feedAds.size() <= getPrefetchCount()) {
            if (maxCount > feedAds.size()) {
                return maxCount - feedAds.size();
            } else {
                return 0;
            }
        } else {
            return getPrefetchCount();
        }
    }

    public void loadAdWithCount(ViewGroup bannerContainer, int count) {
        // A request in flight, a non-positive count or a null container each make this a no-op,
        // all checked before loading is set.
        if (loading || count <= 0) {
            return;
        }
        if (bannerContainer == null) {
            return;
        }
        // Set before the request so that a callback delivered during loadAdWithCallback can still
        // clear it afterwards.
        loading = true;
        loadManager.loadAdWithCallback(bannerContainer, adUnitId, count);
        // The request event follows the load call and carries the business type, ad type and unit
        // id.
        Global.getAppManager().getMonitor().getEvent().onEvent(EventId.KX_ADS_LOAD_REQ, null, new HashMap<String, Object>() {{
            put("bizeType", bizType.getValue());
            put("adType", AdShowType.Feed.getValue());
            put("adUnitId", adUnitId);
        }});


    }

    /**
     * Releases every held ad and then the load manager; reportedAds is left as it is.
     */
    public void destroy2() {
        destroyAds();
        loadManager.destroy();
    }

    /**
     * Forwards pause to every held ad that has a native object; resume2 mirrors this with resume.
     */
    public void pause2() {
        for (FeedAdBean b : feedAds) {
            if (b.getFeedAd() != null) {
                b.getFeedAd().pause();
            }
        }
    }

    public void resume2() {
        for (FeedAdBean b : feedAds) {
            if (b.getFeedAd() != null) {
                b.getFeedAd().resume();
            }
        }
    }

    /**
     * Click and close events share the view payload: status 0, unit id, ecpm, ad code and ad
     * source, all read from the given ad.
     */
    public void reportClick(IWifiNative wifiNative) {
        Global.getAppManager().getMonitor().getEvent().onEvent(EventId.KX_ADS_CLICK, EventReportType.CLICK, new HashMap<String, Object>() {{
            put("status", "0");
            put("bizeType", bizType.getValue());
            put("adType", AdShowType.Feed.getValue());
            put("adUnitId", adUnitId);
            put("showType", "native");
            put("ecpm", wifiNative.getECPM());
            put("ritId", wifiNative.getAdCode());
            put("AdnName", wifiNative.getAdSrc());

        }});
    }

    public void reportClose(IWifiNative wifiNative) {
        Global.getAppManager().getMonitor().getEvent().onEvent(EventId.KX_ADS_CLOSE, EventReportType.CLICK, new HashMap<String, Object>() {{
            put("status", "0");
            put("bizeType", bizType.getValue());
            put("adType", AdShowType.Feed.getValue());
            put("adUnitId", adUnitId);
            put("showType", "native");
            put("ecpm", wifiNative.getECPM());
            put("ritId", wifiNative.getAdCode());
            put("AdnName", wifiNative.getAdSrc());

        }});
    }

    public void reportShow(IWifiNative wifiNative) {
        if (wifiNative == null) {
            return;
        }

        // Deduplicates by the ad's toString, so repeated calls for the same ad send one view
        // event.
        if (!reportedAds.contains(wifiNative.toString())) {
            reportedAds.add(wifiNative.toString());
            Global.getAppManager().getMonitor().getEvent().onEvent(EventId.KX_ADS_VIEW, EventReportType.SHOW, new HashMap<String, Object>() {{
                put("status", "0");
                put("bizeType", bizType.getValue());
                put("adType", AdShowType.Feed.getValue());
                put("adUnitId", adUnitId);
                put("showType", "native");
                put("ecpm", wifiNative.getECPM());
                put("ritId", wifiNative.getAdCode());
                put("AdnName", wifiNative.getAdSrc());
            }});
        }
    }

    /**
     * Sent as a view event with status 1, with code and message packed into a JSON string as error
     * info. A JSONException is printed and the event is still sent.
     */
    public void reportError(IWifiNative wifiNative, String message, int code) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Global.getAppManager().getMonitor().getEvent().onEvent(EventId.KX_ADS_VIEW, EventReportType.SHOW, new HashMap<String, Object>() {{
            put("status", "1");
            put("bizeType", bizType.getValue());
            put("adType", AdShowType.Feed.getValue());
            put("adUnitId", adUnitId);
            put("showType", "native");
            put("errorInfo", json.toString());
            put("ritId", wifiNative.getAdCode());
            put("AdnName", wifiNative.getAdSrc());
        }});
    }

    /**
     * Replaces any earlier listener; only the latest one receives onFeedLoaded.
     */
    public void setListener(FeedLoadListener listener) {
        this.listener = listener;
    }
}
