package com.zaltedex.lxwallet.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltedex.lxwallet.common.LXWDisplayUtils;

/**
 * Title bar of the lxwallet pages: a back image on the left, the title in the middle, and an
 * image and a text on the right. Taps are passed to the {@link TitleClickListener}.
 */
public class LXWCustomTitleBar extends RelativeLayout implements View.OnClickListener {

    public interface TitleClickListener {
        void onLeftImageClick();

        void onRightImageClick();

        void onRightTextClick();
    }

    private ImageView mLeftImage;
    private TextView mTitleText;
    private ImageView mRightImage;
    private TextView mRightText;
    private TitleClickListener titleClickListener;

    public LXWCustomTitleBar(Context context) {
        this(context, null);
    }

    public LXWCustomTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LXWCustomTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        int height = LXWDisplayUtils.dip2px(context, 48);
        int padding = LXWDisplayUtils.dip2px(context, 12);
        setMinimumHeight(height);

        mLeftImage = new ImageView(context);
        mLeftImage.setImageResource(android.R.drawable.ic_menu_revert);
        mLeftImage.setPadding(padding, padding, padding, padding);
        LayoutParams leftParams = new LayoutParams(height, height);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(mLeftImage, leftParams);

        mTitleText = new TextView(context);
        mTitleText.setTextColor(Color.BLACK);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleText.setSingleLine(true);
        mTitleText.setEllipsize(TextUtils.TruncateAt.END);
        mTitleText.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTitleText, titleParams);

        mRightImage = new ImageView(context);
        mRightImage.setPadding(padding, padding, padding, padding);
        mRightImage.setVisibility(GONE);
        LayoutParams rightImageParams = new LayoutParams(height, height);
        rightImageParams.addRule(ALIGN_PARENT_RIGHT);
        rightImageParams.addRule(CENTER_VERTICAL);
        addView(mRightImage, rightImageParams);

        mRightText = new TextView(context);
        mRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mRightText.setGravity(Gravity.CENTER);
        mRightText.setPadding(padding, 0, padding, 0);
        mRightText.setVisibility(GONE);
        LayoutParams rightTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        rightTextParams.addRule(ALIGN_PARENT_RIGHT);
        rightTextParams.addRule(CENTER_VERTICAL);
        addView(mRightText, rightTextParams);

        mLeftImage.setOnClickListener(this);
        mRightImage.setOnClickListener(this);
        mRightText.setOnClickListener(this);
    }

    public void setTitle(CharSequence title) {
        mTitleText.setText(title);
    }

    public void setRightText(CharSequence text) {
        mRightText.setText(text);
        mRightText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setRightImage(int resId) {
        mRightImage.setImageResource(resId);
        mRightImage.setVisibility(resId == 0 ? GONE : VISIBLE);
    }

    public TitleClickListener getTitleClickListener() {
        return titleClickListener;
    }

    public void setTitleClickListener(TitleClickListener listener) {
        titleClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (titleClickListener == null) {
            return;
        }
        if (v == mLeftImage) {
            titleClickListener.onLeftImageClick();
        } else if (v == mRightImage) {
            titleClickListener.onRightImageClick();
        } else if (v == mRightText) {
            titleClickListener.onRightTextClick();
        }
    }
}
