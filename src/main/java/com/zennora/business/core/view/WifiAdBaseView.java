package com.zennora.business.core.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennora.business.core.utils.ImageLoaderManager;
import com.zennora.business.core.widget.WifiProgressBar;
import com.zennora.business.potocol.api.IWifiInterstitialExpress;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.api.WifiImage;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the self-rendered ad views (interstitial). setData runs the steps a subclass fills in:
 * inflateLayout() inflates and finds the views, bindComplianceText() writes the compliance line,
 * layoutMaterial() lays out the material, bindListeners() binds the listeners; then the texts, the
 * material and the click registration are done here.
 */
public abstract class WifiAdBaseView extends FrameLayout {
    public ImageView materialImage;
    public ImageView appIconImage;
    public ImageView adLogoImage;
    public View dislikeView;
    public View dislikeArrowView;
    public ViewGroup layoutRoot;
    public ViewGroup adArea;
    public ViewGroup videoContainer;
    public ViewGroup complianceLayout;
    public TextView titleText;
    public TextView appNameText;
    public TextView complianceText;
    public TextView adLogoText;
    public WifiProgressBar downloadButton;
    public View renderedShakeView;
    public IWifiNative nativeAd;
    public IWifiInterstitialExpress.InterstitialInteractionListener adListener;
    public boolean videoAd;
    public boolean showSoundControl = true;
    public boolean verticalMaterial;
    private IWifiInterstitialExpress.InterstitialInteractionListener dislikeListener;
    private boolean shown;

    public WifiAdBaseView(Context context) {
        super(context);
    }

    // ---- steps of a subclass ----

    /**
     * Inflates the layout into layoutRoot and finds the views.
     */
    public abstract void inflateLayout();

    /**
     * Writes the compliance text.
     */
    public void bindComplianceText() {
    }

    /**
     * Lays out the material: the image into materialImage, or the ad's video into videoContainer.
     */
    public void layoutMaterial() {
        if (nativeAd == null) {
            return;
        }
        if (videoAd && videoContainer != null) {
            View video = nativeAd.getVideoView(getContext());
            if (video != null && video.getParent() == null) {
                videoContainer.removeAllViews();
                videoContainer.addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                videoContainer.setVisibility(VISIBLE);
                if (materialImage != null) {
                    materialImage.setVisibility(GONE);
                }
                return;
            }
        }
        List<WifiImage> images = nativeAd.getImageList();
        if (materialImage != null && images != null && !images.isEmpty() && images.get(0) != null) {
            WifiImage image = images.get(0);
            verticalMaterial = image.getImageHeight() > image.getImageWidth();
            ImageLoaderManager.getInstance().loadImage(getContext(), materialImage, image.getImageUrl());
        }
    }

    /**
     * Binds the view listeners: dislike on dislikeView and dislikeArrowView.
     */
    public void bindListeners() {
        if (dislikeView != null) {
            dislikeView.setOnClickListener(this::onDislikeClick);
        }
        if (dislikeArrowView != null) {
            dislikeArrowView.setOnClickListener(this::onDislikeClick);
        }
    }

    /**
     * Whether the ad area takes clicks as ad clicks.
     */
    public boolean isAdAreaClickable() {
        return false;
    }

    public int getDownloadTextOffset() {
        return 0;
    }

    public int getDefaultDownloadPbDrawable() {
        return 0;
    }

    public ViewGroup.LayoutParams getContentLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public ViewGroup.LayoutParams getCustomLayoutParams() {
        return getContentLayoutParams();
    }

    public View getShakeView() {
        return null;
    }

    // ---- flow ----

    public void setDislikeListener(IWifiInterstitialExpress.InterstitialInteractionListener listener) {
        this.dislikeListener = listener;
    }

    public void setData(IWifiNative ad) {
        this.nativeAd = ad;
        if (ad == null) {
            onRenderFail(0, "ad is null");
            return;
        }
        videoAd = ad.isVideo();
        inflateLayout();
        if (layoutRoot == null) {
            return;
        }
        if (layoutRoot.getParent() == null) {
            addView(layoutRoot, getContentLayoutParams());
        }
        bindTexts();
        bindComplianceText();
        layoutMaterial();
        bindListeners();
        bindDownloadButton();
        registerClicks();
        if (adListener != null) {
            adListener.onRenderSuccess();
        }
    }

    private void bindTexts() {
        if (titleText != null) {
            String title = !TextUtils.isEmpty(nativeAd.getTitle()) ? nativeAd.getTitle() : nativeAd.getDescription();
            titleText.setText(title);
        }
        if (appNameText != null) {
            appNameText.setText(nativeAd.getAppName());
        }
        if (appIconImage != null && !TextUtils.isEmpty(nativeAd.getAppIcon())) {
            ImageLoaderManager.getInstance().loadImage(getContext(), appIconImage, nativeAd.getAppIcon());
        }
        if (adLogoText != null && !TextUtils.isEmpty(nativeAd.getDspName())) {
            adLogoText.setText(nativeAd.getDspName() + " 广告");
        }
    }

    private void bindDownloadButton() {
        if (downloadButton == null) {
            return;
        }
        if (getDefaultDownloadPbDrawable() != 0) {
            downloadButton.setBackgroundResource(getDefaultDownloadPbDrawable());
        }
        String text = nativeAd.getButtonText();
        downloadButton.setText(!TextUtils.isEmpty(text) ? text : (nativeAd.isDownload() ? "立即下载" : "查看详情"));
        downloadButton.setPadding(downloadButton.getPaddingLeft() + getDownloadTextOffset(), downloadButton.getPaddingTop(), downloadButton.getPaddingRight(), downloadButton.getPaddingBottom());
    }

    /**
     * Registers the ad area (when isAdAreaClickable() allows it) and the download button as click views of the
     * ad; its callbacks go to the listener.
     */
    private void registerClicks() {
        List<View> clickViews = new ArrayList<>();
        if (isAdAreaClickable() && adArea != null) {
            clickViews.add(adArea);
        }
        if (downloadButton != null) {
            clickViews.add(downloadButton);
        }
        List<View> creativeViews = new ArrayList<>();
        if (materialImage != null) {
            creativeViews.add(materialImage);
        }
        ViewGroup container = adArea != null ? adArea : layoutRoot;
        nativeAd.registerViewForInteraction(container, clickViews, null, new IWifiNative.NativeInteractionListener() {
            @Override
            public void onClick(View view) {
                onAdClick(view);
            }

            @Override
            public void onCreativeClick(View view) {
                if (adListener != null) {
                    adListener.onCreativeClick(view);
                }
            }

            @Override
            public void onShow() {
                onShown();
            }

            @Override
            public void onShowFail(int errCode, String errMsg) {
                if (adListener != null) {
                    adListener.onShowFail(errCode, errMsg);
                }
            }

            @Override
            public void onAdEvent(int type, java.util.Map extension) {
            }
        }, creativeViews, new ArrayList<>(), null);
    }

    /**
     * Shows or hides the shake area.
     */
    public void setShakeVisibility(int visibility) {
        View shake = getShakeView();
        if (shake != null) {
            shake.setVisibility(visibility);
        }
    }

    /**
     * The view could not be rendered.
     */
    public void onRenderFail(int code, String msg) {
        AdLogUtils.log("WifiAdBaseView", "render fail " + code + " " + msg);
        if (adListener != null) {
            adListener.onRenderFail(msg);
        }
    }

    /**
     * A dislike tap: the ad is closed.
     */
    public void onDislikeClick(View view) {
        if (dislikeListener != null) {
            dislikeListener.onClose();
        }
    }

    /**
     * An ad click.
     */
    public void onAdClick(View view) {
        if (adListener != null) {
            adListener.onClick(view);
        }
    }

    /**
     * The ad is closing.
     */
    public void onClose() {
    }

    /**
     * The view is on screen: reported as the show, once.
     */
    public void onShown() {
        if (!shown && adListener != null && nativeAd != null) {
            shown = true;
            adListener.onShow();
        }
    }

    /**
     * Releases the ad and the listeners.
     */
    public void release() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        adListener = null;
        dislikeListener = null;
    }
}
