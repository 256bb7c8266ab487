/*
 * Full-screen native express ad template that pads its layout below the status bar. On top of the
 * base template it adds a shake widget, a mute toggle, a close button with countdown, and a
 * delayed coupon view. setupSubviews binds the views, and initLayout then fills the texts, fits
 * the image area between the top buttons and the bottom content, and picks per SDK type which of
 * voice, dislike and CTA show. Once bindActionHandler registers this object with the underlying
 * ad, executeAction can start the CTA colour animation or the close countdown. Download status
 * toggles shake and animation, and video completion can hide the app-info block.
 */
package com.zennora.business.core.natives.express.templete;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennora.business.core.TCoreApp;
import com.zennora.business.core.natives.NativeAdProxy;
import com.zennora.business.core.utils.AdClickHandler;
import com.zennora.business.core.utils.AppInfoUtils2;
import com.zennora.business.fataar.R;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.ad.listener.WfActionHandler;
import com.zennora.business.potocol.sdk.base.ad.listener.WfVideoListener;
import com.zennora.business.potocol.sdk.base.ad.utils.DimenUtils;
import com.zennora.business.potocol.sdk.base.ad.utils.HandlerUtil;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.natives.INativeParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 全屏信息流模版，继承自BaseNativeExpressTemplate，自定义一些UI
 **/
public class FullScreenExpressTemplate extends BaseNativeExpressTemplate implements WfActionHandler {
    /**
     * Looked up only inside hideAppInfo, so it stays null until a video completes.
     */
    public ViewGroup appInfoLayout;
    public ViewGroup containerLayout;
    public TextView closeView;
    public View shakeView;

    //广告标题
    public TextView subTitleView;
    public ImageView voiceView;
    /**
     * Starts unmuted; renderVideo pushes it to the ad, and each tap on voiceView flips it.
     */
    public boolean voiceMuted;
    /**
     * Seconds left on the close countdown; starts at 6 and drops by one per tick, and the view
     * closes when it falls below 1.
     */
    public int countDown;
    /**
     * True while a tick is pending; decides whether a close tap stops the countdown or closes the
     * view.
     */
    public boolean countingDown;
    /**
     * Set when the user stops the countdown, which makes the next pending tick return without
     * rescheduling.
     */
    public boolean closed;
    public String titleText;

    public FullScreenExpressTemplate(INativeParams params, IWifiNative wifiNative) {
        super(params, wifiNative);
        voiceMuted = false;
        countDown = 6;
        titleText = "";
    }

    @Override
    public View createExpressView(int mExpressUnionType) {
        if (context == null) {
            return null;
        }
        return LayoutInflater.from(context).inflate(R.layout.wf_union_layout_native_express_full_one, null, false);
    }


    @Override
    public void setupSubviews() {
        super.setupSubviews();

        if (rootView != null) {
            voiceView = rootView.findViewById(R.id.native_express_ad_voice_iv);
            subTitleView = rootView.findViewById(R.id.native_express_sub_tv);
            containerLayout = rootView.findViewById(R.id.native_express_ad_container);
            closeView = rootView.findViewById(R.id.native_express_close_proxy);
            extraContainer = rootView.findViewById(R.id.native_express_coupon_layout);
        }

        if (containerLayout != null) {
            // Top padding equal to the status bar height keeps the full-screen content below the
            // status bar.
            int statusHeight = AppInfoUtils2.getStatusBarHeight(containerLayout.getContext());
            containerLayout.setPadding(0, statusHeight, 0, 0);
        }

        setCornerRadius2(8);

        if (closeView != null) {
            closeView.setOnClickListener(this::onCloseClick);
        }
    }

    @Override
    public void initLayout() {
        super.initLayout();

        // Everything below reads ad data, so without an ad only the parent's layout is done.
        if (wifiNative == null) {
            return;
        }

        bindAppInfoText();

        if (AdClickHandler.isShakeSupported(wifiNative.getSdkType(), wifiNative.getAdCode())) {
            renderShake();
        }

        adjustMaterialLayout();

        //声音
        if (wifiNative.getSdkType() == 2) {
            //如果不是adx sdk，需要隐藏
            if (TCoreApp.isAdxSdkUsed()) {
                // SDK type 2 with the ADX SDK present shows the mute toggle only for video ads;
                // without the ADX SDK the dislike button is hidden instead.
                if (voiceView != null && isVideoAd) {
                    voiceView.setVisibility(View.VISIBLE);
                    voiceView.setOnClickListener(this::onVoiceClick);
                }
            } else {
                if (dislikeView != null) {
                    dislikeView.setVisibility(View.INVISIBLE);
                }
            }

            //不可下载的效果激励视频CTA按钮也需要隐藏
            if (ctaContainer != null && wifiNative.getInteractionType() == 8) {
                // INVISIBLE rather than GONE keeps the CTA's space, so the heights measured in
                // adjustMaterialLayout still match.
                ctaContainer.setVisibility(View.INVISIBLE);
            }
        } else {
            // Dislike stays visible only for SDK type 1, and for type 2 when the ADX SDK is used.
            if (dislikeView != null && wifiNative.getSdkType() != 1) {
                dislikeView.setVisibility(View.INVISIBLE);
            }
        }

        bindVideoListener();
    }

    @Override
    public boolean isDislikeSupported() {
        return true;
    }

    @Override
    public void attachVideoView() {
        if (materialContainer == null) {
            return;
        }

        // Posted so it runs after layout, when materialContainer has its real width; read earlier,
        // the width would be 0.
        materialContainer.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams mcLp = materialContainer.getLayoutParams();
                int width = materialContainer.getWidth();

                //素材区域的高度
                int height = (int) (width * 16.0f / 9 + 0.5);

                mcLp.height = height;
                materialContainer.setLayoutParams(mcLp);

                if (AdLogUtils.check()) {
                    AdLogUtils.log("ClientSelfRenderFullScreenExpress measuredWidth: " + width + " height: " + height);
                }
                //将视频播放的view添加到素材区域
                if (videoView != null) {
                    // The video view is detached from any old parent first, since addView throws
                    // when the child already has a parent.
                    ViewParent videoParent = videoView.getParent();
                    if (videoParent instanceof ViewGroup) {
                        ((ViewGroup) videoParent).removeView(videoView);
                    }

                    // Sized to exactly the computed box and centred inside the material area.
                    FrameLayout.LayoutParams crLp = new FrameLayout.LayoutParams(width, height);
                    crLp.gravity = Gravity.CENTER;
                    materialContainer.addView(videoView, crLp);

                    onVideoViewAttached();
                }
            }
        });
    }

    /**
     * In the horizontal mode, fits the material area by margins between the top button row plus
     * status bar and the bottom content, and sizes a bottom backdrop strip 28dp shorter than the
     * content.
     */
    private void adjustMaterialLayout() {
        if (isSpecialImageMode) {
            return;
        }

        if (rootView == null) {
            return;
        }

        View top = rootView.findViewById(R.id.native_express_rl_material_container);
        View topContainer = rootView.findViewById(R.id.native_express_rl_top_btn_container);
        View bottom = rootView.findViewById(R.id.native_express_ad_content_ll);

        if (top == null || topContainer == null || bottom == null) {
            return;
        }

        // measure(0, 0) passes UNSPECIFIED specs, giving the natural heights of the top row and
        // bottom content before any layout pass.
        topContainer.measure(0, 0);
        bottom.measure(0, 0);

        ViewGroup.LayoutParams temp = top.getLayoutParams();
        if (temp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) temp;
            // E.g. a top row of 120px and a status bar of 60px give a top margin of 180px.
            lp.topMargin = topContainer.getMeasuredHeight() + AppInfoUtils2.getStatusBarHeight(rootView.getContext());
            lp.bottomMargin = bottom.getMeasuredHeight();
            top.setLayoutParams(lp);
        }

        View bottomBg = rootView.findViewById(R.id.native_express_view_bottom_bg);
        if (bottomBg != null) {
            temp = bottomBg.getLayoutParams();
            if (temp instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) temp;
                // With bottom content 400px and 28dp = 84px at density 3, the strip is 316px tall.
                lp.height = bottom.getMeasuredHeight() - DimenUtils.dp2px(rootView.getContext(), 28);
                bottomBg.setLayoutParams(lp);
            }
            bottomBg.setVisibility(View.VISIBLE);
        }

        // The content's own background is cleared, leaving the separately sized strip as its
        // backdrop.
        bottom.setBackgroundResource(R.color.transparent);
    }

    @Override
    public void loadIcon() {
        super.loadIcon();

        // Unlike BlurLargeExpressTemplate, the parent load runs first and the icon view is hidden
        // afterwards when the URL is empty.
        if (appIconView != null && wifiNative != null) {
            String appIcon = wifiNative.getAppIcon();
            if (TextUtils.isEmpty(appIcon)) {
                appIconView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean isShakeEnabled() {
        return false;
    }

    @Override
    public void renderShake() {
        if (wifiNative == null) {
            return;
        }

        if (shakeContainer == null) {
            return;
        }

        // Shake widget is a 24dp square; its style code is 2, or 9 and 5 for SDK type 2 with and
        // without the ADX SDK.
        int size = DimenUtils.dp2px(TCoreApp.sContext, 24);
        shakeContainer.setVisibility(View.VISIBLE);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);

        int shakeType = 2;
        if (wifiNative.getSdkType() == 2) {
            shakeType = TCoreApp.isAdxSdkUsed() ? 9 : 5;
        }

        // Kept in the field so download status changes can later remove and re-add the same view.
        View shakeView = wifiNative.renderShakeView(rootView.getContext(), shakeType, rootView, size, size, null);
        this.shakeView = shakeView;

        if (shakeView != null) {
            // Detached from any old parent so it can be added to shakeContainer.
            ViewParent parent = shakeView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(shakeView);
            }

            shakeContainer.addView(shakeView, lp);
        }
    }

    @Override
    public void renderVideo() {
        // The mute state is applied before the parent renders the video.
        refreshVoiceState();

        super.renderVideo();
    }

    @Override
    public void executeAction(String action, Map<String, Object> params) {
        // Reached through the action handler set in bindActionHandler; unknown actions are
        // ignored.
        if (TextUtils.equals("action_start_cta_anim", action)) {
            startColorAnimation(1500);
        } else if (TextUtils.equals("action_start_close_count_down", action)) {
            String format = TCoreApp.sContext.getString(R.string.wf_union_full_express_close_count_down);
            // A caller-supplied format overrides the string resource and must be a String
            // containing %d, or showCountDown does nothing.
            if (params != null && params.containsKey("key_count_down_text")) {
                format = (String) params.get("key_count_down_text");
            }

            showCountDown(format);
        }
    }

    public void bindAppInfoText() {
        // Only called from initLayout after wifiNative has been checked for null.
        String appName = wifiNative.getAppName();
        // The title line is prefix plus app name, or a fixed label when the name is empty; the
        // subtitle is the ad title, falling back to the description.
        String titleValue = TextUtils.isEmpty(appName) ? "精选推荐" : appName;
        String titleTxt = getAppNamePrefix() + titleValue;

        titleText = wifiNative.getTitle();
        if (TextUtils.isEmpty(titleText)) {
            titleText = wifiNative.getDescription();
        }

        if (titleView != null) {
            titleView.setText(titleTxt);
        }

        if (subTitleView != null) {
            subTitleView.setText(titleText);
        }
    }

    /**
     * Empty here; overriding it puts text before the app name in the title line.
     */
    public String getAppNamePrefix() {
        return "";
    }

    @Override
    public void onDownloadStatusChanged(int status) {
        if (bindAd != null) {
            // Statuses 1 and 2 colour the button text blue; status 1 also writes progress, e.g.
            // mProgress 37 shows "37%"; every other status resets to white.
            if (status == 1 || status == 2) {
                bindAd.setTextColor(Color.parseColor("#0285f0"));

                if (status == 1 && downloadInfo != null) {
                    bindAd.setText(String.valueOf(downloadInfo.mProgress) + "%");
                }
            } else {
                bindAd.setTextColor(Color.WHITE);
            }
        }

        // Statuses 0, 4 and 5 re-enable animation and show the shake view; any other status hides
        // shake, disables animation and releases it.
        if (status == 0 || status == 4 || status == 5) {
            animationEnabled = true;
            showShakeView();
        } else {
            hideShakeView();
            animationEnabled = false;
            releaseAnimation();
        }
    }

    private void hideShakeView() {
        if (shakeContainer != null && shakeView != null) {
            // The container is hidden and the view removed, but the field keeps it so
            // showShakeView can add it back.
            shakeContainer.setVisibility(View.GONE);
            shakeContainer.removeView(shakeView);
        }
    }

    @Override
    public int getRenderType() {
        if (isSpecialImageMode) {
            return super.getRenderType();
        }

        return 2;
    }


    private void showShakeView() {
        try {
            if (shakeContainer == null || shakeView == null) {
                return;
            }

            shakeContainer.setVisibility(View.VISIBLE);

            ViewParent parent = shakeView.getParent();
            // A non-null parent means the view is still attached, so it is not added twice.
            if (parent != null) {
                return;
            }

            shakeContainer.addView(shakeView);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void showCouponView() {
        addExtraView("getCouponHorizontalView");
    }

    @Override
    public List<View> getAppNameClickViews() {
        List<View> customClickViews = new ArrayList<>();
        // Extra click targets are offered only while the compliance view is visible; otherwise the
        // list is empty.
        if (complianceView != null && complianceView.getVisibility() == View.VISIBLE) {
            if (ctaContainer != null) {
                customClickViews.add(ctaContainer);
            }

            if (downloadStatusLayout != null) {
                customClickViews.add(downloadStatusLayout);
            }

            if (bindAd != null) {
                customClickViews.add(bindAd);
            }
        }

        return customClickViews;
    }

    @Override
    public int getDownloadButtonBg() {
        // Uses the first background once animationStarted is set, the second before that.
        return animationStarted ? R.drawable.wf_union_shape_native_express_download_btn_bg1 : R.drawable.wf_union_shape_native_express_download_btn_bg2;
    }

    @Override
    public void show(View view) {
        super.show(view);
        // The coupon view is added on the main thread one second after showing.
        HandlerUtil.postMainHandlerTask(this::showCouponView, 1000);
    }

    @Override
    public void collectExtraViews(List<View> views) {
        if (views == null) {
            return;
        }
        if (rootView != null) {
            // The bottom content block is the extra view reported to callers.
            View view = rootView.findViewById(R.id.native_express_ad_content_ll);
            if (view != null) {
                views.add(view);
            }
        }
    }

    private void bindVideoListener() {
        if (wifiNative == null) {
            return;
        }

        wifiNative.setVideoListener(new WfVideoListener() {

            @Override
            public void onVideoLoad() {
            }

            @Override
            public void onVideoError(int errorCode, String msg) {
            }

            @Override
            public void onVideoStartPlay(boolean continuePlay) {
                // Only start and completion are handled: start calls the overridable hook, and
                // completion hides app info.
                FullScreenExpressTemplate.this.onVideoStarted();
            }

            @Override
            public void onVideoPaused() {
            }

            @Override
            public void onVideoContinuePlay() {
            }

            @Override
            public void onProgressUpdate(long position, long duration) {
            }

            @Override
            public void onVideoAdComplete() {
                hideAppInfo();
            }
        });
    }

    /**
     * Empty hook run when video playback starts; subclasses can override it.
     */
    public void onVideoStarted() {

    }

    public void hideAppInfo() {
        // The horizontal mode keeps the app-info area; only the vertical mode may hide it.
        if (!isSpecialImageMode) {
            AdLogUtils.log("not hide AppInfo area");
            return;
        }

        appInfoLayout = rootView.findViewById(R.id.native_express_app_info_layout);
        // Hidden only for express type 4 ads whose SDK type is not 2.
        if (expressType == 4) {
            if (wifiNative != null && wifiNative.getSdkType() != 2) {
                if (appInfoLayout == null) {
                    return;
                }

                appInfoLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Writes the countdown text and reschedules itself one second later; starting at 6 it shows 6
     * down to 1, then closes on the tick where countDown reaches 0.
     */
    private void showCountDown(String baseFormat) {
        // A close tap that stopped the countdown makes the pending tick end here, which ends the
        // chain.
        if (closed) {
            return;
        }

        if (TextUtils.isEmpty(baseFormat)) {
            return;
        }

        // A format without %d is dropped, so String.format always has a slot for the number.
        if (!baseFormat.contains("%d")) {
            return;
        }

        if (countDown < 1) {
            //倒计时结束，直接消失
            countingDown = false;
            if (closeView != null) {
                closeView.setText(R.string.wf_union_close);
            }

            close(rootView);

            return;
        }

        if (closeView != null) {
            String closeText = String.format(baseFormat, countDown);
            // The formatted text is parsed as HTML, so the format may carry markup.
            CharSequence charSequence = Html.fromHtml(closeText);
            closeView.setText(charSequence);
        }

        countingDown = true;

        //一秒后持续显示
        HandlerUtil.postMainHandlerTask(() -> countDownTick(baseFormat), 1000);
    }

    private void countDownTick(String baseFormat) {
        countDown--;
        showCountDown(baseFormat);
    }

    private void onCloseClick(View v) {
        // A tap during the countdown only stops it and shows the close text; a tap when no
        // countdown runs closes the view.
        if (countingDown) {
            // 点击关闭按钮后，取消倒计时
            countingDown = false;
            closed = true;
            closeView.setText(R.string.wf_union_close);
        } else {
            close(rootView);//倒计时结束后，用户继续点击关闭时，直接关闭窗口，
        }
    }

    private void onVoiceClick(View v) {
        voiceMuted = !voiceMuted;
        refreshVoiceState();
    }

    private void refreshVoiceState() {
        // Icon and ad mute state are updated together from voiceMuted, so both stay in step after
        // each toggle.
        int voiceResourceId = voiceMuted ? R.drawable.wf_union_native_express_icon_voice_close : R.drawable.wf_union_native_express_icon_voice_open;

        if (voiceView != null) {
            voiceView.setImageResource(voiceResourceId);
        }

        //设置静音
        if (wifiNative != null) {
            wifiNative.setVideoMute(voiceMuted);
        }
    }

    @Override
    public void bindActionHandler() {
        super.bindActionHandler();

        // Only an AbstractAds wrapped in a NativeAdProxy receives this template as action handler;
        // for other ads executeAction is not wired here.
        if (wifiNative instanceof NativeAdProxy) {
            IWifiNative iWifiNative = ((NativeAdProxy) wifiNative).getWifiNative();
            if (iWifiNative instanceof AbstractAds) {
                AbstractAds abstractAds = (AbstractAds) iWifiNative;
                abstractAds.setActionHandler(this);
            }
        }
    }
}
