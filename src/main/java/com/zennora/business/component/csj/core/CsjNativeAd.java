/*
 * Adapts one TTFeedAd, kept in the inherited materialObj, to the WfNativeAd and IWifiNative
 * contract the rest of the app renders against. Text, image and compliance getters read the
 * material directly or through a lazily cached ComplianceInfo. Coupon, live-room and shop getters
 * read the material's media extra map, and only act when its "pro_type" entry is 2.
 * registerViewForInteraction and the listener setters wrap the caller's listeners in SDK
 * callbacks. A dislike view bound through showParams opens whatever dialog setDislikeListener last
 * stored, so that call must come before the user taps the view. destroy releases the material,
 * after which every getter falls back to its empty result.
 */
package com.zennora.business.component.csj.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdInteractionListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.zennora.business.component.csj.CsjAdManager;
import com.zennora.business.fataar.R;
import com.zennora.business.potocol.api.AdCoupon;
import com.zennora.business.potocol.api.AdLivingRoom;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.api.WifiImage;
import com.zennora.business.potocol.api.WifiPermission;
import com.zennora.business.potocol.sdk.base.ad.listener.WfAppDownloadListener;
import com.zennora.business.potocol.sdk.base.ad.listener.WfDislikeListener;
import com.zennora.business.potocol.sdk.base.ad.listener.WfVideoListener;
import com.zennora.business.potocol.sdk.base.ad.splash.entity.WfNativeAd;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;
import com.zennora.business.potocol.sdk.base.widget.WfShakeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The generic arguments bind the base class's material type to TTFeedAd, so materialObj is the SDK
 * feed ad throughout this class.
 */
public class CsjNativeAd extends WfNativeAd<TTFeedAd, View, Object> {
    /**
     * Set by setDislikeListener and read only when the bound dislike view is clicked; if it is
     * still null at that moment, the click does nothing.
     */
    public TTAdDislike dislikeDialog;
    /**
     * Built once by renderShakeView and reused on later calls; destroy releases it and clears the
     * field.
     */
    public WfShakeView shakeView;
    /**
     * Cache for getComplianceInfo2. It survives destroy, so the compliance-based getters can still
     * answer after the material is gone.
     */
    public ComplianceInfo complianceInfo;

    /**
     * True until the first onVideoAdStartPlay callback and false from then on, so only the first
     * start reports true. This class never sets it back, so later replays report false.
     */
    public boolean firstPlay = true;

    public CsjNativeAd() {
        setSupportDownLoaderMonitor(true);
    }

    /**
     * Queries the SDK only while the cache is empty and a material exists. A null answer is not
     * cached, so the next call asks again.
     */
    public final ComplianceInfo getComplianceInfo2() {
        if (materialObj != null && complianceInfo == null) {
            complianceInfo = materialObj.getComplianceInfo();
        }
        return complianceInfo;
    }

    @Override
    public void destroy() {
        // Clearing materialObj here makes later getters return their null or empty defaults, and
        // turns the listener setters into no-ops.
        if (materialObj != null) {
            materialObj.destroy();
            materialObj = null;
        }

        if (shakeView != null) {
            shakeView.destroy();
        }
        shakeView = null;
        dislikeDialog = null;
    }

    /**
     * 返回广告优惠券信息
     *
     * @return AdCoupon 优惠券信息
     */
    @Override
    public AdCoupon getAdCoupon() {
        if (AdLogUtils.check()) {
            AdLogUtils.log("CsjNative getAdCoupon: ");
        }
        if (materialObj == null) {
            return null;
        }
        // The extra map must be a HashMap. Any other Map implementation, or null, gives a null
        // result without being read.
        Map<String, Object> extraInfo = materialObj.getMediaExtraInfo();
        if (!(extraInfo instanceof HashMap<?, ?>)) {
            return null;
        }
        try {
            // The unboxing cast throws NullPointerException when "pro_type" is absent and
            // ClassCastException when it is not an Integer. Both are caught below, so the method
            // returns null.
            int proType = (Integer) extraInfo.get("pro_type");
            if (AdLogUtils.check()) {
                AdLogUtils.log("CsjNative extraInfo proType: " + proType);
            }
            // Only pro_type 2 carries a coupon; any other value falls through to null.
            if (proType == 2) {
                //优惠券信息
                JSONObject couponObj = (JSONObject) extraInfo.get("coupon");
                if (couponObj != null) {
                    boolean hasCoupon = couponObj.optBoolean("has_coupon");
                    // Missing numeric fields default to 0 and missing strings to "". For example,
                    // {"has_coupon":true,"amount":5} gives amount 5, threshold 0, type 0 and empty
                    // times.
                    int amount = couponObj.optInt("amount", 0);
                    int threshold = couponObj.optInt("threshold", 0);
                    String startTime = couponObj.optString("start_time");
                    String expireTime = couponObj.optString("expire_time");
                    int type = couponObj.optInt("type", 0);
                    AdCoupon adCoupon = new AdCoupon(hasCoupon, amount, threshold, startTime, expireTime, type);
                    return adCoupon;
                }
            }
        } catch (Throwable e) {
            if (AdLogUtils.check()) {
                AdLogUtils.log("CsjNative extraInfo : ", "  throwable:" + e.getMessage());
            }
        }
        return null;
    }

    /**
     * 返回广告直播间信息
     *
     * @return AdLivingRoom 直播间信息
     */
    @Override
    public AdLivingRoom getAdLivingRoom() {
        if (AdLogUtils.check()) {
            AdLogUtils.log("CsjNative getAdLivingRoom: ");
        }
        if (materialObj == null) {
            return null;
        }
        Map<String, Object> extraInfo = materialObj.getMediaExtraInfo();
        if (!(extraInfo instanceof HashMap<?, ?>)) {
            return null;
        }
        try {
            // Same unboxing rule as getAdCoupon: a missing or non-Integer "pro_type" ends in the
            // catch, and the method returns null.
            int proType = (Integer) extraInfo.get("pro_type");
            if (AdLogUtils.check()) {
                AdLogUtils.log("CsjNative proType :" + proType);
            }
            if (proType == 2) {
                //直播间信息
                JSONObject liveRoomObj = (JSONObject) extraInfo.get("live_room");
                if (liveRoomObj != null) {
                    String anchorName = liveRoomObj.optString("author_nickname");
                    String anchorImageUrl = liveRoomObj.optString("avatar_url");
                    int roomWatchCount = liveRoomObj.optInt("watch_count", 0);
                    int roomFansCount = liveRoomObj.optInt("follower_count", 0);
                    AdLivingRoom adLivingRoom = new AdLivingRoom(anchorName, anchorImageUrl, roomWatchCount, roomFansCount);
                    return adLivingRoom;
                }
            }
        } catch (Throwable e) {
            if (AdLogUtils.check()) {
                AdLogUtils.log("CsjNative adLivingRoom throwable:" + e.getMessage());
            }
        }
        return null;
    }

    /**
     * 获取应用图标url
     *
     * @return String 应用图标url
     */
    @Override
    public String getAppIcon() {
        if (materialObj != null) {
            TTImage icon = materialObj.getIcon();
            if (icon != null) {
                if (AdLogUtils.check()) {
                    AdLogUtils.log("CsjNative getAppIcon: " + icon.getImageUrl());
                }
                // The URL is read from the icon again rather than reused from the log line; a null
                // icon gives null.
                return icon.getImageUrl();
            }
        }
        return null;
    }

    /**
     * 获取应用的名称
     *  1、如果在资质信息中有写appName，则取appName字段的数据作为应用名称。
     *  2、如果没有appName字段，则取TTFeedAd对象的getSource接口作为应用名称
     * @return String 应用名称
     */
    @Override
    public String getAppName() {
        // Starts from "", so a null ComplianceInfo, or an empty app name in it, moves on to the
        // material's source. The source is skipped only when no material exists, in which case the
        // result stays "".
        String appName = "";
        if (getComplianceInfo2() != null) {
            appName = getComplianceInfo2().getAppName();
        }
        if (TextUtils.isEmpty(appName) && materialObj != null) {
            appName = materialObj.getSource();
        }
        if (AdLogUtils.check()) {
            AdLogUtils.log("CsjNative appName: " + appName);
        }
        return appName;
    }

    /**
     * 获取应用体积大小
     *
     * @return String 应用体积大小
     */
    @Override
    public String getAppSize() {
        // The size is never filled in for this ad type; it is always an empty string.
        return "";
    }

    /**
     * 获取应用版本信息
     *
     * @return String 应用版本信息
     */
    @Override
    public String getAppVersion() {
        return getComplianceInfo2() != null ? getComplianceInfo2().getAppVersion() : "";
    }

    /**
     * 返回按钮文字如：查看更多、立即下载等。
     *
     * @return String 按钮文字
     */
    @Override
    public String getButtonText() {
        if (materialObj == null) {
            return "";
        }
        return materialObj.getButtonText();
    }

    /**
     * 获取广告Logo内部资源Id。
     * 返回内部资源id，广告在渲染的时候，可直接将这个logo渲染到广告内部，以符合广告展示相关规范。
     *
     * @return int Logo资源Id
     */
    @Override
    public int getClientAdLogoResId() {
        // Returns the same packaged drawable whether or not a material is loaded.
        return R.drawable.wf_ad_csj_logo;
    }

    /**
     * 获取广告描述信息
     * 一些广告中如下内容有分开，合并展示在一条语里，所以有getDescription和getTitle展示两条广告信息，也有合并展示。
     *
     * @return String 广告描述信息
     */
    @Override
    public String getDescription() {
        if (materialObj != null) {
            if (AdLogUtils.check()) {
                AdLogUtils.log("CsjNative getDescription: " + materialObj.getTitle());
            }
            // The material's title is returned as this wrapper's description; getTitle does the
            // reverse and returns the material's description.
            return materialObj.getTitle();
        }
        return null;
    }

    @Override
    public String getDescriptionUrl() {
        // Like the other compliance getters, this gives "" when no ComplianceInfo is available,
        // but passes on whatever value the SDK returns.
        return getComplianceInfo2() != null ? getComplianceInfo2().getFunctionDescUrl() : "";
    }

    @Override
    public String getDeveloperName() {
        return getComplianceInfo2() != null ? getComplianceInfo2().getDeveloperName() : "";
    }

    /**
     * 返回广告图片列表。如果是大图广告或者是GroupImage广告，返回的列表长度就大于1
     *
     * @return List<WifiImage> 广告图片列表
     */
    @Override
    public List<WifiImage> getImageList() {
        // Returns null when there is no material or the SDK list is null or empty. Null entries
        // are skipped, so a list made only of nulls yields an empty list, not null.
        if (materialObj != null) {
            List<TTImage> mList = materialObj.getImageList();
            if (mList != null && mList.size() > 0) {
                List<WifiImage> imageList = new ArrayList<>();
                for (int i = 0; i < mList.size(); i++) {
                    TTImage ttImage = mList.get(i);
                    if (ttImage != null) {
                        // Width, height and the validity flag are copied as reported by the SDK
                        // image, with no scaling or filtering.
                        WifiImage wifiImage = new WifiImage.Builder().setImageUrl(ttImage.getImageUrl())
                                .setImageWidth(ttImage.getWidth()).setImageHeight(ttImage.getHeight()).setValid(ttImage.isValid()).build();
                        imageList.add(wifiImage);
                    }
                }
                return imageList;
            }
        }
        return null;
    }

    /**
     * 图片模式
     *
     * @return int 转换后的图片模式，0 代表未知
     */
    @Override
    public int getImageMode() {
        // Any SDK mode not matched below, or a missing material, leaves the result at 0.
        int mode = 0;
        if (materialObj != null) {
            int imageMode = materialObj.getImageMode();
            if (AdLogUtils.check()) {
                AdLogUtils.log("BaseSelfExpressAd-image", "CsjNative ImageMode :" + imageMode + " CsjAdCode :" + getAdCode() + " getSdkRequestId :" + getSdkRequestId() + " title :" + materialObj.getTitle());
            }
            // 将穿山甲的图片模式转换为内部图片模式
            if (imageMode == 2) {
                mode = 1;
            } else if (imageMode == 4) {
                mode = 3;
            } else if (imageMode == 3) {
                mode = 2;
            } else if (imageMode == 16) {
                mode = 6;
            } else if (imageMode == 5) {
                mode = 4;
            } else if (imageMode == 15 || (imageMode == 166 && AdConfigStatic.isInShopLivingSceneSet(getAdSceneId()))) {
                mode = 7;
            }
        }
        return mode;
    }

    /**
     * 获取交互类型
     *
     * @return int 交互类型
     */
    @Override
    public int getInteractionType() {
        if (materialObj != null) {
            int interactionType = materialObj.getInteractionType();
            if (AdLogUtils.check()) {
                AdLogUtils.log("CsjNative getInteractionType : " + interactionType);
            }
            // The numeric mapping is done by CsjAdManager; -1 is returned only when there is no
            // material.
            return CsjAdManager.get().convertInteractionType(interactionType);
        } else {
            return -1;
        }
    }

    /**
     * 获取带货店铺名称
     *
     * @return String 带货店铺名称
     */
    @Override
    public String getLivingShopName() {
        if (AdLogUtils.check()) {
            AdLogUtils.log("CsjNative getLivingShopName: ");
        }
        if (materialObj == null) {
            return null;
        }
        Map<String, Object> extraInfo = materialObj.getMediaExtraInfo();
        if (!(extraInfo instanceof HashMap<?, ?>)) {
            return null;
        }
        try {
            // Results differ by path: null when there is no material or no HashMap extra map, null
            // when pro_type is 2 but "name" is absent, and "" for any other pro_type or any
            // exception.
            int proType = (Integer) extraInfo.get("pro_type");
            if (AdLogUtils.check()) {
                AdLogUtils.log("CsjNative proType :" + proType);
            }
            if (proType == 2) {
                // A "name" value that is not a String throws ClassCastException; the catch turns
                // this into "".
                String livingShopName = (String) extraInfo.get("name");
                return livingShopName;
            }
        } catch (Throwable e) {
            if (AdLogUtils.check()) {
                AdLogUtils.log("CsjNative extraInfo : ", "  throwable:" + e.getMessage());
            }
        }
        return "";
    }

    /**
     * 获取App权限列表
     *
     * @return List<WifiPermission>app权限列表
     */
    @Override
    public List<WifiPermission> getPermissionList() {
        // Returns null when there is no ComplianceInfo or its permission map is null or empty.
        // Otherwise the entries follow the map's key iteration order.
        if (getComplianceInfo2() != null) {
            List<WifiPermission> permissionsList = new ArrayList<>();
            Map<String, String> permissionMaps = getComplianceInfo2().getPermissionsMap();
            if (permissionMaps != null && permissionMaps.size() > 0) {
                for (String key : permissionMaps.keySet()) {
                    // Each permission pairs a map key, used as the name, with its value, used as
                    // the description.
                    WifiPermission permission = new WifiPermission.Builder().setName(key).setDesc(permissionMaps.get(key)).build();
                    permissionsList.add(permission);
                }
                return permissionsList;
            }
        }
        return null;
    }

    /**
     * 获取广告权限url
     *
     * @return String 权限url
     */
    @Override
    public String getPermissionUrl() {
        return getComplianceInfo2() != null ? getComplianceInfo2().getPermissionUrl() : "";
    }

    @Override
    public String getPrivacyUrl() {
        return getComplianceInfo2() != null ? getComplianceInfo2().getPrivacyUrl() : "";
    }

    /**
     * 获取广告标题
     *
     * @return String 广告标题
     */
    @Override
    public String getTitle() {
        if (materialObj != null) {
            if (AdLogUtils.check()) {
                AdLogUtils.log("CsjNative getTitle: " + materialObj.getDescription());
            }
            return materialObj.getDescription();
        }
        return null;
    }

    /**
     * 返回广告视频URL
     *
     * @return String 视频URL
     */
    @Override
    public String getVideoUrl() {
        if (materialObj != null) {
            // Prefers the SDK's custom video URL. With no material, or no custom video, it falls
            // back to the base class result.
            return materialObj.getCustomVideo() != null ? materialObj.getCustomVideo().getVideoUrl() : super.getVideoUrl();
        } else {
            return super.getVideoUrl();
        }
    }

    /**
     * 获取广告视频的view
     *
     * @param context Context上下文
     * @return view
     */
    @Override
    public View getVideoView(Context context) {
        if (materialObj != null) {
            // The context argument is ignored; the SDK supplies its own ad view, and null is
            // returned without a material.
            return materialObj.getAdView();
        }
        return null;
    }

    /**
     * 是否是直播广告
     * proType 值为 0 非直播广告
     * proType 值为 2 直播广告
     *
     * @return boolean true 是直播广告
     */
    @Override
    public boolean isLivingAD() {
        if (AdLogUtils.check()) {
            AdLogUtils.log("CsjNative isLivingAD: ");
        }
        if (materialObj == null) {
            if (AdLogUtils.check()) {
                AdLogUtils.log("CsjNative isLivingAD materialObj == null: ");
            }
            return false;
        }
        Map<String, Object> extraInfo = materialObj.getMediaExtraInfo();
        if (!(extraInfo instanceof HashMap<?, ?>)) {
            if (AdLogUtils.check()) {
                AdLogUtils.log("CsjNative isLivingAD !(extraInfo instanceof HashMap");
            }
            return false;
        }
        // Unlike the other extra-map readers, this one checks the key and the type before
        // unboxing, so a missing or non-Integer "pro_type" counts as 0 (not live) and does not
        // throw.
        int proType = 0;
        try {
            HashMap<String, Object> extra = (HashMap<String, Object>) extraInfo;
            if (extra.containsKey("pro_type")) {
                Object obj = extra.get("pro_type");
                if (obj instanceof Integer) {
                    proType = (Integer) obj;
                } else {
                    proType = 0;
                }
            } else {
                if (AdLogUtils.check()) {
                    AdLogUtils.log("CsjNative isLivingAD not containsKey pro_type:");
                }
            }
            if (AdLogUtils.check()) {
                AdLogUtils.log("CsjNative isLivingAD proType :" + proType);
            }
        }catch (Throwable e) {
            e.printStackTrace();
        }
        return proType == 2;
    }

    /**
     * 注册广告容器
     *
     * @param container          广告容器
     * @param clickViewList      需要监听点击事件的view list
     * @param creativeViewList   需要监听创意点击事件的view list
     * @param interactionListener 广告交互类型监听
     * @param showParams         展示参数，可携带不喜欢按钮的view
     */
    @Override
    public void registerViewForInteraction(final ViewGroup container, final List<View> clickViewList,
                                           final FrameLayout.LayoutParams clickParams, final IWifiNative.NativeInteractionListener interactionListener,
                                           List<View> creativeViewList, List<View> downloadLoaderViewList, Map<String, Object> showParams) {
        // With no material or container, nothing is registered: no dislike binding, no SDK
        // callbacks and no ad event listener.
        if (materialObj == null || container == null) {
            return;
        }
        // When the caller passes no creative views, the container itself becomes the only creative
        // view. A non-null empty list passed by the caller is changed in place.
        if (creativeViewList == null) {
            creativeViewList = new ArrayList<>();
        }
        if (creativeViewList.isEmpty()) {
            creativeViewList.add(container);
        }

        // The dislike view is bound only when "key_dislike" is present. A value that is not a View
        // reaches bindDislikeClick as null, which returns without binding.
        if (showParams != null && showParams.containsKey("key_dislike")) {
            Object obj = showParams.get("key_dislike");
            View dislikeView = null;
            if (obj instanceof View) {
                dislikeView = (View) obj;
            }
            bindDislikeClick(dislikeView);
        }
        try {
            // Click, creative-click and show callbacks from the SDK are passed on to the caller's
            // listener, each guarded against a null listener. A failure here is only logged.
            materialObj.registerViewForInteraction(container, null, creativeViewList, clickViewList, downloadLoaderViewList, null, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd csjNativeAd) {
                    if (interactionListener != null) {
                        interactionListener.onClick(view);
                    }
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd csjNativeAd) {
                    if (interactionListener != null) {
                        interactionListener.onCreativeClick(view);
                    }
                }

                @Override
                public void onAdShow(TTNativeAd csjNativeAd) {
                    if (interactionListener != null) {
                        interactionListener.onShow();
                    }
                }
            });
        } catch (Throwable e) {
            if (AdLogUtils.check()) {
                AdLogUtils.error("CsjNative registerViewForInteraction fail:" + e.getMessage());
            }
        }

        // This sits outside the try, so ad events are still forwarded even if the registration
        // above threw.
        materialObj.setAdInteractionListener(new TTAdInteractionListener() {
            @Override
            public void onAdEvent(int ttAdEvent, Map extraMap) {
                if (AdLogUtils.check()) {
                    AdLogUtils.error("CsjNative onAdEvent code:" + ttAdEvent);
                }
                if (interactionListener != null) {
                    interactionListener.onAdEvent(ttAdEvent, extraMap);
                }
            }
        });
    }

    /**
     * 初始化一个摇一摇view
     *
     * @param context        Context
     * @param shakeStyle     摇一摇样式
     * @param container      容器view
     * @param userWidth      设置想要展示的宽度
     * @param userHeight     设置想要展示的高度
     * @param shakeListener  摇一摇监听
     * @return View
     */
    @Override
    public View renderShakeView(Context context, int shakeStyle, View container, int userWidth, int userHeight, IWifiNative.NativeShakeViewListener shakeListener) {
        // Only the first call builds the view. Later calls return the same view and ignore the new
        // context, style, size and listener.
        if (shakeView == null) {
            shakeView = new WfShakeView(context, shakeStyle);
            shakeView.setShakeViewSize(userWidth, userHeight);
        }
        return shakeView;
    }

    /**
     * 设置广告不喜欢的监听事件
     *
     * @param activity        Activity
     * @param dislikeListener 广告不喜欢监听
     */
    @Override
    public void setDislikeListener(Activity activity, final WfDislikeListener dislikeListener) {
        // A null activity leaves any previously stored dialog in place.
        if (activity == null) {
            return;
        }
        //使用默认模板中默认dislike弹出样式
        if (materialObj != null) {
            // Each call replaces the stored dialog, so a bound dislike view always shows the most
            // recently created one.
            dislikeDialog = materialObj.getDislikeDialog(activity);
            if (AdLogUtils.check()) {
                AdLogUtils.log("CsjNative setDislikeListener dialog=" + dislikeDialog);
            }
            if (dislikeDialog != null) {
                dislikeDialog.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        if (dislikeListener != null) {
                            dislikeListener.onDislike();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onShow() {
                    }
                });
            }
        }
    }

    /**
     * 设置下载监听
     *
     * @param listener 下载监听
     */
    @Override
    public void setDownloadListener(WfAppDownloadListener listener) {
        if (materialObj != null) {
            // The caller's listener is wrapped in a CsjDownloadListener before it reaches the SDK;
            // without a material the call is ignored.
            materialObj.setDownloadListener(new CsjDownloadListener(listener));
        }
    }

    /**
     * 设置视频监听
     *
     * @param videoListener 视频监听
     */
    @Override
    public void setVideoListener(WfVideoListener videoListener) {
        if (materialObj != null) {
            // Each SDK video callback is forwarded only when videoListener is non-null; without a
            // material no listener is installed.
            materialObj.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                @Override
                public void onVideoLoad(TTFeedAd ttFeedAd) {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    if (videoListener != null) {
                        // The SDK's extra code is turned into text for the caller, for example
                        // extra code 3 becomes "extra:3".
                        videoListener.onVideoError(errorCode, "extra:" + extraCode);
                    }
                }

                @Override
                public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
                    if (videoListener != null) {
                        // The flag is cleared after the first start even when no listener is set,
                        // so a listener attached later never sees true.
                        videoListener.onVideoStartPlay(firstPlay);
                    }
                    firstPlay = false;
                }

                @Override
                public void onVideoAdPaused(TTFeedAd ttFeedAd) {
                    if (videoListener != null) {
                        videoListener.onVideoPaused();
                    }
                }

                @Override
                public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {
                    if (videoListener != null) {
                        videoListener.onVideoContinuePlay();
                    }
                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                    if (videoListener != null) {
                        videoListener.onProgressUpdate(current, duration);
                    }
                }

                @Override
                public void onVideoAdComplete(TTFeedAd ttFeedAd) {
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }
            });
        }
    }

    /**
     * 显示不喜欢弹窗显示
     */
    private void showDislikeDialog(View view) {
        // Any failure while showing the dialog is logged and swallowed, so a tap on the dislike
        // view cannot crash the click handler.
        try {
            if (AdLogUtils.check()) {
                AdLogUtils.log("CsjNative mDislikeDialog: " + dislikeDialog);
            }
            if (dislikeDialog != null) {
                dislikeDialog.showDislikeDialog();
            }
        } catch (Throwable e) {
            if (AdLogUtils.check()) {
                AdLogUtils.log("CsjNative onDislike click exception: " + e);
            }
            e.printStackTrace();
        }
    }

    /**
     * Replaces any click listener already on the view. The dialog is looked up at click time, not
     * at bind time, so binding may happen before setDislikeListener.
     */
    public final void bindDislikeClick(View view) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(this::showDislikeDialog);
    }
}
