/*
 * Renders a full-screen vertical native ad from its own inflated layout, with the base view sized
 * to 9:16 of the screen width, and adds extra interaction on top of FullScreenExpressTemplate.
 * That interaction is a looping Lottie icon animation tied to window attach and detach, a download
 * card, a cancel-download confirmation card, and like and favourite buttons whose like state is
 * stored through RandomUtils. The parent's lifecycle hooks (setupSubviews, bindViews, initLayout,
 * ensureActivity, destroy) drive setup and teardown, and the overrides read inherited fields such
 * as rootView, wifiNative, subTitleView and downloadProgress. Download status changes reach both
 * cards through onDownloadStatusChanged, and the downloadCardVisible flag decides when the
 * download card is shown again.
 */
package com.zennora.business.core.natives.express.templete;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.zennora.business.core.TCoreApp;
import com.zennora.business.core.click.ClickDebounceListener;
import com.zennora.business.core.natives.NativeAdProxy;
import com.zennora.business.core.report.AdEventReporter;
import com.zennora.business.core.utils.RandomUtils;
import com.zennora.business.core.view.WifiCancelDownloadCardView;
import com.zennora.business.core.view.WifiDownloadCardView;
import com.zennora.business.core.widget.RoundImageView;
import com.zennora.business.fataar.R;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.api.WifiImage;
import com.zennora.business.potocol.sdk.base.ad.AbstractAds;
import com.zennora.business.potocol.sdk.base.ad.utils.ActivityUtils;
import com.zennora.business.potocol.sdk.base.ad.utils.DimenUtils;
import com.zennora.business.potocol.sdk.base.ad.utils.HandlerUtil;
import com.zennora.business.potocol.sdk.base.utils.AdConfigStatic;
import com.zennora.business.potocol.sdk.natives.INativeParams;

import java.util.ArrayList;
import java.util.List;

public class ExpressDrawTemplate extends FullScreenExpressTemplate {

    /**
     * Found in setupSubviews. initLayout makes it the interactionContainer for ads whose SDK type
     * is 2.
     */
    public ViewGroup rootLayout;
    /**
     * Assigned in adjustHeight. layoutSubTitle returns early while this is null, so subtitle
     * layout depends on adjustHeight having run first.
     */
    public ViewGroup contentLayout;

    /**
     * Looked up only when the ad has a non-empty app icon. Otherwise it stays null and every play
     * or cancel call skips it. destroy sets it back to null.
     */
    public LottieAnimationView adIconLottieView;
    /**
     * Asset folder and animation file for the icon animation, resolved by Lottie from the app's
     * assets.
     */
    private static final String DEFAULT_ADIL_PATH = "draw/images";
    private static final String DEFAULT_ADIL_ANIMATION = "draw/data.json";
    /**
     * Label sent with the draw correct-click report that the favourite button fires.
     */
    private static final String DRAW_AD_LOGO_REPORT = "union";

    /**
     * Set by the attach listener. The delayed colour animation checks it, so a view detached
     * during the 1 s delay never starts animating.
     */
    public boolean attached;

    /**
     * The download card opens on card clicks and starts downloads. The cancel card is bound only
     * for download ads of SDK type 2 and stays null for other ads.
     */
    public WifiDownloadCardView downloadCardView;
    public WifiCancelDownloadCardView cancelDownloadCardView;

    public ExpressDrawTemplate(INativeParams params, IWifiNative ad) {
        super(params, ad);
    }

    @Override
    public float getCornerRadiusPx() {
        // 4 dp converted with the application context, for example 12 px at density 3.
        return DimenUtils.dp2px(TCoreApp.sContext, 4.0f);
    }

    @Override
    public int getEndCardType() {
        return 1;
    }

    @Override
    public boolean isDislikeSupported() {
        return true;
    }

    @Override
    public boolean isLogoVisible() {
        return false;
    }

    @Override
    public boolean isShakeEnabled() {
        return false;
    }

    @Override
    public int getDownloadButtonBg() {
        // animationStarted is inherited and is cleared on detach. The bg2 drawable shows before
        // the colour animation starts, bg1 after, so a reattached view starts from bg2 again.
        if (!animationStarted) {
            return R.drawable.wf_union_shape_native_express_download_btn_bg2_radius_4;
        } else {
            return R.drawable.wf_union_shape_native_express_download_btn_bg1_radius_4;
        }
    }

    @Override
    public void setupSubviews() {
        // Must run first because the parent fills rootView, which every lookup below reads.
        super.setupSubviews();

        if (rootView == null) {
            return;
        }
        rootLayout = rootView.findViewById(R.id.native_express_root_rl);
        if (wifiNative != null && !TextUtils.isEmpty(wifiNative.getAppIcon())) {
            adIconLottieView = rootView.findViewById(R.id.native_express_ad_icon_lottie_view);
        }
        if (adIconLottieView != null) {
            adIconLottieView.setImageAssetsFolder(DEFAULT_ADIL_PATH);
            adIconLottieView.setAnimation(DEFAULT_ADIL_ANIMATION);
            // The icon loops forever. It plays on each attach and is cancelled on detach and in
            // destroy.
            adIconLottieView.setRepeatCount(LottieDrawable.INFINITE);
        }
        if (rootView != null) {
            // On each attach this starts the icon loop, resets the button background for the
            // current animation state, and 1000 ms later runs a 500 ms colour animation if the
            // view is still attached.
            rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    attached = true;
                    if (adIconLottieView != null) {
                        adIconLottieView.playAnimation();
                    }
                    View downloadButton = getDownloadButtonView();
                    if (downloadButton != null) {
                        downloadButton.setBackgroundResource(getDownloadButtonBg());
                    }
                    HandlerUtil.postMainHandlerTask(() -> startAnimationIfAttached(), 1000L);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    attached = false;
                    animationStarted = false;
                    cancelIconAnimation();
                }

                private void startAnimationIfAttached() {
                    if (!attached) {
                        return;
                    }
                    startColorAnimation(500L);
                }
            });
        }
        // Cancel opens the confirmation card, if it was bound. Download starts the download in the
        // activity that hosts the card.
        downloadCardView = rootView.findViewById(R.id.native_express_download_card);
        if (downloadCardView != null) {
            downloadCardView.setListener(new WifiDownloadCardView.DownloadCardListener() {
                @Override
                public void onCancelClick() {
                    if (cancelDownloadCardView != null) {
                        cancelDownloadCardView.show();
                    }
                }

                @Override
                public void onDownloadClick() {
                    startDownload(ActivityUtils.getActivity(downloadCardView));
                }
            });
        }
        // Only download ads of SDK type 2 get a click area. The scene's click-area type picks the
        // view: 4 uses the card click view, 2 uses the whole content layout, and any other value
        // binds nothing.
        if (wifiNative != null && wifiNative.isDownload() && wifiNative.getSdkType() == 2) {
            int adSceneClickType = AdConfigStatic.getClickAreaType(wifiNative.getAdSceneId());
            View clickArea = null;
            if (adSceneClickType == 4) {
                clickArea = rootView.findViewById(R.id.native_express_card_click_view);
            } else if (adSceneClickType == 2) {
                clickArea = rootView.findViewById(R.id.native_express_ad_content_ll);
            }
            if (clickArea != null) {
                // Debounced, so rapid repeat taps do not reopen the card several times.
                clickArea.setOnClickListener(new ClickDebounceListener(v -> onCardClick(v)));
            }
            bindCancelDownloadCard();
        }
    }

    /**
     * Confirming the cancel unwraps a NativeAdProxy to its underlying AbstractAds and deletes that
     * download. If the ad is not wrapped that way, confirming does nothing. Continuing reopens the
     * download card.
     */
    private void bindCancelDownloadCard() {
        cancelDownloadCardView = rootView.findViewById(R.id.native_express_cancel_download_card);
        if (cancelDownloadCardView != null) {
            cancelDownloadCardView.setListener(new WifiCancelDownloadCardView.CancelDownloadListener() {
                @Override
                public void onConfirmCancel() {
                    IWifiNative ad = wifiNative;
                    if (ad instanceof NativeAdProxy) {
                        IWifiNative realAd = ((NativeAdProxy) ad).getWifiNative();
                        if (realAd instanceof AbstractAds) {
                            ((AbstractAds) realAd).deleteDownload();
                        }
                    }
                }

                @Override
                public void onContinueDownload() {
                    if (downloadCardView != null) {
                        downloadCardView.show();
                    }
                }
            });
        }
    }

    /**
     * Any click on the chosen area just shows the download card. The clicked view is not
     * inspected.
     */
    private void onCardClick(View v) {
        if (downloadCardView != null) {
            downloadCardView.show();
        }
    }

    @Override
    public void bindViews() {
        super.bindViews();
        if (wifiNative != null && rootView != null) {
            View adLogoInnerLayout = rootView.findViewById(R.id.native_express_ad_logo_inner_ll);
            if (adLogoInnerLayout != null) {
                // A client logo resource id of 0 means no logo, so the inner logo layout is
                // hidden.
                if (wifiNative.getClientAdLogoResId() != 0) {
                    adLogoInnerLayout.setVisibility(View.VISIBLE);
                } else {
                    adLogoInnerLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onVideoStarted() {
        super.onVideoStarted();
        // Enables the like, favourite, compliance and download widgets once video playback starts.
        setInteractiveEnabled(true);
    }

    /**
     * Sets the base view to a 9:16 portrait height from the screen width, then lays out the
     * subtitle. contentLayout is assigned here, and layoutSubTitle needs it.
     */
    private void adjustHeight() {
        if (rootView == null) {
            return;
        }
        contentLayout = rootView.findViewById(R.id.native_express_ad_content_ll);
        if (contentLayout != null) {
            int screenWidth = DimenUtils.getScreenWidth(contentLayout.getContext());
            View baseView = rootView.findViewById(R.id.native_express_base_view);
            if (baseView != null) {
                ViewGroup.LayoutParams params = baseView.getLayoutParams();
                if (params instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
                    // Adding 0.5 before the int cast rounds to the nearest pixel. For example,
                    // 1080 × 16 / 9 = 1920.0, plus 0.5 gives 1920.5, which becomes 1920. A width
                    // of 720 gives 1280.
                    layoutParams.height = (int) (screenWidth * 16f / 9f + 0.5);
                    baseView.setLayoutParams(layoutParams);
                }
                layoutSubTitle();
            }
        }
    }

    @Override
    public void ensureActivity() {
        super.ensureActivity();
        // For SDK type 2 ads, the download card is re-evaluated 3 s after the activity is ensured.
        if (wifiNative != null && wifiNative.getSdkType() == 2) {
            HandlerUtil.postMainHandlerTask(() -> refreshDownloadCard(), 3000L);
        }
    }

    private void refreshDownloadCard() {
        if (wifiNative != null && downloadCardView != null) {
            // The card is shown unless downloadCardVisible is true and the ad is not a download
            // ad.
            if (!downloadCardVisible || wifiNative.isDownload()) {
                downloadCardView.show();
            }
        }
    }

    /**
     * Splits the title across two text views and places the ad logo. A single-line title may pull
     * the logo onto the subtitle row. A longer title sends the rest after the first line to a
     * second view, whose width is capped so the logo fits beside it.
     */
    private void layoutSubTitle() {
        if (rootView == null || subTitleView == null || contentLayout == null) {
            return;
        }
        TextView subSevTitleView = rootView.findViewById(R.id.native_express_sub_tv_sec);
        LinearLayout subLayout = rootView.findViewById(R.id.native_express_sub_ll);
        if (subLayout == null || subSevTitleView == null) {
            return;
        }
        try {
            // The usable width is the screen width minus subLayout's horizontal padding, for
            // example 1080 − 48 − 48 = 984.
            int contentWidth = DimenUtils.getScreenWidth(subTitleView.getContext()) - subLayout.getPaddingStart() - subLayout.getPaddingEnd();
            View adLogoLayout = rootView.findViewById(R.id.native_express_ll_ad_logo);
            if (adLogoLayout != null) {
                // Stops when padding uses up the whole width, since a StaticLayout needs a
                // positive width to break lines.
                if (contentWidth <= 0) {
                    return;
                }
                // Breaks the title with the subtitle view's own paint at the usable width, so the
                // computed first line matches that view's font metrics.
                StaticLayout staticLayout = new StaticLayout(
                        titleText,
                        subTitleView.getPaint(),
                        contentWidth,
                        Layout.Alignment.ALIGN_NORMAL,
                        1.0f,
                        0.0f,
                        false
                );
                int linesCount = staticLayout.getLineCount();
                // lineEnd is the character offset just past the first line. For a 30-character
                // title whose first line holds 18 characters, it is 18, and characters 18 to 29 go
                // to the second view.
                int lineEnd = staticLayout.getLineEnd(0);
                if (TextUtils.isEmpty(titleText) || linesCount <= 1) {
                    subSevTitleView.setVisibility(View.GONE);
                    // measure(0, 0) passes UNSPECIFIED specs, which yields each view's natural
                    // width regardless of its current parent.
                    subTitleView.measure(0, 0);
                    adLogoLayout.measure(0, 0);
                    int restWidth = contentWidth - subTitleView.getMeasuredWidth();
                    // The logo moves only if the space left exceeds its width plus 5 dp. For
                    // example, 984 − 600 = 384, which is more than 150 + 15 at density 3, so the
                    // logo moves.
                    if (restWidth > adLogoLayout.getMeasuredWidth() + DimenUtils.dp2px(subSevTitleView.getContext(), 5.0f)) {
                        ViewParent parent = adLogoLayout.getParent();
                        // The logo is detached from its current parent first, because addView
                        // throws when the child already has a parent.
                        if (parent != null) {
                            ((ViewGroup) parent).removeView(adLogoLayout);
                        }
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMarginStart(DimenUtils.dp2px(subSevTitleView.getContext(), 5.0f));
                        subLayout.addView(adLogoLayout, params);
                    }
                } else {
                    // the first line stays in the title view, the rest goes to the second line view
                    subSevTitleView.setText(titleText.substring(lineEnd));
                    subSevTitleView.setVisibility(View.VISIBLE);
                    View subSevLinearLayout = rootView.findViewById(R.id.native_express_sub_sev_ll);
                    if (subSevLinearLayout != null) {
                        // Posted so the row has been laid out and getWidth returns its real size
                        // rather than 0.
                        subSevLinearLayout.post(() -> {
                            try {
                                adLogoLayout.measure(0, 0);
                                int parentWidth = subSevLinearLayout.getWidth() - subSevLinearLayout.getPaddingStart() - subSevLinearLayout.getPaddingEnd();
                                ViewGroup.LayoutParams params = subSevTitleView.getLayoutParams();
                                // Leaves room for the logo on the second line. For example, a 900
                                // px inner width with a 150 px logo caps the text at 750 px.
                                subSevTitleView.setMaxWidth(parentWidth - adLogoLayout.getMeasuredWidth());
                            } catch (Throwable e) {
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void destroy() {
        // The animation is cancelled before the view reference is dropped, and both cards are
        // released so their own resources are freed.
        super.destroy();
        cancelIconAnimation();
        adIconLottieView = null;
        if (downloadCardView != null) {
            downloadCardView.release();
        }
        if (cancelDownloadCardView != null) {
            cancelDownloadCardView.release();
        }
    }

    @Override
    public View createExpressView(int viewType) {
        if (context == null) {
            return null;
        }
        // Inflated without a parent, so the root's layout params are applied later by whoever
        // attaches it. viewType does not change the layout.
        View view = LayoutInflater.from(context).inflate(R.layout.wf_union_layout_native_express_draw_c, null, false);
        return view;
    }

    @Override
    public void initLayout() {
        // adjustHeight must run before anything that needs contentLayout, and the click listeners
        // need downloadCardView, which setupSubviews looked up.
        super.initLayout();
        adjustHeight();
        bindClickListeners();
        if (wifiNative != null) {
            if (rootLayout != null && wifiNative.getSdkType() == 2) {
                // For SDK type 2 ads, the root layout replaces the inherited interaction
                // container.
                interactionContainer = rootLayout;
            }

            // The display text's hashCode is the key for stored like state, so the same creative
            // shows the same count each time. Texts with equal hashes share one entry.
            String text = getDisplayText();
            if (!TextUtils.isEmpty(text)) {
                bindLikeButton(text.hashCode());
                bindFavouriteButton();
            }
            if (downloadCardView != null) {
                // Both cards receive the ad so they can render its app details and download state.
                downloadCardView.setup(wifiNative);
            }
            if (cancelDownloadCardView != null) {
                cancelDownloadCardView.setup(wifiNative);
            }
        }
    }

    @Override
    public void updateBottomView() {
        // The compliance view is visible only for download ads or interaction type 6. Otherwise it
        // is hidden.
        if (wifiNative != null &&
                (wifiNative.isDownload() || wifiNative.getInteractionType() == 6)) {
            if (complianceView != null) {
                complianceView.setVisibility(View.VISIBLE);
            }
        } else {
            if (complianceView != null) {
                complianceView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDownloadStatusChanged(int currentStatus) {
        super.onDownloadStatusChanged(currentStatus);
        if (downloadCardView != null) {
            // Both cards get every status. The download card also gets the inherited downloadInfo.
            downloadCardView.updateDownloadStatus(currentStatus, downloadInfo);
        }
        if (cancelDownloadCardView != null) {
            cancelDownloadCardView.updateStatus(currentStatus);
        }
        // While the cancel confirmation is showing, none of the visibility rules below run, so the
        // download card does not appear over it.
        boolean isCancelCardShow = cancelDownloadCardView != null && cancelDownloadCardView.isShowing();
        if (downloadCardView != null && !isCancelCardShow
                && wifiNative != null && wifiNative.getSdkType() == 2) {
            // For example: status 1 with the flag true shows the card and clears the flag. A
            // second status 1 does nothing. Status 3 sets the flag again, so the next status 1
            // shows the card once more. Status 6 always sets the flag and shows the card.
            if (currentStatus == 1) {
                if (downloadCardVisible) {
                    downloadCardVisible = false;
                    downloadCardView.show();
                } else {
                    return;
                }
            } else if (currentStatus == 6) {
                downloadCardVisible = true;
                downloadCardView.show();
            } else {
                downloadCardVisible = true;
            }
        }
    }

    @Override
    public List<View> getInteractionViews() {
        // The custom list applies when the ad is null or has SDK type 2. Any other SDK type uses
        // the parent's list unchanged.
        boolean isDal = wifiNative == null || wifiNative.getSdkType() == 2;
        if (!isDal) {
            return super.getInteractionViews();
        }
        List<View> viewList = new ArrayList<>();
        boolean isDownload = wifiNative != null && wifiNative.isDownload();
        if (!isDownload) {
            // Non-download ads keep the parent's views. Download ads use only the status layout,
            // the bindAd button and the progress view that exist.
            viewList = super.getInteractionViews();
        } else {
            if (downloadStatusLayout != null) {
                viewList.add(downloadStatusLayout);
            }
            if (bindAd != null) {
                viewList.add(bindAd);
            }
            if (downloadProgress != null) {
                viewList.add(downloadProgress);
            }
        }

        // A null ad maps to an empty scene id. The card's click views for that scene type are
        // appended to the list.
        int adSceneClickType = AdConfigStatic.getClickAreaType(wifiNative == null ? "" : wifiNative.getAdSceneId());
        if (downloadCardView != null && downloadCardView.getClickViews(isDownload, adSceneClickType) != null) {
            viewList.addAll(downloadCardView.getClickViews(isDownload, adSceneClickType));
        }

        return viewList;
    }

    @Override
    public List<View> getAppNameClickViews() {
        boolean isDal = wifiNative == null || wifiNative.getSdkType() == 2;
        if (!isDal) {
            return super.getAppNameClickViews();
        }
        List<View> viewList;
        boolean isDownload = wifiNative != null && wifiNative.isDownload();
        if (!isDownload) {
            // Unlike getInteractionViews, the parent's list is kept for download ads. A null list
            // is replaced with a new one, and the progress view is appended.
            viewList = super.getAppNameClickViews();
        } else {
            viewList = super.getAppNameClickViews();
            if (viewList == null) {
                viewList = new ArrayList<>();
            }
            if (downloadProgress != null) {
                viewList.add(downloadProgress);
            }
        }

        int adSceneClickType = AdConfigStatic.getClickAreaType(wifiNative == null ? "" : wifiNative.getAdSceneId());
        if (downloadCardView != null && downloadCardView.getClickViews(isDownload, adSceneClickType) != null) {
            viewList.addAll(downloadCardView.getClickViews(isDownload, adSceneClickType));
        }

        return viewList;
    }

    @Override
    public void notifyClick(View view) {
        super.notifyClick(view);
        // After the parent handles the click, SDK type 2 ads forward it to the download card.
        // exposed is then set regardless of ad type.
        if (downloadCardView != null && wifiNative != null && wifiNative.getSdkType() == 2) {
            downloadCardView.onAdClicked(view);
        }
        exposed = true;
    }

    @Override
    public void setCornerRadius2(int cornerRadius) {
        // The cornerRadius argument is ignored. A round app icon gets a 1 px opaque white border
        // instead.
        if (appIconView instanceof RoundImageView) {
            ((RoundImageView) appIconView).setBorderEnabled(true);
            ((RoundImageView) appIconView).setBorderWidth(1f);
            ((RoundImageView) appIconView).setBorderColor(0xFFFFFFFF);
        }
    }

    /**
     * Falls back in order: title, then description, then the first image URL, then the app icon. A
     * null ad yields an empty string.
     */
    private String getDisplayText() {
        if (wifiNative == null) {
            return "";
        }
        if (!TextUtils.isEmpty(wifiNative.getTitle())) {
            return wifiNative.getTitle();
        }
        if (!TextUtils.isEmpty(wifiNative.getDescription())) {
            return wifiNative.getDescription();
        }
        List<WifiImage> imageList = wifiNative.getImageList();
        if (imageList != null && !imageList.isEmpty()) {
            WifiImage image = imageList.get(0);
            if (image != null && !TextUtils.isEmpty(image.getImageUrl())) {
                return image.getImageUrl();
            }
        }
        return wifiNative.getAppIcon();
    }

    /**
     * Lottie assets for the liked and not-liked states of the like button.
     */
    public String likeAnimationPath = "lottie/lottie_like.json";
    public String dislikeAnimationPath = "lottie/lottie_dislike.json";

    /**
     * Restored from RandomUtils using the display-text key in bindLikeButton and written back on
     * each tap.
     */
    public boolean liked = false;
    public int likeCount;
    public boolean exposed;
    /**
     * Starts true. onDownloadStatusChanged clears and resets it, and refreshDownloadCard reads it.
     */
    public boolean downloadCardVisible = true;


    /**
     * Restores the liked flag from the stored selected set, and the count from a cached random
     * value bounded by 0 and 11 for the key. It then shows that state without animation.
     */
    private void bindLikeButton(final int dataKey) {
        if (rootView == null) {
            return;
        }
        final TextView textView = (TextView) rootView.findViewById(R.id.native_icon_like_text);
        final LottieAnimationView likeView = (LottieAnimationView) rootView.findViewById(R.id.native_icon_like);
        if (likeView == null) {
            return;
        }
        liked = RandomUtils.containsSelected(dataKey);
        int cachedLike = RandomUtils.getCachedRandomInt(dataKey, 0, 11);
        likeCount = cachedLike;
        refreshLikeState(false, likeView, textView);
        likeView.setOnClickListener(new ClickDebounceListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is read from the view's selected flag. For example, count 5
                // unliked becomes 6 and the key is stored; a second tap gives 5 and removes the
                // key. The result is persisted.
                liked = !likeView.isSelected();
                if (liked) {
                    likeCount++;
                    RandomUtils.addSelected(dataKey);
                } else {
                    likeCount--;
                    RandomUtils.removeSelected(dataKey);
                }
                refreshLikeState(true, likeView, textView);
                int likeValue = likeCount;
                RandomUtils.putCachedInt(dataKey, likeValue);
            }
        }));
    }

    private void refreshLikeState(boolean animate, LottieAnimationView likeView, TextView textView) {
        String animationPath = liked ? likeAnimationPath : dislikeAnimationPath;
        // A zero count shows a fixed text label instead of the number.
        String likeText = likeCount == 0 ? "点赞" : String.valueOf(likeCount);
        applyLikeState(animate, liked, animationPath, likeText, likeView, textView);
    }

    /**
     * The ad logo text and the card's logo text both open the dislike dialog through separate
     * handlers.
     */
    private void bindClickListeners() {
        if (adLogoText != null) {
            adLogoText.setOnClickListener(v -> onContentClick(v));
        }
        if (downloadCardView != null && downloadCardView.getAdLogoTv() != null) {
            downloadCardView.getAdLogoTv().setOnClickListener(v -> onAdLogoClick(v));
        }
    }

    private void applyLikeState(boolean animate, boolean liked, String animationPath, String likeText, LottieAnimationView likeView, TextView textView) {
        if (likeView != null) {
            likeView.setVisibility(View.VISIBLE);
            likeView.setSelected(liked);
            likeView.setAnimation(animationPath);
            // Animating plays the clip. Otherwise the view jumps to the last frame, so restored
            // state appears without motion.
            if (animate) {
                likeView.playAnimation();
            } else {
                likeView.setProgress(1f);
            }
            if (textView != null) {
                textView.setText(likeText);
            }
        }
    }

    private void onContentClick(View v) {
        showDislikeDialog(true);
    }

    private void onAdLogoClick(View view) {
        showDislikeDialog(true);
    }

    /**
     * Reports a draw correct-click with the union label on the AbstractAds behind a NativeAdProxy.
     * For any other ad object it does nothing.
     */
    private void reportUnionClick(View view) {
        IWifiNative ad = wifiNative;
        if (ad instanceof NativeAdProxy) {
            IWifiNative realAd = ((NativeAdProxy) ad).getWifiNative();
            if (realAd instanceof AbstractAds) {
                AdEventReporter.reportDrawCorrectClick((AbstractAds) realAd, DRAW_AD_LOGO_REPORT);
            }
        }
    }

    private void cancelIconAnimation() {
        try {
            // Cancellation runs inside a catch, so detach and destroy carry on even if Lottie
            // throws. The error is only printed.
            if (adIconLottieView != null) {
                adIconLottieView.cancelAnimation();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    private void setInteractiveEnabled(boolean enabled) {
        // Reads rootView directly, so it relies on setup having found the root view.
        LottieAnimationView likeView = rootView.findViewById(R.id.native_icon_like);
        if (likeView != null) {
            likeView.setEnabled(enabled);
        }
        LottieAnimationView favouriteView = rootView.findViewById(R.id.native_icon_favourite_b);
        if (favouriteView != null) {
            favouriteView.setEnabled(enabled);
        }
        if (complianceView != null) {
            complianceView.setEnabled(enabled);
        }
        if (bindAd != null) {
            bindAd.setEnabled(enabled);
        }
        if (downloadProgress != null) {
            downloadProgress.setEnabled(enabled);
        }
        if (downloadStatusLayout != null) {
            downloadStatusLayout.setEnabled(enabled);
        }
    }

    /**
     * The favourite button only sends the correct-click report, debounced. It does nothing when
     * there is no ad or root view.
     */
    private void bindFavouriteButton() {
        if (wifiNative == null) {
            return;
        }
        LottieAnimationView favouriteView = null;
        if (rootView == null) {
            return;
        }
        favouriteView = rootView.findViewById(R.id.native_icon_favourite_b);
        if (favouriteView != null) {
            favouriteView.setOnClickListener(new ClickDebounceListener(view -> reportUnionClick(view)));
        }
    }
}
