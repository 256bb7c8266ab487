/*
 * Forces a FrameLayout to a width-to-height ratio read from XML attributes or set in code.
 * onMeasure fills the offered width and derives the height from the ratio. If that height exceeds
 * a nonzero offered height, it keeps that height and derives the width instead, then measures the
 * children with exact specs. A ratio with either part at zero leaves measuring to FrameLayout.
 */
package com.jaltabex.lxy.uikit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.jaltabex.lxy.uikit.R;

/**
 * @Description a FrameLayout which has a fixed width and height ratio. Containing width and height
 * are used to calculate a proper width and height during onMeasure.
 */
public class FixedAspectRatioFrameLayout extends FrameLayout {
    private int mAspectRatioWidth;
    private int mAspectRatioHeight;

    /**
     * This constructor skips init, so the ratio stays 0:0 and has no effect until setAspectRatio
     * is called.
     */
    public FixedAspectRatioFrameLayout(Context context) {
        super(context);
    }

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Both attributes default to 0, which turns the ratio off; the TypedArray is recycled once
     * read.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.FixedAspectRatioFrameLayout);
        mAspectRatioWidth = arr.getInt(R.styleable.FixedAspectRatioFrameLayout_aspectRatioWidth, 0);
        mAspectRatioHeight = arr.getInt(R.styleable.FixedAspectRatioFrameLayout_aspectRatioHeight, 0);
        arr.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mAspectRatioWidth > 0 && mAspectRatioHeight > 0) {
            int originalWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            int originalHeight = View.MeasureSpec.getSize(heightMeasureSpec);

            // Multiplying before dividing keeps precision: a 16:9 ratio at width 1080 gives
            // 1080*9/16 = 607 after integer division.
            int calculateHeight = originalWidth * mAspectRatioHeight / mAspectRatioWidth;
            int finalWidth = originalWidth;
            int finalHeight = calculateHeight;
            // With 16:9, width 1080 and an offered height of 500, 607 exceeds 500, so the width
            // becomes 16*500/9 = 888. An offered height of 0 skips this clamp.
            if (originalHeight > 0 && calculateHeight > originalHeight) {
                finalWidth = mAspectRatioWidth * originalHeight / mAspectRatioHeight;
                finalHeight = originalHeight;
            }
            // EXACTLY specs make the children measure against the ratio size and not the parent's
            // original constraints.
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(finalWidth, View.MeasureSpec.EXACTLY);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(finalHeight, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Only stores the values, which take effect on the next measure pass.
     */
    public void setAspectRatio(int mAspectRatioWidth, int mAspectRatioHeight) {
        this.mAspectRatioWidth = mAspectRatioWidth;
        this.mAspectRatioHeight = mAspectRatioHeight;
    }
}
