/*
 * Large-image native express template that picks a vertical or horizontal layout and adds a shake
 * widget for supported ads. SDK type 2 video ads also get a mute toggle, and a coupon view is
 * added a second after showing. Download status moves the shake view in and out of its container.
 * The download button's right margin follows it: 4.5dp while shake is shown and 0 while it is
 * hidden. Subclasses can replace the accent colour used for in-progress download text.
 */
package com.zennora.business.core.natives.express.templete;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zennora.business.core.TCoreApp;
import com.zennora.business.core.utils.AdClickHandler;
import com.zennora.business.fataar.R;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.sdk.base.ad.utils.DimenUtils;
import com.zennora.business.potocol.sdk.base.ad.utils.HandlerUtil;
import com.zennora.business.potocol.sdk.natives.INativeParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图信息流模版，继承自BaseNativeExpressTemplate，自定义一些UI
 **/
public class LargeExpressTemplate extends BaseNativeExpressTemplate {
    /**
     * Starts muted; each tap on voiceView flips it and passes it to the ad.
     */
    public boolean voiceMuted;
    public ImageView voiceView;
    public View shakeView;

    public LargeExpressTemplate(INativeParams params, IWifiNative wifiNative) {
        super(params, wifiNative);
        voiceMuted = true;
    }

    @Override
    public View createExpressView(int mExpressUnionType) {
        if (context == null) {
            return null;
        }

        if (isSpecialImageMode) {
            return LayoutInflater.from(context).inflate(R.layout.wf_union_layout_native_express_large_vertical, null, false);
        } else {
            return LayoutInflater.from(context).inflate(R.layout.wf_union_layout_native_express_large_horizontal, null, false);
        }
    }

    @Override
    public boolean isDescriptionEnabled() {
        return false;
    }

    @Override
    public String getAdLogoColor() {
        return "#FFFFFF";
    }

    @Override
    public void setupSubviews() {
        super.setupSubviews();

        if (rootView != null) {
            voiceView = rootView.findViewById(R.id.native_express_ad_voice_iv);
            twinsContainer = rootView.findViewById(R.id.native_express_close_ll);
            extraContainer = rootView.findViewById(R.id.native_express_coupon_layout);
        }

        setCornerRadius2(8);
    }

    @Override
    public void initLayout() {
        super.initLayout();
        if (wifiNative == null) {
            return;
        }

        //大图显示shake
        if (AdClickHandler.isShakeSupported(wifiNative.getSdkType(), wifiNative.getAdCode())) {
            renderShake();
        }

        //声音
        if (wifiNative.getSdkType() == 2) {
            // Mute toggle appears only for SDK type 2 video ads.
            if (voiceView != null && isVideoAd) {
                voiceView.setVisibility(View.VISIBLE);
                voiceView.setOnClickListener(this::onVoiceClick);
            }
        }
    }

    private void showCouponView() {
        // Vertical mode asks for the vertical coupon view, horizontal for the horizontal one.
        addExtraView(isSpecialImageMode ? "getCouponVerticalView" : "getCouponHorizontalView");
    }

    @Override
    public void show(View view) {
        super.show(view);
        HandlerUtil.postMainHandlerTask(this::showCouponView, 1000);
    }

    @Override
    public void renderShake() {
        if (wifiNative == null) {
            return;
        }

        if (shakeContainer == null) {
            return;
        }

        // Shake widget is 20dp square, or 24dp in the vertical mode; style code 9 for SDK type 2,
        // else 2.
        int size = DimenUtils.dp2px(TCoreApp.sContext, 20);
        if (isSpecialImageMode) {
            size = DimenUtils.dp2px(TCoreApp.sContext, 24);
        }
        shakeContainer.setVisibility(View.VISIBLE);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);

        int shakeType;
        if (wifiNative.getSdkType() == 2) {
            shakeType = 9;
        } else {
            shakeType = 2;
        }

        // rootView is dereferenced here, so this must run after the layout is inflated.
        View shakeView = wifiNative.renderShakeView(rootView.getContext(), shakeType, rootView, size, size, null);
        this.shakeView = shakeView;

        if (shakeView != null) {
            ViewParent parent = shakeView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(shakeView);
            }

            shakeContainer.addView(shakeView, lp);

            // The download button moves 4.5dp in from the right while the shake view is in place.
            setCouponMargin(4.5f);
        }
    }

    private void hideShakeView() {
        if (shakeContainer != null && shakeView != null) {
            shakeContainer.setVisibility(View.GONE);
            shakeContainer.removeView(shakeView);

            // The margin returns to 0 once the shake view is gone.
            setCouponMargin(0);
        }
    }

    @Override
    public void onDownloadStatusChanged(int status) {
        if (bindAd != null) {
            if (status == 1 || status == 2) {
                // The accent colour is overridable; BlurLargeExpressTemplate returns white, so
                // there in-progress text matches the other states.
                bindAd.setTextColor(getAccentColor());

                if (status == 1 && downloadInfo != null) {
                    bindAd.setText(String.valueOf(downloadInfo.mProgress) + "%");
                }
            } else {
                bindAd.setTextColor(Color.WHITE);
            }
        }

        // Statuses 0, 4 and 5 show the shake view; any other status hides it.
        if (status == 0 || status == 4 || status == 5) {
            showShakeView();
        } else {
            hideShakeView();
        }
    }

    public int getAccentColor() {
        return Color.parseColor("#0285f0");
    }

    private void showShakeView() {
        try {
            if (shakeContainer == null || shakeView == null) {
                return;
            }

            shakeContainer.setVisibility(View.VISIBLE);

            ViewParent parent = shakeView.getParent();
            // A non-null parent means the view is still attached, so neither the add nor the
            // margin change is repeated.
            if (parent != null) {
                return;
            }

            shakeContainer.addView(shakeView);
            setCouponMargin(4.5f);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void onVoiceClick(View v) {
        voiceMuted = !voiceMuted;

        int voiceResourceId = voiceMuted ? R.drawable.wf_union_native_express_icon_voice_close : R.drawable.wf_union_native_express_icon_voice_open;
        // voiceView is not null here because this handler is only set on it.
        voiceView.setImageResource(voiceResourceId);

        //设置静音
        if (wifiNative != null) {
            wifiNative.setVideoMute(voiceMuted);
        }
    }

    /**
     * Converts dp to px with the app context, e.g. 4.5dp at density 2 is 9px, and applies it only
     * if the button's params carry margins.
     */
    private void setCouponMargin(float margin) {
        if (bindAd != null) {
            ViewGroup.LayoutParams lparams = bindAd.getLayoutParams();
            if (lparams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lparams).rightMargin = DimenUtils.dp2px(TCoreApp.sContext, margin);
                bindAd.setLayoutParams(lparams);
            }
        }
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
        // One fixed background, unlike the full-screen template, which switches with the animation
        // state.
        return R.drawable.wf_union_shape_native_express_download_btn_bg1;
    }
}
