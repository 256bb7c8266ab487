/*
 * Adapts a loaded splash ad object (materialObj, of the IWfSplash type) to the WfSplashAd
 * contract. Most getters forward to materialObj and fall back to the superclass when it is null,
 * and bid results and click-through settings pass through the same way. showAd binds a bridge
 * through bindSplashListener that turns materialObj's show, failure, click, skip, close and
 * present events into calls on the inherited splashInteractionListener, then asks materialObj to
 * render into the given container. onDestroy releases materialObj, after which the forwarding
 * methods take their fallback paths.
 */
package com.zennora.business.component.adxp.core;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zennora.business.component.adxp.AdxPAdManager;
import com.zennora.business.potocol.sdk.base.ad.listener.WfVideoListener;
import com.zennora.business.potocol.sdk.base.ad.splash.entity.WfSplashAd;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zm.adxsdk.protocol.api.interfaces.IWfSplash;
import com.zm.adxsdk.protocol.api.interfaces.SplashInteractionListener;

import java.util.List;

public class SplashAdWrapper extends WfSplashAd<IWfSplash, View, Object> {

    /**
     * Created once by setVideoListener; while it is non-null, later setVideoListener calls are
     * ignored.
     */
    public VideoListenerWrapper videoListener;
    /**
     * Evaluates to "splash_SplashAdWrapper"; the bridge reads it through getLogTag.
     */
    public final String logTag = "splash_" + SplashAdWrapper.class.getSimpleName();


    @Override
    public int getClickType() {
        if (materialObj != null) {
            return materialObj.getClickType();
        }
        return super.getClickType();
    }

    @Override
    public int getDealType() {
        if (materialObj != null) {
            return materialObj.getDealType();
        }
        return super.getDealType();
    }

    @Override
    public Object getExtra(String key) {
        // "bidId" comes from this wrapper's own bid id even when materialObj is null; other keys
        // give null once materialObj is gone, without asking the superclass.
        if (TextUtils.equals(key, "bidId")) {
            return getBidId();
        }
        if (null != materialObj) {
            return materialObj.getExtra(key);
        }
        return null;
    }


    @Override
    public int getHeight() {
        if (materialObj != null) {
            // The height comes from the material itself; getWidth below does the same for the
            // width.
            return materialObj.getMaterialHeight();
        }
        return super.getHeight();
    }

    @Override
    public String getMaterialSize() {
        if (materialObj != null) {
            // The size from materialObj is turned into its string form, so 2048 becomes "2048".
            return String.valueOf(materialObj.getMaterialSize());
        }
        return super.getMaterialSize();
    }

    @Override
    public String getMaterialUrl() {
        if (materialObj != null) {
            return materialObj.getMaterialUrl();
        }
        return super.getMaterialUrl();
    }

    @Override
    public int getMaxCpm() {
        if (materialObj != null) {
            // The max CPM reported here is materialObj's eCPM.
            return materialObj.getECpm();
        }
        return super.getMaxCpm();
    }

    @Override
    public int getMaxCpmDiff() {
        if (materialObj != null) {
            return materialObj.getMaxCpmDiff();
        }
        return super.getMaxCpmDiff();
    }

    @Override
    public int getMinEcpm() {
        if (materialObj != null) {
            return materialObj.getMinECpm();
        }
        return super.getMinEcpm();
    }

    @Override
    public List<String> getMovieEpisodes() {
        if (materialObj != null) {
            return materialObj.getMovieEpisodes();
        }
        return super.getMovieEpisodes();
    }

    @Override
    public String getPackageName() {
        if (materialObj != null) {
            return materialObj.getPackageName();
        }
        return super.getPackageName();
    }

    @Override
    public float getPtcr() {
        if (materialObj != null) {
            // The click-through rate is narrowed to float; with no material the result is 0 rather
            // than a superclass value.
            return (float) materialObj.getCtr();
        }
        return 0;
    }

    @Override
    public int getRealEcpm() {
        if (materialObj != null) {
            return materialObj.getRealECpm();
        }
        return super.getRealEcpm();
    }

    @Override
    public int getSmartRankType() {
        // Any Throwable from materialObj is printed and the superclass value returned instead of
        // propagating.
        try {
            if (materialObj != null) {
                return materialObj.getSmartRankType();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return super.getSmartRankType();
    }

    @Override
    public int getSmartRankSubType() {
        try {
            if (materialObj != null) {
                return materialObj.getSmartRankSubType();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return super.getSmartRankSubType();

    }

    @Override
    public String getSmartRankPkg() {
        if (materialObj != null) {
            return materialObj.getSmartRankPkg();
        }
        return super.getSmartRankPkg();
    }

    @Override
    public int getSmartRankPriority() {
        try {
            if (materialObj != null) {
                return materialObj.getSmartRankPriority();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return super.getSmartRankPriority();
    }

    @Override
    public int getWidth() {
        if (materialObj != null) {
            return materialObj.getMaterialWidth();
        }
        return super.getWidth();
    }

    @Override
    public boolean isDeepLinkAd() {
        if (materialObj == null) {
            return false;
        }
        // Only interaction type 1 counts as a deep-link ad.
        return materialObj.getInteractionType() == 1;
    }

    @Override
    public boolean isReady() {
        if (materialObj != null) {
            // Readiness depends only on materialObj; without it the ad is never ready.
            return materialObj.isReady();
        }
        return false;
    }

    @Override
    public void onBidFail(String itb, String msg) {
        if (materialObj != null) {
            materialObj.onBidFail(itb, msg);
        }
    }

    @Override
    public void onBidSuccess(String eCpm, String rawPrice, String ecpm_level, String priceCurrency) {
        if (materialObj != null) {
            materialObj.onBidSuccess(eCpm, rawPrice, ecpm_level, priceCurrency);
        }
    }

    @Override
    public void onDestroy() {
        // Superclass cleanup runs first, then materialObj is destroyed and dropped, so later calls
        // take the fallback paths.
        super.onDestroy();
        if (materialObj != null) {
            materialObj.destroy();
            materialObj = null;
        }
    }

    @Override
    public void setAdjustRealBid(String adjustRealBid) {

    }

    @Override
    public void setAutoCtr(float autoCtr) {
        // The superclass records the value first. autoCtr is then truncated to int (2.7 becomes
        // 2), mapped to a ctr id by materialObj and stored with setCtrId.
        super.setAutoCtr(autoCtr);
        if (materialObj != null) {
            int adxCtrId = materialObj.getInteractionInfo((int) autoCtr);
            AdLogUtils.log("WD-ctr_id", "get ADX ctrId:" + adxCtrId);
            setCtrId(adxCtrId);
        }

    }

    @Override
    public void setItb(String itb) {
        super.setItb(itb);
    }

    @Override
    public void setVideoListener(WfVideoListener videoListener) {
        // Only the first call with a live materialObj wraps and registers the listener; if
        // materialObj is null nothing is stored, so a later call can still register.
        if (materialObj != null && this.videoListener == null) {
            this.videoListener = new VideoListenerWrapper(videoListener);
            materialObj.setVideoListener(this.videoListener);
        }

    }

    @Override
    public void showAd(ViewGroup viewGroup) {
        // The superclass runs first. The bridge is bound before showSplash so events raised while
        // showing reach it; with a null container the bridge is still bound but only a log line is
        // written.
        super.showAd(viewGroup);
        if (materialObj != null) {
            bindSplashListener();
            if (viewGroup != null) {
                materialObj.showSplash(viewGroup);
            } else {
                AdLogUtils.log(logTag, "adContainer = null");
            }
        }

    }

    @Override
    public void updateInteractionInfo(int ctrId) {
        if (materialObj != null) {
            materialObj.updateInteractionInfo(ctrId);
        }
    }

    public final void bindSplashListener() {
        // materialObj must be non-null here; showAd checks this before calling. The bridge reads
        // splashInteractionListener at each event, so a listener replaced later still gets events.
        materialObj.setSplashInteractionListener(new SplashInteractionListener() {
            @Override
            public void onShow() {
                // A show event is reported to the listener as an exposure.
                if (splashInteractionListener != null) {
                    splashInteractionListener.onExposure();
                }

                if (AdLogUtils.check()) {
                    AdLogUtils.log(getLogTag(SplashAdWrapper.this), "AdxPSplashAdWrapper onAdShow");
                }
                // Replay is recorded after the exposure, and also when no listener is attached.
                AdxPAdManager.recordReplay(materialObj, getCrequestId(), getAdSceneId(), getAdSceneType(),
                        getSdkType(), getAdStrategy(), getTitle());
            }

            @Override
            public void onShowFailed(int code, String msg) {
                if (splashInteractionListener != null) {
                    // A show failure is passed on as showError with the same code and message.
                    splashInteractionListener.showError(code, msg);
                }
                if (AdLogUtils.check()) {
                    AdLogUtils.log(getLogTag(SplashAdWrapper.this), "AdxPSplashAdWrapper onRenderFail");
                }
            }

            @Override
            public void onClick(View view) {
                if (splashInteractionListener != null) {
                    splashInteractionListener.onClick();
                }
                if (AdLogUtils.check()) {
                    AdLogUtils.log(getLogTag(SplashAdWrapper.this), "AdxPSplashAdWrapper onAdClick");
                }
            }

            @Override
            public void onSkip() {
                if (AdLogUtils.check()) {
                    AdLogUtils.log(getLogTag(SplashAdWrapper.this), "AdxPSplashAdWrapper onSkip: ");
                }
                if (splashInteractionListener != null) {
                    splashInteractionListener.onSkip();
                }
            }

            @Override
            public void onClose() {
                if (AdLogUtils.check()) {
                    AdLogUtils.log(getLogTag(SplashAdWrapper.this), "AdxPSplashAdWrapper onClose: ");
                }
                if (splashInteractionListener != null) {
                    // A close event is reported to the listener as a dismissal.
                    splashInteractionListener.onDismiss();
                }
            }

            @Override
            public void onPresent() {
                if (splashInteractionListener != null) {
                    splashInteractionListener.onPresent();
                }
            }
        });
    }

    /**
     * Returns the given wrapper's tag; the bridge passes SplashAdWrapper.this from inside the
     * anonymous listener.
     */
    public static String getLogTag(SplashAdWrapper splashAdWrapper) {
        return splashAdWrapper.logTag;
    }
}
