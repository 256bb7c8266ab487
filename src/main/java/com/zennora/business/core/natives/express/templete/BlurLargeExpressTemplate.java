/*
 * Large-image native express ad variant that inflates its own vertical or horizontal layout and
 * paints a blurred copy of the ad image into a separate background view. bindViews finds that view
 * after the parent has bound the rest. onImageReady blurs each BitmapDrawable it receives into it.
 * renderVideo also requests the first image for video ads, so they still get a background. Title,
 * icon and app-info visibility are tuned per mode: the special-image (vertical) mode falls back
 * through title, app name, description and a fixed label.
 */
package com.zennora.business.core.natives.express.templete;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.zennora.business.core.TCoreApp;
import com.zennora.business.core.utils.BlurUtils;
import com.zennora.business.fataar.R;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.sdk.natives.INativeParams;

public class BlurLargeExpressTemplate extends LargeExpressTemplate {
    /**
     * Receives the blurred bitmap; stays null until bindViews finds it in the inflated root, and
     * while null the blur result is dropped.
     */
    public ImageView blurView;

    public BlurLargeExpressTemplate(INativeParams params, IWifiNative wifiNative) {
        super(params, wifiNative);
    }

    @Override
    public View createExpressView(int mExpressUnionType) {
        if (context == null) {
            return null;
        }

        if (isSpecialImageMode) {
            return LayoutInflater.from(context).inflate(R.layout.wf_union_layout_native_express_large_b_vertical, null, false);
        } else {
            return LayoutInflater.from(context).inflate(R.layout.wf_union_layout_native_express_large_b_horizontal, null, false);
        }
    }

    @Override
    public View getDownloadStatusView() {
        return null;
    }

    @Override
    public String getPauseDownloadText() {
        if (downloadInfo != null) {
            // Shows a fixed prefix followed by the progress, e.g. mProgress 40 ends in "40%";
            // without download info the parent's text is used.
            return "下载" + downloadInfo.mProgress + "%";
        }

        return super.getPauseDownloadText();
    }

    @Override
    public int getEndCardType() {
        return 2;
    }

    @Override
    public int getAccentColor() {
        return Color.WHITE;
    }

    @Override
    public String getAdTitle() {
        String adTitle = "";
        if (wifiNative != null) {
            // In the vertical mode the title may not be empty, so it falls back step by step: app
            // name, then description, then a fixed label.
            if (isSpecialImageMode) {
                adTitle = wifiNative.getTitle();
                if (TextUtils.isEmpty(adTitle)) {
                    adTitle = wifiNative.getAppName();
                }
                if (TextUtils.isEmpty(adTitle)) {
                    adTitle = wifiNative.getDescription();
                }
                if (TextUtils.isEmpty(adTitle)) {
                    adTitle = "精选推荐";
                }
            } else {
                // Horizontal mode has no fallback: an empty title hides the title view and the
                // empty value is returned.
                adTitle = wifiNative.getTitle();
                if (TextUtils.isEmpty(adTitle) && titleView != null) {
                    titleView.setVisibility(View.GONE);
                }
            }
        }

        return adTitle;
    }

    @Override
    public void bindViews() {
        super.bindViews();

        if (rootView == null) {
            return;
        }

        blurView = rootView.findViewById(R.id.native_express_blur_iv);
    }

    @Override
    public void bindAppInfoLayout() {
        super.bindAppInfoLayout();

        // For downloadable ads the parent's title visibility is overridden: shown in vertical
        // mode, hidden in horizontal mode; this relies on titleView having been bound.
        if (isDownloadable()) {
            if (isSpecialImageMode) {
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onImageLoadFailed() {
        // For video ads a failed image load is ignored, because the image requested in renderVideo
        // only feeds the blur view; image ads keep the parent's failure handling.
        if (isVideoAd) {
            return;
        }

        super.onImageLoadFailed();
    }

    @Override
    public void onImageReady(@NonNull Drawable resource, ImageView imageView) {
        if (resource instanceof BitmapDrawable) {
            try {
                // Any failure while blurring is caught and printed, so the parent hand-off below
                // still runs for the regular image slot.
                Bitmap bitmap = BlurUtils.blur(TCoreApp.sContext, ((BitmapDrawable) resource).getBitmap(), 5, 5);
                if (blurView != null) {
                    blurView.setImageBitmap(bitmap);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // When the target is blurView itself, the parent is skipped so only the blurred bitmap set
        // above is applied to it.
        if (imageView != blurView) {
            super.onImageReady(resource, imageView);
        }
    }

    @Override
    public void loadIcon() {
        // An empty icon URL hides the icon view and skips the parent load; with no icon view or no
        // ad the parent is still called.
        if (appIconView != null && wifiNative != null) {
            String appIcon = wifiNative.getAppIcon();
            if (TextUtils.isEmpty(appIcon)) {
                appIconView.setVisibility(View.GONE);
                return;
            }
        }

        super.loadIcon();
    }

    @Override
    public boolean isDescriptionEnabled() {
        return true;
    }

    @Override
    public void renderVideo() {
        super.renderVideo();

        // After the parent sets up the video, the first image is loaded into blurView;
        // onImageReady treats a blurView target by blurring without passing it on.
        String blurImgUrl = getFirstImageUrl();
        if (blurView != null && !TextUtils.isEmpty(blurImgUrl)) {
            loadImage(blurImgUrl, blurView);
        }
    }
}
