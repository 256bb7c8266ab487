/*
 * Displays one advert image inside a layout that has a top container for extra views, and reports
 * display, in-screen and click events. notifyAdvert stores the detail's code, image URL and
 * landing URL, then starts loadImg. loadImg binds the image on the main thread; once it arrives,
 * it sizes the image to the screen width, makes it visible, reports the display and calls the
 * listener. A click reports itself, then opens the landing URL in a browser. The stat methods read
 * advertDetail, so notifyAdvert must run first.
 */
package com.velvilor.wallet.home.advert.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velvilor.core.appertizers.SPLog;
import com.velvilor.core.util.SPDisplayUtil;
import com.velvilor.imageloader.SPEasyImageLoader;
import com.velvilor.imageloader.gif.SPGifImageView;
import com.velvilor.wallet.R;
import com.velvilor.wallet.bizbase.hybrid.util.SPWebUtil;
import com.velvilor.wallet.framework.analysis_tool.SPAnalyUtils;
import com.velvilor.wallet.home.advert.util.SPAdvertUtil;
import com.velvilor.wallet.home.bean.SPAdvertDetail;

import java.util.List;

public class SPAdvertImageView extends LinearLayout implements View.OnClickListener {

    private SPGifImageView mAdvertImg;
    private LinearLayout mTopLayout;
    private SPAdvertDetail advertDetail;
    private String adCode;
    private String imgUrl;
    private String linkUrl;
    private AdvertImageShowListener listener;
    /**
     * Set once statInScreen has reported and never reset, so the in-screen event is sent at most
     * once per view instance, even after a new notifyAdvert.
     */
    private boolean isStatShow = false;

    public SPAdvertImageView(Context context) {
        this(context, null);
    }

    public SPAdvertImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SPAdvertImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.wifipay_layout_advert_img_view, this, true);
        mTopLayout = (LinearLayout) findViewById(R.id.wifipay_adv_top);
        mAdvertImg = (SPGifImageView) findViewById(R.id.wifipay_advImg);
        // Hidden until an image loads, so isVisible reports false before then.
        mAdvertImg.setVisibility(View.GONE);
        mAdvertImg.setOnClickListener(this);
    }

    private void loadImg() {
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        // The start time is taken before posting, so the download record covers the queue wait as
        // well as the load.
        final long start = System.currentTimeMillis();
        // Posting to the main looper runs the bind on the UI thread, whatever thread notifyAdvert
        // was called from.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                SPEasyImageLoader.getInstance().bindImageToView(imgUrl, mAdvertImg, 0, 0, new SPEasyImageLoader.IImageCallback() {
                    @Override
                    public void onImageResponse(Object o) {
                        // A null result means the load failed: only the failure is logged and
                        // visibility is not changed.
                        if (o != null) {
                            SPAnalyUtils.addAdvertPicDownload(getContext(), adCode, start, System.currentTimeMillis(), imgUrl, linkUrl,
                                    advertDetail.adCode, advertDetail.contentId, advertDetail.contentName);
                            int w = 0;
                            int h = 0;
                            if (o instanceof Bitmap) {
                                Bitmap bitmap = (Bitmap) o;
                                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                                w = drawable.getIntrinsicWidth();
                                h = drawable.getIntrinsicHeight();
                                mAdvertImg.setImageBitmap(bitmap);
                            } else if (o instanceof byte[]) {
                                w = mAdvertImg.getGifWidth();
                                h = mAdvertImg.getGifHeight();
                            }
                            if (w != 0) {
                                int screenWidth = SPDisplayUtil.getScreenWidth();
                                // Scales the height to keep the aspect ratio at full screen width:
                                // a 540x270 image on a 1080-pixel screen gets height 1080*270/540
                                // = 540. Skipped when the width is 0, which avoids dividing by
                                // zero.
                                int imgHeight = (screenWidth * h) / w;
                                ViewGroup.LayoutParams layoutParams = mAdvertImg.getLayoutParams();
                                layoutParams.width = screenWidth;
                                layoutParams.height = imgHeight;
                                mAdvertImg.setLayoutParams(layoutParams);
                            }
                            // A width of zero or less leaves the view INVISIBLE, keeping its space
                            // but showing nothing; the display is still reported below.
                            mAdvertImg.setVisibility(w > 0 ? VISIBLE : INVISIBLE);
                            statShow();
                            if (listener != null) {
                                listener.onShow();
                            }
                        } else {
                            SPAnalyUtils.addAdvertLoadFail(getContext(), adCode, imgUrl, linkUrl, advertDetail.adCode);
                        }
                    }
                });
            }
        });
    }

    private void statClick() {
        // Logs the click, then requests each click tracking URL from the detail.
        SPAnalyUtils.addAdvert(getContext(), "AdClick", adCode, imgUrl, linkUrl, advertDetail.contentId, advertDetail.contentName, 1);
        List<String> clickUrls = advertDetail.clickUrls;
        if (getContext() != null && clickUrls != null && clickUrls.size() > 0) {
            SPAdvertUtil.doReport(clickUrls);
        }
    }

    public void addTopView(View view) {
        if (view != null) {
            mTopLayout.addView(view);
            ViewGroup.LayoutParams layoutParams = mAdvertImg.getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams;
            if (layoutParams instanceof MarginLayoutParams) {
                marginLayoutParams = (MarginLayoutParams) layoutParams;
            } else {
                marginLayoutParams = new MarginLayoutParams(layoutParams);
            }
            // Each added view also gives the image a 14dp bottom margin; non-margin params are
            // wrapped so the margin can be set.
            marginLayoutParams.setMargins(0, 0, 0, SPDisplayUtil.dip2px(14));
            mAdvertImg.setLayoutParams(marginLayoutParams);
        }
    }

    public boolean isVisible() {
        return mAdvertImg != null && mAdvertImg.getVisibility() == VISIBLE;
    }

    public void notifyAdvert(SPAdvertDetail detail, AdvertImageShowListener listener) {
        if (detail != null) {
            this.advertDetail = detail;
            this.adCode = detail.adCode;
            this.imgUrl = detail.getImgUrl();
            this.linkUrl = detail.landingUrl;
            this.listener = listener;
            loadImg();
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks before notifyAdvert, or on adverts without a landing URL, do nothing.
        if (getContext() == null || advertDetail == null || TextUtils.isEmpty(linkUrl)) {
            return;
        }
        statClick();
        SPWebUtil.startBrowser(getContext(), linkUrl);
    }

    public void statInScreen() {
        if (isStatShow) {
            return;
        }
        SPLog.d("--->>>", "advert in screen");
        // Unlike statShow, which fires on every successful load, this fires only once per view.
        SPAnalyUtils.addAdvert(getContext(), "AdShowSucc", adCode, imgUrl, linkUrl, advertDetail.contentId, advertDetail.contentName, 1);
        List<String> inviewUrls = advertDetail.inviewUrls;
        if (getContext() != null && inviewUrls != null && inviewUrls.size() > 0) {
            SPAdvertUtil.doReport(inviewUrls);
        }

        isStatShow = true;
    }

    public void statShow() {
        SPAnalyUtils.addAdvert(getContext(), "AdDisplay", adCode, imgUrl, linkUrl, advertDetail.contentId, advertDetail.contentName, 1);
        List<String> showUrls = advertDetail.showUrls;
        if (getContext() != null && showUrls != null && showUrls.size() > 0) {
            SPAdvertUtil.doReport(showUrls);
        }
    }

    public interface AdvertImageShowListener {
        void onShow();
    }
}
