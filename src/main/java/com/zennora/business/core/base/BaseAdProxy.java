/*
 * Wraps a concrete ad object, held in mWifiAd, behind the same multi-ad interface. Nearly every
 * interface method forwards to the wrapped ad, and when it is null returns a fallback: an empty
 * string, null, false, -1, or true for isReady. Listener setters install lazily created wrapper
 * objects that hold the caller's listener. Expiry checks report a no-show event the first time an
 * ad is seen as expired. Helpers also record link exposure and clicks and can close an
 * interstitial pop-up activity.
 */
package com.zennora.business.core.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zennora.business.core.common.monitor.WfActLifeMonitor;
import com.zennora.business.core.listener.AppDownloadListenerWrapper;
import com.zennora.business.core.listener.RewardListenerWrapper;
import com.zennora.business.core.listener.VideoListenerWrapper;
import com.zennora.business.core.record.AdLinkRecorder;
import com.zennora.business.core.record.AdRecord;
import com.zennora.business.core.report.AdEventReporter;
import com.zennora.business.potocol.api.IWifiAd;
import com.zennora.business.potocol.api.IWifiMulti;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.ad.listener.WfAppDownloadListener;
import com.zennora.business.potocol.sdk.base.ad.listener.WfDislikeListener;
import com.zennora.business.potocol.sdk.base.ad.listener.WfFavoriteListener;
import com.zennora.business.potocol.sdk.base.ad.listener.WfRewardListener;
import com.zennora.business.potocol.sdk.base.ad.listener.WfVideoListener;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;
import com.zennora.business.potocol.sdk.base.utils.InterstitialPlatformConfig;
import com.zennora.business.potocol.sdk.base.utils.PlatformConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 广告代理基类
 */
public abstract class BaseAdProxy<T extends IWifiMulti> implements IWifiMulti {

    public static final String TAG = "BaseAdProxy";
    /**
     * The proxied ad; each listener setter does nothing while it is null, so listeners set before
     * assignment are dropped rather than queued.
     */
    public T mWifiAd;
    public AppDownloadListenerWrapper mDownloadListener;
    public RewardListenerWrapper mRewardListener;
    public VideoListenerWrapper mVideoListener;
    // 是否已调用过广告过期的回调
    public boolean isCallExpireMethod = false;

    @Override
    public void destroy() {
        if (mWifiAd != null) {
            mWifiAd.destroy();
        }

    }

    @Override
    public void executeAction(String requestUrl, Map<String, Object> extra) {
        if (mWifiAd != null) {
            mWifiAd.executeAction(requestUrl, extra);
        }
    }

    @Override
    public String getAdCode() {
        if (mWifiAd != null) {
            return mWifiAd.getAdCode();
        }
        return "";
    }

    @Override
    public String getAdSceneId() {
        if (mWifiAd != null) {
            return mWifiAd.getAdSceneId();
        }
        return "";
    }

    @Override
    public String getAdSrc() {
        if (mWifiAd != null) {
            return mWifiAd.getAdSrc();
        }
        return "";
    }

    @Override
    public String getDeepLinkUrl() {
        if (mWifiAd != null) {
            return mWifiAd.getDeepLinkUrl();
        }
        return "";
    }

    public AppDownloadListenerWrapper getDownloadListener() {
        try {
            // Created on first use and then cached. If the wrapped ad is not an AbstractAds, the
            // cast throws; the Throwable is caught and printed, the field stays null, and null is
            // returned. setDownloadListener then skips installing a listener.
            if (mDownloadListener == null) {
                mDownloadListener = new AppDownloadListenerWrapper((AbstractAds) getWifiNative());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return mDownloadListener;
    }

    @Override
    public String getECPM() {
        if (mWifiAd != null) {
            return mWifiAd.getECPM();
        }
        return "";
    }

    @Override
    public View getExpressView(Context context) {
        if (mWifiAd != null) {
            return mWifiAd.getExpressView(context);
        }
        return null;
    }

    @Override
    public Object getExtra(String key) {
        if (mWifiAd != null) {
            return mWifiAd.getExtra(key);
        }
        return null;
    }

    @Override
    public WfFavoriteListener getFavoriteListener() {
        if (mWifiAd != null) {
            return mWifiAd.getFavoriteListener();
        }
        return null;
    }

    @Override
    public List<String> getMovieEpisodes() {
        if (mWifiAd != null) {
            return mWifiAd.getMovieEpisodes();
        }
        return null;
    }

    @Override
    public String getPackageName() {
        if (mWifiAd != null) {
            return mWifiAd.getPackageName();
        }
        return "";
    }

    public RewardListenerWrapper getRewardListener() {
        try {
            if (mRewardListener == null) {
                // Same lazy pattern as the download wrapper: a failed cast leaves the field null,
                // and setRewardListener then does nothing.
                mRewardListener = new RewardListenerWrapper((AbstractAds) getWifiNative());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return mRewardListener;
    }

    @Override
    public String getScene() {
        if (mWifiAd != null) {
            return mWifiAd.getScene();
        }
        return "";
    }

    @Override
    public int getSdkType() {
        if (mWifiAd != null) {
            return mWifiAd.getSdkType();
        }
        // Returns -1 when no ad is wrapped; getTemplateId uses the same fallback.
        return -1;
    }

    @Override
    public int getTemplateId() {
        if (mWifiAd != null) {
            return mWifiAd.getTemplateId();
        }
        return -1;
    }

    public VideoListenerWrapper getVideoListener() {
        try {
            if (mVideoListener == null) {
                mVideoListener = new VideoListenerWrapper((AbstractAds) getWifiNative());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return mVideoListener;
    }

    public IWifiAd getWifiNative() {
        return mWifiAd;
    }

    /**
     * 检测广告是否过期
     */
    @Override
    public boolean isAdExpired() {
        if (mWifiAd != null) {
            boolean isExpired = mWifiAd.isAdExpired();
            // Reports only on the first call that sees the ad as expired; later calls still return
            // true but skip reporting. The extra map carries the code "4", a message, and the
            // platform expire time looked up by the ad's scene type and SDK type.
            if (isExpired && !isCallExpireMethod) {
                isCallExpireMethod = true;
                HashMap<String, Object> extra = new HashMap<>();
                extra.put("extCode", "4");
                extra.put("extMessage", "ad expire");
                extra.put("expireTime", AdConfigStatic.getPlatformExpireTime(((AbstractAds) mWifiAd).getAdSceneType(), getSdkType()));
                AdEventReporter.reportNoShow((AbstractAds) mWifiAd, extra, 1214);
            }
            return isExpired;
        }
        return false;
    }

    @Override
    public boolean isDownload() {
        if (mWifiAd != null) {
            return mWifiAd.isDownload();
        }
        return false;
    }

    @Override
    public boolean isReady() {
        if (mWifiAd != null) {
            return mWifiAd.isReady();
        }
        // Unlike the other boolean queries, readiness defaults to true when no ad is wrapped.
        return true;
    }

    @Override
    public void pause() {

        if (mWifiAd != null) {
            mWifiAd.pause();
        }
    }

    /**
     * 更新广告跳链打底记录
     */
    public void recordAdLinkClick() {
        // Values come from this proxy's own getters, so with no ad wrapped the scene id and eCPM
        // are empty strings. The click record sets the fifth constructor argument and leaves the
        // fourth null.
        AdLinkRecorder.updateRecordMap(new AdRecord(getSlotType(), getAdSceneId(), null, null, true, getECPM()));
    }

    /**
     * 更新广告跳链打底记录
     */
    public void recordAdLinkExposure() {
        // Mirrors recordAdLinkClick but sets the fourth argument instead of the fifth.
        AdLinkRecorder.updateRecordMap(new AdRecord(getSlotType(), getAdSceneId(), null, true, null, getECPM()));
    }

    @Override
    public void render() {

    }

    @Override
    public void resume() {

        if (mWifiAd != null) {
            mWifiAd.resume();
        }
    }

    @Override
    public void setClickType(int clickType) {
        if (mWifiAd != null) {
            mWifiAd.setClickType(clickType);
        }
    }

    @Override
    public void setDislikeListener(Activity activity, WfDislikeListener dislikeListener) {
        if (mWifiAd != null) {
            mWifiAd.setDislikeListener(activity, dislikeListener);
        }
    }

    @Override
    public void setDownloadListener(WfAppDownloadListener downloadListener) {
        AdLogUtils.log(TAG, "setDownloadListener downloadListener:" + downloadListener);
        if (mWifiAd != null) {
            // Both getDownloadListener calls return the same cached wrapper. The caller's listener
            // is stored inside it, and that wrapper, not the caller's listener, is what the ad
            // receives.
            if (getDownloadListener() != null) {
                getDownloadListener().setDownloadListener(downloadListener);
                mWifiAd.setDownloadListener(getDownloadListener());
            }
        }
    }

    @Override
    public void setExtraInfo(HashMap<String, Object> extraInfo) {
        if (mWifiAd != null) {
            mWifiAd.setExtraInfo(extraInfo);
        }
    }

    @Override
    public void setFavoriteListener(WfFavoriteListener favoriteListener) {
        if (mWifiAd != null) {
            mWifiAd.setFavoriteListener(favoriteListener);
        }
    }

    @Override
    public void setRewardListener(WfRewardListener rewardListener) {
        if (mWifiAd != null) {
            RewardListenerWrapper wrapper = getRewardListener();
            if (wrapper != null) {
                wrapper.setRewardListener(rewardListener);
                // Each call stores the new listener in the same cached wrapper and hands that
                // wrapper to the ad again.
                mWifiAd.setRewardListener(wrapper);
            }
        }
    }

    @Override
    public void setVideoListener(WfVideoListener videoListener) {
        AdLogUtils.log(TAG, "setVideoListener videoListener:" + videoListener);
        if (mWifiAd != null) {
            VideoListenerWrapper wrapper = getVideoListener();
            if (wrapper != null) {
                // 先替换监听器，再设置监听给广告对象
                wrapper.setVideoListener(videoListener);
                mWifiAd.setVideoListener(wrapper);
            }
        }
    }

    /**
     * 当前Activity为插屏配置中的弹窗Activity时将其关闭
     *
     * @return true 关闭了弹窗 false未关闭弹窗
     */
    public boolean tryClosePopAd() {
        Activity activity = WfActLifeMonitor.getInstance().getCurrentActivity();
        if (activity != null) {
            // The interstitial platform config is looked up under key "3"; a missing config or any
            // other config type leaves the activity open.
            PlatformConfig config = AdConfigStatic.getPlatformConfig(String.valueOf(3));
            if (config instanceof InterstitialPlatformConfig) {
                InterstitialPlatformConfig interPlatConfig = (InterstitialPlatformConfig) config;
                String popActivityName = interPlatConfig.getPopActivityName();
                String name = activity.getClass().getName();
                AdLogUtils.log(() -> "name=" + name + "popActivityName=" + popActivityName + " \ninterPlatConfig=" + interPlatConfig);
                // Matching is by substring: the configured value must contain the current
                // activity's fully qualified class name, so one config string can name several
                // activities.
                if (!TextUtils.isEmpty(popActivityName) && !TextUtils.isEmpty(name) && popActivityName.contains(name)) {
                    // Only the activity the monitor reports as current is finished; returning true
                    // tells the caller a pop-up was closed.
                    activity.finish();
                    return true;
                }
            }
        }
        return false;
    }
}
