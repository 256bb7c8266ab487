/*
 * Immersive full-screen ad template that builds on the full-screen template and adds a looping
 * icon animation, an attach-driven download-button colour change, and a content area sized from
 * the screen width. initLayout runs the parent layout and then resizes the content container and
 * base view; a posted task then splits the title across two text views once real widths are known.
 * setupSubviews registers an attach listener that starts the animation and, three seconds later,
 * the colour animation only if the view is still attached. Detaching resets the attached and
 * animation-started flags and cancels the icon animation, so a later re-attach starts again from
 * the first button background.
 */
package com.zennora.business.core.natives.express.templete;

import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.zennora.business.core.TCoreApp;
import com.zennora.business.core.widget.RoundImageView;
import com.zennora.business.fataar.R;
import com.zennora.business.potocol.api.IWifiNative;
import com.zennora.business.potocol.sdk.base.ad.utils.DimenUtils;
import com.zennora.business.potocol.sdk.base.ad.utils.HandlerUtil;
import com.zennora.business.potocol.sdk.natives.INativeParams;

/**
 * 沉浸模版
 */
public class DrawExpressTemplate extends FullScreenExpressTemplate {
    public ViewGroup contentContainer2;
    public LottieAnimationView iconAnimation;
    /**
     * Set and cleared by the attach listener; the delayed colour-animation task checks it so
     * nothing runs on a detached view.
     */
    public boolean attached;

    public DrawExpressTemplate(INativeParams params, IWifiNative wifiNative) {
        super(params, wifiNative);
    }

    @Override
    public void initLayout() {
        super.initLayout();
        adjustContentLayout();
    }

    @Override
    public void showDownloadButton() {
        // The compliance view is shown when the ad is a download or its interaction type is 6;
        // otherwise its visibility is left as the layout set it.
        if (wifiNative != null && (wifiNative.isDownload() || wifiNative.getInteractionType() == 6)) {
            if (complianceView != null) {
                complianceView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public float getCornerRadiusPx() {
        // 4 dp converted to pixels for the current screen density.
        return DimenUtils.dp2px(TCoreApp.sContext, 4);
    }

    @Override
    public boolean isLogoVisible() {
        return false;
    }

    @Override
    public String getAppNamePrefix() {
        return "@";
    }

    @Override
    public void setupSubviews() {
        super.setupSubviews();
        if (rootView == null) {
            return;
        }
        if (wifiNative != null && !TextUtils.isEmpty(wifiNative.getAppIcon())) {
            // The Lottie view is only looked up when the ad has an icon URL; without one the field
            // stays null and every later animation call is skipped.
            iconAnimation = rootView.findViewById(R.id.native_express_ad_icon_lottie_view);
        }
        if (iconAnimation != null) {
            iconAnimation.setImageAssetsFolder("draw/images");
            iconAnimation.setAnimation("draw/data.json");
            // Loops forever; playback starts on attach and is cancelled on detach or destroy.
            iconAnimation.setRepeatCount(LottieDrawable.INFINITE);
        }
        if (rootView != null) {
            rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    attached = true;
                    if (iconAnimation != null) {
                        iconAnimation.playAnimation();
                    }
                    // The background is chosen by getDownloadButtonBg, which gives the first-stage
                    // drawable here because animationStarted is still false after a fresh attach
                    // or a detach.
                    View button = getDownloadButton();
                    if (button != null) {
                        button.setBackgroundResource(getDownloadButtonBg());
                    }
                    // Runs on the main thread after 3000 ms; if the view was detached in the
                    // meantime the attached check stops the colour animation from starting.
                    HandlerUtil.postMainHandlerTask(() -> {
                        if (!attached) {
                            return;
                        }
                        startColorAnimation(500);
                    }, 3000L);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    attached = false;
                    // Resetting this makes the next attach begin again with the pre-animation
                    // button background.
                    animationStarted = false;
                    releaseIconAnimation();
                }
            });
        }
    }

    private void adjustContentLayout() {
        if (rootView == null) {
            return;
        }
        contentContainer2 = rootView.findViewById(R.id.native_express_ad_content_ll);
        if (contentContainer2 != null) {
            // Example with a 1080 px screen and 48 px left padding: paddingEnd = 1080 * 0.28 - 48
            // = 254.4, truncated to 254.
            int screenWidth = DimenUtils.getScreenWidth(contentContainer2.getContext());
            // 右侧padding为屏幕宽度的28%减去左侧padding
            int paddingEnd = (int) (((float) screenWidth * 0.28f) - contentContainer2.getPaddingLeft());
            contentContainer2.setPadding(contentContainer2.getPaddingLeft(),
                    contentContainer2.getPaddingTop(),
                    paddingEnd,
                    contentContainer2.getPaddingBottom());

            View firstChild = rootView.findViewById(R.id.native_express_base_view);
            if (firstChild != null) {
                ViewGroup.LayoutParams layoutParams = firstChild.getLayoutParams();
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
                    // 设置高度为屏幕宽度的16:9比例
                    params.height = (int) ((float) screenWidth * 16f / 9 + 0.5);
                    firstChild.setLayoutParams(params);
                }
                // 在布局完成后重新布局sub_tv_sec
                firstChild.post(this::layoutSubText);
            }
        }
    }

    private void layoutSubText() {
        if (rootView == null || subTitleView == null || contentContainer2 == null) {
            return;
        }
        TextView secondSubText = rootView.findViewById(R.id.native_express_sub_tv_sec);
        try {
            // 内容容器去掉padding后的宽度
            int subTitleWidth = contentContainer2.getWidth() - contentContainer2.getPaddingStart() - contentContainer2.getPaddingEnd();
            if (subTitleWidth <= 0) {
                // 宽度尚未确定
                return;
            }
            // 使用StaticLayout获取第一行能显示多少字符
            StaticLayout staticLayout = new StaticLayout(titleText, subTitleView.getPaint(), subTitleWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            int lineCount = staticLayout.getLineCount();
            // 获取第一行的结束字符索引
            int firstLineEnd = staticLayout.getLineEnd(0);
            // Only when the title wraps does the second text view get the remaining text; a
            // one-line title leaves it as the layout set it.
            if (secondSubText != null && !TextUtils.isEmpty(titleText) && lineCount > 1) {
                View llAdLogo = rootView.findViewById(R.id.native_express_ll_ad_logo);
                int secondSubTextWidth = subTitleWidth;
                if (llAdLogo != null) {
                    // Example: 700 px minus a 120 px logo minus a 12 px margin leaves 568 px, so
                    // the second line fits beside the ad logo.
                    secondSubTextWidth = (int) (subTitleWidth - llAdLogo.getMeasuredWidth() - rootView.getResources().getDimension(R.dimen.ad_logo_ll_margin_start));
                }
                // 第一行之后的剩余文本
                String substring = titleText.substring(firstLineEnd);
                secondSubText.setText(substring);
                secondSubText.setMaxWidth(secondSubTextWidth);
                secondSubText.setVisibility(View.VISIBLE);
                View subSevLl = rootView.findViewById(R.id.native_express_sub_sev_ll);
                if (subSevLl != null) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) subSevLl.getLayoutParams();
                    params.topMargin = DimenUtils.dp2px(rootView.getContext(), 4);
                    subSevLl.setLayoutParams(params);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int getDownloadButtonBg() {
        // Before the colour animation has started the second background is used, afterwards the
        // first.
        if (!this.animationStarted) {
            return R.drawable.wf_union_shape_native_express_download_btn_bg2_radius_4;
        }
        return R.drawable.wf_union_shape_native_express_download_btn_bg1_radius_4;
    }

    @Override
    public View createExpressView(int displayType) {
        if (context == null) {
            return null;
        }
        // The displayType argument is not used; the same layout is inflated every time, and with
        // no parent the XML root's layout attributes are not applied.
        return LayoutInflater.from(context).inflate(R.layout.wf_union_layout_native_express_draw_b, null, false);
    }

    @Override
    public void destroy() {
        super.destroy();
        // The animation is cancelled before the field is cleared so the Lottie view is not left
        // running.
        releaseIconAnimation();
        iconAnimation = null;
    }

    private void releaseIconAnimation() {
        try {
            if (iconAnimation != null) {
                iconAnimation.cancelAnimation();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void setCornerRadius2(int radius) {
        // The radius argument is not used; a RoundImageView icon gets a white border of width 1
        // instead, and other icon views are left unchanged.
        if (appIconView instanceof RoundImageView) {
            ((RoundImageView) appIconView).setBorderEnabled(true);
            ((RoundImageView) appIconView).setBorderWidth((float) 1);
            ((RoundImageView) appIconView).setBorderColor(Color.WHITE);
        }
    }
}
