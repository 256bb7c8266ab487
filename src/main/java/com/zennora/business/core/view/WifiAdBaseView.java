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
 * d() inflates and finds the views, n() writes the compliance line, l() lays out the material,
 * k() binds the listeners; then the texts, the material and the click registration are done here.
 * Field names are short, as the subclasses use them: a material, b app icon, c ad logo, e dislike,
 * f dislike arrow, g root, h ad area, i_3 video container, k compliance area, m title, o app name,
 * p compliance text, r ad logo text, s download button, t shake view, u the ad, v the listener,
 * w video ad, x sound control shown, y vertical material.
 */
public abstract class WifiAdBaseView extends FrameLayout {
    public ImageView a;
    public ImageView b;
    public ImageView c;
    public View e;
    public View f;
    public ViewGroup g;
    public ViewGroup h;
    public ViewGroup i_3;
    public ViewGroup k;
    public TextView m;
    public TextView o;
    public TextView p;
    public TextView r;
    public WifiProgressBar s;
    public View t;
    public IWifiNative u;
    public IWifiInterstitialExpress.InterstitialInteractionListener v;
    public boolean w;
    public boolean x = true;
    public boolean y;
    private IWifiInterstitialExpress.InterstitialInteractionListener dislikeListener;
    private boolean shown;

    public WifiAdBaseView(Context context) {
        super(context);
    }

    // ---- steps of a subclass ----

    /**
     * Inflates the layout into g and finds the views.
     */
    public abstract void d();

    /**
     * Writes the compliance text.
     */
    public void n() {
    }

    /**
     * Lays out the material: the image into a, or the ad's video into i_3.
     */
    public void l() {
        if (u == null) {
            return;
        }
        if (w && i_3 != null) {
            View video = u.getVideoView(getContext());
            if (video != null && video.getParent() == null) {
                i_3.removeAllViews();
                i_3.addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                i_3.setVisibility(VISIBLE);
                if (a != null) {
                    a.setVisibility(GONE);
                }
                return;
            }
        }
        List<WifiImage> images = u.getImageList();
        if (a != null && images != null && !images.isEmpty() && images.get(0) != null) {
            WifiImage image = images.get(0);
            y = image.getImageHeight() > image.getImageWidth();
            ImageLoaderManager.getInstance().loadImage(getContext(), a, image.getImageUrl());
        }
    }

    /**
     * Binds the view listeners: dislike on e and f.
     */
    public void k() {
        if (e != null) {
            e.setOnClickListener(this::a);
        }
        if (f != null) {
            f.setOnClickListener(this::a);
        }
    }

    /**
     * Whether the ad area takes clicks as ad clicks.
     */
    public boolean g() {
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
        this.u = ad;
        if (ad == null) {
            a(0, "ad is null");
            return;
        }
        w = ad.isVideo();
        d();
        if (g == null) {
            return;
        }
        if (g.getParent() == null) {
            addView(g, getContentLayoutParams());
        }
        bindTexts();
        n();
        l();
        k();
        bindDownloadButton();
        registerClicks();
        if (v != null) {
            v.onRenderSuccess();
        }
    }

    private void bindTexts() {
        if (m != null) {
            String title = !TextUtils.isEmpty(u.getTitle()) ? u.getTitle() : u.getDescription();
            m.setText(title);
        }
        if (o != null) {
            o.setText(u.getAppName());
        }
        if (b != null && !TextUtils.isEmpty(u.getAppIcon())) {
            ImageLoaderManager.getInstance().loadImage(getContext(), b, u.getAppIcon());
        }
        if (r != null && !TextUtils.isEmpty(u.getDspName())) {
            r.setText(u.getDspName() + " 广告");
        }
    }

    private void bindDownloadButton() {
        if (s == null) {
            return;
        }
        if (getDefaultDownloadPbDrawable() != 0) {
            s.setBackgroundResource(getDefaultDownloadPbDrawable());
        }
        String text = u.getButtonText();
        s.setText(!TextUtils.isEmpty(text) ? text : (u.isDownload() ? "立即下载" : "查看详情"));
        s.setPadding(s.getPaddingLeft() + getDownloadTextOffset(), s.getPaddingTop(), s.getPaddingRight(), s.getPaddingBottom());
    }

    /**
     * Registers the ad area (when g() allows it) and the download button as click views of the
     * ad; its callbacks go to the listener.
     */
    private void registerClicks() {
        List<View> clickViews = new ArrayList<>();
        if (g() && h != null) {
            clickViews.add(h);
        }
        if (s != null) {
            clickViews.add(s);
        }
        List<View> creativeViews = new ArrayList<>();
        if (a != null) {
            creativeViews.add(a);
        }
        ViewGroup container = h != null ? h : g;
        u.registerViewForInteraction(container, clickViews, null, new IWifiNative.NativeInteractionListener() {
            @Override
            public void onClick(View view) {
                b(view);
            }

            @Override
            public void onCreativeClick(View view) {
                if (v != null) {
                    v.onCreativeClick(view);
                }
            }

            @Override
            public void onShow() {
                b();
            }

            @Override
            public void onShowFail(int errCode, String errMsg) {
                if (v != null) {
                    v.onShowFail(errCode, errMsg);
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
    public void a(int visibility) {
        View shake = getShakeView();
        if (shake != null) {
            shake.setVisibility(visibility);
        }
    }

    /**
     * The view could not be rendered.
     */
    public void a(int code, String msg) {
        AdLogUtils.log("WifiAdBaseView", "render fail " + code + " " + msg);
        if (v != null) {
            v.onRenderFail(msg);
        }
    }

    /**
     * A dislike tap: the ad is closed.
     */
    public void a(View view) {
        if (dislikeListener != null) {
            dislikeListener.onClose();
        }
    }

    /**
     * An ad click.
     */
    public void b(View view) {
        if (v != null) {
            v.onClick(view);
        }
    }

    /**
     * The ad is closing.
     */
    public void a() {
    }

    /**
     * The view is on screen: reported as the show, once.
     */
    public void b() {
        if (!shown && v != null && u != null) {
            shown = true;
            v.onShow();
        }
    }

    /**
     * Releases the ad and the listeners.
     */
    public void c() {
        if (u != null) {
            u.destroy();
        }
        v = null;
        dislikeListener = null;
    }
}
