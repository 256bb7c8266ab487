/*
 * Builds a self-rendered native express ad card from a layout template and wires it to the ad
 * object in `wifiNative`. `setExpressListener` creates the view through the subclass's
 * `createExpressView` and then calls `bindViews`, which looks up the shared subviews and hands off
 * to the subclass's `setupSubviews`. Subclasses then reach `renderAd`, usually after `loadImage`
 * succeeds; it fills text, logo and download state, registers the click views with the ad, and
 * reports success. Download callbacks store the latest `DownloadInfo` in `downloadInfo` and redraw
 * the button through `updateDownloadStatus`. The compliance link opens a cached app-info dialog,
 * and the dislike view opens a feedback dialog that can be used only once per card.
 */
package com.zennora.business.core.natives.express.templete;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.zennora.business.core.TCoreApp;
import com.zennora.business.core.click.ClickDebounceListener;
import com.zennora.business.core.common.dnldapp.AppDownloadListener;
import com.zennora.business.core.common.dnldapp.DownloadAppDialog;
import com.zennora.business.core.common.dnldapp.DownloadAppInfo;
import com.zennora.business.core.dislike.DislikeCallback;
import com.zennora.business.core.dislike.FeedbackDialog;
import com.zennora.business.core.lifecycle.ActivityLifecycleTracker;
import com.zennora.business.core.natives.NativeAdProxy;
import com.zennora.business.core.report.AdEventReporter;
import com.zennora.business.core.utils.AdClickHandler;
import com.zennora.business.core.utils.ImageLoaderManager;
import com.zennora.business.fataar.R;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.api.shell.download.DownloadInfo;
import com.zennora.business.potocol.api.shell.image.ImageLoadListener;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.ad.listener.WfAppDownloadListener;
import com.zennora.business.potocol.sdk.base.ad.utils.ActivityUtils;
import com.zennora.business.potocol.sdk.base.ad.utils.BLUtils;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;
import com.zennora.business.potocol.sdk.natives.INativeParams;
import com.zennora.business.potocol.sdk.natives.express.WfNativeExpressLoadListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AdSdkFacade;

public abstract class BaseSelfExpressAd extends ExpressAdBase {
    private final static String TAG = "BaseSelfExpressAd";
    /**
     * The card's top view; after `bindViews` it may be the wrapper returned by
     * `getCustomViewGroup` rather than the inflated template, so every lookup and close call works
     * on the wrapper.
     */
    public View rootView;

    public TextView titleView;
    public TextView appNameView;
    public ImageView imageView;
    public ImageView adLogoView;
    public TextView adLogoText;
    public HorizontalScrollView horizontalScrollView;
    public View dislikeView;
    public FrameLayout materialContainer;
    public ImageView closeIcon;
    public ViewGroup closeContainer;
    public View linkLayout;
    public View ratingBarContainer;
    public RatingBar ratingBar;
    public View downloadStatusLayout;
    public TextView complianceView;
    public TextView bindAd;
    public ProgressBar downloadProgress;
    public ImageView appIconView;
    public ImageView bindInteraction;
    public LinearLayout adLogoLayout;
    public View videoOverlay;
    public boolean isVideoAd;
    /**
     * Set to `rootView` in `bindViews`, so the root must be a `ViewGroup` or the cast there throws
     * `ClassCastException`; it is passed to the ad as the view that receives interaction.
     */
    public ViewGroup interactionContainer;
    public ViewGroup ctaContainer;
    public ViewGroup contentContainer;
    public ViewGroup shakeContainer;
    /**
     * Passed to `createExpressView` to choose the template; this class never assigns it, so it
     * stays 0 unless a subclass sets it before `setExpressListener` runs.
     */
    public int expressType2;
    public int interactionType;
    /**
     * Latest snapshot from the download listener; null until the first callback, and
     * `updateDownloadStatus` treats null like status 6, the idle button.
     */
    public DownloadInfo downloadInfo;
    public float scaleRatio;
    /**
     * Set once a dislike reason is chosen; after that `showDislikeDialog` shows only a warning
     * toast instead of a second dialog.
     */
    public boolean feedbackSent;
    public String subtitle;
    public boolean isDownloadAd;
    /**
     * True when the ad's image mode is 6 or 7, set once in the constructor.
     */
    public boolean isSpecialImageMode;
    /**
     * Built on the first `startDownload` call and reused later, so the dialog keeps the activity
     * and app info from that first call.
     */
    public DownloadAppDialog appDownloadManager;
    public int defaultClickArea = 4;

    /**
     * Copies the ad's interaction type, download flag, video flag and image mode into fields once,
     * and sets `expressType` from the click-area config for the ad's scene id. With a null ad
     * these keep their Java defaults (0 and false) and `expressType` keeps its inherited value.
     */
    public BaseSelfExpressAd(INativeParams params, IWifiNative nativeAd) {
        super(params, nativeAd);


        if (wifiNative != null) {
            interactionType = wifiNative.getInteractionType();
            isDownloadAd = wifiNative.isDownload();
            isVideoAd = wifiNative.isVideo();
            int imageMode = wifiNative.getImageMode();
            if (AdLogUtils.check()) {
                AdLogUtils.log(TAG, "   SdkType:" + wifiNative.getSdkType() + "   imageMode:" + imageMode + " interactionType: " + interactionType + "   mIsVideo:" + isVideoAd + "  mNative-hashCode:" + wifiNative.hashCode());
            }
            isSpecialImageMode = (imageMode == 6 || imageMode == 7);
            expressType = AdConfigStatic.getClickAreaType(wifiNative.getAdSceneId());
        }


    }

    @Override
    public void setExpressListener(WfNativeExpressLoadListener listener) {
        super.setExpressListener(listener);
        // Without a context there is nothing to inflate into, so the load fails with code 1 before
        // any view is created.
        if (context == null) {
            notifyLoadFailed(1, "activity is null");
            return;
        }
        rootView = createExpressView(expressType2);

        // Both a missing template (e.g. an unsupported `expressType2`) and missing ad data fail
        // with code 0; `bindViews` never runs, so no view fields are set.
        if (rootView == null || wifiNative == null) {
            notifyLoadFailed(0, "expressType or ad data is null");
            return;
        }
        bindViews();
    }

    public void bindViews() {
        // When the ad supplies its own container, the template is added to it at full width with
        // its own height, and the container becomes `rootView`; the later `findViewById` calls
        // still find the template's views because they are descendants of the wrapper.
        ViewGroup customParent = wifiNative.getCustomViewGroup(context);
        if (customParent != null) {
            customParent.addView(rootView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            rootView = customParent;
        }
        interactionContainer = (ViewGroup) rootView;
        // Registered after the possible wrap so attach and detach are tracked on the outermost
        // view that the host actually adds to the window.
        registerAttachListener();

        // Each lookup can return null when a template lacks that id, which is why every later use
        // of these fields is null-checked.
        contentContainer = rootView.findViewById(R.id.native_express_content_ll);
        ctaContainer = rootView.findViewById(R.id.native_express_cta_fl);
        shakeContainer = rootView.findViewById(R.id.native_express_ad_shake_fl);
        titleView = rootView.findViewById(R.id.native_express_title_tv);
        horizontalScrollView = rootView.findViewById(R.id.horizontal);
        appNameView = rootView.findViewById(R.id.native_express_app_name_tv);
        imageView = rootView.findViewById(R.id.native_express_image_iv);
        materialContainer = rootView.findViewById(R.id.native_express_material_fl);
        closeContainer = rootView.findViewById(R.id.native_express_ad_close);
        appIconView = rootView.findViewById(R.id.native_express_ad_app_icon_iv);
        dislikeView = rootView.findViewById(R.id.native_express_ad_dislike);
        ratingBar = rootView.findViewById(R.id.native_express_ad_rating_bar);
        ratingBarContainer = rootView.findViewById(R.id.native_express_ad_rating_bar_container);
        linkLayout = rootView.findViewById(R.id.native_express_ad_link_ll);
        complianceView = rootView.findViewById(R.id.native_express_ad_compliance_tv);
        downloadStatusLayout = rootView.findViewById(R.id.native_express_dl_status_ll);
        bindAd = rootView.findViewById(R.id.native_express_dl_status_tv);
        downloadProgress = rootView.findViewById(R.id.native_express_dl_pb);
        adLogoView = rootView.findViewById(R.id.native_express_ad_logo_iv);
        adLogoText = rootView.findViewById(R.id.native_express_ad_logo_tv);
        adLogoLayout = rootView.findViewById(R.id.native_express_ll_ad_logo);
        closeIcon = rootView.findViewById(R.id.native_express_close_iv);
        bindInteraction = rootView.findViewById(R.id.native_express_dl_status_icon_iv);

        // A resource id of 0 means the ad has no client logo, so the logo view is hidden;
        // otherwise the logo is tinted with `getAdLogoColor()`, which must be a string that
        // `Color.parseColor` accepts or it throws.
        int resId = wifiNative.getClientAdLogoResId();
        if (adLogoView != null) {
            if (resId != 0) {
                adLogoView.setColorFilter(Color.parseColor(getAdLogoColor()));
                adLogoView.setImageResource(resId);
                adLogoView.setVisibility(View.VISIBLE);
            } else {
                adLogoView.setVisibility(View.GONE);
            }
        }
        if (closeIcon != null) {
            closeIcon.setOnClickListener(v -> onCloseIconClick(v));
        }
        if (closeContainer != null) {
            closeContainer.setOnClickListener(v -> onCloseContainerClick(v));
        }

        // Exposure is reported on the logo row with a 3000 ms argument; this runs before
        // `setupSubviews`, so subclasses see it already requested.
        AdSdkFacade.getInstance().reportExposure(adLogoLayout, 3000L);

        // The subclass hook runs last, when every shared field above is already resolved.
        setupSubviews();


    }


    /**
     * On attach, a missing context is filled from the current activity; on detach, the `onDetach`
     * hook runs, which does nothing by default.
     */
    private void registerAttachListener() {
        if (rootView != null) {
            rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    ensureActivity();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    onDetach();
                }
            });
        }
    }

    public boolean isDislikeSupported() {
        return false;
    }

    /**
     * Returns the inflated template for the given type, or null to make `setExpressListener`
     * report a load failure.
     */
    public abstract View createExpressView(int expressType);

    public abstract void setupSubviews();

    /**
     * Falls back to an empty string so `renderAd` can set the title without a null check.
     */
    public String getAdTitle() {
        return wifiNative != null ? wifiNative.getTitle() : "";
    }

    public int getRenderType() {
        return 1;
    }

    public abstract void bindAppInfoLayout();

    public abstract void initLayout();

    /**
     * Default tint for the client ad logo; an override must return a value `Color.parseColor` can
     * parse.
     */
    public String getAdLogoColor() {
        return "#CCCCCC";
    }

    /**
     * The ad builds the shake view sized to fill its parent; it is removed from any old parent
     * first because an Android view can have only one parent, and `addView` throws otherwise.
     * Calling this twice therefore moves the view instead of failing.
     */
    public void renderShake() {
        if (wifiNative != null && shakeContainer != null) {
            View shakeView = wifiNative.renderShakeView(rootView.getContext(), rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, null);
            if (shakeView != null) {
                ViewParent parent = shakeView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(shakeView);
                }
                shakeContainer.addView(shakeView);
            }
        }
    }

    /**
     * Steps run in a fixed order: title, app info, logo, layout, button state, then click
     * registration. The ad gets `rootView` as its express view, and success is reported only after
     * everything is bound. A null ad returns silently and reports neither success nor failure.
     */
    public void renderAd() {
        if (wifiNative == null) {
            return;

        }
        String adTitle = getAdTitle();
        if (titleView != null) {
            titleView.setText(adTitle);
        }

        bindAppInfoLayout();

        bindAdLogo();

        initLayout();

        updateDownloadStatus();

        bindInteraction();

        wifiNative.setExpressView(rootView);

        notifyLoadSuccess(wifiNative);
    }

    public boolean isLogoVisible() {
        return true;
    }


    public boolean isShakeEnabled() {
        return true;
    }

    /**
     * Registers the download listener before the click views so the button can react to the first
     * download event. Dislike is wired in one of two ways: SDK type 2 receives the dislike view
     * under `key_dislike` and handles it itself, while other SDKs get a debounced click that opens
     * the local feedback dialog with `fromClick` false.
     */
    public void bindInteraction() {
        registerDownloadListener();
        if (wifiNative != null) {
            if (complianceView != null) {
                registerComplianceClick(complianceView);
            }
            Map<String, Object> maps = new HashMap<>();
            if (dislikeView != null) {
                // SDK type 2 handles dislike itself through the registered view
                if (wifiNative.getSdkType() == 2) {
                    maps.put("key_dislike", dislikeView);
                } else {
                    dislikeView.setOnClickListener(new ClickDebounceListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDislikeDialog(false);
                        }
                    }));
                }

            }
            // Argument order matters here: container, download-status views, null, callbacks,
            // general click views, app-name click views, then the extras map. Both plain clicks
            // and creative clicks are forwarded to the same `notifyClick`, and the ad's own show
            // event triggers `show(null)`.
            wifiNative.registerViewForInteraction(interactionContainer, getDownloadStatusViews(), null, new IWifiNative.NativeInteractionListener() {
                @Override
                public void onShow() {
                    BaseSelfExpressAd.this.show(null);
                }

                @Override
                public void onClick(View view) {
                    notifyClick(view);
                }

                @Override
                public void onCreativeClick(View view) {
                    notifyClick(view);
                }

                @Override
                public void onAdEvent(int i, Map map) {
                    AdLogUtils.log(TAG, "onAdEvent code: " + i + " map: " + map);
                }

                @Override
                public void onShowFail(int code, String msg) {

                }
            }, getInteractionViews(), getAppNameClickViews(), maps);
        }
        // Runs even when the ad is null; `bindDislike` checks that itself.
        bindDislike();
    }

    /**
     * Only SDK type 2 gets a dislike listener, and only if an activity is current right now;
     * otherwise no listener is registered and no retry follows. A dislike from the SDK closes the
     * whole card.
     */
    private void bindDislike() {
        if (wifiNative != null && wifiNative.getSdkType() == 2 && ActivityLifecycleTracker.getCurrentActivity() != null) {
            wifiNative.setDislikeListener(ActivityLifecycleTracker.getCurrentActivity(), () -> onDislike());
        }
    }

    private void onDislike() {
        close(rootView);
    }

    /**
     * Reads `wifiNative` without a null check, so it relies on `renderAd`'s guard. With DSP name
     * "X" the label becomes the `ad_txt` string, a space, then "X"; with an empty name it is
     * `ad_txt` alone.
     */
    public void bindAdLogo() {
        if (adLogoText != null) {
            if (!TextUtils.isEmpty(wifiNative.getDspName())) {
                adLogoText.setText(TCoreApp.sContext.getString(R.string.ad_txt) + " " + wifiNative.getDspName());
            } else {
                adLogoText.setText(TCoreApp.sContext.getString(R.string.ad_txt));
            }
        }
    }

    /**
     * Returns an empty list unless the app name is visible; otherwise it holds the CTA container,
     * the status row and the button text, in that order, for whichever of them exist.
     */
    public List<View> getAppNameClickViews() {
        List<View> clickViews = new ArrayList<>();
        if (appNameView != null && appNameView.getVisibility() == View.VISIBLE) {
            if (ctaContainer != null) {
                clickViews.add(ctaContainer);
            }
            if (downloadStatusLayout != null) {
                clickViews.add(downloadStatusLayout);
            }
            if (bindAd != null) {
                clickViews.add(bindAd);
            }
        }
        return clickViews;
    }

    public boolean isSecondaryLayout() {
        return false;
    }

    /**
     * Chooses the click area from `expressType`: type 4 (or a secondary layout) makes the whole
     * card clickable through `collectClickViews`, and type 2 asks `collectExtraViews`. Any other
     * type, say 3, gets only the download views, so with all three present the list is exactly the
     * status row, the button text and the progress bar.
     */
    public List<View> getInteractionViews() {
        List<View> clickViews = new ArrayList<>();
        if (wifiNative != null) {
            if (isSecondaryLayout() || expressType == 4) {
                collectClickViews(clickViews);
            } else if (expressType == 2) {
                collectExtraViews(clickViews);
            }
            if (downloadStatusLayout != null) {
                clickViews.add(downloadStatusLayout);
            }
            if (bindAd != null) {
                clickViews.add(bindAd);
            }
            if (downloadProgress != null) {
                clickViews.add(downloadProgress);
            }
        }
        return clickViews;
    }

    /**
     * Hook for click-area type 2; adds nothing by default, so type 2 then behaves like other types
     * with only the download views.
     */
    public void collectExtraViews(List<View> list) {

    }

    /**
     * Adds the root, its first child (the template when `rootView` is a wrapper holding only it),
     * the content row and the main image. A view can end up in the list twice if two of these are
     * the same view.
     */
    public void collectClickViews(List<View> clickViews) {
        if (clickViews == null) {
            return;
        }
        if (rootView != null) {
            clickViews.add(rootView);
            if (rootView instanceof ViewGroup) {
                View childAt = ((ViewGroup) rootView).getChildAt(0);
                if (childAt != null) {
                    clickViews.add(childAt);
                }
            }
        }
        if (contentContainer != null) {
            clickViews.add(contentContainer);
        }

        if (imageView != null) {
            clickViews.add(imageView);
        }
    }

    /**
     * Same three download views as the tail of `getInteractionViews`, passed separately to
     * `registerViewForInteraction`.
     */
    public List<View> getDownloadStatusViews() {
        List<View> clickViews = new ArrayList<>();
        if (downloadStatusLayout != null) {
            clickViews.add(downloadStatusLayout);
        }
        if (bindAd != null) {
            clickViews.add(bindAd);
        }
        if (downloadProgress != null) {
            clickViews.add(downloadProgress);
        }
        return clickViews;
    }

    public View getRootView() {
        return rootView;
    }


    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void resume() {
        // Registers the download listener again after resuming, so download events update this
        // card once more.
        super.resume();
        registerDownloadListener();
    }

    /**
     * Called after each redraw of the download button with the resolved status: 0 when there is no
     * download info, 5 after installation, otherwise the status from `downloadInfo`.
     */
    public abstract void onDownloadStatusChanged(int status);

    /**
     * Status 6 or no info yet draws the idle button. Its text is picked in rising priority: the
     * undownloaded config text (default `ad_attach_web`), then open-now when `interactionType` is
     * 1, then the download text when `isDownloadAd` is set, then the ad's own button text for SDK
     * type 2. For example, a download ad from SDK type 1 with `interactionType` 1 and no config
     * shows `ad_attach_download`, because the download check runs last.
     */
    public void updateDownloadStatus() {
        View dlBindViewLayout = getDownloadStatusView();

        if (downloadInfo == null || downloadInfo.mStatus == 6) {
            if (dlBindViewLayout != null) {
                dlBindViewLayout.setBackgroundResource(getDownloadButtonBg());
            }
            if (downloadProgress != null) {
                downloadProgress.setVisibility(View.INVISIBLE);
            }
            String buttonTipText = AdConfigStatic.getFunctionMap(undownloadButtonText);
            if (TextUtils.isEmpty(buttonTipText)) {
                buttonTipText = TCoreApp.sContext.getString(R.string.ad_attach_web);
            }
            if (interactionType == 1) {
                buttonTipText = TCoreApp.sContext.getString(R.string.wf_ad_attach_open_now);
            }
            if (isDownloadAd) {
                buttonTipText = AdConfigStatic.getFunctionMap(downloadButtonText);
                if (TextUtils.isEmpty(buttonTipText)) {
                    buttonTipText = TCoreApp.sContext.getString(R.string.ad_attach_download);
                }
            }
            if (wifiNative != null && wifiNative.getSdkType() == 2) {
                if (!TextUtils.isEmpty(wifiNative.getButtonText())) {
                    buttonTipText = wifiNative.getButtonText();
                }
            }
            if (bindAd != null) {
                bindAd.setText(buttonTipText);
            }
            onDownloadStatusChanged(downloadInfo != null ? downloadInfo.mStatus : 0);
        } else {
            // Any status other than 1, 2, 3 or 4 (e.g. 5) leaves the views unchanged here but
            // still reaches `onDownloadStatusChanged`.
            int status = downloadInfo.mStatus;
            AdLogUtils.log("updateDownloadStatus status" + status + " progress:" + downloadInfo.mProgress);
            // Status 1 and 2 show the progress bar; 1 offers pausing, 2 offers resuming
            if (status == 2 || status == 1) {
                // The bar shows the reported progress as-is, and the button turns transparent so
                // the bar underneath stays visible.
                if (downloadProgress != null) {
                    downloadProgress.setVisibility(View.VISIBLE);
                    downloadProgress.setProgress(downloadInfo.mProgress);
                }
                if (dlBindViewLayout != null) {
                    dlBindViewLayout.setBackgroundColor(Color.TRANSPARENT);
                }
                if (bindAd != null) {
                    if (status == 1) {
                        String pauseDownloadText = getPauseDownloadText();
                        bindAd.setText(pauseDownloadText);
                    } else {
                        bindAd.setText(TCoreApp.sContext.getString(R.string.ad_attach_keep_download));
                    }
                }
                onDownloadStatusChanged(status);
                // Returns early because `onDownloadStatusChanged` has already been called for this
                // branch.
                return;
            }
            // Status 4 (downloaded) sets the bar to 100 and then hides it, restores the button
            // background and offers install.
            if (status == 4) {
                if (bindAd != null) {
                    bindAd.setText(TCoreApp.sContext.getString(R.string.ad_attach_install_now));
                }
                if (downloadProgress != null) {
                    downloadProgress.setProgress(100);
                    downloadProgress.setVisibility(View.GONE);
                }
                if (dlBindViewLayout != null) {
                    dlBindViewLayout.setBackgroundResource(getDownloadButtonBg());
                }
            } else if (status == 3) {
                if (bindAd != null) {
                    bindAd.setText(TCoreApp.sContext.getString(R.string.ad_attach_download));
                }
                if (downloadProgress != null) {
                    downloadProgress.setVisibility(View.INVISIBLE);
                }
                if (dlBindViewLayout != null) {
                    dlBindViewLayout.setBackgroundResource(getDownloadButtonBg());
                }
            }
            onDownloadStatusChanged(status);
        }
    }

    /**
     * Defaults to the button text view; `getDownloadButtonView` and `getDownloadButton` both
     * delegate here, so one override changes all three.
     */
    public View getDownloadStatusView() {
        return bindAd;
    }

    public String getPauseDownloadText() {
        return TCoreApp.sContext.getString(R.string.ad_attach_pause_download);
    }

    public int getDownloadButtonBg() {
        return R.drawable.wf_union_shape_native_express_download_btn_bg;
    }

    public void onDetach() {
    }


    /**
     * Fills `context` only when it is null; a context that is already set is never replaced, and
     * the tracker may return null.
     */
    public void ensureActivity() {
        if (context == null) {
            context = ActivityLifecycleTracker.getCurrentActivity();
        }
    }

    public void onImageLoadFailed() {
        notifyLoadFailed(0, "image load fail");
    }

    /**
     * Each progress callback stores the new snapshot in `downloadInfo` and then redraws, so the
     * redraw always reads the latest state; the start callback changes nothing.
     */
    public void registerDownloadListener() {
        if (wifiNative != null) {
            wifiNative.setDownloadListener(new WfAppDownloadListener() {
                @Override
                public void onDownloadStart(DownloadInfo downloadInfo) {
                }

                @Override
                public void onDownloadActive(DownloadInfo downloadInfo) {
                    BaseSelfExpressAd.this.downloadInfo = downloadInfo;
                    updateDownloadStatus();
                }

                @Override
                public void onDownloadPaused(DownloadInfo downloadInfo) {
                    BaseSelfExpressAd.this.downloadInfo = downloadInfo;
                    updateDownloadStatus();
                }

                @Override
                public void onDownloadFailed(DownloadInfo downloadInfo) {
                    BaseSelfExpressAd.this.downloadInfo = downloadInfo;
                    updateDownloadStatus();

                }

                @Override
                public void onDownloadFinished(DownloadInfo downloadInfo) {
                    BaseSelfExpressAd.this.downloadInfo = downloadInfo;
                    updateDownloadStatus();
                }

                @Override
                public void onInstalled() {
                    // Acts only when both the progress bar and the button text exist. It hides the
                    // bar, sets a fixed literal label, restores the background and reports status
                    // 5, without changing `downloadInfo`.
                    if (downloadProgress != null && bindAd != null) {
                        downloadProgress.setVisibility(View.GONE);
                        if (bindAd != null) {
                            bindAd.setText("立即打开");
                        }
                        View dlBindViewLayout = getDownloadStatusView();
                        if (dlBindViewLayout != null) {
                            dlBindViewLayout.setBackgroundResource(getDownloadButtonBg());
                        }
                        onDownloadStatusChanged(5);
                    }
                }

                @Override
                public void onDownloadDelete(DownloadInfo info) {
                    BaseSelfExpressAd.this.downloadInfo = info;
                    updateDownloadStatus();
                }
            });
        }
    }

    /**
     * Uses the view's own activity when it is valid and falls back to the current activity
     * otherwise. The chosen activity is captured when the listener is set, not when the click
     * happens; when neither activity is valid, no listener is set and only a log line is written.
     */
    public void registerComplianceClick(View view) {
        Activity activity = ActivityUtils.getActivity(view);
        if (view == null || !ActivityUtils.checkActivityValid(activity)) {
            activity = ActivityLifecycleTracker.getCurrentActivity();
        }
        if (ActivityUtils.checkActivityValid(activity)) {
            Activity targetActivity = activity;
            view.setOnClickListener(v -> BaseSelfExpressAd.this.onComplianceClick(targetActivity, v));
        } else {
            AdLogUtils.log(TAG, "registerComplianceClick failed");
        }
    }

    private void onComplianceClick(Activity activity, View v) {
        startDownload(activity);
    }

    /**
     * An invalid activity is swapped for the current one, and with none the call does nothing. The
     * app-info dialog is built once with name, version, developer, privacy, permission and
     * description URLs, scene and permission list. Source type is 3 for SDK type 2 when the ADX
     * SDK is not in use, and 2 otherwise.
     */
    public void startDownload(Activity activity) {
        if (!ActivityUtils.checkActivityValid(activity)) {
            activity = ActivityLifecycleTracker.getCurrentActivity();
        }
        if (activity == null) {
            return;
        }
        if (appDownloadManager == null && wifiNative != null) {
            final DownloadAppInfo downAppInfo = new DownloadAppInfo();
            downAppInfo.appName = wifiNative.getAppName();
            downAppInfo.version = wifiNative.getAppVersion();
            downAppInfo.developer = wifiNative.getDeveloperName();
            downAppInfo.privacy = wifiNative.getPrivacyUrl();
            if (wifiNative.getSdkType() == 2 && !TCoreApp.isAdxSdkUsed()) {
                downAppInfo.sourceType = 3;
            } else {
                downAppInfo.sourceType = 2;
            }
            downAppInfo.permissionUrl = wifiNative.getPermissionUrl();
            downAppInfo.funcDescUrl = wifiNative.getDescriptionUrl();
            downAppInfo.scene = wifiNative.getScene();
            // Each permission becomes a name and description pair; with a null or empty list,
            // `permissions` is left unset.
            if (wifiNative.getPermissionList() != null && wifiNative.getPermissionList().size() > 0) {
                ArrayList<DownloadAppInfo.PermissionItem> permissionItemList = new ArrayList<>();
                for (int i = 0; i < wifiNative.getPermissionList().size(); i++) {
                    DownloadAppInfo.PermissionItem permissionItem = new DownloadAppInfo.PermissionItem();
                    permissionItem.name = wifiNative.getPermissionList().get(i).getName();
                    permissionItem.description = wifiNative.getPermissionList().get(i).getDesc();
                    permissionItemList.add(permissionItem);
                }
                downAppInfo.permissions = permissionItemList;
            }
            appDownloadManager = new DownloadAppDialog(activity, wifiNative, downAppInfo, new AppDownloadListener() {
                @Override
                public void onShow() {

                }

                @Override
                public void onClose() {

                }
            });
        }
        // Any error while showing the dialog is printed and swallowed, so a failed show leaves the
        // card as it is.
        try {
            if (appDownloadManager != null) {
                appDownloadManager.show();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * With no valid activity the card is closed at once instead of asking for a reason. After one
     * submitted reason, later calls only show a warning toast.
     */
    public void showDislikeDialog(final boolean fromClick) {
        Activity activity = ActivityLifecycleTracker.getCurrentActivity();
        if (!ActivityUtils.checkActivityValid(activity)) {
            if (AdLogUtils.check()) {
                AdLogUtils.log("checkActivityValid activity: " + activity);
            }
            close(rootView);
            return;
        }
        if (feedbackSent) {
            BLUtils.show(activity.getApplicationContext(),activity.getResources().getString( R.string.wf_union_ad_feedback_warn));
        } else {
            try {
                final FeedbackDialog feedbackDialog = new FeedbackDialog(activity, R.style.dialog_common_bottom, fromClick);
                feedbackDialog.setCallback(new DislikeCallback() {
                    @Override
                    public void onSelected(String reason, String customizeReason) {
                        // Choosing a reason closes the card first. Feedback is reported only when
                        // the ad is a `NativeAdProxy` wrapping an `AbstractAds`, and the flag that
                        // blocks a second dialog is set last.
                        close(rootView);
                        if (wifiNative instanceof NativeAdProxy) {
                            IWifiNative proxy = ((NativeAdProxy) wifiNative).getWifiNative();
                            if (proxy instanceof AbstractAds) {
                                AdEventReporter.reportDislikeFeedback((AbstractAds) proxy, reason);
                            }
                        }
                        BLUtils.show(activity.getApplicationContext(),activity.getResources().getString(R.string.wf_union_ad_feedback_thx));
                        feedbackSent = true;
                    }
                });
                feedbackDialog.show();
            } catch (Throwable e) {
                if (AdLogUtils.check()) {
                    AdLogUtils.log("FeedbackDialog e: " + e);
                }
            }

        }
    }

    private void onCloseIconClick(View v) {
        close(rootView);
    }

    private void onCloseContainerClick(View v) {
        close(rootView);
    }

    /**
     * Interaction types 4 and 6 show the compliance text. Type 1 shows the rating bar, filled from
     * the app rating for the ad's package name. Any other type shows the link row. Views are only
     * ever made visible here, never hidden.
     */
    public void updateInteractionVisibility() {
        switch (interactionType) {
            case 4:
            case 6:
                if (complianceView != null) {
                    complianceView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                if (interactionType == 1) {
                    if (ratingBar != null) {
                        ratingBar.setVisibility(View.VISIBLE);
                        ratingBar.setRating(AdClickHandler.getAppRating(wifiNative != null ? wifiNative.getPackageName() : ""));
                    }
                    if (ratingBarContainer != null) {
                        ratingBarContainer.setVisibility(View.VISIBLE);
                    }
                } else if (linkLayout != null) {
                    linkLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Loads through the application context, so `context` must be non-null by now. Success leads
     * to `renderAd`, failure reports a load failure with code 0, and clearing empties the target
     * view.
     */
    public void loadImage(String imageUrl, final ImageView imageView) {
        ImageLoaderManager.getInstance().loadSource(context.getApplicationContext(), imageUrl, new ImageLoadListener() {
            @Override
            public void onSourceReady(Drawable drawable) {
                BaseSelfExpressAd.this.onImageReady(drawable, imageView);
            }

            @Override
            public void onLoadFailed() {
                onImageLoadFailed();
            }

            @Override
            public void onLoadClear(Drawable drawable) {
                if (imageView != null) {
                    imageView.setImageDrawable(null);
                }
            }
        });
    }

    /**
     * A GIF drawable is started explicitly so it animates, and the card is rendered only after the
     * image is in place. A null drawable fails the load instead of rendering an empty card.
     */
    public void onImageReady(Drawable drawable, ImageView imageView) {
        if (drawable != null) {
            if (imageView != null) {
                imageView.setImageDrawable(drawable);
            }
            if (drawable instanceof GifDrawable) {
                ((GifDrawable) drawable).start();
            }
            renderAd();
            return;
        }
        notifyLoadFailed(0, "drawable is null");
    }

    /**
     * Skipped for click-area type 4 and for SDK type 2. Otherwise one full-size clickable view is
     * laid over the material container; because it is clickable it takes touches there before the
     * views beneath it. A second call detaches and re-adds the same overlay instead of stacking a
     * new one, and the debug click log is attached only when logging is on.
     */
    public void setupVideoOverlay() {
        if (expressType != 4 && wifiNative.getSdkType() != 2) {
            AdLogUtils.log("setupOverlayForVideo: start");
            if (videoOverlay == null && context != null) {
                videoOverlay = new View(context);
            } else if (videoOverlay == null){

                // No overlay exists yet and there is no context to build one, so nothing is added.
                return;
            } else {
                ViewGroup parent = (ViewGroup) videoOverlay.getParent();
                if (parent != null) {
                    parent.removeView(videoOverlay);
                }
            }
            videoOverlay.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Without a material container the overlay is created but never attached.
            if (materialContainer != null) {
                AdLogUtils.log("setupOverlayForVideo: result ture");
                videoOverlay.setClickable(true);
                materialContainer.addView(videoOverlay);
                if (AdLogUtils.check()) {
                    videoOverlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AdLogUtils.log("onClick: OverlayForVideo was clicked");
                        }
                    });
                }
            }
        }
    }

    // ---- template hooks; a template overrides the steps it has ----

    public void bindActionHandler() {
    }

    /**
     * An empty hook like its neighbours; a template that does not override it simply skips this
     * step.
     */
    public void bindOptionalViews() {
    }

    public void bindCloseButton() {
    }

    public void bindDspLabel() {
    }

    public void fillText() {
    }

    public void renderContent() {
    }

    public void updateBottomView() {
    }

    public void showDownloadButton() {
    }

    public void addCardClickViews(List<View> clickViews) {
    }

    public void layoutVideoContainer() {
    }

    public void onVideoViewAttached() {
    }

    public void refreshIconState() {
    }

    public void prepareLayout() {
    }

    /**
     * Starts (resumes) the ad's video once its view is in place.
     */
    public void startVideoPlayback() {
        if (wifiNative != null) {
            wifiNative.resume();
        }
    }

    /**
     * Binds the card's texts and controls and reports it rendered.
     */
    public void bindAdView() {
        // Same as `renderAd`, so it also sets the express view and reports load success; calling
        // it twice reports success twice.
        renderAd();
    }

    public void showDefaultIcon() {
    }

    public void onIconResolved() {
    }

    /**
     * The view showing the download button and its state.
     */
    public View getDownloadButtonView() {
        return getDownloadStatusView();
    }

    /**
     * Returns the same view as `getDownloadButtonView`, both through `getDownloadStatusView`.
     */
    public View getDownloadButton() {
        return getDownloadStatusView();
    }
}
