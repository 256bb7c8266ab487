/*
 * Adapts a CSJ SDK native express ad, held in the inherited materialObj, to the platform's
 * WfNativeExpressAd contract. The setters wrap platform listeners in SDK listener objects, and
 * render() asks the SDK to draw the ad. The SDK's render callbacks notify the interaction listener
 * and also report a cache result of 1 or 0 to the load callback. getNativeExpressView builds the
 * display view once and caches it, wrapping it in a margin frame when any margin is positive.
 * destroy releases the SDK object and drops the load callback.
 */
package com.zennora.business.component.csj.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zennora.business.component.csj.CsjAdManager;
import com.zennora.business.potocol.api.AdCoupon;
import com.zennora.business.potocol.api.AdLivingRoom;
import com.zennora.business.potocol.api.IWifiNativeExpress;
import com.zennora.business.potocol.sdk.base.ad.listener.WfAppDownloadListener;
import com.zennora.business.potocol.sdk.base.ad.listener.WfVideoListener;
import com.zennora.business.potocol.sdk.base.ad.splash.entity.WfNativeExpressAd;
import com.zennora.business.potocol.sdk.base.ad.utils.DimenUtils;
import com.zennora.business.potocol.sdk.base.listener.AdLoadCallBack;

/**
 * Describe:穿山甲信息流广告
 */
public class CsjNativeExpressAd extends WfNativeExpressAd<TTNativeExpressAd, View, Object> {
    /**
     * True until the first onVideoAdStartPlay. It lets the video listener tell the first start
     * from later starts. It is cleared after that call, and nothing here sets it back, even if a
     * new video listener is installed.
     */
    public boolean firstPlay = true;
    /**
     * Receives the render outcome through onCacheResult. destroy sets it to null, so render
     * callbacks that arrive after destroy report nothing.
     */
    public AdLoadCallBack loadCallBack;
    /**
     * The four margins are in dp and are converted to pixels only when the view is built. A
     * positive value on any side makes the view get wrapped in a FrameLayout.
     */
    public int marginLeft;
    public int marginTop;
    public int marginRight;
    public int marginBottom;
    /**
     * Cached result of getNativeExpressView. Once it is set, later calls return it unchanged, even
     * if the margin fields are changed afterwards.
     */
    public View expressView;

    public CsjNativeExpressAd(AdLoadCallBack loadCallBack, int l, int t, int r, int b) {
        this.loadCallBack = loadCallBack;
        this.marginLeft = l;
        this.marginTop = t;
        this.marginRight = r;
        this.marginBottom = b;
        setSupportDownLoaderMonitor(true);
    }

    @Override
    public View getNativeExpressView(Context context) {
        // Returning the cached view keeps the SDK view from being added to a second FrameLayout.
        // Android rejects adding a view that already has a parent.
        if (expressView != null) {
            return expressView;
        }
        if (materialObj != null) {
            expressView = materialObj.getExpressAdView();
            // For example, margins of 8, 0, 0, 0 dp give a wrapper with only a left margin of
            // dp2px(8). If every margin is zero or negative, the wrapper is skipped and the SDK
            // view is returned directly.
            if (marginLeft > 0 || marginTop > 0 || marginBottom > 0 || marginRight > 0) {
                FrameLayout adLayout = new FrameLayout(context);//外层
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                flp.setMargins(DimenUtils.dp2px(context, marginLeft), DimenUtils.dp2px(context, marginTop), DimenUtils.dp2px(context, marginRight), DimenUtils.dp2px(context, marginBottom));
                adLayout.addView(expressView, flp);
                // The wrapper, not the SDK view, is what gets cached and returned from now on.
                expressView = adLayout;
            }
            return expressView;
        }
        // Returns null while no SDK ad is attached. Nothing is cached in that case, so a later
        // call can still build the view.
        return null;
    }

    @Override
    public void render() {
        // The render outcome reaches the caller only through the listener installed by
        // setNativeExpressInteractionListener, which also drives loadCallBack.
        if (materialObj != null) {
            materialObj.render();
        }
    }

    @Override
    public AdCoupon getAdCoupon() {
        return null;
    }

    @Override
    public AdLivingRoom getAdLivingRoom() {
        return null;
    }

    @Override
    public String getLivingShopName() {
        return "";
    }

    @Override
    public int getInteractionType() {
        // Returns -1 when no SDK ad is attached. Otherwise the SDK value is passed through
        // CsjAdManager's conversion.
        if (materialObj != null) {
            return CsjAdManager.get().convertInteractionType(materialObj.getInteractionType());
        }
        return -1;
    }

    @Override
    public void setVideoListener(WfVideoListener videoListener) {
        if (materialObj != null) {
            // Each call installs a new adapter around the captured platform listener. Every event
            // checks that listener for null, so a null listener gives a silent adapter.
            materialObj.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                @Override
                public void onVideoLoad() {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    if (videoListener != null) {
                        // The int extra code is folded into the message string, so an extraCode of
                        // 3 becomes "extra:3".
                        videoListener.onVideoError(errorCode, "extra:" + extraCode);
                    }
                }

                @Override
                public void onVideoAdStartPlay() {
                    if (videoListener != null) {
                        // The first start passes true. Every later start passes false, because the
                        // flag is cleared right after this call.
                        videoListener.onVideoStartPlay(firstPlay);
                    }
                    firstPlay = false;
                }

                @Override
                public void onVideoAdPaused() {
                    if (videoListener != null) {
                        videoListener.onVideoPaused();
                    }
                }

                @Override
                public void onVideoAdContinuePlay() {
                    if (videoListener != null) {
                        videoListener.onVideoContinuePlay();
                    }
                }

                @Override
                public void onProgressUpdate(long l, long l1) {
                    if (videoListener != null) {
                        videoListener.onProgressUpdate(l, l1);
                    }
                }

                @Override
                public void onVideoAdComplete() {
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onClickRetry() {
                }
            });
        }
    }

    @Override
    public void setDownloadListener(WfAppDownloadListener appDownloadListener) {
        if (materialObj != null) {
            // Download events are forwarded through a CsjDownloadListener that wraps the platform
            // listener.
            materialObj.setDownloadListener(new CsjDownloadListener(appDownloadListener));
        }
    }

    @Override
    public void setNativeExpressInteractionListener(Context context, IWifiNativeExpress.NativeExpressInteractionListener nativeInteractionListener) {
        if (materialObj != null) {
            materialObj.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int i) {
                    if (nativeInteractionListener != null) {
                        // The SDK's int argument is dropped, and only the view is passed on.
                        nativeInteractionListener.onClick(view);
                    }
                }

                @Override
                public void onAdShow(View view, int i) {
                    if (nativeInteractionListener != null) {
                        nativeInteractionListener.onShow();
                    }
                }

                @Override
                public void onRenderFail(View view, String s, int i) {
                    if (nativeInteractionListener != null) {
                        // The argument order flips here: the SDK gives the message before the
                        // code, while the platform listener takes the code first.
                        nativeInteractionListener.onRenderFail(i, s);
                    }
                    if (loadCallBack != null) {
                        // A cache result of 0 marks a failed render. It is reported after the
                        // interaction listener has been told.
                        loadCallBack.onCacheResult(CsjNativeExpressAd.this, 0);
                    }
                }

                @Override
                public void onRenderSuccess(View view, float v, float v1) {
                    if (nativeInteractionListener != null) {
                        nativeInteractionListener.onRenderSuccess();
                    }
                    if (loadCallBack != null) {
                        // A cache result of 1 marks success. Passing the outer instance lets the
                        // callback tell which ad finished rendering.
                        loadCallBack.onCacheResult(CsjNativeExpressAd.this, 1);
                    }
                }
            });
        }
    }

    @Override
    public void destroy() {
        if (materialObj != null) {
            // After this, every method that checks materialObj takes its null branch and returns
            // its default.
            materialObj.destroy();
        }
        loadCallBack = null;
        materialObj = null;
    }

    @Override
    public boolean isLivingAD() {
        return false;
    }

    @Override
    public int getImageMode() {
        int imageMode = 0;
        if (materialObj != null) {
            // maps the CSJ image mode to the platform image mode
            switch (materialObj.getImageMode()) {
                // For example, SDK mode 3 becomes 2 and mode 16 becomes 6. Any mode not listed, or
                // a missing SDK ad, gives 0.
                case 2:
                    imageMode = 1;
                    break;
                case 4:
                    imageMode = 3;
                    break;
                case 3:
                    imageMode = 2;
                    break;
                case 16:
                    imageMode = 6;
                    break;
                case 5:
                    imageMode = 4;
                    break;
                case 15:
                    imageMode = 7;
                    break;
                default:
                    break;
            }
        }
        return imageMode;
    }
}
