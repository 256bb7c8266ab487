package com.velvilor.wallet.home.advert.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvilor.imageloader.SPEasyImageLoader;
import com.velvilor.imageloader.gif.SPGifImageView;
import com.velvilor.wallet.framework.analysis_tool.SPAnalyUtils;
import com.velvilor.wallet.home.advert.util.SPAdvertUtil;
import com.velvilor.wallet.home.bean.SPAdvertDetail;

/**
 * A full-screen advert picture over the wallet home, with a close button in its corner. A tap on
 * the picture reports the click and passes the landing url to the listener, then closes. The
 * advert detail travels in the arguments; the listener does not survive a re-creation, so a
 * re-created dialog closes itself.
 */
public abstract class SPBaseAdvertDialogFragment extends DialogFragment {
    protected static final String ARG_DETAIL = "advert_detail";

    protected SPAdvertDetail detail;
    protected SPAdvertDialogListener listener;
    protected TextView closeView;
    private boolean shownReported = false;

    protected static Bundle detailArguments(SPAdvertDetail detail) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_DETAIL, detail);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            detail = (SPAdvertDetail) getArguments().getSerializable(ARG_DETAIL);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        SPGifImageView image = new SPGifImageView(getActivity());
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdvertClick();
            }
        });

        closeView = new TextView(getActivity());
        closeView.setText("关闭");
        closeView.setTextColor(Color.WHITE);
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int padding = dp(8);
        closeView.setPadding(padding, padding / 2, padding, padding / 2);
        closeView.setBackgroundColor(0x66000000);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        closeParams.setMargins(0, dp(12), dp(12), 0);
        root.addView(closeView, closeParams);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick();
            }
        });

        if (detail != null && !TextUtils.isEmpty(detail.getImgUrl())) {
            final SPGifImageView target = image;
            SPEasyImageLoader.getInstance().bindImageToView(detail.getImgUrl(), image, 0, 0, new SPEasyImageLoader.IImageCallback() {
                @Override
                public void onImageResponse(Object o) {
                    if (o instanceof Bitmap) {
                        target.setImageBitmap((Bitmap) o);
                    }
                }
            });
        }
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (detail == null || listener == null) {
            dismissAllowingStateLoss();
            return;
        }
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0x99000000));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (!shownReported) {
            shownReported = true;
            statShow();
            listener.onShow();
        }
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    /**
     * The home key was pressed while the advert shows: it closes, without a click.
     */
    public void clickHome() {
        dismissAllowingStateLoss();
    }

    protected void onCloseClick() {
        dismissAllowingStateLoss();
    }

    protected void onAdvertClick() {
        if (detail == null) {
            return;
        }
        SPAnalyUtils.addAdvert(getActivity(), "AdClick", detail.adCode, detail.getImgUrl(), detail.landingUrl,
                detail.contentId, detail.contentName, 1);
        SPAdvertUtil.doReport(detail.clickUrls);
        if (listener != null) {
            listener.onJump(detail.landingUrl);
        }
        dismissAllowingStateLoss();
    }

    private void statShow() {
        SPAnalyUtils.addAdvert(getActivity(), "AdDisplay", detail.adCode, detail.getImgUrl(), detail.landingUrl,
                detail.contentId, detail.contentName, 1);
        SPAdvertUtil.doReport(detail.showUrls);
    }

    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
