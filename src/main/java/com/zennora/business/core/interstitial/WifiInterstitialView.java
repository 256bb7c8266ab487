/*
 * Builds the interstitial ad card on top of WifiAdBaseView. inflateLayout fills the base-class
 * view fields and this class's own groups from one layout. setData refreshes the screen size and
 * lets the base bind the ad. It then styles the icon and download button, fills app name and
 * title, shows the voice toggle for video with sound control, hides the content row for vertical
 * material and builds the optional shake view. layoutMaterial sets the card width from a
 * screen-aspect ratio and clamps the material height, and bindComplianceText fills the download
 * disclosure line. Close clicks and onClose both reach the interaction listener through
 * notifyClose, and release() drops that listener.
 */
package com.zennora.business.core.interstitial;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zennora.business.core.utils.AdClickHandler;
import com.zennora.business.core.view.WifiAdBaseView;
import com.zennora.business.core.widget.RoundImageView;
import com.zennora.business.core.widget.WifiProgressBar;
import com.zennora.business.fataar.R;
import com.zennora.business.potocol.api.IWifiInterstitialExpress;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.sdk.base.ad.utils.DimenUtils;
import com.zennora.business.potocol.sdk.base.ad.utils.HandlerUtil;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;

import java.util.Map;

public class WifiInterstitialView extends WifiAdBaseView {
    public static final String TAG = "WfInterstitialView";
    public IWifiInterstitialExpress.InterstitialInteractionListener interactionListener;
    public ViewGroup rootLayout;
    public ViewGroup adLayout;
    public ViewGroup shakeLayout;
    public ViewGroup contentLayout;
    public ViewGroup actionLayout;
    public ViewGroup iconLayout;
    public ImageView closeImage;
    public ImageView voiceImage;
    public TextView actionText;
    /**
     * True at start, so the first tap on voiceImage unmutes; each new value is also pushed to
     * nativeAd through setVideoMute.
     */
    public boolean muted = true;
    /**
     * Holds width in first and height in second, as DimenUtils reports them. The constructor fills
     * it, and updateScreenSize replaces it in setData, halving the width on wide landscape
     * screens.
     */
    public Pair<Float, Float> screenSize;

    public WifiInterstitialView(@NonNull Context context) {
        super(context);
        final float screenWidth = DimenUtils.getScreenWidth(context);
        final float screenHeight = DimenUtils.getScreenHeight(context);
        screenSize = new Pair<>(screenWidth, screenHeight);
    }

    @Override
    public int getDownloadTextOffset() {
        return 0;
    }

    @Override
    public int getDefaultDownloadPbDrawable() {
        return R.drawable.wf_union_shape_solid_33ffffff_corner20;
    }

    @Override
    public void inflateLayout() {
        // Inflated without a parent, so the root's XML layout params are not applied here; a null
        // result reports a render failure with code 0 and leaves every field unset.
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.wf_union_layout_interstitial, null, false);
        if (view == null) {
            onRenderFail(0, "WfInterstitialView is null");
            return;
        }
        layoutRoot = (ViewGroup) view;
        // 广告区域
        rootLayout = (ViewGroup) view.findViewById(R.id.wf_union_interstitial_root_ll);
        adLayout = (ViewGroup) view.findViewById(R.id.wf_union_interstitial_ad_ll);
        contentLayout = (ViewGroup) view.findViewById(R.id.wf_union_interstitial_content_ll);
        // 不喜欢
        dislikeView = view.findViewById(R.id.wf_union_interstitial_dislike_ll);
        closeImage = (ImageView) view.findViewById(R.id.wf_union_interstitial_close_iv);
        voiceImage = (ImageView) view.findViewById(R.id.wf_union_interstitial_voice_iv);
        // 素材
        materialImage = (ImageView) view.findViewById(R.id.wf_union_interstitial_material_iv);
        videoContainer = (ViewGroup) view.findViewById(R.id.wf_union_interstitial_video_fl);
        // logo
        adLogoImage = (ImageView) view.findViewById(R.id.wf_union_interstitial_ad_logo_iv);
        adLogoText = (TextView) view.findViewById(R.id.wf_union_interstitial_ad_logo_tv);
        dislikeArrowView = view.findViewById(R.id.wf_union_interstitial_dislike_arrow_iv);
        // icon
        iconLayout = (ViewGroup) view.findViewById(R.id.wf_union_interstitial_icon_ll);
        appIconImage = (ImageView) view.findViewById(R.id.wf_union_interstitial_app_icon_iv);
        appNameText = (TextView) view.findViewById(R.id.wf_union_interstitial_app_name_tv);
        titleText = (TextView) view.findViewById(R.id.wf_union_interstitial_title_tv);
        // 摇一摇
        actionText = (TextView) view.findViewById(R.id.wf_union_interstitial_action_tv);
        shakeLayout = (ViewGroup) view.findViewById(R.id.wf_union_interstitial_shake_fl);
        actionLayout = (ViewGroup) view.findViewById(R.id.wf_union_interstitial_action_ll);
        // 下载按钮
        downloadButton = (WifiProgressBar) view.findViewById(R.id.wf_union_interstitial_download_pb);
        // 合规
        complianceLayout = (ViewGroup) view.findViewById(R.id.wf_union_interstitial_compliance_sv);
        complianceText = (TextView) view.findViewById(R.id.wf_union_interstitial_compliance_tv);

        // adArea refers to the same group as adLayout.
        adArea = adLayout;
    }

    @Override
    public void bindComplianceText() {
        if (complianceText != null && nativeAd != null) {
            // The compliance text appears only when nativeAd.isDownload() is true or the interaction
            // type is 6. For example: "版本 1.2 | 权限列表 | 隐私协议 | 使用介绍" plus a name line.
            if (!nativeAd.isDownload() && nativeAd.getInteractionType() != 6) {
                return;
            }
            complianceText.setVisibility(VISIBLE);
            // The version segment is added only when a version is present; the three link labels
            // always follow.
            String appVersion = nativeAd.getAppVersion();
            StringBuilder prefix = new StringBuilder();
            if (!TextUtils.isEmpty(appVersion)) {
                prefix.append("版本 " + appVersion + " | ");
            }
            prefix.append("权限列表 | 隐私协议 | 使用介绍");
            String appName = nativeAd.getAppName();
            String publisher = nativeAd.getDeveloperName();
            if (!TextUtils.isEmpty(appName) && !TextUtils.isEmpty(publisher)) {
                prefix.append("\r\n");
                prefix.append(appName + " | " + publisher);
            } else if (!TextUtils.isEmpty(appName) || !TextUtils.isEmpty(publisher)) {
                prefix.append("\r\n");
                prefix.append(TextUtils.isEmpty(appName) ? publisher : appName);
            }
            complianceText.setText(prefix.toString());
        }
    }

    @Override
    public void onDislikeClick(View view) {
        super.onDislikeClick(view);
    }

    @Override
    public void onAdClick(View view) {
        super.onAdClick(view);
    }

    @Override
    public void onClose() {
        super.onClose();
        // super.onClose() runs first, then the interaction listener receives onClose.
        notifyClose();
    }

    /**
     * Card width is screen width × ratio. The material fills the inner width, and its height is
     * clamped between width/2 and a cap: 16:9 tall when verticalMaterial is set, square otherwise.
     * Example: 1080 px wide, ratio 0.8333, so 900 px; with 40 px padding the inner width is 860;
     * min 430; cap 860 or 1529.
     */
    @Override
    public void layoutMaterial() {
        super.layoutMaterial();
        if (nativeAd == null) {
            return;
        }
        int maxWidth = 0;
        int maxHeight = 0;
        // Only Integer values count; a missing map, a missing key or another number type leaves 0,
        // which sends the code to the video or image branch below.
        final Map<String, Object> mediaExtraInfo = nativeAd.getMediaExtraInfo();
        if (mediaExtraInfo != null) {
            Object videoWidthObj = mediaExtraInfo.get("videoWidth");
            Object videoHeightObj = mediaExtraInfo.get("videoHeight");
            if (videoWidthObj instanceof Integer) {
                maxWidth = (int) videoWidthObj;
            }
            if (videoHeightObj instanceof Integer) {
                maxHeight = (int) videoHeightObj;
            }
        }

        // At the two narrowest ratios, downloadButton is made INVISIBLE, so it keeps its space in the
        // layout.
        float divideValue = getInterstitialWidthRatio();
        if (divideValue == WIDTH_RATIO_3 || divideValue == WIDTH_RATIO_4) {
            if (downloadButton != null) {
                downloadButton.setVisibility(INVISIBLE);
            }
        }
        // e.g. 1080 × 0.6527 = 704.9, rounded to 705.
        final int rootWidth = Math.round(screenSize.first * divideValue);
        if (rootLayout != null) {
            ViewGroup.LayoutParams rootParams = rootLayout.getLayoutParams();
            if (rootParams == null) {
                // New params get MATCH_PARENT height; existing params keep their height and only
                // the width changes.
                rootParams = new ViewGroup.LayoutParams(rootWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            rootParams.width = rootWidth;
            rootLayout.setLayoutParams(rootParams);
        }

        // 宽度填满除去padding
        int limitWidth = rootWidth;
        if (adLayout != null) {
            int sideWidth = adLayout.getPaddingLeft() + adLayout.getPaddingRight();
            // e.g. 705 with 20 px padding on each side leaves 665.
            limitWidth -= sideWidth;
        }
        // Uses the padded width, so 665 gives 333 (332.5 rounded up).
        int minHeight = Math.round(1f * limitWidth / 2f);
        int maxOutHeight = verticalMaterial ? Math.round(1f * limitWidth * 16f / 9f) : limitWidth;
        View materialView = getMaterialView();
        if (materialView == null) {
            return;
        }
        // The minimum height applies to the material view in all three branches below.
        materialView.setMinimumHeight(minHeight);
        if (AdLogUtils.check()) {
            // Computed only for the log line, and only when logging is on.
            int videoHeight = Math.round((1f * limitWidth) * (9f / 16f));
            AdLogUtils.log(TAG, "materialWidth:" + maxWidth + " materialHeight:" + maxHeight + " mVideoLayout:" + videoContainer + " mVerticalMaterial:" + verticalMaterial + " videoHeight:" + videoHeight + " mIsVideo:" + videoAd);
        }
        if (maxWidth > 0 && maxHeight > 0) {
            // A known media size is scaled to the inner width and then clamped. e.g. 1280×720 at
            // limitWidth 860 gives 720 × 860/1280 = 483.75, so 484, which lies within 430..860. A
            // 720×1600 video gives 1911, capped to 860, or to 1529 when the material is vertical.
            final int scaleHeight = Math.round(maxHeight * (1f * limitWidth / maxWidth));
            AdLogUtils.log(TAG, "scaleHeight:" + scaleHeight);
            int realHeight;
            if (scaleHeight > maxOutHeight) {
                realHeight = maxOutHeight;
            } else {
                realHeight = scaleHeight < minHeight ? minHeight : scaleHeight;
            }
            ViewGroup.LayoutParams mediaParams = materialView.getLayoutParams();
            if (mediaParams == null) {
                mediaParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, realHeight);
            }
            // The width is forced to limitWidth even when the existing params said MATCH_PARENT.
            mediaParams.width = limitWidth;
            mediaParams.height = realHeight;
            materialView.setLayoutParams(mediaParams);
        } else if (videoAd) {
            if (videoContainer != null) {
                // Without a media size, a video gets a 16:9 height, e.g. 860 gives 484, or the
                // full cap when the material is vertical.
                final int videoHeight = Math.round((1f * limitWidth) * (9f / 16f));
                final int finalHeight = verticalMaterial ? maxOutHeight : videoHeight;
                ViewGroup.LayoutParams videoParams = videoContainer.getLayoutParams();
                if (videoParams == null) {
                    videoParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // Only the height is set here; the container keeps its existing width.
                videoParams.height = finalHeight;
                videoContainer.setLayoutParams(videoParams);
            }
        } else {
            if (materialImage != null) {
                // adjustViewBounds lets the image keep its own aspect ratio, and setMaxHeight caps
                // it at maxOutHeight.
                materialImage.setAdjustViewBounds(true);
                materialImage.setMaxHeight(maxOutHeight);
            }
        }
    }

    @Override
    public boolean isAdAreaClickable() {
        // The whole ad area accepts clicks.
        return true;
    }

    @Override
    public ViewGroup.LayoutParams getContentLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams getCustomLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        if (closeImage != null) {
            // The close icon goes straight to notifyClose and, unlike onClose(), does not run
            // super.onClose().
            closeImage.setOnClickListener(this::onCloseClick);
        }
        if (voiceImage != null) {
            voiceImage.setOnClickListener(this::toggleVoice);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onShown() runs each time the view is attached to a window.
        onShown();
    }

    /**
     * Both fields hold the same listener. release() clears only interactionListener.
     */
    public void setInterstitialInteractionListener(IWifiInterstitialExpress.InterstitialInteractionListener listener) {
        this.adListener = listener;
        this.interactionListener = listener;
    }

    @Override
    public void setData(IWifiNative ad) {
        // The screen size is refreshed before super.setData, so later sizing uses the current
        // display.
        updateScreenSize();
        super.setData(ad);
        // Corner radius 6 is applied only when the icon view is a RoundImageView.
        if (appIconImage instanceof RoundImageView) {
            ((RoundImageView) appIconImage).setCornerRadius(6);
        }
        if (downloadButton != null) {
            downloadButton.setBoldText(true);
            downloadButton.setTextSize(13f);
        }
        if (nativeAd != null) {
            // Without an app icon the icon row is hidden, and appIconImage still gets a default
            // image.
            if (TextUtils.isEmpty(nativeAd.getAppIcon())) {
                if (iconLayout != null) {
                    iconLayout.setVisibility(GONE);
                }
            }
            if (appIconImage != null && TextUtils.isEmpty(nativeAd.getAppIcon())) {
                appIconImage.setImageResource(R.drawable.wf_union_form_icon_default);
                appIconImage.setBackgroundResource(R.drawable.wf_union_shape_solidffffff_corner8);
            }
            // bindAppInfo runs only with an ad, since it reads nativeAd without a null check.
            bindAppInfo();
        }

        // The voice toggle appears only for a video ad with sound control enabled; otherwise its
        // visibility stays as inflated.
        if (videoAd && showSoundControl) {
            if (voiceImage != null) {
                voiceImage.setVisibility(VISIBLE);
            }
        }
        // These two steps run even when nativeAd is null; in that case setupShakeView returns at
        // once.
        hideContentLayout();
        setupShakeView();
    }

    private void notifyClose() {
        if (this.interactionListener != null) {
            this.interactionListener.onClose();
        }
    }

    private void onCloseClick(View view) {
        notifyClose();
    }

    private void toggleVoice(View view) {
        muted = !muted;
        // The icon follows the new state: the voice-off drawable while muted, voice-on otherwise.
        int res = muted ? R.drawable.wf_union_icon_voice_off : R.drawable.wf_union_icon_voice_on;
        if (voiceImage != null) {
            voiceImage.setImageResource(res);
        }
        if (nativeAd != null) {
            nativeAd.setVideoMute(muted);
        }
    }

    /**
     * Only when verticalMaterial is set does the screen aspect pick the ratio; otherwise the widest
     * ratio is used. Example: 1080×2400 gives 2.22, so 0.8333; 1080×1920 gives 1.78, so 0.6527. Landscape
     * aspects below 1.65 fall to 0.6250, as does 0/0 (NaN), since every comparison with NaN is
     * false.
     */
    private float getInterstitialWidthRatio() {
        float out = WIDTH_RATIO_1;
        if (verticalMaterial) {
            final float width = screenSize.first;
            final float height = screenSize.second;
            final float rate = height / width;
            // The thresholds apply to height/width: e.g. 1080×2160 gives 2.0 and 0.8333, and
            // 1080×2040 gives 1.89 and 0.7916.
            if (rate >= 1.99) {
                out = WIDTH_RATIO_1;
            } else if (rate >= 1.83) {
                out = WIDTH_RATIO_2;
            } else if (rate >= 1.65) {
                out = WIDTH_RATIO_3;
            } else {
                out = WIDTH_RATIO_4;
            }
        }
        AdLogUtils.log(TAG, "divideValue:" + out);
        return out;
    }

    private View getMaterialView() {
        // Video ads size the video container; all other ads size the material image.
        if (videoAd) {
            return videoContainer;
        } else {
            return materialImage;
        }
    }

    private boolean isNotWifiSdk() {
        return nativeAd == null || nativeAd.getSdkType() == 2;
    }

    private void bindAppInfo() {
        // The app name falls back to this fixed tip when empty. The title falls back to the
        // description, which may itself be empty.
        final String nameDefaultTip = "精选推荐";
        String appName = nativeAd.getAppName();
        if (TextUtils.isEmpty(appName)) {
            appName = nameDefaultTip;
        }
        String desc = nativeAd.getTitle();
        if (TextUtils.isEmpty(desc)) {
            desc = nativeAd.getDescription();
        }
        if (appNameText != null) {
            appNameText.setText(appName);
        }
        if (titleText != null) {
            titleText.setText(desc);
        }
    }

    private void hideContentLayout() {
        if (verticalMaterial) {
            if (contentLayout != null) {
                contentLayout.setVisibility(GONE);
            }
        }
    }

    private void updateScreenSize() {
        float screenWidth = DimenUtils.getScreenWidth(this.getContext());
        float screenHeight = DimenUtils.getScreenHeight(this.getContext());
        AdLogUtils.log("WfInterstitialView", "before screenWidth:" + screenWidth + " screenHeight:" + screenHeight);
        // Halving applies only when both sides are nonzero, the screen is landscape and its width
        // is above 2000, e.g. 2400×1080 becomes 1200×1080, so the card is sized for half the
        // width.
        if (screenWidth != 0.0F && screenHeight != 0.0F && screenWidth > screenHeight && screenWidth > 2000.0F) {
            screenWidth /= 2;
        }
        AdLogUtils.log("WfInterstitialView", "after screenWidth:" + screenWidth + " screenHeight:" + screenHeight);
        screenSize = new Pair<>(screenWidth, screenHeight);
    }

    private void setupShakeView() {
        if (nativeAd == null) {
            return;
        }
        // With type 8 the whole button area is hidden and no shake view is built. This happens
        // only when layoutRoot is set.
        if (nativeAd.getInteractionType() == 8) {
            // 此交互类型不显示交互按钮
            if (layoutRoot != null) {
                View interactionView = layoutRoot.findViewById(R.id.wf_union_interstitial_btn_fl);
                if (interactionView != null) {
                    interactionView.setVisibility(GONE);
                }
                return;
            }
        }
        // 45 dp is passed twice to renderShakeView and is also the base size of the shake view's
        // container slot below.
        final int minPadding = DimenUtils.dp2px(this.getContext(), 45f);
        // A shake view is requested only when AdClickHandler reports shake support for this SDK
        // type and ad code.
        if (AdClickHandler.supportsShake(nativeAd.getSdkType(), nativeAd.getAdCode())) {
            // The layout id passed to renderShakeView depends only on showSoundControl.
            int layoutId = showSoundControl ? 2 : 3;
            renderedShakeView = nativeAd.renderShakeView(layoutRoot.getContext(), layoutId, layoutRoot, minPadding, minPadding, new IWifiNative.NativeShakeViewListener() {
                @Override
                public void onShake() {

                }

                @Override
                public void onClick() {

                }

                @Override
                public void onDismiss() {
                    // The update is posted to the main handler before any view is touched.
                    HandlerUtil.postMainHandlerTask(() -> {
                        updateAction();
                    });
                }

                private void updateAction() {
                    // After dismissal the action row returns to the 20 dp left margin and the
                    // click-only text, the same state used when no shake view exists.
                    final int leftMargin = DimenUtils.dp2px(getContext(), 20f);
                    if (actionLayout != null) {
                        ViewGroup.LayoutParams params = actionLayout.getLayoutParams();
                        if (params instanceof ViewGroup.MarginLayoutParams) {
                            ((ViewGroup.MarginLayoutParams) params).leftMargin = leftMargin;
                            actionLayout.setLayoutParams(params);
                        }
                        if (actionText != null) {
                            actionText.setText("点击图片");
                        }
                    }
                }
            });
        }
        // 计算shake view的位置
        String actionString = "点击图片";
        // These are the defaults for the no-shake case; when renderedShakeView is set, they switch
        // to the shake-or-click text with zero left margin.
        int actionLeftMargin = DimenUtils.dp2px(getContext(), 20f);
        if (renderedShakeView != null) {
            actionString = "摇动或点击图片";
            actionLeftMargin = 0;
        }
        if (actionText != null) {
            actionText.setText(actionString);
        }
        if (actionLayout != null) {
            ViewGroup.LayoutParams params = actionLayout.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).leftMargin = actionLeftMargin;
                actionLayout.setLayoutParams(params);
            }
        }

        if (renderedShakeView != null && shakeLayout != null) {
            // The size is 45 dp plus the shake view's own padding, e.g. 45 dp = 135 px at density
            // 3, plus 10 px on each side, gives a width of 155 px.
            int width = minPadding + renderedShakeView.getPaddingLeft() + renderedShakeView.getPaddingRight();
            int height = minPadding + renderedShakeView.getPaddingTop() + renderedShakeView.getPaddingBottom();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.gravity = Gravity.CENTER;
            shakeLayout.addView(renderedShakeView, params);
            // The shake area is made visible only after the view has been added to it.
            setShakeVisibility(VISIBLE);
        }
    }

    @Override
    public View getShakeView() {
        // Returns the container, not the rendered shake view itself.
        return shakeLayout;
    }

    @Override
    public void release() {
        super.release();
        // super.release() runs first; after this line notifyClose can no longer reach the
        // listener.
        this.interactionListener = null;
    }

    /**
     * layoutMaterial() compares the result of getInterstitialWidthRatio with these fields using ==.
     * Assigning new values therefore changes which branch hides downloadButton.
     */
    public static float WIDTH_RATIO_1 = 0.8333F;
    public static float WIDTH_RATIO_2 = 0.7916F;
    public static float WIDTH_RATIO_3 = 0.6527F;
    public static float WIDTH_RATIO_4 = 0.6250F;
}
