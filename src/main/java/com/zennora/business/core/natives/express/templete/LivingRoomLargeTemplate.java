/*
 * Fills a large vertical express ad with a live-shop block: a looping Lottie hint, an optional
 * coupon, the host's nickname, follower and viewer counts, and the shop name, all read from the
 * IWifiNative given to the constructor. setupSubviews runs the base setup, then starts the
 * animation and binds the coupon, the room and the shop name in that order. The click lists add
 * the coupon container and the enter-room hint to the base lists. destroy stops the animation and
 * releases the app icon when it is a glow view.
 */
package com.zennora.business.core.natives.express.templete;

import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.zennora.business.core.utils.ValueUtils;
import com.zennora.business.core.view.CircleImageViewWithGlow;
import com.zennora.business.fataar.R;
import com.zennora.business.potocol.api.AdCoupon;
import com.zennora.business.potocol.api.AdLivingRoom;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.natives.INativeParams;

import java.util.ArrayList;
import java.util.List;

public class LivingRoomLargeTemplate extends LargeExpressTemplate {


    public static final String LIVING_ROOM_LARGE_TAG = "living-room-Large";

    /**
     * Assigned in setupSubviews and cancelled in destroy; it stays null if the layout lacks the
     * animation view.
     */
    public LottieAnimationView lottieView;


    public LivingRoomLargeTemplate(INativeParams params, IWifiNative wifiNative) {
        super(params, wifiNative);
    }

    /**
     * Inflates the vertical live-shop layout detached from any parent; it returns null without a
     * context and ignores the type.
     */
    @Override
    public View createExpressView(int type) {
        if (context == null) return null;
        return LayoutInflater.from(context).inflate(R.layout.wf_union_layout_native_express_large_vertical_shop_living, null, false);
    }

    @Override
    public void initLayout() {

    }

    @Override
    public void renderShake() {

    }

    @Override
    public void onDownloadStatusChanged(int status) {

    }

    /**
     * Returns the base interaction views, or a new list if the base gives null, plus the result of
     * getAppNameClickViews, so the coupon and enter-room views are in both lists.
     */
    @Override
    public List<View> getInteractionViews() {
        AdLogUtils.log(LIVING_ROOM_LARGE_TAG, "getClickViews:");
        List<View> clickViews = super.getInteractionViews();
        if (clickViews == null) {
            clickViews = new ArrayList<>();
        }
        if (rootView != null) {
            clickViews.addAll(getAppNameClickViews());
        }
        return clickViews;
    }

    /**
     * Adds the outer coupon container, the same view bindCoupon makes visible, and the enter-room
     * hint; each is skipped if it is absent.
     */
    @Override
    public List<View> getAppNameClickViews() {
        AdLogUtils.log(LIVING_ROOM_LARGE_TAG, "getDirectViews:");
        List<View> nameClickViews = super.getAppNameClickViews();
        if (nameClickViews == null) {
            nameClickViews = new ArrayList<>();
        }
        if (rootView != null) {
            View native_express_ad_coupon_ll = rootView.findViewById(R.id.native_express_ad_coupon_ll);
            if (native_express_ad_coupon_ll != null) {
                nameClickViews.add(native_express_ad_coupon_ll);
            }
            View native_express_warn_into_layout = rootView.findViewById(R.id.native_express_warn_into_layout);
            if (native_express_warn_into_layout != null) {
                nameClickViews.add(native_express_warn_into_layout);
            }
        }
        return nameClickViews;
    }

    @Override
    public void setupSubviews() {
        super.setupSubviews();
        // Both a layout and an ad are needed; without either, only the base setup has run.
        if (rootView == null || wifiNative == null) return;
        // The animation starts before any data is bound and loops until destroy cancels it.
        lottieView = rootView.findViewById(R.id.ne_warn_into_living_room_lottie);
        if (lottieView != null) {
            lottieView.setAnimation("lottie_living_room.json");
            lottieView.setRepeatCount(ValueAnimator.INFINITE);
            lottieView.playAnimation();
        }
        AdCoupon adCoupon = wifiNative.getAdCoupon();
        bindCoupon(adCoupon);
        // The coupon and the room are bound independently, so a missing coupon does not hide the
        // room data, and the reverse.
        bindLivingRoom(wifiNative.getAdLivingRoom());

        TextView ne_shop_room_shop_name_tv = rootView.findViewById(R.id.ne_shop_room_shop_name_tv);
        if (ne_shop_room_shop_name_tv != null) {
            ne_shop_room_shop_name_tv.setText(wifiNative.getLivingShopName());
        }
    }

    /**
     * Base cleanup runs first; then the animation is cancelled and the field cleared. The app icon
     * is released only when it is a glow view.
     */
    @Override
    public void destroy() {
        super.destroy();
        stopLottieAnimation();
        lottieView = null;
        if (appIconView != null && appIconView instanceof CircleImageViewWithGlow) {
            ((CircleImageViewWithGlow) appIconView).release();
        }
    }

    /**
     * Any Throwable from cancelling is caught and printed, so destroy still goes on to release the
     * app icon.
     */
    private void stopLottieAnimation() {
        try {
            if (lottieView != null) {
                lottieView.cancelAnimation();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Each text view is written only if the layout has it; a null room or rootView leaves them all
     * as inflated.
     */
    private void bindLivingRoom(AdLivingRoom adLivingRoom) {
        if (adLivingRoom == null || rootView == null) return;
        TextView ne_shop_room_nick_name_tv = rootView.findViewById(R.id.ne_shop_room_nick_name_tv);
        if (ne_shop_room_nick_name_tv != null) {
            ne_shop_room_nick_name_tv.setText(adLivingRoom.getAuthorNickName());
        }
        TextView ne_shop_room_fans_count_tv = rootView.findViewById(R.id.ne_shop_room_fans_count_tv);
        if (ne_shop_room_fans_count_tv != null) {
            //设置关注数
            int followCount = adLivingRoom.getFollowerCount();
            // At 10000 and above the count is passed to ValueUtils.divide with 10000 and shown
            // with the larger-unit string; below that it is shown whole, so 9999 and 10000 use
            // different strings.
            if (followCount >= 10000) {
                String countTitle = String.format(rootView.getContext().getResources().getString(R.string.wf_union_fans_count_million), ValueUtils.divide(followCount, 10000));
                ne_shop_room_fans_count_tv.setText(countTitle);
            } else {
                String countTitle = String.format(rootView.getContext().getResources().getString(R.string.wf_union_fans_count), followCount);
                ne_shop_room_fans_count_tv.setText(countTitle);
            }
        }

        TextView ne_shop_room_fans_watcher_tv = rootView.findViewById(R.id.ne_shop_room_fans_watcher_tv);
        if (ne_shop_room_fans_watcher_tv != null) {
            //设置观看数
            int watchCount = adLivingRoom.getWatchCount();
            if (watchCount >= 10000) {
                String watcherTitle = String.format(rootView.getContext().getResources().getString(R.string.wf_union_watcher_million), ValueUtils.divide(watchCount, 10000));
                ne_shop_room_fans_watcher_tv.setText(watcherTitle);
            } else {
                String watcherTitle = String.format(rootView.getContext().getResources().getString(R.string.wf_union_watcher_count), watchCount);
                ne_shop_room_fans_watcher_tv.setText(watcherTitle);
            }
        }
    }


    /**
     * Nothing happens unless the ad has a coupon and the layout has the coupon container; after
     * that, the title and expire-time views are used without further checks.
     */
    private void bindCoupon(AdCoupon adCoupon) {
        if (adCoupon == null || !adCoupon.isHasCoupon()) {
            AdLogUtils.log(LIVING_ROOM_LARGE_TAG, "AdCoupon info: empty");
            return;
        }
        if (rootView == null) return;
        LinearLayout couponLayout = rootView.findViewById(R.id.native_express_ad_coupon_ll);
        if (couponLayout == null) {
            AdLogUtils.log(LIVING_ROOM_LARGE_TAG, "AdCoupon couponLayout is: empty");
            return;
        }
        AdLogUtils.log(LIVING_ROOM_LARGE_TAG, "AdCoupon info:" + adCoupon);
        couponLayout.setVisibility(View.VISIBLE);
        TextView couponTitleSale = rootView.findViewById(R.id.wf_union_coupon_title_sale);
        LinearLayout couponTitleDirectSaleLayout = rootView.findViewById(R.id.wf_union_coupon_title_direct_sale_layout);
        TextView couponTitleDirectSale = rootView.findViewById(R.id.wf_union_coupon_title_direct_sale);
        // Type 26 shows threshold and amount through the sale string and hides the direct-sale
        // row; other types show only the amount in that row, and INVISIBLE keeps the hidden view's
        // space.
        if (adCoupon.getType() == 26) {
            //满减
            couponTitleDirectSaleLayout.setVisibility(View.INVISIBLE);
            couponTitleSale.setVisibility(View.VISIBLE);
            String coupon_sale = String.format(rootView.getContext().getResources().getString(R.string.wf_union_coupon_sale), adCoupon.getThreshold(), adCoupon.getAmount());
            couponTitleSale.setText(coupon_sale);
        } else {
            //直减
            couponTitleDirectSaleLayout.setVisibility(View.VISIBLE);
            couponTitleDirectSale.setText(String.valueOf(adCoupon.getAmount()));
            couponTitleSale.setVisibility(View.INVISIBLE);
        }
        TextView couponTitleExpireTime = rootView.findViewById(R.id.wf_union_coupon_expire_time);
        String coupon_expire_time = String.format(rootView.getContext().getResources().getString(R.string.wf_union_coupon_expire_time), adCoupon.getExpireTime());
        couponTitleExpireTime.setText(coupon_expire_time);
    }
}
