/*
 * Live-room variant of the draw template for shop ads. On top of the base draw setup, it fills in
 * the host nickname, follower and watcher counts, three random avatars, a looping live badge, and
 * an optional coupon block. setupSubviews does the binding from the ad's living-room and coupon
 * data, and each binder returns early on missing data. getInteractionViews and
 * getAppNameClickViews extend the inherited click lists with the coupon and download-status
 * layouts. destroy cancels the badge animation and releases the icon when it is a glowing circular
 * image view.
 */
package com.zennora.business.core.natives.express.templete;

import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.zennora.business.core.sdk.constant.ResourceConstants;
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

/**
 * self render express ad - living room ad
 */
public class LivingRoomExpressAd extends ExpressDrawTemplate {

    public static final String TAG_LIVING = "living-room-Video";
    /**
     * Set in bindLivingRoom, then cancelled and cleared in destroy.
     */
    public LottieAnimationView livingAnimView;

    public LivingRoomExpressAd(INativeParams nativeParams, IWifiNative wifiNative) {
        super(nativeParams, wifiNative);
    }

    @Override
    public View createExpressView(int expressType) {
        // With no context there is nothing to inflate, so null is returned.
        if (context == null) {
            return null;
        }

        return LayoutInflater.from(context).inflate(R.layout.wf_union_layout_native_express_draw_c_shop_living, null, false);
    }

    @Override
    public void destroy() {
        // Base teardown runs first, then the badge animation is stopped and its reference cleared.
        super.destroy();

        cancelIconAnimation();
        livingAnimView = null;
        // The instanceof test already excludes null, so release runs only on a real
        // CircleImageViewWithGlow.
        if (appIconView != null && appIconView instanceof CircleImageViewWithGlow) {
            ((CircleImageViewWithGlow) appIconView).release();
        }
    }

    @Override
    public void onDownloadStatusChanged(int status) {

    }

    @Override
    public List<View> getInteractionViews() {
        AdLogUtils.log(TAG_LIVING, "getClickViews:");
        // A null base result is replaced by an empty list, so this method always returns a
        // non-null list.
        List<View> viewList = super.getInteractionViews();
        if (viewList == null) {
            viewList = new ArrayList<>();
        }

        if (rootView != null) {
            // Calls this class's override, so the interaction list gains the base app-name views
            // plus the coupon and download-status layouts.
            viewList.addAll(getAppNameClickViews());
        }

        return viewList;
    }

    @Override
    public List<View> getAppNameClickViews() {
        AdLogUtils.log(TAG_LIVING, "getDirectViews:");
        // The base list is extended in place. Each layout is added only if it exists in the
        // inflated view.
        List<View> viewList = super.getAppNameClickViews();
        if (viewList == null) {
            viewList = new ArrayList<>();
        }

        if (rootView != null) {
            View view = rootView.findViewById(R.id.native_express_ad_coupon_ll);
            if (view != null) {
                viewList.add(view);
            }
            View downloadLayoutView = rootView.findViewById(R.id.native_express_dl_status_ll);
            if (downloadLayoutView != null) {
                viewList.add(downloadLayoutView);
            }
        }

        return viewList;
    }

    @Override
    public void setupSubviews() {
        // Base draw setup runs first, and living-room binding happens only after rootView and the
        // ad are confirmed.
        super.setupSubviews();
        if (rootView == null) {
            return;
        }

        IWifiNative nativeAd = wifiNative;
        if (nativeAd == null) {
            return;
        }

        // Both binders accept null data. Without a living room those views keep their inflated
        // content, and without a coupon only a log line is written.
        bindLivingRoom(nativeAd.getAdLivingRoom());
        bindCoupon(nativeAd.getAdCoupon());
    }

    private void bindLivingRoom(AdLivingRoom adLivingRoom) {
        if (rootView == null || adLivingRoom == null) {
            return;
        }

        TextView nickTextView = rootView.findViewById(R.id.ne_living_room_nick_tv);
        if (nickTextView != null) {
            nickTextView.setText(adLivingRoom.getAuthorNickName());
        }

        TextView textView = rootView.findViewById(R.id.ne_living_room_fans_count_tv);
        if (textView != null) {
            // Counts of 10000 or more go through ValueUtils.formatCount(count, 10000) into the
            // "million" string. Smaller counts, such as 9999, go unchanged into the fans-count
            // string.
            int count = adLivingRoom.getFollowerCount();
            if (count >= 10000) {
                String countString = ValueUtils.formatCount(count, 10000);
                textView.setText(String.format(rootView.getContext().getResources().getString(R.string.wf_union_fans_count_million), countString));
            } else {
                textView.setText(String.format(rootView.getContext().getResources().getString(R.string.wf_union_fans_count), count));
            }
        }

        ImageView imageView1 = rootView.findViewById(R.id.native_express_avatar_one);
        // Each avatar gets a background chosen by randomInt(30) from the shared avatar resource
        // set, so two avatars can show the same picture.
        Integer[] picResArr = ResourceConstants.AVATAR_RES_IDS;
        imageView1.setBackgroundResource(picResArr[RandomUtils.randomInt(30)]);

        ImageView imageView2 = rootView.findViewById(R.id.native_express_avatar_two);
        imageView2.setBackgroundResource(picResArr[RandomUtils.randomInt(30)]);

        ImageView imageView3 = rootView.findViewById(R.id.native_express_avatar_three);
        imageView3.setBackgroundResource(picResArr[RandomUtils.randomInt(30)]);

        TextView roomNameTextView = rootView.findViewById(R.id.native_express_room_name);
        if (roomNameTextView != null) {
            // The room name also shows the author's nickname, the same text as the nick view.
            roomNameTextView.setText(adLivingRoom.getAuthorNickName());
        }

        TextView watcherCountTextView = rootView.findViewById(R.id.native_express_watcher_count);
        if (watcherCountTextView != null) {
            // The watcher count uses the same 10000 threshold and formatted string, but small
            // values use the watcher-count string.
            int count = adLivingRoom.getWatchCount();
            if (count >= 10000) {
                String countString = ValueUtils.formatCount(count, 10000);
                watcherCountTextView.setText(String.format(rootView.getContext().getResources().getString(R.string.wf_union_fans_count_million), countString));
            } else {
                watcherCountTextView.setText(String.format(rootView.getContext().getResources().getString(R.string.wf_union_watcher_count), count));
            }
        }

        // The badge starts looping as soon as it is bound, not on attach, and keeps running until
        // destroy cancels it.
        livingAnimView = rootView.findViewById(R.id.ne_warn_into_living_room_lottie);
        if (livingAnimView != null) {
            livingAnimView.setAnimation("lottie_white_living_room.json");
            livingAnimView.setRepeatCount(ValueAnimator.INFINITE);
            livingAnimView.playAnimation();
        }
    }

    private void bindCoupon(AdCoupon adCoupon) {
        // The coupon block appears only when the ad reports a coupon, and binding stops after a
        // log line if the layout is missing.
        if (adCoupon != null && adCoupon.isHasCoupon()) {
            if (rootView == null) {
                return;
            }
            LinearLayout couponLayout = rootView.findViewById(R.id.native_express_ad_coupon_ll);
            if (couponLayout == null) {
                AdLogUtils.log(TAG_LIVING, "AdCoupon couponLayout is: " + "empty");
                return;
            }

            AdLogUtils.log(TAG_LIVING, "AdCoupon info:" + adCoupon);
            couponLayout.setVisibility(View.VISIBLE);

            TextView couponSaleTextView = rootView.findViewById(R.id.wf_union_coupon_title_sale);
            LinearLayout couponSaleLayout = rootView.findViewById(R.id.wf_union_coupon_title_direct_sale_layout);
            TextView couponDirectTextView = rootView.findViewById(R.id.wf_union_coupon_title_direct_sale);

            // Type 26 shows one sale line formatted with threshold and amount and hides the
            // direct-sale layout. Every other type shows the amount alone in the direct-sale
            // layout. Hidden views use INVISIBLE, so the layout keeps their space.
            if (adCoupon.getType() == 26) {
                couponSaleLayout.setVisibility(View.INVISIBLE);
                couponSaleTextView.setVisibility((View.VISIBLE));
                couponSaleTextView.setText(String.format(rootView.getContext().getResources().getString(R.string.wf_union_coupon_sale), adCoupon.getThreshold(), adCoupon.getAmount()));
            } else {
                couponSaleLayout.setVisibility(View.VISIBLE);
                couponDirectTextView.setText(String.valueOf(adCoupon.getAmount()));
                couponSaleTextView.setVisibility(View.INVISIBLE);
            }

            TextView expireTimeTextView = rootView.findViewById(R.id.wf_union_coupon_expire_time);
            // The expiry text is built from the coupon's expire time and a string resource.
            expireTimeTextView.setText(String.format(rootView.getContext().getResources().getString(R.string.wf_union_coupon_expire_time), adCoupon.getExpireTime()));
        } else {
            AdLogUtils.log(TAG_LIVING, "AdCoupon info: empty");
        }
    }

    private void cancelIconAnimation() {
        // Cancellation is wrapped so that a Throwable from Lottie during destroy is only printed.
        try {
            if (livingAnimView != null) {
                livingAnimView.cancelAnimation();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
