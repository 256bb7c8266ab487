/*
 * Adapts an ADX native material object to the platform's native express ad contract. Getters
 * delegate to materialObj while it is non-null and otherwise return the superclass value or a
 * fixed default, and destroy clears it. getNativeExpressView builds the material's view once,
 * wraps it in a FrameLayout with the constructor's dp margins when any is positive, and caches the
 * result. Interaction and video callbacks from the material are forwarded to the caller's
 * listeners, and registering the interaction listener is what reports render success, since render
 * does nothing.
 */
package com.zennora.business.component.adxp.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zennora.business.potocol.api.AdCoupon;
import com.zennora.business.potocol.api.AdLivingRoom;
import com.zennora.business.potocol.api.IWifiNativeExpress;
import com.zennora.business.potocol.sdk.base.ad.listener.WfAppDownloadListener;
import com.zennora.business.potocol.sdk.base.ad.listener.WfRewardListener;
import com.zennora.business.potocol.sdk.base.ad.listener.WfVideoListener;
import com.zennora.business.potocol.sdk.base.ad.splash.entity.WfNativeExpressAd;
import com.zennora.business.potocol.sdk.base.ad.utils.DimenUtils;
import com.zennora.business.potocol.sdk.base.listener.AdLoadCallBack;
import com.zm.adxsdk.protocol.api.interfaces.IWfNative;

public class AdxpNativeExpressAd extends WfNativeExpressAd<IWfNative, View, Object> {
    /**
     * Cache filled by the first non-null result of getNativeExpressView; it may be the wrapping
     * FrameLayout rather than the material's own view.
     */
    public View expressView;
    /**
     * True until the first onVideoPlay, so the listener can tell the first start from later ones;
     * it is never reset.
     */
    public boolean firstPlayPending = true;
    /**
     * Margins are in dp and are converted to pixels only when the view is built.
     */
    public int marginLeft;
    public int marginTop;
    public int marginRight;
    public int marginBottom;

    /**
     * Stores the margins and turns on download monitoring for every instance.
     */
    public AdxpNativeExpressAd(AdLoadCallBack callBack, int marginLeft, int marginTop, int marginRight, int marginBottom) {
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.marginRight = marginRight;
        this.marginBottom = marginBottom;
        setSupportDownLoaderMonitor(true);
    }

    @Override
    public void destroy() {
        if (materialObj != null) {
            materialObj.destroy();
            materialObj = null;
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
    public int getAdxTemplateId() {
        if (materialObj != null) {
            Object templateId = materialObj.getExtra("templateId");
            if (templateId instanceof Integer) {
                return (int) templateId;
            }
        }
        return super.getAdxTemplateId();
    }

    @Override
    public String getDescription() {
        if (materialObj != null) {
            return materialObj.getDesc();
        }
        return super.getDescription();
    }

    @Override
    public int getImageMode() {
        return materialObj != null ? materialObj.getMaterialType() : 0;
    }

    @Override
    public int getInteractionType() {
        return materialObj != null ? materialObj.getInteractionType() : -1;
    }

    @Override
    public String getLivingShopName() {
        return "";
    }

    @Override
    public View getNativeExpressView(Context context) {
        // The first built view is returned on every later call, even for a different Context.
        if (expressView != null) {
            return expressView;
        }
        if (materialObj != null) {
            this.expressView = materialObj.getExpressView(context);
            if (expressView != null) {
                // Wrapping happens only when at least one margin is positive; for example
                // marginLeft 8 is converted by dp2px and insets the view inside a full-size
                // FrameLayout, which becomes the cached and returned view.
                if (marginLeft > 0 || marginTop > 0 || marginBottom > 0 || marginRight > 0) {
                    FrameLayout flOuter = new FrameLayout(context);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.setMargins(DimenUtils.dp2px(context, marginLeft), DimenUtils.dp2px(context, marginTop),
                            DimenUtils.dp2px(context, marginRight), DimenUtils.dp2px(context, marginBottom));
                    flOuter.addView(expressView, layoutParams);
                    expressView = flOuter;
                }
            }
            // If the material returns null nothing is cached, so the next call asks the material
            // again.
            return expressView;
        } else {
            return null;
        }
    }

    @Override
    public int getTemplateId() {
        return getAdxTemplateId();
    }

    @Override
    public String getTitle() {
        if (materialObj !=null) {
            return materialObj.getTitle();
        }
        return super.getTitle();
    }

    @Override
    public boolean isLivingAD() {
        return false;
    }

    @Override
    public void render() {
        /**
         * 该接口不支持
         */
    }

    @Override
    public void setDownloadListener(WfAppDownloadListener downloadListener) {
        /**
         * 该接口不支持
         */
    }

    @Override
    public void setNativeExpressInteractionListener(Context context, final IWifiNativeExpress.NativeExpressInteractionListener interactionListener) {
        if (materialObj != null) {
            materialObj.setNativeExpressListener(new com.zm.adxsdk.protocol.api.interfaces.NativeExpressInteractionListener() {
                @Override
                public void onClick(View view) {
                    if (interactionListener != null) {
                        interactionListener.onClick(view);
                    }
                }

                @Override
                public void onClose() {
                    if (interactionListener != null) {
                        interactionListener.onClose();
                    }
                }

                @Override
                public void onCreativeClick(View view) {
                    if (interactionListener != null) {
                        interactionListener.onCreativeClick(view);
                    }
                }

                @Override
                public void onShow() {
                    if (interactionListener != null) {
                        interactionListener.onShow();
                    }
                }

                @Override
                public void onShowFailed(int errorCode, String errorMsg) {
                    if (interactionListener != null) {
                        interactionListener.onShowFail(errorCode, errorMsg);
                    }
                }

            });
            // Render success is reported right after registration whenever a material exists,
            // without a readiness check; without a material no callback is sent.
            if (interactionListener != null) {
                interactionListener.onRenderSuccess();
            }
        }
    }

    @Override
    public void setRewardListener(WfRewardListener listener) {
        super.setRewardListener(listener);
        if (materialObj != null) {
            materialObj.setRewardListener((com.zm.adxsdk.protocol.api.interfaces.WfRewardListener) (rewarded, type, bundle) -> listener.onReward(rewarded, type, bundle));
        }
    }

    @Override
    public void setVideoListener(final WfVideoListener videoListener) {
        if (materialObj != null) {
            materialObj.setVideoListener(new com.zm.adxsdk.protocol.api.interfaces.WfVideoListener() {

                @Override
                public void onVideoPlay() {
                    if (videoListener != null) {
                        // Passes true only on the first play for this ad object and false after
                        // that.
                        videoListener.onVideoStartPlay(firstPlayPending);
                    }
                    firstPlayPending = false;
                }

                @Override
                public void onVideoPause() {
                    if (videoListener != null) {
                        videoListener.onVideoPaused();
                    }
                }

                @Override
                public void onVideoComplete() {
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }


                @Override
                public void onVideoContinuePlay() {
                    if (videoListener != null) {
                        videoListener.onVideoContinuePlay();
                    }
                }

                @Override
                public void onVideoError(int code, String msg) {
                    if (videoListener != null) {
                        // The message gets an "extra:" prefix before forwarding, while the code
                        // passes through unchanged.
                        videoListener.onVideoError(code, "extra:" + msg);
                    }
                }

            });
        }
    }
}
