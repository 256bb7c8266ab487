/*
 * Interactive ad template that picks its layout, icon, title and tip image from an express type
 * passed at construction and a per-type entry in a shared config map. renderContent drives the
 * sequence: initLayout fills the views, then interactions are bound, the root view is handed to
 * the ad and load success is reported. initLayout looks up the config for the type, sets the tip
 * image visibility, loads the icon through a fallback chain, sets a title of at most four
 * characters, and starts a looping living-room animation that destroy cancels. getLayoutId maps
 * types to layouts and is public so subclasses can swap in another set.
 */
package com.zennora.business.core.natives.express.templete;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.zennora.business.core.TCoreApp;
import com.zennora.business.core.natives.express.ExpressAd;
import com.zennora.business.core.utils.AppInfoUtils2;
import com.zennora.business.core.utils.ImageLoaderManager;
import com.zennora.business.core.view.CircleImageViewWithGlow;
import com.zennora.business.fataar.R;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;
import com.zennora.business.potocol.sdk.base.utils.InteractionExpressUnionConfig;
import com.zennora.business.potocol.sdk.natives.INativeParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 互动模板
 */
public class InteractionExpressTemplate extends BaseNativeExpressTemplate {
    /**
     * Drives layout, config, icon and title choice; createExpressView and initLayout use this
     * field rather than their own arguments.
     */
    public int expressType3;
    public ImageView tipImage;
    public HashMap<String, InteractionExpressUnionConfig> interactionConfigs;
    public LottieAnimationView livingRoomAnimation;

    public InteractionExpressTemplate(INativeParams params, IWifiNative wifiNative, int expressType) {
        super(params, wifiNative);
        this.expressType3 = expressType;
        if (AdConfigStatic.getExpressionUnionConfig() != null) {
            // Read once at construction; if the static config is absent the map stays null and
            // every config lookup returns null.
            this.interactionConfigs = AdConfigStatic.getExpressionUnionConfig().InteractionConditionHash;
        }
    }

    @Override
    public void renderVideo() {
    }

    private void stopAnimation() {
        try {
            if (livingRoomAnimation != null) {
                livingRoomAnimation.cancelAnimation();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 根据交互类型获取对应配置
     */
    private InteractionExpressUnionConfig getConfigForType(int expressType) {
        // A null or empty map yields null, so callers fall back to ad data for icon and title.
        if (interactionConfigs == null || interactionConfigs.isEmpty()) {
            return null;
        }
        switch (expressType) {
            case 7:
                // Types 4 and 6 share the "download" entry and types 2 and 3 the "landingPage"
                // entry; unlisted types such as 10 or 12 get null.
                return interactionConfigs.get("mini");
            case 4:
            case 6:
                return interactionConfigs.get("download");
            case 2:
            case 3:
                return interactionConfigs.get("landingPage");
            case 9:
                return interactionConfigs.get("quickApp");
            case 1:
                return interactionConfigs.get("launcher");
            default:
                return null;
        }
    }

    @Override
    public void renderContent() {
        if (wifiNative == null) {
            return;
        }
        // Order matters: views are filled before interactions are bound and before the root view
        // is given to the ad and success is reported.
        initLayout();
        bindInteraction();
        wifiNative.setExpressView(rootView);
        notifyLoadSuccess(wifiNative);
    }

    @Override
    public void initLayout() {
        // rootView is expected to be created already; otherwise nothing is filled in.
        if (rootView == null || wifiNative == null) {
            return;
        }

        InteractionExpressUnionConfig interactionExpressUnionConfig = getConfigForType(expressType3);

        tipImage = rootView.findViewById(R.id.wf_union_item_express_union_tip_image);
        // config可能会null
        if (tipImage != null) {
            setTipVisibility(interactionExpressUnionConfig, tipImage);
        }

        if (appIconView != null) {
            // ExpressAd instances skip the config entirely: icon URL first, then the installed
            // app's icon by package name, then the default drawable.
            if (wifiNative instanceof ExpressAd) {
                String logoUrl = wifiNative.getAppIcon();
                if (TextUtils.isEmpty(logoUrl)) {
                    Drawable drawable = AppInfoUtils2.getAppIconDrawable(TCoreApp.sContext, wifiNative.getPackageName());
                    if (drawable != null) {
                        // The installed app icon is set as the background, not the image source.
                        appIconView.setBackground(drawable);
                    } else {
                        appIconView.setImageResource(R.drawable.wf_union_form_icon_default);
                    }
                } else {
                    ImageLoaderManager.getInstance().loadImage(TCoreApp.sContext, appIconView, logoUrl);
                }
            } else {
                loadIcon(interactionExpressUnionConfig, appIconView);
            }
        }
        if (titleView != null) {
            String title = getTitle(interactionExpressUnionConfig, expressType3);
            // 最多显示4个字符
            if (!TextUtils.isEmpty(title) && title.length() > 4) {
                title = title.substring(0, 4);
            }
            if (AdLogUtils.check()) {
                AdLogUtils.log("NativeExpressManager title:" + title);
            }
            titleView.setText(title);
        }

        livingRoomAnimation = rootView.findViewById(R.id.ne_warn_living_room_lottie);
        if (livingRoomAnimation != null) {
            livingRoomAnimation.setAnimation("lottie_living_room.json");
            livingRoomAnimation.setRepeatCount(LottieDrawable.INFINITE);
            // Started here for every type whose layout contains this view; only destroy cancels
            // it.
            livingRoomAnimation.playAnimation();
        }
    }

    @Override
    public void onDownloadStatusChanged(int action) {
    }

    @Override
    public List<View> getAppNameClickViews() {
        // Always a new empty list, so no view gets the app-name click handling.
        return new ArrayList<>();
    }

    @Override
    public List<View> getInteractionViews() {
        // The title and icon are the views that trigger the ad interaction; missing views are left
        // out.
        List<View> list = new ArrayList<>();
        if (titleView != null) {
            list.add(titleView);
        }
        if (appIconView != null) {
            list.add(appIconView);
        }
        return list;
    }

    private void setTipVisibility(InteractionExpressUnionConfig config, View targetView) {
        if (config != null && targetView != null) {
            // INVISIBLE keeps the tip's space in the layout; with a null config the layout's own
            // visibility stays.
            if (config.showTipIcon) {
                targetView.setVisibility(android.view.View.VISIBLE);
            } else {
                targetView.setVisibility(android.view.View.INVISIBLE);
            }
        }
    }

    private void loadIcon(InteractionExpressUnionConfig config, ImageView iconImage) {
        Drawable drawable = null;
        boolean isUseLocalMaterial = config != null && config.isUseLocalMaterial;
        // The installed app's icon is only tried for types other than 10 and when the config asks
        // for local material; otherwise the URL chain decides.
        if (expressType3 != 10 && isUseLocalMaterial) {
            drawable = AppInfoUtils2.getAppIconDrawable(TCoreApp.sContext, wifiNative.getPackageName());
        }
        if (drawable != null) {
            iconImage.setBackground(drawable);
        } else {
            loadIconUrl(config, iconImage, wifiNative,
                    R.drawable.wf_union_form_icon_default);
        }
    }

    /**
     * Icon URL priority: the config's iconChange, then the ad's app icon, then the first image in
     * the ad's image list; with none of these the default resource is shown.
     */
    private void loadIconUrl(InteractionExpressUnionConfig config, ImageView iconImage, IWifiNative n, int defaultId) {
        String imageUrl = null;
        if (config != null) {
            if (!TextUtils.isEmpty(config.iconChange)) {
                imageUrl = config.iconChange;
            }
        }
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = n.getAppIcon();
        }
        if (TextUtils.isEmpty(imageUrl)) {
            if (n.getImageList() != null && !n.getImageList().isEmpty() && n.getImageList().get(0) != null) {
                imageUrl = n.getImageList().get(0).getImageUrl();
            }
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            if (AdLogUtils.check()) {
                AdLogUtils.log("NativeExpressManager imageUrl:" + imageUrl);
            }
            ImageLoaderManager.getInstance().loadImage(TCoreApp.sContext, iconImage, imageUrl);
        } else {
            iconImage.setImageResource(defaultId);
        }
    }

    private String getTitle(InteractionExpressUnionConfig config, int expressType11) {
        if (wifiNative == null) {
            return "";
        }
        String title = "";
        // Each type has its own fallback order: types 1, 4, 6 and 9 prefer app name, then title,
        // then description, while types 2 and 3 prefer title, then description, then app name.
        // Example: type 2 with no config, an empty title and a non-empty description returns the
        // description.
        switch (expressType11) {
            case 7:
                title = resolveTitle(config, "", wifiNative);
                if (TextUtils.isEmpty(title)) {
                    title = "微信";
                }
                break;
            case 12:
                // Type 12 ignores the config and uses only the app name, falling back to the final
                // default below if it is empty.
                title = wifiNative.getAppName();
                break;
            case 1:
            case 4:
            case 6:
            case 9:
                title = resolveTitle(config, title, wifiNative);
                if (TextUtils.isEmpty(title)) {
                    title = wifiNative.getAppName();
                }
                if (TextUtils.isEmpty(title)) {
                    title = wifiNative.getTitle();
                }
                if (TextUtils.isEmpty(title)) {
                    title = wifiNative.getDescription();
                }
                break;
            case 2:
            case 3:
                title = resolveTitle(config, title, wifiNative);
                if (TextUtils.isEmpty(title)) {
                    title = wifiNative.getTitle();
                }
                if (TextUtils.isEmpty(title)) {
                    title = wifiNative.getDescription();
                }
                if (TextUtils.isEmpty(title)) {
                    title = wifiNative.getAppName();
                }
                break;
            case 10:
                title = "直播";
                break;
            default:
                break;
        }
        // Catches type 12 with no app name, unlisted types and exhausted fallback chains, so the
        // result is never empty.
        if (TextUtils.isEmpty(title)) {
            title = "查看详情";
        }
        return title;
    }

    private String resolveTitle(InteractionExpressUnionConfig config, String title, IWifiNative n) {
        if (config != null) {
            // Local material wins over titleChange; the installed app's label may still be empty,
            // in which case callers go on to their fallbacks.
            if (config.isUseLocalMaterial) {
                title = AppInfoUtils2.getAppLabel(TCoreApp.sContext, n.getPackageName());
            } else if (!TextUtils.isEmpty(config.titleChange)) {
                title = config.titleChange;
            }
        }
        return title;
    }

    @Override
    public View createExpressView(int expressType) {
        if (context == null) {
            return null;
        }
        // The inflated layout follows the type given to the constructor, not the method argument.
        int layoutId = getLayoutId(expressType3);
        return LayoutInflater.from(context).inflate(layoutId, null, false);
    }

    @Override
    public void destroy() {
        super.destroy();
        stopAnimation();
        livingRoomAnimation = null;
        // The glow view's release is called only when the icon is that subclass.
        if (appIconView != null && appIconView instanceof CircleImageViewWithGlow) {
            ((CircleImageViewWithGlow) appIconView).release();
        }
    }

    public int getLayoutId(int expressType) {
        // The default branch sits before case 12 but case matching is unaffected, so type 12 still
        // gets its own layout; types 2, 3 and any other unlisted type get the landing-page layout.
        switch (expressType) {
            case 7:
                return R.layout.wf_union_item_union_express_mini;
            case 4:
            case 6:
                return R.layout.wf_union_item_union_express_download;
            case 1:
            case 9:
                return R.layout.wf_union_item_union_express_launcher;
            case 10:
                return R.layout.wf_union_item_union_express_shop;
            default:
                return R.layout.wf_union_item_union_express_landingpage;
            case 12:
                return R.layout.wf_union_item_union_express_default;
        }
    }
}
