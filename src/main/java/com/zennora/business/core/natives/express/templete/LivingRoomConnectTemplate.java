/*
 * Fills a full-screen express ad card with a live-room block and an optional coupon, both read
 * from the IWifiNative given to the constructor. After the base setupSubviews, bindLivingRoom and
 * then bindCoupon write the host name, follower and viewer counts, random audience avatars, a
 * looping Lottie hint and the host avatar into views of rootView. The click lists add the living
 * layout, coupon title and enter-room views to those of the base class. The animation and avatar
 * views found during binding are kept in fields so destroy can stop and release them.
 */
package com.zennora.business.core.natives.express.templete;

import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.zennora.business.core.sdk.constant.ResourceConstants;
import com.zennora.business.core.utils.ImageLoaderManager;
import com.zennora.business.core.utils.RandomUtils;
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

public class LivingRoomConnectTemplate extends FullScreenExpressTemplate {

    public static final String LIVING_ROOM_CONNECT_TAG = "living-room-connect";

    /**
     * Stays null until bindLivingRoom finds the animation view; destroy cancels it and clears the
     * field.
     */
    public LottieAnimationView lottieView;

    public CircleImageViewWithGlow avatarView;

    public LivingRoomConnectTemplate(INativeParams params, IWifiNative wifiNative) {
        super(params, wifiNative);
    }

    /**
     * Adds the living layout to the caller's list, so the whole live block counts as a card click;
     * it does nothing if the list or rootView is null, or if the layout lacks that view.
     */
    @Override
    public void addCardClickViews(List<View> clickViews) {
        AdLogUtils.log(LIVING_ROOM_CONNECT_TAG, "addCardClickViews:");
        if (clickViews != null && rootView != null) {
            View livingLayout = rootView.findViewById(R.id.native_express_ad_living_ll);
            if (livingLayout != null) {
                clickViews.add(livingLayout);
            }
        }

    }

    /**
     * Inflates the live-room layout without a parent and without attaching it; the type argument
     * is ignored, and a null context yields null.
     */
    @Override
    public View createExpressView(int type) {
        if (context == null) return null;
        return LayoutInflater.from(context).inflate(R.layout.wf_union_layout_native_express_shop_living, null, false);
    }

    /**
     * Runs the base cleanup first, then cancels the looping animation and releases the glow
     * avatar, nulling both fields so a second call skips them.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (lottieView != null) {
            lottieView.cancelAnimation();
            lottieView.clearAnimation();
            lottieView = null;
        }
        if (avatarView != null) {
            avatarView.release();
            avatarView = null;
        }
    }


    /**
     * Starts from the base list, or an empty one if the base returns null, and appends what
     * getAppNameClickViews returns, so the coupon and enter-room views are in this list as well.
     */
    @Override
    public List<View> getInteractionViews() {
        AdLogUtils.log(LIVING_ROOM_CONNECT_TAG, "getClickViews:");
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
     * Adds the coupon title area and the enter-room hint to the base name-click views, each only
     * if the layout contains it; with no rootView the base list, or an empty one, is returned
     * unchanged.
     */
    @Override
    public List<View> getAppNameClickViews() {
        AdLogUtils.log(LIVING_ROOM_CONNECT_TAG, "getDirectViews:");
        List<View> nameClickViews = super.getAppNameClickViews();
        if (nameClickViews == null) {
            nameClickViews = new ArrayList<>();
        }
        if (rootView != null) {
            View native_express_ad_coupon_ll = rootView.findViewById(R.id.wf_union_coupon_title_sale_layout);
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

    /**
     * The base setup runs first; the live-room block is shown and bound only when the layout has
     * that container and an ad is present.
     */
    @Override
    public void setupSubviews() {
        super.setupSubviews();
        if (rootView == null) return;
        View native_express_ad_living_room_ll = rootView.findViewById(R.id.native_express_ad_living_room_ll);
        if (native_express_ad_living_room_ll != null && wifiNative != null) {
            native_express_ad_living_room_ll.setVisibility(View.VISIBLE);
            // The live room is bound before the coupon, and the coupon is bound only inside this
            // branch, so a layout without the live-room container never shows a coupon.
            bindLivingRoom(wifiNative.getAdLivingRoom());
            bindCoupon(wifiNative.getAdCoupon());
        }
    }

    /**
     * Shows the coupon block only when the ad has a coupon and the layout has the container; after
     * that, the title and expire-time views are used without null checks, so the layout must
     * contain them.
     */
    private void bindCoupon(AdCoupon adCoupon) {
        if (adCoupon == null || !adCoupon.isHasCoupon()) {
            AdLogUtils.log(LIVING_ROOM_CONNECT_TAG, "AdCoupon info: empty");
            return;
        }
        if (rootView == null) return;
        LinearLayout couponLayout = rootView.findViewById(R.id.native_express_ad_coupon_ll);
        if (couponLayout == null) {
            AdLogUtils.log(LIVING_ROOM_CONNECT_TAG, "AdCoupon couponLayout is: empty");
            return;
        }
        AdLogUtils.log(LIVING_ROOM_CONNECT_TAG, "AdCoupon info:" + adCoupon);
        couponLayout.setVisibility(View.VISIBLE);
        TextView couponTitleSale = rootView.findViewById(R.id.wf_union_coupon_title_sale);
        LinearLayout couponTitleDirectSaleLayout = rootView.findViewById(R.id.wf_union_coupon_title_direct_sale_layout);
        TextView couponTitleDirectSale = rootView.findViewById(R.id.wf_union_coupon_title_direct_sale);
        // Type 26 shows the sale string built from threshold and amount and hides the direct-sale
        // row; any other type shows only the amount in that row. INVISIBLE keeps the hidden view's
        // space, so the row does not shift.
        if (adCoupon.getType() == 26) {
            //满减
            couponTitleDirectSaleLayout.setVisibility(View.INVISIBLE);
            couponTitleSale.setVisibility(View.VISIBLE);
            // The string resource takes two arguments in this order: the threshold first, then the
            // amount.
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


    /**
     * A null room or a missing container leaves the block untouched and leaves lottieView and
     * avatarView null; destroy handles both null fields.
     */
    private void bindLivingRoom(AdLivingRoom adLivingRoom) {
        if (adLivingRoom == null) {
            AdLogUtils.log(LIVING_ROOM_CONNECT_TAG, "AdLivingRoom info: empty");
            return;
        }
        if (rootView == null) return;
        RelativeLayout livingLayout = rootView.findViewById(R.id.native_express_ad_living_room_ll);
        if (livingLayout == null) {
            AdLogUtils.log(LIVING_ROOM_CONNECT_TAG, "AdLivingRoom livingLayout is: empty");
            return;
        }
        AdLogUtils.log(LIVING_ROOM_CONNECT_TAG, "AdLivingRoom info:" + adLivingRoom);
        livingLayout.setVisibility(View.VISIBLE);
        //头像组件
        ImageView native_express_avatar_one = rootView.findViewById(R.id.native_express_avatar_one);
        // Each of the three audience avatars gets its own background, picked by
        // RandomUtils.randomInt(30) from AVATAR_RES_IDS, so repeats can occur and the array must
        // cover every index that call can return.
        native_express_avatar_one.setBackgroundResource(ResourceConstants.AVATAR_RES_IDS[RandomUtils.randomInt(30)]);
        ImageView native_express_avatar_two = rootView.findViewById(R.id.native_express_avatar_two);
        native_express_avatar_two.setBackgroundResource(ResourceConstants.AVATAR_RES_IDS[RandomUtils.randomInt(30)]);
        ImageView native_express_avatar_three = rootView.findViewById(R.id.native_express_avatar_three);
        native_express_avatar_three.setBackgroundResource(ResourceConstants.AVATAR_RES_IDS[RandomUtils.randomInt(30)]);
        //设置房间名
        TextView roomTitle = rootView.findViewById(R.id.native_express_room_name);
        roomTitle.setText(adLivingRoom.getAuthorNickName());
        //设置关注数
        TextView fansCount = rootView.findViewById(R.id.native_express_room_fans_count);
        int followCount = adLivingRoom.getFollowerCount();
        // Counts of 10000 and above go through ValueUtils.divide with 10000 and use the
        // larger-unit string. So 9999 is printed as is, while 25000 is shown via divide(25000,
        // 10000); viewer counts below follow the same rule.
        if (followCount >= 10000) {
            String countTitle = String.format(rootView.getContext().getResources().getString(R.string.wf_union_fans_count_million), ValueUtils.divide(followCount, 10000));
            fansCount.setText(countTitle);
        } else {
            String countTitle = String.format(rootView.getContext().getResources().getString(R.string.wf_union_fans_count), followCount);
            fansCount.setText(countTitle);
        }
        //设置观看数
        TextView watcherCount = rootView.findViewById(R.id.native_express_watcher_count);
        int watchCount = adLivingRoom.getWatchCount();
        if (watchCount >= 10000) {
            String watcherTitle = String.format(rootView.getContext().getResources().getString(R.string.wf_union_watcher_million), ValueUtils.divide(watchCount, 10000));
            watcherCount.setText(watcherTitle);
        } else {
            String watcherTitle = String.format(rootView.getContext().getResources().getString(R.string.wf_union_watcher_count), watchCount);
            watcherCount.setText(watcherTitle);
        }
        // The animation repeats INFINITE times until destroy cancels it, which is why the view is
        // kept in a field.
        lottieView = rootView.findViewById(R.id.ne_warn_into_living_room_lottie);
        if (lottieView != null) {
            lottieView.setAnimation("lottie_living_room.json");
            lottieView.setRepeatCount(ValueAnimator.INFINITE);
            lottieView.playAnimation();
        }
        avatarView = rootView.findViewById(R.id.native_express_room_avatar);
        //加载图片
        ImageLoaderManager.getInstance().loadImage(rootView.getContext(), avatarView, adLivingRoom.getAvatarUrl());
    }
}
