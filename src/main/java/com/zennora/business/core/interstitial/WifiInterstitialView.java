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

/**
 * Interstitial layout. Screen size drives the card width and the material height.
 */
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
    public boolean muted = true;
    public Pair<Float, Float> screenSize;

    /**
     * This is only a first value. setData measures again with the wide-screen correction.
     */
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
    public void d() {
        // If inflation returns null, every field stays null. Later steps all null-check before
        // use.
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.wf_union_layout_interstitial, (ViewGroup) null, false);
        if (view == null) {
            a(0, "WfInterstitialView is null");
            return;
        }
        g = (ViewGroup) view;
        // 广告区域
        rootLayout = (ViewGroup) view.findViewById(R.id.wf_union_interstitial_root_ll);
        adLayout = (ViewGroup) view.findViewById(R.id.wf_union_interstitial_ad_ll);
        contentLayout = (ViewGroup) view.findViewById(R.id.wf_union_interstitial_content_ll);
        // 不喜欢
        e = (View) view.findViewById(R.id.wf_union_interstitial_dislike_ll);
        closeImage = (ImageView) view.findViewById(R.id.wf_union_interstitial_close_iv);
        voiceImage = (ImageView) view.findViewById(R.id.wf_union_interstitial_voice_iv);
        // 素材
        a = (ImageView) view.findViewById(R.id.wf_union_interstitial_material_iv);
        i_3 = (ViewGroup) view.findViewById(R.id.wf_union_interstitial_video_fl);
        // logo
        c = (ImageView) view.findViewById(R.id.wf_union_interstitial_ad_logo_iv);
        r = (TextView) view.findViewById(R.id.wf_union_interstitial_ad_logo_tv);
        f = (View) view.findViewById(R.id.wf_union_interstitial_dislike_arrow_iv);
        // icon
        iconLayout = (ViewGroup) view.findViewById(R.id.wf_union_interstitial_icon_ll);
        b = (ImageView) view.findViewById(R.id.wf_union_interstitial_app_icon_iv);
        o = (TextView) view.findViewById(R.id.wf_union_interstitial_app_name_tv);
        m = (TextView) view.findViewById(R.id.wf_union_interstitial_title_tv);
        // 摇一摇
        actionText = (TextView) view.findViewById(R.id.wf_union_interstitial_action_tv);
        shakeLayout = (ViewGroup) view.findViewById(R.id.wf_union_interstitial_shake_fl);
        actionLayout = (ViewGroup) view.findViewById(R.id.wf_union_interstitial_action_ll);
        // 下载按钮
        s = (WifiProgressBar) view.findViewById(R.id.wf_union_interstitial_download_pb);
        // 合规
        k = (ViewGroup) view.findViewById(R.id.wf_union_interstitial_compliance_sv);
        p = (TextView) view.findViewById(R.id.wf_union_interstitial_compliance_tv);

        // Assigned last, after adLayout has been looked up.
        h = adLayout;
    }

    @Override
    public void n() {
        if (p != null && u != null) {
            // The compliance text appears only when u.isDownload() is true or the interaction type
            // is 6. For example: "版本 1.2 | 权限列表 | 隐私协议 | 使用介绍" plus a name line.
            if (!u.isDownload() && u.getInteractionType() != 6) {
                return;
            }
            p.setVisibility(VISIBLE);
            String appVersion = u.getAppVersion();
            StringBuilder prefix = new StringBuilder();
            if (!TextUtils.isEmpty(appVersion)) {
                prefix.append("版本 " + appVersion + " | ");
            }
            prefix.append("权限列表 | 隐私协议 | 使用介绍");
            String appName = u.getAppName();
            String publisher = u.getDeveloperName();
            // A " | " separator is used only when both name and publisher are present. With one of
            // them, the second line holds just that value.
            if (!TextUtils.isEmpty(appName) && !TextUtils.isEmpty(publisher)) {
                prefix.append("\r\n");
                prefix.append(appName + " | " + publisher);
            } else if (!TextUtils.isEmpty(appName) || !TextUtils.isEmpty(publisher)) {
                prefix.append("\r\n");
                prefix.append(TextUtils.isEmpty(appName) ? publisher : appName);
            }
            p.setText(prefix.toString());
        }
    }

    @Override
    public void a(View view) {
        super.a(view);
    }

    @Override
    public void b(View view) {
        super.b(view);
    }

    @Override
    public void a() {
        super.a();
        notifyClose();
    }

    /**
     * Card width is screen width × ratio. The material fills the inner width, and its height is
     * clamped between width/2 and a cap: 16:9 tall when y is set, square otherwise. Example: 1080
     * px wide, ratio 0.8333, so 900 px; with 40 px padding the inner width is 860; min 430; cap
     * 860 or 1529.
     */
    @Override
    public void l() {
        super.l();
        if (u == null) {
            return;
        }
        int maxWidth = 0;
        int maxHeight = 0;
        final Map<String, Object> mediaExtraInfo = u.getMediaExtraInfo();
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

        // At the two narrowest ratios, s is made INVISIBLE, so it keeps its space in the layout.
        float divideValue = getInterstitialWidthRatio();
        if (divideValue == WIDTH_RATIO_3 || divideValue == WIDTH_RATIO_4) {
            if (s != null) {
                s.setVisibility(INVISIBLE);
            }
        }
        // The root width is applied even when no material view exists and the method returns
        // early.
        final int rootWidth = Math.round(screenSize.first * divideValue);
        if (rootLayout != null) {
            ViewGroup.LayoutParams rootParams = rootLayout.getLayoutParams();
            if (rootParams == null) {
                rootParams = new ViewGroup.LayoutParams(rootWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            rootParams.width = rootWidth;
            rootLayout.setLayoutParams(rootParams);
        }

        // 宽度填满除去padding
        int limitWidth = rootWidth;
        if (adLayout != null) {
            int sideWidth = adLayout.getPaddingLeft() + adLayout.getPaddingRight();
            limitWidth -= sideWidth;
        }
        int minHeight = Math.round(1f * limitWidth / 2f);
        int maxOutHeight = y ? Math.round(1f * limitWidth * 16f / 9f) : limitWidth;
        View materialView = getMaterialView();
        if (materialView == null) {
            return;
        }
        materialView.setMinimumHeight(minHeight);
        if (AdLogUtils.check()) {
            int videoHeight = Math.round((1f * limitWidth) * (9f / 16f));
            AdLogUtils.log(TAG, "materialWidth:" + maxWidth + " materialHeight:" + maxHeight + " mVideoLayout:" + i_3 + " mVerticalMaterial:" + y + " videoHeight:" + videoHeight + " mIsVideo:" + w);
        }
        // Known media size: scale to the inner width, then clamp. For 1280×720 at 860 wide:
        // 720×860/1280 ≈ 484, which lies within [430, 860].
        if (maxWidth > 0 && maxHeight > 0) {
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
            mediaParams.width = limitWidth;
            mediaParams.height = realHeight;
            materialView.setLayoutParams(mediaParams);
        } else if (w) {
            if (i_3 != null) {
                final int videoHeight = Math.round((1f * limitWidth) * (9f / 16f));
                final int finalHeight = y ? maxOutHeight : videoHeight;
                ViewGroup.LayoutParams videoParams = i_3.getLayoutParams();
                if (videoParams == null) {
                    videoParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                videoParams.height = finalHeight;
                i_3.setLayoutParams(videoParams);
            }
        } else {
            // For an image, the height comes from its bounds but never exceeds the cap.
            if (a != null) {
                a.setAdjustViewBounds(true);
                a.setMaxHeight(maxOutHeight);
            }
        }
    }

    @Override
    public boolean g() {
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
    public void k() {
        super.k();
        if (closeImage != null) {
            closeImage.setOnClickListener(this::onCloseClick);
        }
        if (voiceImage != null) {
            voiceImage.setOnClickListener(this::toggleVoice);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        b();
    }

    /**
     * Both fields hold the same listener. c() clears only interactionListener.
     */
    public void setInterstitialInteractionListener(IWifiInterstitialExpress.InterstitialInteractionListener listener) {
        this.v = listener;
        this.interactionListener = listener;
    }

    @Override
    public void setData(IWifiNative nativeAd) {
        // Measured before the base binding, so anything it derives from screenSize sees current
        // dimensions.
        updateScreenSize();
        super.setData(nativeAd);
        if (b instanceof RoundImageView) {
            ((RoundImageView) b).setCornerRadius(6);
        }
        if (s != null) {
            s.setBoldText(true);
            s.setTextSize(13f);
        }
        if (u != null) {
            // Without an app icon the icon row is hidden, and b still gets a default image.
            if (TextUtils.isEmpty(u.getAppIcon())) {
                if (iconLayout != null) {
                    iconLayout.setVisibility(GONE);
                }
            }
            if (b != null && TextUtils.isEmpty(u.getAppIcon())) {
                b.setImageResource(R.drawable.wf_union_form_icon_default);
                b.setBackgroundResource(R.drawable.wf_union_shape_solidffffff_corner8);
            }
            bindAppInfo();
        }

        if (w && x) {
            if (voiceImage != null) {
                voiceImage.setVisibility(VISIBLE);
            }
        }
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

    /**
     * muted starts true, so the first tap turns sound on.
     */
    private void toggleVoice(View view) {
        muted = !muted;
        int res = muted ? R.drawable.wf_union_icon_voice_off : R.drawable.wf_union_icon_voice_on;
        if (voiceImage != null) {
            voiceImage.setImageResource(res);
        }
        if (u != null) {
            u.setVideoMute(muted);
        }
    }

    /**
     * Only when y is set does the screen aspect pick the ratio; otherwise the widest ratio is
     * used. Example: 1080×2400 gives 2.22, so 0.8333; 1080×1920 gives 1.78, so 0.6527. Landscape
     * aspects below 1.65 fall to 0.6250, as does 0/0 (NaN), since every comparison with NaN is
     * false.
     */
    private float getInterstitialWidthRatio() {
        float out = WIDTH_RATIO_1;
        if (y) {
            final float width = screenSize.first;
            final float height = screenSize.second;
            final float rate = height / width;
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
        if (w) {
            return i_3;
        } else {
            return a;
        }
    }

    private boolean isNotWifiSdk() {
        return u == null || u.getSdkType() == 2;
    }

    private void bindAppInfo() {
        final String nameDefaultTip = "精选推荐";
        String appName = u.getAppName();
        if (TextUtils.isEmpty(appName)) {
            appName = nameDefaultTip;
        }
        String desc = u.getTitle();
        if (TextUtils.isEmpty(desc)) {
            desc = u.getDescription();
        }
        if (o != null) {
            o.setText(appName);
        }
        if (m != null) {
            m.setText(desc);
        }
    }

    private void hideContentLayout() {
        if (y) {
            if (contentLayout != null) {
                contentLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * Wide landscape screens count as half width, so the card does not stretch. Example: 2400×1080
     * is treated as 1200×1080. A zero dimension skips the halving.
     */
    private void updateScreenSize() {
        float screenWidth = DimenUtils.getScreenWidth(this.getContext());
        float screenHeight = DimenUtils.getScreenHeight(this.getContext());
        AdLogUtils.log("WfInterstitialView", "before screenWidth:" + screenWidth + " screenHeight:" + screenHeight);
        if (screenWidth != 0.0F && screenHeight != 0.0F && screenWidth > screenHeight && screenWidth > 2000.0F) {
            screenWidth /= 2;
        }
        AdLogUtils.log("WfInterstitialView", "after screenWidth:" + screenWidth + " screenHeight:" + screenHeight);
        screenSize = new Pair<>(screenWidth, screenHeight);
    }

    private void setupShakeView() {
        if (u == null) {
            return;
        }
        // With type 8 the whole button area is hidden and no shake view is built. This happens
        // only when g is set.
        if (u.getInteractionType() == 8) {
            // 此交互类型不显示交互按钮
            if (g != null) {
                View interactionView = g.findViewById(R.id.wf_union_interstitial_btn_fl);
                if (interactionView != null) {
                    interactionView.setVisibility(GONE);
                }
                return;
            }
        }
        // 45 dp is both the shake view's inner size and its padding argument. At density 3 that is
        // 135 px.
        final int minPadding = DimenUtils.dp2px(this.getContext(), 45f);
        if (AdClickHandler.supportsShake(u.getSdkType(), u.getAdCode())) {
            // The layout id passed to renderShakeView depends only on x.
            int layoutId = x ? 2 : 3;
            t = u.renderShakeView(g.getContext(), layoutId, g, minPadding, minPadding, new IWifiNative.NativeShakeViewListener() {
                @Override
                public void onShake() {

                }

                @Override
                public void onClick() {

                }

                // Dismissal may arrive off the main thread. The label and margin are reset on the
                // main handler to the tap-only state.
                @Override
                public void onDismiss() {
                    HandlerUtil.postMainHandlerTask(() -> {
                        updateAction();
                    });
                }

                private void updateAction() {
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
        int actionLeftMargin = DimenUtils.dp2px(getContext(), 20f);
        // The label and margin depend on whether a shake view came back. With one, the margin is 0
        // and the text mentions shaking.
        if (t != null) {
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

        // The container is 45 dp plus the shake view's own padding, centred. Example: 135 + 10 +
        // 10 = 155 px per side at density 3.
        if (t != null && shakeLayout != null) {
            int width = minPadding + t.getPaddingLeft() + t.getPaddingRight();
            int height = minPadding + t.getPaddingTop() + t.getPaddingBottom();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.gravity = Gravity.CENTER;
            shakeLayout.addView(t, params);
            a(VISIBLE);
        }
    }

    @Override
    public View getShakeView() {
        return shakeLayout;
    }

    /**
     * The listener is dropped after the base cleanup, so close events no longer reach the
     * activity.
     */
    @Override
    public void c() {
        super.c();
        this.interactionListener = null;
    }

    /**
     * l() compares the result of getInterstitialWidthRatio with these fields using ==. Assigning
     * new values therefore changes which branch hides s.
     */
    public static float WIDTH_RATIO_1 = 0.8333F;
    public static float WIDTH_RATIO_2 = 0.7916F;
    public static float WIDTH_RATIO_3 = 0.6527F;
    public static float WIDTH_RATIO_4 = 0.6250F;
}
