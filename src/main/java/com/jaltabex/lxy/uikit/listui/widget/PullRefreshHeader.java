/*
 * Pull-down refresh header for SmartRefreshLayout. It shows a spinning progress image with a state
 * tip while a refresh runs, and a finish text once a refresh succeeds. createView inflates the
 * views and loads the animation, then initAttr reads the finish text onto mTextView. The layout
 * drives it through onStateChanged for the tips, onStartAnimator and onFinish for the spinner, and
 * onMoving to hide the finish text again.
 */
package com.jaltabex.lxy.uikit.listui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.jaltabex.lxy.uikit.R;
import com.jaltabex.lxy.uikit.widget.KxRelativeLayout;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public class PullRefreshHeader extends KxRelativeLayout implements RefreshHeader {

    protected ImageView mProgressView;
    protected TextView mTextView;

    /**
     * Container for the progress image and tips. It is hidden when a refresh finishes and shown
     * again on the next state change.
     */
    protected View mProgressLayout;
    protected TextView mProgressTips;

    /**
     * Text shown after a successful refresh. It comes from the finishText attribute, or a default
     * when that attribute is missing or empty.
     */
    protected String finishText;

    /**
     * Loaded once in createView and restarted on each refresh.
     */
    protected Animation loadingAnim;

    public PullRefreshHeader(Context context) {
        this(context, null);
    }

    public PullRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
    }

    public PullRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttr(context, attrs);
    }

    @Override
    public void createView(Context context) {
        inflate(context, R.layout.layout_pull_header_view, this);
        mProgressView = (ImageView) findViewById(R.id.iv_smart_pull_header_progress);
        mTextView = (TextView) findViewById(R.id.tv_smart_pull_header);
        mProgressTips = (TextView) findViewById(R.id.tv_refresh_tips);
        mProgressLayout = findViewById(R.id.rl_refresh_layout_header);
        loadingAnim = AnimationUtils.loadAnimation(context, R.anim.anim_loading_progress);
    }

    @Override
    public void initAttr(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.header);

        finishText = ta.getString(R.styleable.header_finishText);
        if (TextUtils.isEmpty(finishText))
            finishText = "完成刷新";

        // mTextView must already be set by createView when this runs, or the call fails.
        mTextView.setText(finishText);
        // Recycled after the last read, so ta must not be used past this point.
        ta.recycle();
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move down together with the content as it is pulled.
        return SpinnerStyle.Translate;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Tells the layout this header takes no part in horizontal drags.
        return false;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
        // Any movement hides the finish text, so the text shown by onFinish lasts only until the
        // header moves again.
        mTextView.setVisibility(GONE);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onReleased(@NonNull RefreshLayout layout, int headerHeight, int maxDragHeight) {
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onStartAnimator(@NonNull RefreshLayout layout, int headerHeight, int maxDragHeight) {
        // The spinner starts when the refresh animation begins and runs until onFinish clears it.
        mProgressView.startAnimation(loadingAnim);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        mProgressView.clearAnimation();
        if (success) {
            mTextView.setVisibility(VISIBLE);
            // The return value is the delay in milliseconds before the layout closes the header.
            // 1000 on success keeps the finish text readable; 100 on failure closes it almost at
            // once.
            return 1000;
        } else {
            return 100;
        } //延迟时间
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Shown on every state change, so the layout hidden at RefreshFinish reappears on the next
        // pull.
        mProgressLayout.setVisibility(View.VISIBLE);
        // The checks are independent and at most one matches; states not listed keep the previous
        // tip. A normal pull runs PullDownToRefresh, ReleaseToRefresh, Refreshing, then
        // RefreshFinish, which resets the tip to the pull text and hides the layout.
        if (newState == RefreshState.PullDownToRefresh) {
            mProgressTips.setText("下拉刷新");
        }
        if (newState == RefreshState.ReleaseToRefresh) {
            mProgressTips.setText("释放更新");
        }
        if (newState == RefreshState.Refreshing) {
            mProgressTips.setText("加载中");
        }
        if (newState == RefreshState.RefreshFinish) {
            mProgressTips.setText("下拉刷新");
            mProgressLayout.setVisibility(View.GONE);
        }
    }
}
