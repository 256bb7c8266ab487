/*
 * Small video card built on the base template. appIconView serves as the image holder for image
 * ads and as a cover for video ads that have no video URL. The title falls back from title to app
 * name to description to a fixed text. Download ads get a two-line compliance text built from
 * version, app name and developer. The download icon follows status codes. setupSubviews rounds
 * the icon to 4 and finds the twins container.
 */
package com.zennora.business.core.natives.express.templete;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zennora.business.core.utils.ImageLoaderManager;
import com.zennora.business.fataar.R;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.api.WifiImage;
import com.zennora.business.potocol.sdk.natives.INativeParams;

import java.util.ArrayList;
import java.util.List;

public class SmallVideoWhiteTemplate extends BaseNativeExpressTemplate {
    /**
     * Never assigned in this class; while it is null, onDownloadStatusChanged does nothing.
     */
    public ImageView downloadIcon;

    public SmallVideoWhiteTemplate(INativeParams params, IWifiNative wifiNative) {
        super(params, wifiNative);
    }


    @Override
    public void initLayout() {
        super.initLayout();
        // Runs after the base sets the app-name view, and fills the separate titleView.
        fillTitle();
    }

    // 标题依次回退到应用名、描述和默认文案
    private void fillTitle() {
        if (titleView != null) {
            String title = "精选推荐";
            if (wifiNative != null) {
                if (!TextUtils.isEmpty(wifiNative.getTitle())) {
                    title = wifiNative.getTitle();
                } else if (!TextUtils.isEmpty(wifiNative.getAppName())) {
                    title = wifiNative.getAppName();
                } else if (!TextUtils.isEmpty(wifiNative.getDescription())) {
                    title = wifiNative.getDescription();
                }
            }
            titleView.setText(title);
        }
    }

    @Override
    public void bindAppInfoLayout() {
        // Non-download ads, and a missing ad, go to the base method. Otherwise the text is built,
        // e.g. version "2.1", app "A" and developer "D" give: version label 2.1, " | ", the fixed
        // links text, CRLF, "A | D". With no app name and no developer there is no second line.
        if (wifiNative == null || (!wifiNative.isDownload() && wifiNative.getInteractionType() != 6)) {
            super.bindAppInfoLayout();
        } else {
            StringBuilder descBuilder = new StringBuilder();
            String appName = wifiNative.getAppName();
            String appVersion = wifiNative.getAppVersion();
            String developerName = wifiNative.getDeveloperName();
            if (!TextUtils.isEmpty(appVersion)) {
                descBuilder.append("版本").append(appVersion);
            }
            // The separator is added only when a version was written, so without a version the
            // line starts with the links text.
            if (!TextUtils.isEmpty(descBuilder.toString())) {
                descBuilder.append(" | ");
            }
            descBuilder.append("权限 | 协议 | 介绍");
            if (!TextUtils.isEmpty(appName) || !TextUtils.isEmpty(developerName)) {
                descBuilder.append("\r\n");
            }
            if (!TextUtils.isEmpty(appName)) {
                descBuilder.append(appName);
            }
            if (!TextUtils.isEmpty(developerName)) {
                //如果开发者和app名称都存在 需要用|
                if (!TextUtils.isEmpty(appName)) {
                    descBuilder.append(" | ");
                }
                descBuilder.append(developerName);
            }
            if (complianceView != null) {
                complianceView.setText(descBuilder.toString());
            }
        }
    }

    /**
     * Twins views get no left padding in this layout.
     */
    @Override
    public int getTwinsPaddingPx() {
        return 0;
    }

    @Override
    public void loadIcon() {
        // Acts only for video ads that have no video URL, where the first image becomes a cover.
        // Image ads load their picture in renderImage instead.
        if (appIconView != null && isVideoAd && wifiNative != null) {
            final String videoUrl = getVideoUrl2();
            if (TextUtils.isEmpty(videoUrl)) {
                loadIcon(getImageUrl2());
            }
        }
    }

    /**
     * Expects appIconView and wifiNative to be non-null. An empty URL falls back to the app icon,
     * calls showVideoSplit and switches to FIT_CENTER; if the app icon is empty too, the default
     * drawable is shown.
     */
    private void loadIcon(String iconUrl) {
        if (TextUtils.isEmpty(iconUrl)) {
            iconUrl = wifiNative.getAppIcon();
            showVideoSplit();
            appIconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        if (TextUtils.isEmpty(iconUrl)) {
            appIconView.setImageResource(R.drawable.wf_union_form_icon_default);
        } else {
            ImageLoaderManager.getInstance().loadImage(context.getApplicationContext(), appIconView, iconUrl);
        }
    }

    /**
     * Unlike the base, the image goes into appIconView and refreshAdView is called directly. If
     * there is no usable first image, subtitle keeps whatever it held before, and an empty value
     * lets loadIcon fall back to the app icon.
     */
    @Override
    public void renderImage() {
        if (wifiNative == null) {
            notifyLoadFailed(0, "native ad is null");
            return;
        }
        if (materialContainer != null) {
            materialContainer.removeAllViews();
            materialContainer.setVisibility(View.INVISIBLE);
        }
        if (appIconView != null) {
            appIconView.setVisibility(View.VISIBLE);
        } else {
            return;
        }

        List<WifiImage> images = wifiNative.getImageList();
        if (images != null && !images.isEmpty()) {
            WifiImage image = images.get(0);
            if (image != null) {
                subtitle = image.getImageUrl();
            }
        }


        //渲染图片显示样式
        loadIcon(subtitle);

        refreshAdView();

    }

    @Override
    public void renderVideo() {
        if (wifiNative == null) {
            notifyLoadFailed(0, "native ad is null");
            return;
        }
        super.renderVideo();
    }


    /**
     * The icon is made visible first and then set by status. Status 1 hides it and shows progress
     * text, e.g. mProgress 42 gives "42%". Status 2 hides it, 4 shows the install image and 5
     * shows the open image. Any other status leaves it visible with its current image.
     */
    @Override
    public void onDownloadStatusChanged(int status) {
        if (downloadIcon != null) {
            downloadIcon.setVisibility(View.VISIBLE);
            if (status == 1) {
                downloadIcon.setVisibility(View.GONE);
                if (downloadInfo != null) {
                    int progress = downloadInfo.mProgress;
                    String sProgress = String.valueOf(progress);
                    StringBuilder buffer = new StringBuilder();
                    buffer.append(sProgress).append("%");
                    bindAd.setText(buffer.toString());

                }
            } else if (status == 2) {
                downloadIcon.setVisibility(View.GONE);
            } else if (status == 4) {
                downloadIcon.setImageResource(R.drawable.wf_union_native_express_icon_install);
            } else if (status == 5) {
                downloadIcon.setImageResource(R.drawable.wf_union_native_express_icon_open);
            }
        }
    }

    // 图标回退为应用图标时调用，子类可显示额外视图
    public void showVideoSplit() {
    }

    /**
     * Order is CTA container, download-status layout, then bindAd, skipping any that are null, so
     * the list may be empty.
     */
    @Override
    public List<View> getAppNameClickViews() {
        List<View> list = new ArrayList<>();
        if (ctaContainer != null) {
            list.add(ctaContainer);
        }
        if (downloadStatusLayout != null) {
            list.add(downloadStatusLayout);
        }
        if (bindAd != null) {
            list.add(bindAd);
        }
        return list;
    }

    @Override
    public int getDownloadButtonBg() {
        return R.drawable.wf_union_shape_native_express_download_btn_bg_video_white;
    }

    @Override
    public View createExpressView(int expressType) {
        if (context == null) {
            return null;
        }
        return LayoutInflater.from(context).inflate(R.layout.wf_union_layout_native_express_small_video_white, null, false);
    }

    /**
     * The base binding runs first; the radius 4 then goes to defaultClickArea and the
     * RoundImageView, and twinsContainer is looked up from rootView.
     */
    @Override
    public void setupSubviews() {
        super.setupSubviews();
        setCornerRadius2(4);

        if (rootView != null) {
            twinsContainer = rootView.findViewById(R.id.native_express_ll_twins_ad_container);
        }
    }

    /**
     * False here means renderVideo passes false to the inner ad's setEndCardShow.
     */
    @Override
    public boolean isShakeEnabled() {
        return false;
    }

}
