/*
 * Large-image express template for express type 5. It fills a subtitle and a small icon, then
 * shows either a video or one large image in the inherited material area. setupSubviews finds the
 * subtitle and icon views in rootView, initLayout fills them, and setExpressListener loads the
 * media, choosing loadVideo or loadLargeImage from the inherited isVideoAd flag. The inherited
 * subtitle field is shared: loadLargeImage stores the chosen image URL in it, and initLayout
 * compares the icon URL against it. Media problems are reported through notifyLoadFailed with code
 * 0 and are not thrown.
 */
package com.zennora.business.core.natives.express.templete;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennora.business.core.TCoreApp;
import com.zennora.business.core.utils.AdClickHandler;
import com.zennora.business.core.utils.ImageLoaderManager;
import com.zennora.business.fataar.R;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.api.WifiImage;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.natives.INativeParams;
import com.zennora.business.potocol.sdk.natives.express.WfNativeExpressLoadListener;

import java.util.List;

/**
 * self render express view - large image
 */
public class LargeImageExpressAd extends BaseSelfExpressAd {

    /**
     * Set in setupSubviews and null until then; initLayout checks it before use.
     */
    public TextView subTitleView;
    public ImageView appIconView2;

    public LargeImageExpressAd(int expressType, INativeParams nativeParams,
                               IWifiNative wifiNative) {
        super(nativeParams, wifiNative);
        // Stores the constructor's type in the inherited expressType2 field. createExpressView
        // gets its type as an argument instead.
        this.expressType2 = expressType;
    }


    @Override
    public View createExpressView(int expressType) {
        // With no context there is no inflater, so null is returned.
        if (context == null) {
            return null;
        }

        // Only type 5 inflates a layout. Any other type returns whatever rootView already holds,
        // which may be null.
        if (expressType == 5) {
            rootView = LayoutInflater.from(context).inflate(R.layout.wf_union_layout_native_express_large_image, null, false);
        }

        return rootView;
    }

    @Override
    public void setupSubviews() {
        // Does not call super.setupSubviews. Only the subtitle and icon views are looked up here.
        if (rootView != null) {
            subTitleView = rootView.findViewById(R.id.native_express_sub_tv);
            appIconView2 = rootView.findViewById(R.id.native_express_ad_icon_iv);
        }
    }

    @Override
    public void initLayout() {
        if (subTitleView != null) {
            // Falls back from app name to description. For example, an ad with no app name and a
            // description of "Fast cleaner" shows "Fast cleaner".
            String subtitle = wifiNative.getAppName();
            if (TextUtils.isEmpty(subtitle)) {
                subtitle = wifiNative.getDescription();
            }
            subTitleView.setText(subtitle);
        }

        if (appIconView2 != null) {
            // The subtitle here is the inherited field, not the local from the block above. The
            // icon is hidden when its URL is empty or equals that field.
            if (!TextUtils.isEmpty(wifiNative.getAppIcon()) && !wifiNative.getAppIcon().equals(subtitle)) {
                ImageLoaderManager.getInstance().loadImage(context.getApplicationContext(), appIconView2, wifiNative.getAppIcon());
            } else {
                appIconView2.setVisibility(View.GONE);
            }
        }
        // Extra content is rendered only when AdClickHandler allows it for this ad's SDK type and
        // ad code.
        if (wifiNative != null && AdClickHandler.shouldRenderContent(wifiNative.getSdkType(), wifiNative.getAdCode())) {
            renderContent();
        }
    }

    @Override
    public void bindAppInfoLayout() {
        String appName = wifiNative.getAppName();
        // For download ads, or interaction type 6, a non-empty app name is replaced by
        // AdClickHandler's download app name. An empty name stays empty.
        if (!TextUtils.isEmpty(appName) && (wifiNative.isDownload() || wifiNative.getInteractionType() == 6)) {
            appName = AdClickHandler.getDownloadAppName(TCoreApp.sContext, wifiNative);
        }
        if (appNameView != null) {
            // A non-empty name gets compliance click handling. Without a name, the whole
            // horizontal scroll container is hidden, but only when appNameView exists.
            if (!TextUtils.isEmpty(appName)) {
                appNameView.setText(appName);
                registerComplianceClick(appNameView);
            } else if (horizontalScrollView != null) {
                horizontalScrollView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void setExpressListener(WfNativeExpressLoadListener expressListener) {
        // Media loading starts here, after the base has stored the listener. The inherited
        // isVideoAd flag chooses video or image.
        super.setExpressListener(expressListener);
        if (isVideoAd) {
            loadVideo();
        } else {
            loadLargeImage();
        }
    }

    @Override
    public void onDownloadStatusChanged(int status) {

    }

    private void loadLargeImage() {
        AdLogUtils.log("BaseSelfExpressAd-render LargeImageAd");
        // The video container is emptied and made INVISIBLE, so it keeps its layout space while
        // the image shows.
        if (materialContainer != null) {
            materialContainer.removeAllViews();
            materialContainer.setVisibility(View.INVISIBLE);
        }

        if (imageView != null && wifiNative != null) {
            imageView.setVisibility(View.VISIBLE);
            List<WifiImage> imageList = wifiNative.getImageList();
            // The image URL comes first from the first image in the list, then from the app icon.
            // If the list gives nothing, the field keeps its earlier value before the icon
            // fallback is tried. With no URL at all, loading fails with code 0.
            if (imageList != null && imageList.size() > 0 && imageList.get(0) != null) {
                subtitle = imageList.get(0).getImageUrl();
            }

            if (TextUtils.isEmpty(subtitle)) {
                subtitle = wifiNative.getAppIcon();
            }
            if (TextUtils.isEmpty(subtitle)) {
                notifyLoadFailed(0, "image url is empty");
                return;
            }
            AdLogUtils.log("BaseSelfExpressAd-image", "ImageMode: " + wifiNative.getImageMode() + "  AdCode: " + wifiNative.getAdCode() + "    image: " + subtitle);
            // Image mode 6 uses FIT_CENTER to show the whole image, and every other mode fills the
            // view with CENTER_CROP.
            if (6 == wifiNative.getImageMode()) {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            loadImage(subtitle, imageView);
        }
    }

    private void loadVideo() {
        // The image view is made invisible rather than gone, so it still takes layout space behind
        // the video.
        if (imageView != null) {
            imageView.setVisibility(View.INVISIBLE);
        }
        if (materialContainer != null) {
            materialContainer.removeAllViews();
            materialContainer.setVisibility(View.VISIBLE);

            // The video view comes from the ad and is added full width, at natural height,
            // centered, followed by playback and ad-view binding. If materialContainer is null,
            // nothing happens and no failure is reported.
            final View mediaView = wifiNative.getVideoView(context);
            if (mediaView != null) {
                FrameLayout.LayoutParams layoutParamsMediaView = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParamsMediaView.gravity = Gravity.CENTER;
                materialContainer.addView(mediaView, layoutParamsMediaView);
                startVideoPlayback();
                bindAdView();
            } else {
                notifyLoadFailed(0, "videoView is null");
            }
        }
    }
}
