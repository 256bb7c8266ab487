/*
 * An abstract bottom sheet dialog that wraps a subclass view in a shared layout with an optional
 * close button. It fixes the sheet height and opens it fully expanded. The height is a pixel value
 * from setHeight or, when that is 0, a fraction of the screen height; it is read once in onCreate.
 * The setters must therefore be called before the dialog is first shown. It also owns one progress
 * dialog that its showBaseProgressBar overloads create or reuse.
 */
package com.jaltabex.lxy.uikit.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jaltabex.lxy.uikit.R;

import unnamed.CustomProgressDialog;
import unnamed.DisplayUtils2;

public abstract class KXBottomSheetDialog extends BottomSheetDialog {

    /**
     * One instance is kept and reused across calls; hideBaseProgressBar dismisses it but keeps the
     * reference.
     */
    protected CustomProgressDialog mBaseProgressDialog;
    private int height;
    /**
     * A height of 0 means the sheet takes this share of the screen height.
     */
    private float heightPercent = 0.68f;
    private boolean showCloseButton = true;

    public KXBottomSheetDialog(@NonNull Context context) {
        super(context, R.style.LXBottomSheetDialogBase);
    }

    public KXBottomSheetDialog(@NonNull Context context, boolean cancelable) {
        super(context, R.style.LXBottomSheetDialogBase);
        setCancelable(cancelable);
    }

    public void showBaseProgressBar(int resId, boolean canOuterTouch) {
        showBaseProgressBar(getContext().getString(resId), canOuterTouch);
    }

    public void showBaseProgressBar(String message, boolean canOuterTouch) {
        showBaseProgressBar(message, canOuterTouch, true);
    }

    /**
     * A new dialog is built only when there is none or it is hidden. While one is showing, the new
     * message and flags are ignored.
     */
    public void showBaseProgressBar(String message, boolean canOuterTouch, boolean cancelable) {
        if (mBaseProgressDialog == null || !mBaseProgressDialog.isShowing()) {
            mBaseProgressDialog = new CustomProgressDialog(getContext());
            mBaseProgressDialog.setCancelable(false);
            mBaseProgressDialog.setMessage(message);
            mBaseProgressDialog.setCanceledOnTouchOutside(canOuterTouch);
            // This replaces the setCancelable(false) above, so the final cancelable state is the
            // argument.
            mBaseProgressDialog.setCancelable(cancelable);
        }
        mBaseProgressDialog.show();
    }

    public void hideBaseProgressBar() {
        if (mBaseProgressDialog != null) {
            try {
                mBaseProgressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An existing instance is reused with its old message, which may come from another overload.
     */
    public void showBaseProgressBar() {
        if (mBaseProgressDialog == null) {
            mBaseProgressDialog = new CustomProgressDialog(getContext());
            mBaseProgressDialog.setCancelable(false);
            mBaseProgressDialog.setMessage(getContext().getString(R.string.progress_sending));
        }
        mBaseProgressDialog.show();
    }

    /**
     * Called once from onCreate, and the returned view fills the container.
     */
    public abstract View getCustomView();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (height == 0) {
            // For a screen 2000 px high at 0.68, the sheet is 1360 px.
            height = (int) (DisplayUtils2.getScreenHeight() * heightPercent);
        }
        // The window is made 45dp taller than the sheet, while the content and sheet use height
        // itself.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height + DisplayUtils2.dp2px(getContext(), 45));
        getWindow().setGravity(Gravity.BOTTOM);
        ViewGroup rootLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.layout_bottom_sheet_dialog, null);
        ImageView ivClose = rootLayout.findViewById(R.id.img_close);
        if (showCloseButton) {
            ivClose.setOnClickListener(v -> dismiss());
        } else {
            ivClose.setVisibility(View.GONE);
        }
        FrameLayout flContainer = rootLayout.findViewById(R.id.container);
        // The new layout params have no margins and no relative rules, so the container fills the
        // root.
        if (trimMargin()) {
            // 自定义布局不需要外侧帧布局的间距
            ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginLayoutParams);
            flContainer.setLayoutParams(layoutParams);
        }
        View contentView = getCustomView();
        flContainer.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // This is the Material sheet frame, which the dialog creates in setContentView, so it is
        // looked up only after that call.
        FrameLayout bottomSheet = getWindow().findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            bottomSheet.setBackgroundResource(R.color.transparent);
            ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
            if (layoutParams != null) {
                // The sheet is pinned to the same height as the content so it cannot grow past it.
                layoutParams.height = height;
                bottomSheet.setLayoutParams(layoutParams);
            }
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            // With peek equal to the full height and collapsing skipped, the sheet opens and stays
            // fully expanded.
            behavior.setPeekHeight(height);
            // 初始为展开状态
            behavior.setSkipCollapsed(true);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        }
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setHeightPercent(float heightPercent) {
        this.heightPercent = heightPercent;
    }

    public void setShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
    }

    /**
     * Subclasses return true to drop the container's margins.
     */
    public boolean trimMargin() {
        return false;
    }
}
