/*
 * Renders a small self-rendered express ad card from an IWifiNative and can replace itself with a
 * newly loaded ad. The constructor reads the living-scene flags and coupon once. setupSubviews,
 * initLayout, loadIcon and bindAppInfoLayout then fill the title, subtitle, rating, coupon, icon
 * and compliance text from that state and the interaction type. Download callbacks change the
 * status icon and shorten the button label. A click (after 200 ms), or an action_change_express
 * action arriving through the handler that bindActionHandler registers, posts a reload to the main
 * thread. loadExpressAd then builds a new ad, removes the current root view from its old parent
 * once that ad loads, and forwards every callback to the listener.
 */
package com.zennora.business.core.natives.express.templete;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.zennora.business.core.natives.NativeAdProxy;
import com.zennora.business.core.natives.express.BaseExpressAd;
import com.zennora.business.core.utils.AdClickHandler;
import com.zennora.business.core.utils.ValueUtils;
import com.zennora.business.core.widget.RoundImageView;
import com.zennora.business.fataar.R;
import com.zennora.business.potocol.api.AdCoupon;
import com.zennora.business.potocol.api.AdLivingRoom;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.ad.listener.WfActionHandler;
import com.zennora.business.potocol.sdk.base.ad.utils.HandlerUtil;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;
import com.zennora.business.potocol.sdk.natives.INativeParams;
import com.zennora.business.potocol.sdk.natives.express.WfNativeExpressLoadListener;

import java.util.Map;

public class ExpressTemplateView extends NativeExpressSmallView implements WfActionHandler {

    /**
     * In the shown code these are set only in the constructor. With a null wifiNative they stay
     * false and null, which sends initLayout and loadIcon down their non-living branches.
     */
    public boolean inShopLivingScene;
    public boolean livingSceneEnabled;
    public AdCoupon adCoupon;

    public ExpressTemplateView(INativeParams params, IWifiNative wifiNative) {
        super(params, wifiNative);
        if (this.wifiNative != null) {
            inShopLivingScene = AdConfigStatic.isInShopLivingSceneSet(this.wifiNative.getAdSceneId());
            // This passes the constructor argument rather than the field. The resulting flag
            // decides whether the living or shopping layout and icons apply.
            livingSceneEnabled = SelfRenderExpressManager.isLivingShopAd(inShopLivingScene, wifiNative);
            adCoupon = this.wifiNative.getAdCoupon();
        }
    }

    /**
     * Falls back to the first image URL when the app icon is empty. A null ad gives an empty
     * string.
     */
    private String getAppIconUrl() {
        if (wifiNative == null) {
            return "";
        }
        //获取app的icon地址
        String url = wifiNative.getAppIcon();
        if (TextUtils.isEmpty(url)) {
            url = getFirstImageUrl();
        }
        return url;
    }

    /**
     * Both reload helpers ask for express type 6 with the shared listener. reloadAd serves
     * scheduleChangeExpress (the click path) and reloadAdOnAction serves executeAction, so
     * overriding scheduleChangeExpress changes only the click path here.
     */
    private void reloadAd() {
        loadExpressAd(params, 6, listener);
    }

    private void reloadAdOnAction() {
        loadExpressAd(params, 6, listener);
    }

    @Override
    public void bindActionHandler() {
        super.bindActionHandler();
        // This view becomes the action handler only when the ad is a NativeAdProxy whose inner ad
        // is an AbstractAds. Otherwise no handler is set by this method.
        IWifiNative ads = wifiNative;
        if (ads instanceof NativeAdProxy) {
            ads = ((NativeAdProxy) ads).getWifiNative();
            if (ads instanceof AbstractAds) {
                ((AbstractAds) ads).setActionHandler(this);
            }
        }
    }

    @Override
    public void initLayout() {
        if (rootView == null) {
            return;
        }
        TextView wifiFreeTv = rootView.findViewById(R.id.native_express_wifi_free_tv);
        if (wifiFreeTv != null) {
            try {
                // The key icon is drawn at half its intrinsic width and height as a left compound
                // drawable. Any failure loading it is swallowed, and the text then shows with no
                // icon.
                Drawable drawable = rootView.getResources().getDrawable(R.drawable.wf_union_native_express_icon_key);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
                wifiFreeTv.setCompoundDrawables(drawable, null, null, null);
            } catch (Throwable e) {
            }
        }
        TextView subTitle = rootView.findViewById(R.id.native_express_sub_tv);
        TextView tvDeveloperName = rootView.findViewById(R.id.native_express_ad_developer);
        TextView ratingValue = rootView.findViewById(R.id.native_express_ad_rating_value);
        TextView ratingCommentCount = rootView.findViewById(R.id.native_express_ad_comment_count);
        // All interaction-specific text is set only when the status icon view exists and the ad is
        // non-null. Otherwise only the title fallback at the end runs.
        bindInteraction = rootView.findViewById(R.id.native_express_dl_status_icon_iv);
        if (bindInteraction != null) {
            if (wifiNative != null) {
                int interactionType = wifiNative.getInteractionType();
                // The living scene wins over interaction type. With a coupon it shows the shopping
                // container and coupon text; without one it shows the live-room title and the
                // follower subtitle.
                if (livingSceneEnabled) {
                    if (adLogoText != null) {
                        adLogoText.setText("来自抖音");
                    }
                    if (adCoupon != null && adCoupon.isHasCoupon()) {
                        View adShoppingContainer = rootView.findViewById(R.id.native_express_ad_shopping_container);
                        TextView adShoppingNumber = rootView.findViewById(R.id.native_express_ad_shopping_number);
                        TextView adShoppingTag = rootView.findViewById(R.id.native_express_ad_shopping_tag);
                        if (adShoppingContainer != null) {
                            adShoppingContainer.setVisibility(View.VISIBLE);
                        }
                        if (titleView != null) {
                            titleView.setText("抖音商城");
                        }
                        if (adShoppingNumber != null && adShoppingTag != null) {
                            int amount = adCoupon.getAmount();
                            // Coupon type 26 fills the format string with threshold, then amount.
                            // Any other type shows the amount after a yuan sign, e.g. amount 5
                            // gives ¥5.
                            if (adCoupon.getType() == 26) {
                                String fullReductionStr = String.format(rootView.getContext().getResources().getString(R.string.wf_union_coupon_sale), adCoupon.getThreshold(), amount);
                                adShoppingNumber.setText(fullReductionStr);
                                adShoppingTag.setText("满减");
                            } else {
                                adShoppingNumber.setText("¥" + amount);
                                adShoppingTag.setText(rootView.getContext().getResources().getString(R.string.wf_union_coupon_direct_sale));
                            }
                        }
                    } else {
                        if (titleView != null) {
                            titleView.setText("抖音直播");
                        }
                        AdLivingRoom adLivingRoom = wifiNative.getAdLivingRoom();
                        if (adLivingRoom != null) {
                            if (subTitle != null) {
                                subTitle.setVisibility(View.VISIBLE);
                                int num = adLivingRoom.getFollowerCount();
                                String followerCount = "";
                                // Counts of 10000 or more show ValueUtils.formatQuotient(num,
                                // 10000) plus a W suffix, e.g. 25000 takes that branch. Lower
                                // counts such as 9999 are printed as is.
                                if (num >= 10000) {
                                    followerCount = ValueUtils.formatQuotient(num, 10000) + "W";
                                } else {
                                    followerCount = String.valueOf(num);
                                }
                                subTitle.setText(String.format(rootView.getResources().getString(R.string.wf_union_follower), adLivingRoom.getAuthorNickName(), followerCount));
                            }
                        }
                    }
                } else if (interactionType == 4 || interactionType == 6) {
                    if (titleView != null) {
                        titleView.setText(getAppNameOrDefault());
                    }
                    if (tvDeveloperName != null) {
                        tvDeveloperName.setVisibility(View.VISIBLE);
                        tvDeveloperName.setText(wifiNative.getDeveloperName());
                    }
                } else {
                    if (titleView != null) {
                        titleView.setText(getAppNameOrDefault());
                    }
                    // Type 1 shows a rating score looked up by package name. It also puts the
                    // count from AbstractAds.getRecommendCount with arguments 10, 40 and 1 into
                    // the %d placeholder. Other types show the ad title as the subtitle.
                    if (interactionType == 1) {
                        if (ratingValue != null) {
                            ratingValue.setText(String.valueOf(AdClickHandler.getRatingScore(wifiNative.getPackageName())));
                        }
                        if (ratingCommentCount != null) {
                            ratingCommentCount.setText(String.format("（%d万个评分）", AbstractAds.getRecommendCount(wifiNative, 10, 40, 1)));
                        }
                    } else {
                        if (subTitle != null) {
                            subTitle.setVisibility(View.VISIBLE);
                            subTitle.setText(wifiNative.getTitle());
                        }
                    }
                }
            }
        }
        // Last fallback: if no branch gave the title text, or it was set empty, getAdTitle
        // supplies it.
        if (titleView != null && titleView.getText().equals("")) {
            titleView.setText(getAdTitle());
        }
    }

    @Override
    public void bindAppInfoLayout() {
        if (wifiNative != null) {
            // Download ads and type 6 get a compliance line built here, and the method returns
            // before super runs, so the base text is never applied. A non-empty version gives the
            // version prefix, ValueUtils.formatVersion(version), a separator, then the fixed
            // links. An empty version gives only the links.
            if (wifiNative.isDownload() || wifiNative.getInteractionType() == 6) {
                StringBuffer stringBuffer = new StringBuffer();
                String appName = wifiNative.getAppName();
                String version = wifiNative.getAppVersion();
                String authorName = wifiNative.getDeveloperName();
                if (!TextUtils.isEmpty(version)) {
                    stringBuffer.append("版本");
                    stringBuffer.append(ValueUtils.formatVersion(version));
                }
                if (!TextUtils.isEmpty(stringBuffer.toString())) {
                    stringBuffer.append(" | ");
                }
                stringBuffer.append("权限 | 协议 | 介绍");
                if (complianceView != null) {
                    complianceView.setText(stringBuffer.toString());
                }
                return;
            }
        }
        super.bindAppInfoLayout();
    }

    @Override
    public void updateDownloadStatus() {
        super.updateDownloadStatus();
        // This runs after the base update so it can override the button text. With status 1 or 2,
        // interaction type 4 or 6, and progress strictly between 0 and 100 (e.g. 50), the label is
        // reset to the fixed download text. At 0 or 100 the base text stays.
        if (wifiNative != null && downloadInfo != null) {
            int downloadStatus = downloadInfo.mStatus;
            if (downloadStatus != 6) {
                if (downloadStatus == 1 || downloadStatus == 2) {
                    if (wifiNative.getInteractionType() == 4 || wifiNative.getInteractionType() == 6) {
                        int progress = downloadInfo.mProgress;
                        if (progress < 100 && progress > 0) {
                            bindAd.setText("下载");
                        }
                    }
                }
            }
        }
    }

    @Override
    public void loadIcon() {
        if (appIconView == null || wifiNative == null) {
            return;
        }
        // The icon view is made visible, and given corner radius 4 when it is a RoundImageView,
        // before any image is chosen.
        appIconView.setVisibility(View.VISIBLE);
        if (appIconView instanceof RoundImageView) {
            ((RoundImageView) appIconView).setCornerRadius(4);
        }
        // The living scene uses a fixed shopping or living icon, depending on the coupon, and
        // loads no URL.
        if (livingSceneEnabled) {
            if (adCoupon != null && adCoupon.isHasCoupon()) {
                appIconView.setImageResource(R.drawable.wifi_union_icon_dy_shopping);
            } else {
                appIconView.setImageResource(R.drawable.wifi_union_icon_dy_living);
            }
            refreshIconState();
        } else if (AdConfigStatic.isIconChangeDefault()) {
            // icon的“更换默认icon”开关打开时，无论图片是否加载成功（如改变链接），都应展示默认icon图片
            AdLogUtils.log("expressView", "isIconChangeDefault is true");
            appIconView.setImageResource(R.drawable.wf_union_icon_wifi_cover);
            // 隐藏【广告】标识
            if (rootView != null) {
                View adLogoView = rootView.findViewById(R.id.native_express_ad_wifi);
                if (adLogoView != null) {
                    adLogoView.setVisibility(View.GONE);
                }
            }
            refreshIconState();
        } else {
            String firstImageUrl = getFirstImageUrl();
            String iconUrl = getAppIconUrl();
            int interactionType = wifiNative.getInteractionType();
            String imageUrl = firstImageUrl;
            // The icon URL wins for interaction types 6, 1, 4 and 7 when it is present. Otherwise
            // the first image is used, falling back to the icon URL. For example, type 2 with an
            // empty first image loads the icon URL. When both are empty, the cover drawable is
            // shown.
            if (!TextUtils.isEmpty(iconUrl) && (interactionType == 6 || interactionType == 1 || interactionType == 4 || interactionType == 7)) {
                imageUrl = iconUrl;
            }

            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = iconUrl;
            }

            if (!TextUtils.isEmpty(imageUrl)) {
                loadImage(imageUrl, appIconView);
            } else {
                appIconView.setImageResource(R.drawable.wf_union_icon_wifi_cover);
            }
        }
    }

    @Override
    public void onDownloadStatusChanged(int newStatus) {
        if (bindInteraction != null) {
            // The status icon is made visible on every change. Statuses 1 and 2 show the download
            // icon, 4 the detail icon and 5 the open icon. Any other status keeps the current
            // image.
            bindInteraction.setVisibility(View.VISIBLE);
            if (newStatus == 1) {
                if (downloadInfo != null && bindAd != null) {
                    bindAd.setText("下载");
                }
                bindInteraction.setImageResource(R.drawable.wf_union_native_express_icon_download_white);
            } else if (newStatus == 2) {
                bindInteraction.setImageResource(R.drawable.wf_union_native_express_icon_download_white);
            } else if (newStatus == 4) {
                bindInteraction.setImageResource(R.drawable.wf_union_native_express_icon_detail_white);
            } else if (newStatus == 5) {
                bindInteraction.setImageResource(R.drawable.wf_union_native_express_icon_open_white);
            }
        }
        // This runs even without a status icon view, so the button label is trimmed on every
        // status change.
        changeDownloadButtonText();
    }

    @Override
    public View createExpressView(int templateCode) {
        // templateCode is ignored. With no context it returns null, and the inflated view is not
        // attached to any parent.
        if (context == null) {
            return null;
        }
        return LayoutInflater.from(context).inflate(R.layout.wf_union_layout_native_express_small_connect, null, false);
    }

    /**
     * Ignores the requested colour and does not call the base method, so the inflated layout keeps
     * its own background.
     */
    @Override
    public void setBackgroundColor(int color) {

    }

    @Override
    public void executeAction(String actionName, Map<String, Object> actionArgs) {
        // Only action_change_express does anything. The reload is posted to the main handler
        // instead of running on the calling thread.
        if (TextUtils.equals("action_change_express", actionName)) {
            if (AdLogUtils.check()) {
                AdLogUtils.log("executeAction", "changeExpressView");
            }
            HandlerUtil.postMainHandlerTask(() -> reloadAdOnAction());
        }
    }

    @Override
    public View getDownloadStatusView() {
        // No separate download status view is supplied. This layout's status icon and button text
        // are updated instead.
        return null;
    }

    public String getAppNameOrDefault() {
        // A null ad or an empty app name keeps the fixed default title.
        String bindAdTitle = "精选推荐";
        if (wifiNative != null) {
            String appName = wifiNative.getAppName();
            if (!TextUtils.isEmpty(appName)) {
                bindAdTitle = appName;
            }
        }
        return bindAdTitle;
    }

    @Override
    public void setupSubviews() {
        // rootView is checked only after prepareLayout. The icon then follows the interaction
        // type: 1, 7 and 9 get the open icon, 4 and 6 the download icon, all others the detail
        // icon.
        prepareLayout();
        if (rootView == null) {
            return;
        }
        bindInteraction = rootView.findViewById(R.id.native_express_dl_status_icon_iv);
        if (bindInteraction != null) {
            if (wifiNative != null) {
                int interactionType = wifiNative.getInteractionType();
                if (interactionType == 1 || interactionType == 7 || interactionType == 9) {
                    bindInteraction.setImageResource(R.drawable.wf_union_native_express_icon_open_white);
                } else if (interactionType == 4 || interactionType == 6) {
                    bindInteraction.setImageResource(R.drawable.wf_union_native_express_icon_download_white);
                } else {
                    bindInteraction.setImageResource(R.drawable.wf_union_native_express_icon_detail_white);
                }
            }
        }
    }

    private void changeDownloadButtonText() {
        if (bindAd != null) {
            String buttonText = bindAd.getText().toString();
            // Keeps only the last two characters, e.g. a four-character label becomes its final
            // two. Labels of two characters or fewer, empty ones included, stay as they are.
            if (buttonText.length() > 2) {
                buttonText = buttonText.substring(buttonText.length() - 2);
            }
            if (AdLogUtils.check()) {
                AdLogUtils.log("changeDownloadButtonText: " + buttonText);
            }
            bindAd.setText(buttonText);
        }
    }

    public void scheduleChangeExpress() {
        // notifyClick posts this after 200 ms, so an override in a subclass decides what a click
        // reloads.
        HandlerUtil.postMainHandlerTask(() -> reloadAd());
    }

    @Override
    public void notifyClick(View adTargetView) {
        // The base click handling runs first. The reload is then delayed 200 ms and, through
        // scheduleChangeExpress, posted once more to the main handler.
        super.notifyClick(adTargetView);
        if (AdLogUtils.check()) {
            AdLogUtils.log("callbackClick", "changeExpressView");
        }
        HandlerUtil.postMainHandlerTask(() -> scheduleChangeExpress(), 200);
    }

    public void loadExpressAd(INativeParams nativeParams, int expressType, WfNativeExpressLoadListener listener) {
        // With no root view nothing is loaded, and the listener gets no callback at all.
        if (rootView == null) {
            return;
        }
        // The parent is captured now, before the asynchronous load. The root view is removed from
        // that parent only when the new ad arrives.
        ViewParent adParent = rootView.getParent();
        BaseExpressAd expressAd = SelfRenderExpressManager.createAdByType(nativeParams, expressType, wifiNative);
        if (expressAd != null) {
            expressAd.loadAd(new WfNativeExpressLoadListener() {
                @Override
                public void onShow(View adTargetView) {
                    if (listener != null) {
                        listener.onShow(adTargetView);
                    }
                }

                @Override
                public void onShowFail(View targetFailView) {
                    if (listener != null) {
                        listener.onShowFail(targetFailView);
                    }
                }

                @Override
                public void onLoad(IWifiNative nativeAd) {
                    try {
                        // The old view is removed before onLoad is forwarded. If the removal
                        // throws, the error is printed and the listener's onLoad is skipped.
                        if (adParent instanceof ViewGroup) {
                            if (rootView != null) {
                                ((ViewGroup) adParent).removeView(rootView);
                            }
                        }
                        if (listener != null) {
                            listener.onLoad(nativeAd);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }


                @Override
                public void onLoadFailed(String reasonCode, String reasonMsg) {
                    if (listener != null) {
                        listener.onLoadFailed(reasonCode, reasonMsg);
                    }
                }

                @Override
                public void onClick(View adTargetView) {
                    if (listener != null) {
                        listener.onClick(adTargetView);
                    }
                }

                @Override
                public void onClose(View adTargetView) {
                    if (listener != null) {
                        listener.onClose(adTargetView);
                    }
                }
            });
        } else {
            // A null ad from the factory is reported as a load failure with code -1.
            if (listener != null) {
                listener.onLoadFailed("-1", "no native template 2!");
            }
        }
    }
}
