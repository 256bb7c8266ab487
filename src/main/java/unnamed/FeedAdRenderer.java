/*
 * Binds self-rendered feed ads onto list view holders and routes their events back to the ad
 * controller. bindFeedAdView fills text, logos and the action button, may wrap the holder's ad
 * area in a group the ad supplies, and registers views with the ad so click, show and show-failure
 * callbacks flow through the static dispatch helpers into the inherited report methods. Dislikes
 * come from the ad's own callback or from a dialog, and both end in onDislikeClick. The
 * downloadListeners map, keyed by holder, lets only the newest download listener of a recycled
 * holder change its button.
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
import com.jaltabex.lxy.adkit.view.feed.listadapter.viewholder.ListAdapterAdViewHolder;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.uikit.viewholder.BaseViewHolder;
import com.jaltabex.tk.kernel.jvm.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public abstract class FeedAdRenderer<T> extends FeedAdController {
    /**
     * Holds the latest download listener for each view holder. The listeners check this map so
     * that only the most recent registration for a holder updates its button. Entries are only
     * ever added or replaced here.
     */
    public final Map<Object, Object> downloadListeners = new HashMap<>();

    public FeedAdRenderer(Activity context, String adTag, KxAdBizType bizType) {
        super(context, adTag, bizType);
    }

    /**
     * 创意展示上报
     */
    public static void dispatchShow(FeedAdRenderer renderer, IWifiNative wifiNative) {
        renderer.reportShow(wifiNative);
    }

    /**
     * 创意展示失败
     */
    public static void dispatchShowFail(FeedAdRenderer renderer, IWifiNative wifiNative, String msg, int errCode) {
        renderer.reportError(wifiNative, msg, errCode);
    }

    /**
     * Plain clicks and creative-button clicks both end in reportClick and are reported alike.
     */
    public static void dispatchClick(FeedAdRenderer renderer, IWifiNative wifiNative) {
        renderer.reportClick(wifiNative);
    }

    public static void dispatchCreativeClick(FeedAdRenderer renderer, IWifiNative wifiNative) {
        renderer.reportClick(wifiNative);
    }

    /**
     * Moves the ad's video view into videoRoot; it is first removed from any earlier parent, since
     * a view that has a parent cannot be added elsewhere, and videoRoot is emptied so the video is
     * its only child. Nothing happens when the bean, its ad or the video view is null.
     */
    public void attachVideoView(FeedAdBean feedAdBean, ViewGroup videoRoot) {

        if (feedAdBean == null || feedAdBean.getFeedAd() == null) return;

        View videoView = feedAdBean.getFeedAd().getVideoView(activity);
        if (videoView != null) {
            if (videoView.getParent() != null) {
                ((ViewGroup) videoView.getParent()).removeView(videoView);
            }
            videoRoot.removeAllViews();
            videoRoot.addView(videoView);
        }
    }

    /**
     * 部分方式不实现
     */
    @SuppressLint("LongLogTag")
    public void onBindAdHolder(@NonNull RecyclerView.ViewHolder holder, FeedAdBean adResult, int position) {
        if (holder instanceof DefaultAdViewHolder.ExpressViewHolder) {
        }
    }

    /**
     * Requires adResult.getFeedAd() and vh.creativeButton to be non-null, as both are used without
     * checks. Steps run in order: wrap the ad area, bind download info and content, register
     * interaction views, then set the dislike and download listeners.
     */
    public void bindFeedAdView(int position, View targetView, final ListAdapterAdViewHolder.AdViewHolder<T> vh,
                               final FeedAdBean adResult, boolean showDownloadDialog, ViewGroup containerForView,
                               List<View> extraViewsToAdd) {
        // The holder's own dislike view stays hidden here; dislikes on this path come from the
        // callback set on the ad near the end.
        if (vh.dislikeView != null) {
            vh.dislikeView.setVisibility(View.GONE);
        }

        // The returned group, possibly a wrapper supplied by the ad, is the root later passed to
        // prepareAdContainer and registerViewForInteraction.
        ViewGroup customGroup = attachCustomViewGroup((ViewGroup) vh.itemView, adResult.getFeedAd());
        bindDownloadInfo(adResult.getFeedAd(), vh, showDownloadDialog);
        if (vh.titleView != null) vh.titleView.setText(adResult.getFeedAd().getTitle());
        if (vh.sourceView != null)
            vh.sourceView.setText(TextUtils.isEmpty(adResult.getFeedAd().getAppName()) ?
                    activity.getString(R.string.ad_source_name_default) : adResult.getFeedAd().getAppName());
        if (vh.descriptionView != null) vh.descriptionView.setText(adResult.getFeedAd().getDescription());
        if (vh.adLogo != null) {
            vh.adLogo.setVisibility(View.VISIBLE);
            // A remote logo URL takes priority; a client resource id counts only when it is above
            // zero.
            if (!TextUtils.isEmpty(adResult.getFeedAd().getAdLogo())) {
                ImageLoader2.with(Global.getAppShared().getApplication()).load(adResult.getFeedAd().getAdLogo()).into(vh.adLogo);
            } else if (adResult.getFeedAd().getClientAdLogoResId() > 0) {
                vh.adLogo.setImageResource(adResult.getFeedAd().getClientAdLogoResId()); // 使用客户端后备资源
                vh.adLogo.setColorFilter(Color.parseColor("#CCCCCC")); // 应用变灰效果
            } else {
                // 若服务端和客户端资源都未指定，则隐藏LOGO区域
                vh.adLogo.setVisibility(View.GONE);
            }
        }
        if (vh.adIcon != null)
            ImageLoader2.with(Global.getAppShared().getApplication()).load(adResult.getFeedAd().getAppIcon()).into(vh.adIcon);

        // The button is always shown; without ad-supplied text it gets one default label for
        // download ads and another for all others.
        TextView creativeButton = vh.creativeButton;
        creativeButton.setVisibility(View.VISIBLE);
        if (adResult.getFeedAd().isDownload()) {
            creativeButton.setText(TextUtils.isEmpty(adResult.getFeedAd().getButtonText()) ?
                    "立即下载" : adResult.getFeedAd().getButtonText());
        } else {
            creativeButton.setText(TextUtils.isEmpty(adResult.getFeedAd().getButtonText()) ?
                    "查看详情" : adResult.getFeedAd().getButtonText());
        }

        prepareAdContainer(vh, containerForView, adResult, customGroup);
        // The target view, each content view and any extra views are collected as general click
        // targets; the creative button is passed in a separate list.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(targetView);
        clickableViews.add(vh.sourceView);
        clickableViews.add(vh.descriptionView);
        clickableViews.add(vh.titleView);
        clickableViews.add(vh.adIcon);
        clickableViews.add(vh.adLogo);
        if (extraViewsToAdd != null) {
            clickableViews.addAll(extraViewsToAdd);
        }

        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(vh.creativeButton);

        // Each callback logs and forwards to a static dispatch helper that reports on this
        // renderer with the same ad object; events sent to onAdEvent are ignored.
        adResult.getFeedAd().registerViewForInteraction(customGroup, creativeViews, null,
                new IWifiNative.NativeInteractionListener() {
                    @Override
                    public void onAdEvent(int event, Map extra) {

                    }

                    @Override
                    public void onClick(View clickedView) {
                        Logger.info(logTag, "onAdClick_自渲染广告");
                        dispatchClick(FeedAdRenderer.this, adResult.getFeedAd());
                    }

                    @Override
                    public void onCreativeClick(View clickedView) {
                        Logger.info(logTag, "onCreativeClick_自渲染广告");
                        dispatchCreativeClick(FeedAdRenderer.this, adResult.getFeedAd());
                    }

                    @Override
                    public void onShow() {
                        Logger.info(logTag, "onAdShow_自渲染广告");
                        dispatchShow(FeedAdRenderer.this, adResult.getFeedAd());
                    }

                    @Override
                    public void onShowFail(int errCode, String msg) {
                        Logger.info(logTag, "onShowFail_自渲染广告");
                        dispatchShowFail(FeedAdRenderer.this, adResult.getFeedAd(), msg, errCode);
                    }
                }, clickableViews, null, null);


        // 注册不喜欢回调
        adResult.getFeedAd().setDislikeListener(activity, () -> handleDislike(vh, position, adResult));
        // Runs on every bind, so a recycled holder always gets a fresh download listener that
        // replaces its previous entry in downloadListeners.
        registerDownloadListener(vh, adResult);
    }

    /**
     * Reports the ad as closed, then hands the resolved adapter position to the inherited listener
     * when one is set. clickMsg is only logged; it is the empty string from handleDislike or the
     * tapped item text from DislikeListener.
     */
    public void onDislikeClick(String clickMsg, FeedAdBean adResult, int position) {
        Logger.info(logTag, "Feed流 点击dislikeClick " + clickMsg);
        reportClose(adResult.getFeedAd());
        if (listener != null) {
            listener.onDislikeOnClick(position);
        }
    }

    /**
     * The listener is set on the ad before it is stored in the map, so a callback delivered in
     * between finds an older entry or none and is ignored.
     */
    public final void registerDownloadListener(ListAdapterAdViewHolder.AdViewHolder<T> vh,
                                               FeedAdBean data) {
        WfAppDownloadListener downloadListener = new WfAppDownloadListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadActive(DownloadInfo info) {
                if (!isCurrent()) return;
                // Shows progress as a percentage, e.g. mProgress 42 becomes 42%; a null info
                // leaves the button unchanged.
                if (info != null) {
                    vh.creativeButton.setText(info.mProgress + "%");
                }
            }

            // A listener counts as current only while it is still the one stored for its holder.
            // Once the holder is bound again, the older listener goes quiet and stops writing into
            // a holder that may now show another item.
            private boolean isCurrent() {
                return downloadListeners.get(vh) == this;
            }

            @Override
            public void onDownloadDelete(DownloadInfo info) {

            }

            @Override
            public void onDownloadFailed(DownloadInfo info) {

            }

            // Finish, pause and install each set a fixed label; delete, failure and start leave
            // the button as it was, so the last progress or label stays visible.
            @Override
            public void onDownloadFinished(DownloadInfo info) {
                if (!isCurrent()) return;
                vh.creativeButton.setText("立即安装");
            }

            @Override
            public void onDownloadPaused(DownloadInfo info) {
                if (!isCurrent()) return;
                vh.creativeButton.setText("继续下载");
            }

            @Override
            public void onDownloadStart(DownloadInfo info) {
            }

            @Override
            public void onInstalled() {
                if (!isCurrent()) return;
                vh.creativeButton.setText("立即打开");
            }
        };
        data.getFeedAd().setDownloadListener(downloadListener);
        // Keys are holders, not items, so there is at most one entry per holder and each new put
        // silences the listener it replaces.
        downloadListeners.put(vh, downloadListener);
    }

    /**
     * Prefers the holder's current adapter position, falls back to the bind-time position when the
     * holder is unbound, then reports with an empty message.
     */
    public final void handleDislike(ListAdapterAdViewHolder.AdViewHolder<T> vh, int position, FeedAdBean adResult) {
        int adapterPositon = vh.getBindingAdapterPosition();
        if (adapterPositon == RecyclerView.NO_POSITION) {
            adapterPositon = position;
        }
        onDislikeClick("", adResult, adapterPositon);
    }

    public static void prepareAdContainer(final ListAdapterAdViewHolder.AdViewHolder<?> vh, ViewGroup containerForView, FeedAdBean bean, ViewGroup customGroup) {

    }

    /**
     * Builds a one-entry dialog whose text and icon arrays line up by index; the chosen entry goes
     * to a DislikeListener holding this holder, position and bean.
     */
    public final void showDislikeDialog(final BaseViewHolder<T> vh, final int position,
                                        final FeedAdBean
                                                adResult, View targetView) {
        String[] items = new String[]{activity.getString(R.string.ad_more_dislike_content)};
        int[] imageRes = new int[]{R.drawable.ad_icon_dislike_content};
        new DialogBuilder.DislikeDialogBuilder(activity)
                .setItems(items)
                .setItemIcons(imageRes)
                .setOnItemClickListener(new DislikeListener(this, vh, position, adResult))
                .build()
                .show();
    }

    /**
     * Returns a value in [min, max] inclusive: for (1, 60), nextInt(60) gives 0 to 59 and adding 1
     * gives 1 to 60. max must not be below min, since nextInt needs a positive bound.
     */
    private int randomInRange(int min, int max) {
        Random random = new Random();
        return random.nextInt((max - min) + 1) + min;
    }

    public void onReset() {

    }

    public void onBindAd(@NonNull final BaseViewHolder<T> vh, final FeedAdBean adResult, final int position) {
        onReset();
    }

    public void bindClickListener(View targetView, BaseViewHolder<T> vh, FeedAdBean adResult, int position) {
        targetView.setOnClickListener(view -> showDislikeDialog(vh, position, adResult, view));
    }

    /**
     * Inflates the empty item layout with attachToRoot false, so the parent supplies layout params
     * and RecyclerView itself adds the view.
     */
    public BaseViewHolder<T> createEmptyViewHolder(int viewType, @NonNull ViewGroup parent) {
        return new ListAdapterAdViewHolder.EmptyViewHolder<>(LayoutInflater.from(activity).inflate(R.layout.listitem_ad_empty, parent, false));
    }

    /**
     * 组合容器为合适的宽高
     */
    public final void resizeGroupToRatio(View targetView, int msgHeight, int msgWidth, ViewGroup containerGroup) {
        // Width comes from targetView's measured width, so a useful result needs a finished
        // layout. Height keeps the image ratio: width 1080 with a 1280x720 image gives 1080 * 720
        // / 1280 = 607.5, truncated to 607.
        int containerWidth = targetView.getMeasuredWidth();
        int dynamicHeight = (int) (containerWidth * msgHeight * 1.0f / msgWidth);

        // An unmeasured view gives width 0 and height 0, which falls back to full width and a
        // 200dp height.
        if (containerWidth <= 0 || dynamicHeight <= 0) {
            ViewGroup.LayoutParams layoutParams = containerGroup.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = DisplayUtils2.dp2px(activity, 200);
            containerGroup.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = containerGroup.getLayoutParams();
            layoutParams.width = containerWidth;
            layoutParams.height = dynamicHeight;
            containerGroup.setLayoutParams(layoutParams);
        }
    }

    @SuppressLint("SetTextI18n")
    public final void bindDownloadInfo(IWifiNative wifiNative, ListAdapterAdViewHolder.AdViewHolder<T> vh, boolean showDownloadDialog) {
        // Without a holder or a download info panel the method returns and leaves everything
        // untouched.
        if (vh == null) {
            return;
        }
        if (vh.downloadAppInfo == null) {
            return;
        }
        // The panel shows only when the caller asks for it and the ad is a download ad; otherwise
        // it is hidden, which also resets a recycled holder.
        if (!showDownloadDialog || wifiNative == null || !wifiNative.isDownload()) {
            vh.downloadAppInfo.setVisibility(View.GONE);
            return;
        }
        try {
            vh.downloadAppInfo.setVisibility(View.VISIBLE);
            String develop_name = wifiNative.getDeveloperName();//开发者名称
            String app_name = wifiNative.getAppName();//应用名称
            String versionName = wifiNative.getAppVersion();//版本号
            String descriptionUrl = wifiNative.getDescriptionUrl();//功能描述链接
            String privacy_agreement = wifiNative.getPrivacyUrl();//隐私政策链接
            String permission_url = wifiNative.getPermissionUrl();//权限信息链接
            if (!TextUtils.isEmpty(develop_name)) {
                vh.developName.setVisibility(View.VISIBLE);
                vh.developName.setText(develop_name);
            } else {
                vh.developName.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(versionName)) {
                vh.appVersion.setVisibility(View.VISIBLE);
                vh.appVersion.setText("版本号" + versionName);
            } else {
                vh.appVersion.setVisibility(View.GONE);
            }
            // The listener captures the six values read above, so the dialog shows the ad's data
            // as of this bind.
            vh.downloadAppInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    new AdDownloadInfoDialog(getActivity(FeedAdRenderer.this), develop_name, app_name, versionName, descriptionUrl, privacy_agreement, permission_url).show();
                }
            });
        } catch (Exception e) {
            // Any exception while binding the panel is printed and swallowed, so the rest of
            // bindFeedAdView still runs.
            e.printStackTrace();
        }
    }

    /**
     * Needs at least two images; with fewer nothing changes, not even the third view's visibility.
     * The first two go into left and root with RoundCornerTransform(8), skipping null URLs, and
     * the third view is shown and loaded only when a third image exists, else hidden.
     */
    public void bindThreeImages(FeedAdBean adItemData, ImageView left, ImageView root, ImageView imageView5) {
        if (adItemData.getFeedAd() != null) {
            if (adItemData.getFeedAd() != null && adItemData.getFeedAd().getImageList() != null && adItemData.getFeedAd().getImageList().size() >= 2) {
                String image_url0 = adItemData.getFeedAd().getImageList().get(0).getImageUrl();
                String image_url1 = adItemData.getFeedAd().getImageList().get(1).getImageUrl();
                if (image_url0 != null) {
                    ImageLoader2.with(Global.getAppShared().getApplication()).load(image_url0).transform(new MultiTransformation(new RoundCornerTransform(8))).into(left);
                }
                if (image_url1 != null) {
                    ImageLoader2.with(Global.getAppShared().getApplication()).load(image_url1).transform(new MultiTransformation(new RoundCornerTransform(8))).into(root);
                }
                if (adItemData.getFeedAd().getImageList().size() >= 3) {
                    imageView5.setVisibility(View.VISIBLE);
                    String image_urla = adItemData.getFeedAd().getImageList().get(2).getImageUrl();
                    if (image_urla != null) {
                        ImageLoader2.with(Global.getAppShared().getApplication()).load(image_urla).transform(new MultiTransformation(new RoundCornerTransform(8))).into(imageView5);
                    }
                } else {
                    imageView5.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Sizes containerGroup from the first image's dimensions and then loads that image; nothing
     * happens when the bean, ad, list, first image or its URL is missing.
     */
    public void bindImage(final FeedAdBean adResult, ImageView imageView, final View targetView, final ViewGroup containerGroup) {
        if (adResult != null && adResult.getFeedAd() != null) {
            if (adResult.getFeedAd() != null && adResult.getFeedAd().getImageList() != null && !adResult.getFeedAd().getImageList().isEmpty()) {
                WifiImage adImageMsg = adResult.getFeedAd().getImageList().get(0);
                if (adImageMsg != null && adImageMsg.getImageUrl() != null) {
                    int msgWidth = adImageMsg.getImageWidth();
                    int msgHeight = adImageMsg.getImageHeight();
                    if (msgWidth > 0 && msgHeight > 0) {
                        // Landscape images wait for layout through post, because
                        // resizeGroupToRatio needs targetView's measured width; a 1280x720 image
                        // takes this path.
                        if (msgWidth > msgHeight) {
                            targetView.post(() -> resizeGroupToRatio(targetView, msgHeight, msgWidth, containerGroup));
                        } else {
                            // Portrait and square images use a fixed 150dp width: if that is
                            // 450px, a 600x800 image gives 450 * 800 / 600 = 600px height.
                            int fixedWidth = DisplayUtils2.dp2px(activity, 150);
                            ViewGroup.LayoutParams layoutParams = containerGroup.getLayoutParams();
                            layoutParams.width = fixedWidth;
                            layoutParams.height = (int) (fixedWidth * msgHeight * 1.0f / msgWidth);
                            containerGroup.setLayoutParams(layoutParams);
                        }
                    } else {
                        // Missing or non-positive dimensions fall back to full width and a 200dp
                        // height, as in resizeGroupToRatio.
                        ViewGroup.LayoutParams layoutParams = containerGroup.getLayoutParams();
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.height = DisplayUtils2.dp2px(activity, 200);
                        containerGroup.setLayoutParams(layoutParams);
                    }
                    ImageLoader2.with(Global.getAppShared().getApplication()).load(adImageMsg.getImageUrl()).transform(new MultiTransformation(new RoundCornerTransform(8))).into(imageView);
                }
            }
        }
    }

    public void bindViewInfo(TextView textView, FeedAdBean adResult) {
        // A random text is built on every call, but only the first call for a bean stores it;
        // later binds of the same bean reuse the stored text, so it stays the same while
        // scrolling. With a null bean a fresh random text shows each time.
        String viewInfo = String.format(Global.getAppShared().getApplication().getString(R.string.ad_view_info), randomInRange(1, 60), randomInRange(50, 500));
        if (adResult != null) {
            if (TextUtils.isEmpty(adResult.getViewInfo())) {
                adResult.setViewInfo(viewInfo);
            } else {
                viewInfo = adResult.getViewInfo();
            }
        }
        textView.setText(viewInfo);

    }

    public void bindAdLabel(TextView textView, FeedAdBean adResult) {
        if (PersonalizedSettingManager.INSTANCE.isAdSwitchOn()) {
            textView.setText("个性化广告");
        } else {
            textView.setText("广告");
        }
    }

    public static Activity getActivity(FeedAdRenderer feedAdRenderer) {
        return feedAdRenderer.activity;
    }

    /**
     * Returns the group that ad views are registered on. When the ad supplies a group and the
     * inner ad_container_layout holds exactly one child, that child is moved into the supplied
     * group, which then takes its place; otherwise the inner layout, or the container when that is
     * absent, is returned unchanged.
     */
    private ViewGroup attachCustomViewGroup(ViewGroup adContainer, IWifiNative feedAdMsg) {
        if (adContainer == null || feedAdMsg == null) return adContainer;
        ViewGroup adContainerLayout = adContainer.findViewById(R.id.ad_container_layout);
        ViewGroup customGroup = feedAdMsg.getCustomViewGroup(adContainer.getContext());
        if (customGroup == null) return ObjectUtils.getOrDefault(adContainerLayout, adContainer);
        if (adContainerLayout != null && adContainerLayout.getChildCount() == 1) {
            View defaultChild = adContainerLayout.getChildAt(0);
            // Already wrapped in this same group, as when a holder is bound again to the same ad,
            // so nothing moves.
            if (defaultChild == customGroup) return customGroup;
            adContainerLayout.removeViewAt(0);
            // A child tagged here is an earlier wrapper from another bind; its single content
            // child is taken out so wrappers do not nest, e.g. layout > oldGroup > content becomes
            // layout > newGroup > content.
            if (defaultChild.getTag(R.id.ad_container_layout) != null && ((ViewGroup) defaultChild).getChildCount() == 1) {
                ViewGroup previousGroup = (ViewGroup) defaultChild;
                defaultChild = previousGroup.getChildAt(0);
                previousGroup.removeViewAt(0);
            }
            customGroup.removeAllViews();
            // The tag marks this group as a wrapper created here, which is what the check above
            // looks for on the next bind.
            customGroup.setTag(R.id.ad_container_layout, Boolean.TRUE);
            customGroup.addView(defaultChild, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            adContainerLayout.addView(customGroup, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return customGroup;
        }
        return ObjectUtils.getOrDefault(adContainerLayout, adContainer);
    }

    /**
     * Returns the live map itself, so changes through it affect which download listeners count as
     * current.
     */
    public static Map getDownloadListeners(FeedAdRenderer feedAdRenderer) {
        return feedAdRenderer.downloadListeners;
    }
}
