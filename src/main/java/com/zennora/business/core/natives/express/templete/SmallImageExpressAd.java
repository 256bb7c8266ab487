/*
 * Renders an image-only express card in one of four layouts, chosen by the tag given to the
 * constructor. Setting the express listener starts rendering: video ads fail at once. Other ads
 * hide the material container and load the app icon into imageView, or the first image when there
 * is no icon. bindAppInfoLayout shows the advertiser name or hides its scroll row, and
 * onDownloadStatusChanged starts or stops a pulsing scale animation on the call-to-action
 * container.
 */
package com.zennora.business.core.natives.express.templete;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.zennora.business.core.TCoreApp;
import com.zennora.business.core.utils.AdClickHandler;
import com.zennora.business.fataar.R;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.api.WifiImage;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.natives.INativeParams;
import com.zennora.business.potocol.sdk.natives.express.WfNativeExpressLoadListener;

import java.util.List;

/**
 * 小图模板
 * 
 */
public class SmallImageExpressAd extends BaseSelfExpressAd {
    /**
     * 动画集
     */
    public AnimatorSet animatorSet;

    /**
     * 构造函数
     *
     * @param nativeParams
     * @param nativeAd
     */
    public SmallImageExpressAd(int expressAdTag, INativeParams nativeParams, IWifiNative nativeAd) {
        super(nativeParams, nativeAd);
        this.expressType2 = expressAdTag;
    }

    /**
     * Left empty, so the base class's subview setup is replaced with nothing for this template.
     */
    @Override
    public void setupSubviews() {}

    @Override
    public void initLayout() {
        if(imageView != null) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // The description is appended after the existing logo label, separated by a space, only
        // when it is non-empty.
        if(adLogoText != null){
            String desc = wifiNative.getDescription();
            if(!TextUtils.isEmpty(desc)){
                adLogoText.setText(adLogoText.getText() + " " + desc);
            }
        }
    }

    /**
     * 设置广告主信息
     */
    @Override
    public void bindAppInfoLayout() {
        String appName = wifiNative.getAppName();
        // For download ads or interaction type 6, a non-empty name is replaced with the one
        // AdClickHandler derives for the download; an empty name is never looked up.
        if (!TextUtils.isEmpty(appName) && (wifiNative.isDownload() || 6 == wifiNative.getInteractionType())) {
            appName = AdClickHandler.getDownloadAppName(TCoreApp.sContext, wifiNative);
        }
        if (appNameView != null) {
            if (!TextUtils.isEmpty(appName)) {
                appNameView.setText(appName);
                registerComplianceClick(appNameView);
            }else {
                // With no name to show, the whole scroll row is hidden rather than just the text
                // view.
                if(horizontalScrollView != null){
                    horizontalScrollView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void setExpressListener(WfNativeExpressLoadListener wfNativeExpressLoadListener) {
        // The listener is stored first and rendering follows, so any failure reported below
        // happens after it is in place.
        super.setExpressListener(wfNativeExpressLoadListener);
        if (isVideoAd) {
            notifyLoadFailed(0, "not support video");
        } else {
            renderSmallImage();
        }
    }

    /**
     * 渲染纯图片布局
     */
    private void renderSmallImage() {
        AdLogUtils.log("BaseSelfExpressAd-renderSmallImageAd");
        if(materialContainer != null) {
            materialContainer.removeAllViews();
            materialContainer.setVisibility(View.INVISIBLE);
        }
        if(imageView != null && wifiNative != null) {
            imageView.setVisibility(View.VISIBLE);
            List<WifiImage> imageList;
            subtitle = wifiNative.getAppIcon();
            // Falls back to the first listed image only when the icon URL is empty. A null first
            // entry leaves subtitle empty, and rendering fails below.
            if (TextUtils.isEmpty(subtitle) && (imageList = wifiNative.getImageList()) != null && imageList.size() > 0) {
                WifiImage image = imageList.get(0);
                if (image != null) {
                    subtitle = image.getImageUrl();
                }
            }
            if (!TextUtils.isEmpty(subtitle)) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                loadImage(subtitle, imageView);
            } else {
                notifyLoadFailed(0, "image url is empty");
            }
        }
    }

    @Override
    public View createExpressView(int expressType) {
        if (context == null) {
            return null;
        }
        // Types 1 to 4 select the text_two, text_three, text_one and text_four layouts in that
        // order. Any other value leaves rootView as it was and returns it.
        if (expressType == 1) {
            rootView = LayoutInflater.from(context).inflate(R.layout.wf_union_layout_native_express_text_two, null, false);
        } else if (expressType == 2) {
            rootView = LayoutInflater.from(context).inflate(R.layout.wf_union_layout_native_express_text_three, null, false);
        } else if (expressType == 3) {
            rootView = LayoutInflater.from(context).inflate(R.layout.wf_union_layout_native_express_text_one, null, false);
        } else if (expressType == 4) {
        	rootView = LayoutInflater.from(context).inflate(R.layout.wf_union_layout_native_express_text_four, null, false);
        }
        return rootView;
    }

    @Override
    public void destroy(){
        super.destroy();
        // Clearing the set after cancelling means a later startAnimation builds a new one.
        cancelAnimation();
        animatorSet = null;
    }

    private void startAnimation(){
        if(ctaContainer == null){
            return;
        }
        if(animatorSet == null){
            // Each axis scales from 1.0 to 1.1, holds, and returns to 1.0, repeating without end.
            // The set's 1040 ms duration replaces the 520 ms given to each child, so one pulse
            // lasts 1040 ms.
            ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(ctaContainer, "scaleX", 1.0f, 1.1f, 1.1f, 1f);
            objectAnimatorX.setInterpolator(new LinearInterpolator());
            objectAnimatorX.setRepeatCount(ValueAnimator.INFINITE);
            objectAnimatorX.setDuration(520);
            ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(ctaContainer, "scaleY", 1.0f, 1.1f, 1.1f, 1f);
            objectAnimatorY.setInterpolator(new LinearInterpolator());
            objectAnimatorY.setRepeatCount(ValueAnimator.INFINITE);
            objectAnimatorY.setDuration(520);
            animatorSet = new AnimatorSet();
            animatorSet.setDuration(1040);
            animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
        }
        // A set built earlier is reused, so repeated status changes do not stack new animators.
        animatorSet.start();
    }

    private void cancelAnimation(){
        if(animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
    }

    @Override
    public void onDownloadStatusChanged(int downloadStatus) {
        // Status 1 stops the pulse; every other status starts or restarts it.
        if (downloadStatus == 1) {
            cancelAnimation();
        } else {
            startAnimation();
        }
    }
}
