/*
 * Renders a compact shop ad for a live-stream room: only ads whose sdk type is 1 are accepted, and
 * they are drawn as images. It overrides the small template so that title and compliance text are
 * left empty and the icon prefers the room's avatar. setupSubviews fills a coupon line with styled
 * text or the author's nickname and starts a looping Lottie animation. The lottie view is shared
 * between setupSubviews, which finds and starts it, and destroy, which cancels it after the
 * parent's teardown. Click views combine the parent's lists with the layout's
 * native_express_ad_cta view.
 */
package com.zennora.business.core.natives.express.templete;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.zennora.business.core.utils.ImageLoaderManager;
import com.zennora.business.core.view.CircleImageViewWithGlow;
import com.zennora.business.fataar.R;
import com.zennora.business.potocol.api.AdCoupon;
import com.zennora.business.potocol.api.AdLivingRoom;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.natives.INativeParams;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressShopLivingView extends NativeExpressSmallView {
    public static final String LOG_TAG = "living-room-connect";
    /**
     * Set in setupSubviews and cleared in destroy; stays null when the layout has no animation
     * view.
     */
    public LottieAnimationView lottieView;
    /**
     * Coupon line found in setupSubviews; stays null if the layout lacks it, and then no coupon
     * text is built.
     */
    public TextView couponMsgView;


    public NativeExpressShopLivingView(INativeParams nativeParams, IWifiNative wifiNative) {
        super(nativeParams, wifiNative);
    }

    @Override
    public void initLayout() {
    }

    @Override
    public void bindAppInfoLayout() {
    }

    @Override
    public void loadIcon() {
        if (wifiNative == null) {
            return;
        }
        // 加载图标
        AdLivingRoom livingRoom = wifiNative.getAdLivingRoom();
        if (livingRoom != null) {
            String iconUrl = livingRoom.getAvatarUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                // 加载直播间头像
                ImageLoaderManager.getInstance().loadImage(rootView.getContext(), appIconView, iconUrl);
                // onIconResolved is called right after the avatar URL is handed to
                // ImageLoaderManager, and the return skips the app-icon fallback.
                onIconResolved();
                return;
            }
        }
        if (appIconView != null) {
            String imageUrl = wifiNative.getAppIcon();
            if (TextUtils.isEmpty(imageUrl)) {
                appIconView.setImageResource(R.drawable.wf_union_form_icon_default);
                onIconResolved();
            } else {
                loadImage(imageUrl, appIconView);
            }
        }
    }

    @Override
    public void renderVideo() {
        if (wifiNative == null) {
            notifyLoadFailed(0, "native ad is null");
            return;
        }
        // 仅支持穿山甲集市广告
        if (wifiNative.getSdkType() != 1) {
            notifyLoadFailed(0, "not CSJ Shop AD");
            return;
        }
        renderImage();
    }


    @Override
    public void onDownloadStatusChanged(int downloadStatus) {
        // nothing
    }

    @Override
    public View createExpressView(int expressType) {
        if (context == null) {
            return null;
        }
        return LayoutInflater.from(context).inflate(R.layout.wf_union_layout_native_express_small_shop_living, null, false);
    }

    @Override
    public void destroy() {
        // Parent teardown runs first, then the looping animation is cancelled and its reference
        // dropped.
        super.destroy();
        stopAnimation();
        lottieView = null;

        if (appIconView != null && appIconView instanceof CircleImageViewWithGlow) {
            ((CircleImageViewWithGlow) appIconView).a();
        }

    }

    @Override
    public List<View> getInteractionViews() {
        AdLogUtils.log(LOG_TAG, "getClickViews:");
        // Views from getAppNameClickViews, including the cta view, are added here too, so a view
        // can appear in both click lists.
        List<View> views = super.getInteractionViews();
        if (views == null) {
            views = new ArrayList<>();
        }
        if (rootView != null) {
            views.addAll(getAppNameClickViews());
        }
        return views;
    }

    @Override
    public List<View> getAppNameClickViews() {
        AdLogUtils.log(LOG_TAG, "getDirectViews:");
        // Starts from the parent's cta container, download status layout and bind view, then adds
        // native_express_ad_cta when the layout has it.
        List<View> views = super.getAppNameClickViews();
        if (views == null) {
            views = new ArrayList<>();
        }
        if (rootView != null) {
            View ctaV = rootView.findViewById(R.id.native_express_ad_cta);
            if (ctaV != null) {
                views.add(ctaV);
            }
        }
        return views;
    }

    /**
     * 初始化各个subview，自定义
     */
    @Override
    public void setupSubviews() {
        // Unlike the parent, super.setupSubviews is not called, so the interaction icon and corner
        // radius set there are not applied.
        if (rootView == null) {
            return;
        }
        couponMsgView = rootView.findViewById(R.id.ne_shop_coupon_msg_tv);
        if (couponMsgView != null) {
            AdCoupon couponInfo = wifiNative.getAdCoupon();
            if (couponInfo != null && couponInfo.isHasCoupon()) {
                AdLogUtils.log(LOG_TAG, "AdCoupon info type:" + couponInfo.getType());
                // Type 26 shows both threshold and amount; any other type with a coupon is shown
                // as a direct cut of the amount.
                if (couponInfo.getType() == 26) {
                    int threshold = couponInfo.getThreshold();
                    int amount = couponInfo.getAmount();
                    String couponStr = threshold + "" + amount;
                    int length = couponStr.length();
                    String msg = String.format(rootView.getContext().getResources().getString(R.string.wf_union_coupon_sale), threshold, amount) + rootView.getContext().getResources().getString(R.string.wf_union_coupon_msg);
                    SpannableString spannableString = new SpannableString(msg);
                    //前闭后开区间
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
                    // couponStr is used only for its length: threshold 100 and amount 20 give
                    // "10020", length 5, so red covers indices 1 to 6; whether that matches both
                    // numbers depends on the wording of wf_union_coupon_sale.
                    spannableString.setSpan(foregroundColorSpan, 1, length + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    couponMsgView.append(spannableString);
                } else {
                    // 直减
                    int amount = couponInfo.getAmount();
                    String msg = "¥" + amount + rootView.getContext().getResources().getString(R.string.wf_union_coupon_direct_sale) +
                            rootView.getContext().getResources().getString(R.string.wf_union_coupon_msg);
                    SpannableString spannableString = new SpannableString(msg);
                    //第一个参数size：绝对大小(像素)；
                    AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(24);
                    //字符串的开始位置Spanned.SPAN_EXCLUSIVE_EXCLUSIVE：前后都不包括
                    spannableString.setSpan(absoluteSizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    int length = String.valueOf(amount).length();
                    //前闭后开区间，这里不包含"元"字符，从下标0为开始，length+1为红色字符串，下标0为￥
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
                    // With amount 15 the text starts "¥15", length is 2, and red covers indices 0
                    // to 2, the sign and both digits.
                    spannableString.setSpan(foregroundColorSpan, 0, length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    couponMsgView.append(spannableString);
                }

            } else {
                AdLogUtils.log(LOG_TAG, "AdCoupon info is Empty");
                // Without a coupon the line shows the room author's nickname, or is left unchanged
                // when there is no room.
                AdLivingRoom livingRoom = wifiNative.getAdLivingRoom();
                if (livingRoom != null) {
                    couponMsgView.setText(livingRoom.getAuthorNickName());
                }
            }

        }
        lottieView = rootView.findViewById(R.id.ne_warn_living_room_lottie);
        if (lottieView != null) {
            // The asset loops until stopAnimation cancels it from destroy.
            lottieView.setAnimation("lottie_living_room.json");
            lottieView.setRepeatCount(LottieDrawable.INFINITE);
            lottieView.playAnimation();
        }

    }

    private void stopAnimation() {
        // Throwable is caught so a failing cancel cannot stop destroy from finishing.
        try {
            if (lottieView != null) {
                lottieView.cancelAnimation();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

}
