/*
 * Binds self-rendered feed ad data onto RecyclerView view holders and wires their interaction,
 * dislike and download callbacks; subclasses supply shouldRenderCustom and may override the bind
 * hooks. bindAdView is the main path: it wraps the item in the ad's custom container, fills text,
 * logo, icon and call-to-action, registers views with the ad, then attaches dislike and download
 * listeners. activity, logTag, bizType, listener and the report calls come from FeedAdController.
 * Download callbacks change a holder's creative button only while their listener is the latest one
 * in listenerMap.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.api.WifiImage;
import com.zennora.business.potocol.api.shell.download.DownloadInfo;
import com.zennora.business.potocol.sdk.base.ad.listener.WfAppDownloadListener;
import com.jaltabex.lxy.adkit.R;
import com.jaltabex.lxy.adkit.bean.FeedAdBean;
import com.jaltabex.lxy.adkit.config.KxAdBizType;
import com.jaltabex.lxy.adkit.config.PersonalizedSettingManager;
import com.jaltabex.lxy.adkit.view.AdDownloadInfoDialog;
import com.jaltabex.lxy.adkit.view.feed.baseadapter.viewholder.DefaultAdViewHolder;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.uikit.rv.BaseRecyclerViewHolder;
import com.jaltabex.tk.kernel.jvm.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 重写此类，自定义渲染样式
 */
public abstract class BaseFeedAdRenderer extends FeedAdController {
    /**
     * Holds the most recent download listener for each view holder. Callbacks from an older
     * listener for the same holder compare unequal here and are ignored.
     */
    public final Map<Object, Object> listenerMap = new HashMap<>();

    public BaseFeedAdRenderer(Activity activity, String logTag, KxAdBizType bizType) {
        super(activity, logTag, bizType);
    }

    public abstract boolean shouldRenderCustom();

    /**
     * Inflates with attachToRoot false, so parent only supplies layout params and the RecyclerView
     * adds the view itself.
     */
    public BaseRecyclerViewHolder<Object> createEmptyViewHolder(int viewType, @NonNull ViewGroup parent) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.listitem_ad_empty, parent, false);
        return new DefaultAdViewHolder.EmptyViewHolder(itemView);
    }

    /**
     * Hook run after an empty holder is bound; empty here so subclasses can override it.
     */
    public void onBindCompleted() {
    }

    @SuppressLint("LongLogTag")
    public void onBindExpressHolder(@NonNull RecyclerView.ViewHolder holder, FeedAdBean bean, int position) {
        final DefaultAdViewHolder.ExpressViewHolder h;
        if (holder instanceof DefaultAdViewHolder.ExpressViewHolder) {
            h = (DefaultAdViewHolder.ExpressViewHolder) holder;
        } else {
            return;
        }
    }

    /**
     * Empty holders have no ad content, so binding only signals completion.
     */
    public void onBindEmptyHolder(@NonNull RecyclerView.ViewHolder viewHolder, FeedAdBean bean, int position) {
        onBindCompleted();
    }

    /**
     * Formats two random ints, 1 to 60 and 50 to 500, into the ad_view_info string. The first text
     * is cached on the bean, so rebinding the same ad shows the same text; with a null ad a new
     * random text appears each time.
     */
    public void bindViewInfo(TextView adLookInfo, FeedAdBean ad) {
        int look = randomInt(1, 60);
        int tt = randomInt(50, 500);
        String text = String.format(Global.getAppShared().getApplication().getString(R.string.ad_view_info), look, tt);
        if (ad != null) {
            if (TextUtils.isEmpty(ad.getViewInfo())) {
                ad.setViewInfo(text);
            } else {
                text = ad.getViewInfo();
            }
        }
        adLookInfo.setText(text);
    }

    /**
     * The label follows the personalized-ad switch at bind time; it is not updated if the switch
     * changes later.
     */
    public void bindAdLabel(TextView textView, FeedAdBean ad) {
        if (PersonalizedSettingManager.INSTANCE.isAdSwitchOn()) {
            textView.setText("个性化广告");
        } else {
            textView.setText("广告");

        }
    }

    /**
     * Opens a one-item dislike menu; picking the item goes through DislikeItemClickListener to
     * onDislikeClick with the item's text.
     */
    public final void showDislikeDialog(FeedAdBean bean, int position, View view) {
        String[] menus = new String[]{activity.getString(R.string.ad_more_dislike_content)};
        int[] menuIds = new int[]{
                R.drawable.ad_icon_dislike_content,
        };
        new DialogBuilder.DislikeDialogBuilder(activity)
                .setItems(menus)
                .setItemIcons(menuIds)
                .setOnItemClickListener(new DislikeItemClickListener(this, bean, position))
                .build().show();
    }

    /**
     * Reports the close for the wrapped ad, then passes the position to the listener's
     * onDislikeOnClick; with no listener only the report happens.
     */
    public void onDislikeClick(String text, FeedAdBean feedAd, int position) {
        Logger.info(logTag, "Feed流 点击dislikeClick " + text);
        reportClose(feedAd.getFeedAd());
        if (listener != null) {
            listener.onDislikeOnClick(position);
        }
    }

    /**
     * Used for dislikes raised by the ad itself (see setDislikeListener in bindAdView); it skips
     * the menu and passes empty text.
     */
    public final void dislikeAd(FeedAdBean bean, int position) {
        onDislikeClick("", bean, position);
    }

    /**
     * bean and position are captured at bind time, so the holder must be rebound when its position
     * changes.
     */
    public void bindDislikeClick(View icFeedBack, FeedAdBean bean, int position) {
        icFeedBack.setOnClickListener(v -> showDislikeDialog(bean, position, v));
    }

    /**
     * Returns a uniform int in [start, end] inclusive: nextInt(end - start + 1) gives 0 to end -
     * start, then start is added, so 1 and 60 becomes nextInt(60) + 1. end must be at least start,
     * or nextInt throws.
     */
    public final int randomInt(int start, int end) {
        Random rand = new Random();
        int num = rand.nextInt((end - start) + 1) + start;
        return num;
    }

    @SuppressLint("SetTextI18n")
    public final void bindDownloadInfo(final IWifiNative ad, DefaultAdViewHolder.AdViewHolder holder, boolean show) {
        if (holder == null) return;
        View adappInfoLayout = holder.downloadAppInfo;
        if (adappInfoLayout == null) return;
        if (show && ad != null && ad.isDownload()) {
            try {
                adappInfoLayout.setVisibility(View.VISIBLE);
                final String developerName = ad.getDeveloperName();
                final String appName = ad.getAppName();
                final String appVersion = ad.getAppVersion();
                final String descountUrl = ad.getDescriptionUrl();
                final String privateInfo = ad.getPrivacyUrl();
                final String permissionUrl = ad.getPermissionUrl();
                if (!TextUtils.isEmpty(developerName)) {
                    holder.developerName.setVisibility(View.VISIBLE);
                    holder.developerName.setText(developerName);
                } else {
                    holder.developerName.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(appVersion)) {
                    holder.appVersion.setVisibility(View.VISIBLE);
                    holder.appVersion.setText("版本号" + appVersion);
                } else {
                    holder.appVersion.setVisibility(View.GONE);
                }
                // The click opens a dialog with the values read above as of bind time;
                // ClickGuard.isFastClick drops rapid repeat taps.
                adappInfoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ClickGuard.isFastClick()) {
                            AdDownloadInfoDialog downloadDialog = new AdDownloadInfoDialog(
                                    activity,
                                    developerName,
                                    appName,
                                    appVersion,
                                    descountUrl,
                                    privateInfo,
                                    permissionUrl);

                            downloadDialog.show();
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            adappInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The listener is set on the ad before it is stored in listenerMap. Until the put, isCurrent
     * is false, so any callback arriving in between is dropped. Rebinding the same holder replaces
     * the entry, which silences the previous listener.
     */
    public final void bindDownloadListener(final DefaultAdViewHolder.AdViewHolder viewHolder, final FeedAdBean ad) {
        // 提供给应用的下载进度回调，应用可根据回调状态展示下载进度
        // 应用可有自己展示控制，比如进度条的话，可以在onDownloadActive方法中实现，DownloadInfo为下载的瞬时状态
        WfAppDownloadListener wfAppDownloadListener = new WfAppDownloadListener() {

            @Override
            public void onDownloadStart(DownloadInfo downloadInfo) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadActive(DownloadInfo downloadInfo) {

                // 判断是否当前正在处理的downloadInfo，防止多个ad回调混淆
                if (!isCurrent()) return;

                if (downloadInfo != null) {
                    // Progress shows as a raw percentage, so mProgress 42 reads "42%".
                    viewHolder.creativeButton.setText(downloadInfo.mProgress + "%");
                }
            }

            @Override
            public void onDownloadPaused(DownloadInfo downloadInfo) {

                if (!isCurrent()) {
                    return;
                }
                // Nothing here restores the call-to-action; the next bindAdView sets it again.
                viewHolder.creativeButton.setText("继续下载");

            }

            @Override
            public void onDownloadDelete(DownloadInfo downloadInfo) {

            }

            @Override
            public void onDownloadFinished(DownloadInfo downloadInfo) {

                if (!isCurrent()) {
                    return;
                }
                viewHolder.creativeButton.setText("立即安装");
            }

            @Override
            public void onDownloadFailed(DownloadInfo downloadInfo) {

            }

            @Override
            public void onInstalled() {
                if (!isCurrent()) {
                    return;
                }
                viewHolder.creativeButton.setText("立即打开");
            }

            // This is an identity comparison, so it is true only for the listener most recently
            // registered for this holder.
            private boolean isCurrent() {
                return listenerMap.get(viewHolder) == this;
            }
        };
        ad.getFeedAd().setDownloadListener(wfAppDownloadListener);
        listenerMap.put(viewHolder, wfAppDownloadListener);
    }

    /**
     * A View can have only one parent, so the video view is first detached from its current one,
     * or addView would throw; the container is cleared so the video is its only child. Nothing
     * changes when the ad or its video view is null.
     */
    public void bindVideoView(FeedAdBean item, ViewGroup container) {

        if (item != null && item.getFeedAd() != null) {
            View v = item.getFeedAd().getVideoView(activity);
            if (v != null) {
                if (v.getParent() != null)
                    ((ViewGroup) v.getParent()).removeView(v);
                container.removeAllViews();
                container.addView(v);
            }
        }
    }

    /**
     * Sizes the container from the first image's dimensions, then loads it with
     * RoundCornerTransform(8). Wider images defer to adjustLayoutByRatio after layout; taller or
     * square ones get a 150dp width with height scaled by the ratio, so 600x900 becomes 150dp by
     * 225dp. Missing dimensions fall back to full width and the default height.
     */
    public void bindSingleImage(FeedAdBean item, ImageView adImage, View convertView, ViewGroup container) {
        if (item == null || item.getFeedAd() == null) return;

        if (item.getFeedAd().getImageList() == null || item.getFeedAd().getImageList().size() == 0) {
            return;
        }
        // The fallback height is 180dp for FOUND and STROLL_FEED and 200dp for every other biz
        // type.
        int containerHeight = DisplayUtils2.dpToPx(activity, bizType == KxAdBizType.FOUND ||  bizType == KxAdBizType.STROLL_FEED ? 180 : 200);
        WifiImage wifiImage = item.getFeedAd().getImageList().get(0);
        if (wifiImage != null && wifiImage.getImageUrl() != null) {
            int width = wifiImage.getImageWidth();
            int height = wifiImage.getImageHeight();
            if (width > 0 && height > 0) {
                if (width > height) {
                    // Posted so convertView has been measured; before layout getMeasuredWidth can
                    // be 0, which adjustLayoutByRatio treats as unknown and answers with the
                    // fallback size.
                    convertView.post(() -> adjustLayoutByRatio(convertView, height, width, container, containerHeight));
                } else {
                    int w = DisplayUtils2.dpToPx(activity, 150);
                    ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                    layoutParams.width = w;
                    layoutParams.height = (int) (height * w * 1.0f / width);
                    container.setLayoutParams(layoutParams);
                }

            } else {
                ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = containerHeight;
                container.setLayoutParams(layoutParams);
            }
            ImageLoader2.with(Global.getAppShared().getApplication())
                    .load(wifiImage.getImageUrl())
                    .transform(new MultiTransformation(new RoundCornerTransform(8)))
                    .into(adImage);
        }
    }

    public static void bindExtras(DefaultAdViewHolder.AdViewHolder holder, ViewGroup containerLayout, FeedAdBean item, ViewGroup adContainer) {

    }

    /**
     * Needs at least two images; with fewer nothing changes, not even adImage3's visibility. The
     * first two load when their URLs are non-null, and the third view shows only when a third
     * image exists and is hidden otherwise.
     */
    public void bindThreeImages(FeedAdBean item, ImageView adImage1, ImageView adImage2, ImageView adImage3) {
        if (item.getFeedAd() == null || item.getFeedAd().getImageList() == null || item.getFeedAd().getImageList().size() < 2) {
            return;
        }
        WifiImage wifiImage1 = item.getFeedAd().getImageList().get(0);
        WifiImage wifiImage2 = item.getFeedAd().getImageList().get(1);
        String url1 = wifiImage1.getImageUrl();
        String url2 = wifiImage2.getImageUrl();
        if (url1 != null) {
            ImageLoader2.with(Global.getAppShared().getApplication())
                    .load(url1)
                    .transform(new MultiTransformation(new RoundCornerTransform(8)))
                    .into(adImage1);
        }
        if (url2 != null) {
            ImageLoader2.with(Global.getAppShared().getApplication())
                    .load(url2)
                    .transform(new MultiTransformation(new RoundCornerTransform(8)))
                    .into(adImage2);
        }
        if (item.getFeedAd().getImageList().size() >= 3) {
            adImage3.setVisibility(View.VISIBLE);
            WifiImage wifiImage3 = item.getFeedAd().getImageList().get(2);
            String url3 = wifiImage3.getImageUrl();
            if (url3 != null) {
                ImageLoader2.with(Global.getAppShared().getApplication())
                        .load(url3)
                        .transform(new MultiTransformation(new RoundCornerTransform(8)))
                        .into(adImage3);
            }
        } else {
            adImage3.setVisibility(View.GONE);
        }
    }

    /**
     * Inserts the ad's custom ViewGroup between ad_container_layout and its single child and
     * returns the group the ad should be registered on. If the custom group already is that child
     * it is returned unchanged. Without a custom group, or when the container does not hold
     * exactly one child, the result of ObjectUtils.getOrDefault on the container and
     * targetParentView is returned instead.
     */
    public final ViewGroup wrapCustomContainer(ViewGroup targetParentView, IWifiNative ad) {
        if (targetParentView == null) return null;
        if (ad == null) return targetParentView;
        ViewGroup adLayout = targetParentView.findViewById(R.id.ad_container_layout);

        ViewGroup customLayout = ad.getCustomViewGroup(targetParentView.getContext());

        if (customLayout == null) {
            return ObjectUtils.getOrDefault(adLayout, targetParentView);
        }

        if (adLayout != null && adLayout.getChildCount() == 1) {
            View current = adLayout.getChildAt(0);
            if (current == customLayout) return customLayout;
            adLayout.removeViewAt(0);
            // The tag marks wrappers this method created; only those are unwrapped, so wrappers
            // never nest across rebinds, while any other single child is moved in whole.
            if (current.getTag(R.id.ad_container_layout) != null && ((ViewGroup) current).getChildCount() == 1) {
                ViewGroup previousLayout = (ViewGroup) current;
                current = previousLayout.getChildAt(0);
                previousLayout.removeViewAt(0);
            }
            // The custom group is cleared before reuse so it ends up holding only the moved
            // content.
            customLayout.removeAllViews();
            customLayout.setTag(R.id.ad_container_layout, Boolean.TRUE);
            customLayout.addView(current, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            adLayout.addView(customLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return customLayout;
        }

        return ObjectUtils.getOrDefault(adLayout, targetParentView);
    }

    /**
     * Binds one self-rendered ad: hides the dislike button, fills whichever text, logo and icon
     * views the holder has, and sets the call-to-action, defaulting to download or view-details
     * text when the ad gives none. It then registers the container, the creative button and
     * clickViews with the ad; onShow reports a show, onClick and onCreativeClick both report a
     * click, and onShowFail reports an error with its code.
     */
    public void bindAdView(int position, View convertView, DefaultAdViewHolder.AdViewHolder viewHolder, FeedAdBean item, boolean isCreativeHolder, ViewGroup containerLayout, List<View> abilityViews) {
        if (viewHolder.dislikeButton != null) {
            viewHolder.dislikeButton.setVisibility(View.GONE);
        }
        // Resolved first so the wrapper is in place before registerViewForInteraction receives it.
        ViewGroup adContainer = wrapCustomContainer((ViewGroup)viewHolder.itemView, item.getFeedAd());
        bindDownloadInfo(item.getFeedAd(), viewHolder, isCreativeHolder);
        if (viewHolder.adTitle != null)
            viewHolder.adTitle.setText(item.getFeedAd().getTitle());
        if (viewHolder.adSource != null)
            viewHolder.adSource.setText(TextUtils.isEmpty(item.getFeedAd().getAppName()) ? activity.getString(R.string.ad_source_name_default) : item.getFeedAd().getAppName());
        if (viewHolder.adDescription != null)
            viewHolder.adDescription.setText(item.getFeedAd().getDescription());
        // Logo source order is the remote logo URL, then a client resource tinted #CCCCCC, else
        // the logo is hidden.
        if (viewHolder.adLogo != null) {
            viewHolder.adLogo.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.getFeedAd().getAdLogo())) {
                ImageLoader2.with(Global.getAppShared().getApplication())
                        .load(item.getFeedAd().getAdLogo())
                        .into(viewHolder.adLogo);
            } else if (item.getFeedAd().getClientAdLogoResId() > 0) {
                viewHolder.adLogo.setImageResource(item.getFeedAd().getClientAdLogoResId());
                viewHolder.adLogo.setColorFilter(Color.parseColor("#CCCCCC"));
            } else {
                viewHolder.adLogo.setVisibility(View.GONE);
            }
        }
        // app icon
        if (viewHolder.iconImage != null) {
            ImageLoader2.with(Global.getAppShared().getApplication())
                    .load(item.getFeedAd().getAppIcon())
                    .into(viewHolder.iconImage);
        }

        // create button

        TextView cta_button = viewHolder.creativeButton;
        cta_button.setVisibility(View.VISIBLE);
        if (item.getFeedAd().isDownload()) {
            cta_button.setText(TextUtils.isEmpty(item.getFeedAd().getButtonText()) ? "立即下载" : item.getFeedAd().getButtonText());
        } else {
            cta_button.setText(TextUtils.isEmpty(item.getFeedAd().getButtonText()) ? "查看详情" : item.getFeedAd().getButtonText());
        }
        bindExtras(viewHolder, containerLayout, item, adContainer);

        List<View> clickViews = new ArrayList<>();
        clickViews.add(convertView);
        clickViews.add(viewHolder.adSource);
        clickViews.add(viewHolder.adDescription);
        clickViews.add(viewHolder.adTitle);
        clickViews.add(viewHolder.iconImage);
        clickViews.add(viewHolder.adLogo);
        if (abilityViews != null) {
            clickViews.addAll(abilityViews);
        }
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(viewHolder.creativeButton);
        item.getFeedAd().registerViewForInteraction(adContainer,
                creativeViews,
                null,
                new IWifiNative.NativeInteractionListener() {
                    @Override
                    public void onShow() {
                        Logger.info(logTag, "onAdShow_自渲染广告");
                        reportShow(item.getFeedAd());
                    }

                    @Override
                    public void onClick(View view) {
                        Logger.info(logTag, "onAdClick_自渲染广告");
                        reportClick(item.getFeedAd());
                    }

                    @Override
                    public void onCreativeClick(View view) {
                        Logger.info(logTag, "onCreativeClick_自渲染广告");
                        reportClick(item.getFeedAd());
                    }

                    @Override
                    public void onAdEvent(int type, Map extraData) {

                    }

                    /**
                     * @param message 描述信息
                     */
                    @Override
                    public void onShowFail(int errCode, String message) {
                        Logger.info(logTag, "onShowFail_自渲染广告");
                        reportError(item.getFeedAd(), message, errCode);
                    }
                }, clickViews, null, null);
        item.getFeedAd().setDislikeListener(activity, () -> dislikeAd(item, position));
        // Bound after the call-to-action text is set, so later download callbacks overwrite that
        // text instead of being overwritten by it.
        bindDownloadListener(viewHolder, item);
    }

    /**
     * Makes the container as wide as convertView and keeps the image ratio: a measured width of
     * 1080 with a 1200x600 image gives 600 * 1080 / 1200 = 540. An unmeasured view (width 0) or a
     * height that rounds to 0 falls back to full width and containerHeight.
     */
    public static void adjustLayoutByRatio(View convertView, int height, int width, ViewGroup container, int containerHeight) {
        int viewWidth = convertView.getMeasuredWidth();
        int cWidth = viewWidth;
        int cHeight = (int) (height * cWidth * 1.0f / width);
        if (cWidth > 0 && cHeight > 0) {
            ViewGroup.LayoutParams lp = container.getLayoutParams();
            lp.width = cWidth;
            lp.height = cHeight;
            container.setLayoutParams(lp);
        } else {
            ViewGroup.LayoutParams lp = container.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = containerHeight;
            container.setLayoutParams(lp);
        }
    }

}
