/*
 * Draw-style full-screen express ad template that inflates its own layout, loops a Lottie
 * animation near the app icon, and restarts the inherited color animation while the root view is
 * on screen. setupSubviews finds the animation view and registers an attach-state listener. The
 * listener's attached flag and the inherited animationStarted flag decide when playback starts or
 * stops. destroy cancels the Lottie animation and drops its reference.
 */
package com.zennora.business.core.natives.express.templete;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.zennora.business.core.widget.RoundImageView;
import com.zennora.business.fataar.R;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.sdk.base.ad.utils.HandlerUtil;
import com.zennora.business.potocol.sdk.natives.INativeParams;

/**
 * self render express view - draw style
 */
public class DrawExpressAd extends FullScreenExpressTemplate {

    /**
     * Found only when the ad has an app icon URL and stays null otherwise, so every use is
     * null-checked.
     */
    public LottieAnimationView drawAnimView;
    /**
     * True from attach to detach of rootView. The delayed restart reads it so that a task posted
     * before a detach does nothing.
     */
    public boolean attached;

    public DrawExpressAd(INativeParams nativeParams, IWifiNative wifiNative) {
        super(nativeParams, wifiNative);
    }

    @Override
    public String getAppNamePrefix() {
        return "@";
    }

    @Override
    public View createExpressView(int expressType) {
        // Without a context nothing can be inflated, and null tells the caller that no view was
        // built.
        if (context == null) {
            return null;
        }

        // Inflated with no parent and attachToRoot false, so whoever adds the view supplies its
        // layout params.
        return LayoutInflater.from(context).inflate(R.layout.wf_union_layout_native_express_draw, null, false);
    }

    @Override
    public void destroy() {
        // Base teardown runs first, then the Lottie loop is cancelled and the reference cleared so
        // destroy does not keep the view alive.
        super.destroy();
        stopAnimation();
        drawAnimView = null;
    }

    @Override
    public void setCornerRadius2(int radius) {
        // The radius argument is ignored. A RoundImageView icon becomes a circle with a white
        // border of width 1.0, and any other icon view is left unchanged.
        if (appIconView instanceof RoundImageView) {
            ((RoundImageView) appIconView).setCircle(true);
            ((RoundImageView) appIconView).setBorderWidth(1.0F);
            ((RoundImageView) appIconView).setBorderColor(Color.WHITE);
        }
    }

    @Override
    public void setupSubviews() {
        // Base setup runs first so that rootView and inherited views such as appIconView are ready
        // before they are used here.
        super.setupSubviews();
        if (rootView == null) {
            return;
        }

        IWifiNative nativeAd = wifiNative;
        // An ad with no icon URL leaves drawAnimView null, which skips the animation setup and
        // playback below.
        if (nativeAd != null && !TextUtils.isEmpty(nativeAd.getAppIcon())) {
            drawAnimView = rootView.findViewById(R.id.native_express_ad_icon_lottie_view);
        }

        // The animation JSON and its images load from assets and are set to repeat forever.
        // Playback waits for attach.
        if (drawAnimView != null) {
            drawAnimView.setImageAssetsFolder("draw/images");
            drawAnimView.setAnimation("draw/data.json");
            drawAnimView.setRepeatCount(ValueAnimator.INFINITE);
        }

        if (rootView != null) {
            // Playback follows window attachment, so the animation runs only while the view is on
            // screen and starts again on each reattach.
            rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    attached = true;
                    if (drawAnimView != null) {
                        drawAnimView.playAnimation();
                    }

                    // The download button background is applied again on every attach.
                    final View downloadStatusView = getDownloadStatusView();
                    if (downloadStatusView != null) {
                        downloadStatusView.setBackgroundResource(getDownloadButtonBg());
                    }

                    // restart the color animation after 3 seconds
                    HandlerUtil.postMainHandlerTask(() -> restartAnimation(), 3000L);
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    // Clears attached and the inherited animationStarted flag, then cancels the
                    // Lottie loop, so the next attach starts from a clean state.
                    attached = false;
                    animationStarted = false;
                    stopAnimation();
                }

                /**
                 * restart the color animation while still attached
                 */
                private void restartAnimation() {
                    // The 3-second delay can outlast the attachment. If the view detached in the
                    // meantime, the color animation is not started.
                    if (!attached) {
                        return;
                    }

                    startColorAnimation(500L);
                }
            });
        }
    }

    @Override
    public boolean isLogoVisible() {
        // This template hides the logo.
        return false;
    }

    private void stopAnimation() {
        // Cancellation is wrapped so that any Throwable from Lottie during detach or destroy is
        // only printed and never propagates.
        try {
            if (drawAnimView != null) {
                drawAnimView.cancelAnimation();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
