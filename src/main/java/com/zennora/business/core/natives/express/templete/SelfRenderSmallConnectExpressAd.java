/*
 * Renders a small self-rendered native express ad in the connect-style layout, in one of three
 * variants: a coupon shopping variant, a live-room variant, or a generic app variant driven by the
 * interaction type. The two shop flags are fixed once in the constructor, and almost every
 * overridden hook reads them to choose what to inflate, show, hide or skip in the base class.
 * onDownloadStatusChanged keeps the status icon and text in step with download progress for the
 * generic variant. Once bindActionHandler registers this object on the inner ad, an
 * "action_change_express" command builds a replacement ad of template type 6 a single time. When
 * that ad loads, this view is removed from its parent and callbacks go on to the original
 * listener.
 */
package com.zennora.business.core.natives.express.templete;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.zennora.business.core.natives.NativeAdProxy;
import com.zennora.business.core.natives.express.BaseExpressAd;
import com.zennora.business.core.utils.AdClickHandler;
import com.zennora.business.core.utils.ImageLoaderManager;
import com.zennora.business.core.utils.ValueUtils;
import com.zennora.business.core.widget.RoundImageView;
import com.zennora.business.fataar.R;
import com.zennora.business.potocol.api.AdCoupon;
import com.zennora.business.potocol.api.AdLivingRoom;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.ad.listener.WfActionHandler;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;
import com.zennora.business.potocol.sdk.natives.INativeParams;
import com.zennora.business.potocol.sdk.natives.express.WfNativeExpressLoadListener;

import java.util.Map;

/**
 * Connect pattern small style ad
 * 连接样式小图
 */
public class SelfRenderSmallConnectExpressAd extends NativeExpressSmallView implements WfActionHandler {
    /**
     * Log tag used by the constructor and loadIcon logs; executeAction and setDownloadButtonText
     * log without it.
     */
    public final String tag = "ClientSelfRenderSmallConnectStyleExpress";
    /**
     * Set only by initLayout for the shop and live-room variants; cancelled and cleared again in
     * onDetach.
     */
    public LottieAnimationView livingLottieView;
    /**
     * Looked up in setupSubviews and stays null before that, so onDownloadStatusChanged skips its
     * icon and text update until the views exist.
     */
    public TextView downloadStatusText;
    public ImageView downloadStatusIcon;
    /**
     * True only for a living-shop ad whose coupon reports isHasCoupon; fixed at construction and
     * never true together with isDyLiving.
     */
    public boolean isDyShopMall;
    public boolean isDyLiving;
    /**
     * Set by loadExpressView and never reset, so the replacement template is built at most once
     * per instance.
     */
    public boolean loadRequested; // 只切换一次样式

    public SelfRenderSmallConnectExpressAd(INativeParams params, IWifiNative wifiNative) {
        super(params, wifiNative);
        //判断是否是抖音直播带货广告
        if (this.wifiNative != null) {
            // When wifiNative is null this block is skipped and both flags stay false, giving the
            // generic variant. A living-shop ad with a coupon gives shop=true, living=false; the
            // same ad with a null coupon or no coupon gives shop=false, living=true.
            String sceneId = this.wifiNative.getAdSceneId();
            boolean isLivingScenes = AdConfigStatic.isInShopLivingSceneSet(sceneId);
            boolean isLiving = SelfRenderExpressManager.isLivingShopAd(isLivingScenes, this.wifiNative);
            final AdCoupon adCoupon = this.wifiNative.getAdCoupon();
            isDyShopMall = isLiving && adCoupon != null && adCoupon.isHasCoupon();
            isDyLiving = isLiving && (!isDyShopMall);
            if (AdLogUtils.check()) {
                AdLogUtils.log(tag, "isDyShopMall: " + isDyShopMall + " isDyLiving: " + isDyLiving);
            }
        }
    }

    @Override
    public View createExpressView(int templateId) {
        // Without a context nothing is inflated and null is returned; the view is inflated without
        // a parent and not attached, so the caller adds it to a container.
        if (context == null) {
            return null;
        }
        return LayoutInflater.from(context).inflate(
                R.layout.wf_union_layout_native_express_small_connect_style, null, false);
    }

    @Override
    public void setupSubviews() {
        if (rootView == null) {
            return;
        }
        downloadStatusText = (TextView) rootView.findViewById(R.id.native_express_material_dl_status_tv);
        downloadStatusIcon = (ImageView) rootView.findViewById(R.id.native_express_material_dl_status_icon_iv);

        // Both shop variants skip super.setupSubviews entirely and only round the corners and
        // adjust the status area.
        if (isDyShopMall || isDyLiving) {
            setCornerRadius2(4);
            if (isDyShopMall) {
                if (downloadStatusIcon != null) {
                    downloadStatusIcon.setVisibility(View.GONE);
                }
                if (downloadStatusText != null) {
                    downloadStatusText.setText("领取优惠");
                }
            } else if (isDyLiving) {
                // The live-room variant hides the whole icon container rather than only the icon.
                View downloadStatusIconLl = rootView.findViewById(R.id.native_express_material_dl_status_icon_ll);
                if (downloadStatusIconLl != null) {
                    downloadStatusIconLl.setVisibility(View.GONE);
                }
            }
        } else {
            super.setupSubviews();
            // The generic variant picks the initial status icon by interaction type: 1, 7 and 9
            // get the open icon, 4 and 6 the download icon, any other value the detail icon.
            // onDownloadStatusChanged may replace it later.
            if (downloadStatusIcon != null && wifiNative != null) {
                int interactionType = wifiNative.getInteractionType();
                switch (interactionType) {
                    case 1:
                    case 7:
                    case 9:
                        downloadStatusIcon.setImageResource(R.drawable.wf_union_native_express_icon_open_white);
                        break;
                    case 4:
                    case 6:
                        downloadStatusIcon.setImageResource(R.drawable.wf_union_native_express_icon_download_white);
                        break;
                    default:
                        downloadStatusIcon.setImageResource(R.drawable.wf_union_native_express_icon_detail_white);
                        break;
                }
            }
        }
    }

    /**
     * Overridden with an empty body, so calls from outside leave the layout's own background
     * unchanged.
     */
    @Override
    public void setBackgroundColor(int color) {
        //do nothing
    }

    @Override
    public void initLayout() {
        if (rootView == null) {
            return;
        }
        TextView tvSub = (TextView) rootView.findViewById(R.id.native_express_sub_tv); // 标语
        TextView tvWarn = (TextView) rootView.findViewById(R.id.native_express_ad_developer); // 开发者
        TextView tvScore = (TextView) rootView.findViewById(R.id.native_express_ad_rating_value); // 评分
        TextView tvUser = (TextView) rootView.findViewById(R.id.native_express_ad_comment_count); // 测评人数
        if (wifiNative != null) {
            int interactionType = wifiNative.getInteractionType();
            String sceneId = wifiNative.getAdSceneId();
            //抖音小店
            boolean isLiving = AdConfigStatic.isInShopLivingSceneSet(sceneId);
            boolean isLivingShopMall = SelfRenderExpressManager.isLivingShopAd(isLiving, wifiNative);
            if (isLivingShopMall) {
                AdCoupon adCoupon = wifiNative.getAdCoupon();
                if (adLogoText != null) {
                    adLogoText.setText("来自抖音");
                }
                //有优惠券时显示带货信息
                if (adCoupon != null && adCoupon.isHasCoupon()) {
                    View shoppingContainer = rootView.findViewById(R.id.native_express_ad_shopping_container);
                    TextView tvShoppingType = rootView.findViewById(R.id.native_express_ad_shopping_number);
                    TextView tvShoppingDesc = rootView.findViewById(R.id.native_express_ad_shopping_tag);
                    if (shoppingContainer != null) {
                        shoppingContainer.setVisibility(View.VISIBLE);
                    }
                    if (titleView != null) {
                        titleView.setText("抖音商城");
                    }
                    if (tvShoppingType != null && tvShoppingDesc != null) {
                        int amount = adCoupon.getAmount();
                        // Coupon type 26 formats the threshold and amount into the coupon_sale
                        // string and labels it as a threshold discount; any other type shows the
                        // amount directly, e.g. amount 5 gives "¥5".
                        if (adCoupon.getType() == 26) {
                            tvShoppingType.setText(String.format(rootView.getContext().getResources().getString(R.string.wf_union_coupon_sale), adCoupon.getThreshold(), amount));
                            tvShoppingDesc.setText("满减");
                        } else {
                            tvShoppingType.setText("¥" + amount);
                            tvShoppingDesc.setText(rootView.getContext().getResources().getString(R.string.wf_union_coupon_direct_sale));
                        }
                    }
                } else {
                    if (titleView != null) {
                        titleView.setText("抖音直播");
                    }
                    AdLivingRoom adLivingRoom = wifiNative.getAdLivingRoom();
                    if (adLivingRoom != null && tvSub != null) {
                        tvSub.setVisibility(View.VISIBLE);
                        int followerCount = adLivingRoom.getFollowerCount();
                        String count;
                        // Counts of 10000 or more are divided by 10000 through ValueUtils.divide
                        // and suffixed "W"; e.g. 9999 stays "9999", while 25000 becomes the
                        // divided value plus "W".
                        if (followerCount >= 10000) {
                            count = ValueUtils.divide(followerCount, 10000) + "W";
                        } else {
                            count = String.valueOf(followerCount);
                        }
                        tvSub.setText(String.format(rootView.getResources().getString(R.string.wf_union_follower), adLivingRoom.getAuthorNickName(), count));
                    }
                }
            } else {
                // Interaction types other than 4 and 6 show the app name as title: type 1 adds a
                // score and a rating count, and the rest show the ad title as subtitle when it is
                // not empty. Types 4 and 6 show the developer name instead.
                if (interactionType != 4 && interactionType != 6) {
                    if (titleView != null) {
                        titleView.setText(getAppNameOrDefault());
                    }
                    if (interactionType == 1) {
                        if (tvScore != null) {
                            tvScore.setText(String.valueOf(AdClickHandler.getAppScore(wifiNative.getPackageName())));
                        }
                        if (tvUser != null) {
                            int count;
                            int min = 10;
                            int max = 40;
                            int unit = 1;
                            // The rating count comes from getRecommendCount with bounds 10 to 40
                            // and unit 1, and is shown in ten-thousands inside the label.
                            count = AbstractAds.getRecommendCount(wifiNative, min, max, unit);
                            tvUser.setText(String.format("（%d万个评分）", count));
                        }
                    } else {
                        if (tvSub != null && !TextUtils.isEmpty(wifiNative.getTitle())) {
                            tvSub.setVisibility(View.VISIBLE);
                            tvSub.setText(wifiNative.getTitle());
                        }
                    }
                } else {
                    if (titleView != null) {
                        titleView.setText(getAppNameOrDefault());
                    }
                    if (tvWarn != null) {
                        tvWarn.setVisibility(View.VISIBLE);
                        tvWarn.setText(wifiNative.getDeveloperName());
                    }
                }
            }
        }
        // Falls back to the ad title when no branch above left any title text.
        if (titleView != null && titleView.getText().equals("")) {
            titleView.setText(getAdTitle());
        }

        // Uses the constructor flags: both shop variants get a looping Lottie animation, a hidden
        // interaction view, a red action text with variant-specific wording, and the living
        // background on the status layout.
        if (isDyLiving || isDyShopMall) {
            livingLottieView = rootView.findViewById(R.id.ne_warn_living_room_lottie);
            if (livingLottieView != null) {
                livingLottieView.setAnimation("lottie_living_room.json");
                livingLottieView.setRepeatCount(ValueAnimator.INFINITE);
                livingLottieView.playAnimation();
                livingLottieView.setVisibility(View.VISIBLE);
            }
            if (bindInteraction != null) {
                bindInteraction.setVisibility(View.GONE);
            }
            if (bindAd != null) {
                bindAd.setTextColor(Color.parseColor("#FFF65550"));
                if (isDyShopMall) {
                    bindAd.setText("领优惠券");
                } else {
                    bindAd.setText("去直播间");
                }
            }
            if (downloadStatusLayout != null) {
                downloadStatusLayout.setBackgroundResource(R.drawable.wf_union_shape_native_express_living_bg);
            }
        }
    }

    @Override
    public void bindAppInfoLayout() {
        // Download ads and interaction type 6 get a compliance line, e.g. a non-empty version v
        // gives "版本" + formatVersion(v) + " | 权限 | 协议 | 介绍"; without a version only the fixed part
        // is shown. Every other ad uses the base layout.
        if (wifiNative != null && (wifiNative.isDownload() || wifiNative.getInteractionType() == 6)) {
            StringBuffer buffer = new StringBuffer();
            String appName = wifiNative.getAppName();
            String version = wifiNative.getAppVersion();
            String developerName = wifiNative.getDeveloperName();
            if (!TextUtils.isEmpty(version)) {
                buffer.append("版本");
                buffer.append(ValueUtils.formatVersion(version));
            }
            // The separator is appended only when the version part was written, so an empty
            // version never leaves a leading " | ".
            if (!TextUtils.isEmpty(buffer.toString())) {
                buffer.append(" | ");
            }
            buffer.append("权限 | 协议 | 介绍");
            if (complianceView != null) {
                complianceView.setText(buffer.toString());
            }
        } else {
            super.bindAppInfoLayout();
        }
    }

    @Override
    public void bindOptionalViews() {
        // Optional views are bound by the base class only for the generic variant.
        if (!isDyShopMall && !isDyLiving) {
            super.bindOptionalViews();
        }
    }

    @Override
    public void loadIcon() {
        if (appIconView != null && wifiNative != null) {
            appIconView.setVisibility(View.VISIBLE);
            if (appIconView instanceof RoundImageView) {
                ((RoundImageView) appIconView).setCornerRadius(4);
            }
            // The shop variant always shows a fixed drawable and stops here, without reading any
            // image URL.
            if (isDyShopMall) {
                appIconView.setImageResource(R.drawable.wifi_union_icon_dy_shopping);
                showDefaultIcon();
                return;
            }
            if (isDyLiving) {
                AdLivingRoom adLivingRoom = wifiNative.getAdLivingRoom();
                String avatarUrl = null;
                if (adLivingRoom != null) {
                    avatarUrl = adLivingRoom.getAvatarUrl();
                }
                if (AdLogUtils.check()) {
                    AdLogUtils.log(tag, "avatarUrl: " + avatarUrl);
                }
                ImageView ivAvatar = rootView.findViewById(R.id.native_express_room_avatar);
                // The live-room variant swaps the app icon for the room avatar only when the
                // avatar URL is non-empty and the avatar view exists; otherwise it falls back to a
                // fixed drawable.
                if (!TextUtils.isEmpty(avatarUrl) && ivAvatar != null) {
                    appIconView.setVisibility(View.GONE);
                    ivAvatar.setVisibility(View.VISIBLE);
                    ImageLoaderManager.getInstance().loadImage(rootView.getContext(), ivAvatar, avatarUrl);
                } else {
                    appIconView.setImageResource(R.drawable.wifi_union_icon_dy_living);
                }
                showDefaultIcon();
                return;
            }
            // The first image URL is the default; for types 1, 4, 6 and 7 a non-empty app icon
            // replaces it. E.g. type 2 with image a and icon b loads a, type 4 with both loads b,
            // and with both empty the cover drawable is shown.
            String icon = getFirstImageUrl();
            String appIcon = getAppIconOrFallback();
            int interactionType = wifiNative.getInteractionType();
            if (!TextUtils.isEmpty(appIcon) && (interactionType == 6
                    || interactionType == 1
                    || interactionType == 4
                    || interactionType == 7)) {
                icon = appIcon;
            }
            if (!TextUtils.isEmpty(icon)) {
                appIcon = icon;
            }
            if (!TextUtils.isEmpty(appIcon)) {
                loadImage(appIcon, appIconView);
            } else {
                appIconView.setImageResource(R.drawable.wf_union_icon_wifi_cover);
                showDefaultIcon();
            }
        }
    }

    /**
     * Returns the app icon, or the first image URL when the icon is empty, and "" when there is no
     * native.
     */
    private String getAppIconOrFallback() {
        if (wifiNative == null) {
            return "";
        }
        String appIcon = wifiNative.getAppIcon();
        if (TextUtils.isEmpty(appIcon)) {
            return getFirstImageUrl();
        }
        return appIcon;
    }

    @Override
    public void onDownloadStatusChanged(int status) {
        // Base status handling runs only for the generic variant. The live-room variant also skips
        // the block below, while the shop variant resets the text and hides the icon on every
        // status change.
        if (!isDyShopMall && !isDyLiving) {
            super.onDownloadStatusChanged(status);
        }
        if (downloadStatusIcon != null && downloadStatusText != null && !isDyLiving) {
            if (isDyShopMall) {
                downloadStatusText.setText("领取优惠");
                downloadStatusIcon.setVisibility(View.GONE);
            } else {
                downloadStatusIcon.setVisibility(View.VISIBLE);
                // Status 1 shows the download icon and, only when downloadInfo exists, the
                // download text; 2 keeps the download icon, 4 shows the detail icon and 5 the open
                // icon. Any other status keeps the current icon.
                if (status == 1) {
                    if (downloadInfo != null) {
                        downloadStatusText.setText("下载");
                    }
                    downloadStatusIcon.setImageResource(R.drawable.wf_union_native_express_icon_download_white);
                } else if (status == 2) {
                    downloadStatusIcon.setImageResource(R.drawable.wf_union_native_express_icon_download_white);
                } else if (status == 4) {
                    downloadStatusIcon.setImageResource(R.drawable.wf_union_native_express_icon_detail_white);
                } else if (status == 5) {
                    downloadStatusIcon.setImageResource(R.drawable.wf_union_native_express_icon_open_white);
                }
                // For every status except 1 the status text is then copied from the action button.
                boolean isDownload = status == 1;
                setDownloadButtonText(isDownload);
            }
        }
    }


    /**
     * Copies the last two characters of the action button text into the status text, e.g. "立即下载"
     * gives "下载"; text of two characters or fewer is copied whole. Nothing happens when either
     * view is missing or isDownload is true.
     */
    private void setDownloadButtonText(boolean isDownload) {
        if (bindAd == null || downloadStatusText == null || isDownload) {
            return;
        }
        String downloadButtonText = bindAd.getText().toString();
        if (downloadButtonText.length() > 2) {
            downloadButtonText = downloadButtonText.substring(downloadButtonText.length() - 2);
        }
        if (AdLogUtils.check()) {
            AdLogUtils.log("changeDownloadButtonText: " + downloadButtonText);
        }
        downloadStatusText.setText(downloadButtonText);
    }

    /**
     * Returns "精选推荐" when there is no native or its app name is empty.
     */
    public String getAppNameOrDefault() {
        String appName = "精选推荐";
        if (wifiNative != null) {
            String name = wifiNative.getAppName();
            if (!TextUtils.isEmpty(name)) {
                appName = name;
            }
        }
        return appName;
    }

    @Override
    public void executeAction(String cmd, Map<String, Object> args) {
        // Only this command is handled; args are ignored and any other command does nothing.
        if (TextUtils.equals("action_change_express", cmd)) {
            if (AdLogUtils.check()) {
                AdLogUtils.log("executeAction", "changeExpressView");
            }
            loadExpressView(params, listener);
        }
    }

    private void loadExpressView(INativeParams params, WfNativeExpressLoadListener listener) {
        // The parent is captured before the replacement is created, so onLoad can remove this view
        // from the container it occupied at request time.
        if (rootView == null || loadRequested) {
            return;
        }
        loadRequested = true;
        final ViewParent parentView = rootView.getParent();
        // The replacement is created as template type 6 from the same params and native; a null
        // result leaves loadRequested set, so no retry happens.
        BaseExpressAd expressAd = SelfRenderExpressManager.createAdByType(params, 6, wifiNative);
        if (expressAd != null) {
            // Wraps the caller's listener so load, show, click and close events of the replacement
            // reach it.
            expressAd.setExpressListener(new WfNativeExpressLoadListener() {
                @Override
                public void onLoad(IWifiNative wifiNative) {
                    // Removing this view on load keeps the old and new ads from sharing the
                    // parent.
                    if (parentView instanceof ViewGroup && rootView != null) {
                        ((ViewGroup) parentView).removeView(rootView);
                    }
                    if (listener != null) {
                        listener.onLoad(wifiNative);
                    }
                }

                @Override
                public void onShow(View view) {
                    if (listener != null) {
                        listener.onShow(view);
                    }
                }

                @Override
                public void onShowFail(View view) {
                    if (listener != null) {
                        listener.onShowFail(view);
                    }
                }

                // Load failures are not forwarded, so the current view stays in place and the
                // listener is not told.
                @Override
                public void onLoadFailed(String errorCode, String msg) {

                }

                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClick(view);
                    }
                }

                @Override
                public void onClose(View view) {
                    if (listener != null) {
                        listener.onClose(view);
                    }
                }
            });
        }
    }

    @Override
    public void bindActionHandler() {
        // After base binding, registers this instance on the wrapped AbstractAds inside a
        // NativeAdProxy so executeAction receives commands; other native types get no handler.
        super.bindActionHandler();
        IWifiNative outerNative = this.wifiNative;
        if (outerNative instanceof NativeAdProxy) {
            IWifiNative innerNative = ((NativeAdProxy) outerNative).getWifiNative();
            if (innerNative instanceof AbstractAds) {
                ((AbstractAds) innerNative).setActionHandler(this);
            }
        }
    }

    @Override
    public View getDownloadStatusView() {
        return downloadStatusLayout;
    }

    /**
     * Stops the looping animation and drops the view reference once the ad is detached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        cancelLivingAnimation();
        livingLottieView = null;
    }

    private void cancelLivingAnimation() {
        // Any throwable from cancelling is printed and swallowed, so onDetach never fails because
        // of the animation view.
        try {
            if (livingLottieView != null) {
                livingLottieView.cancelAnimation();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
