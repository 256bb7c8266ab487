package com.jaltabex.lxy.uikit.listui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltabex.lxy.uikit.R;
import com.jaltabex.lxy.uikit.listui.list.PageState;

/**
 * Page state placeholder over a list: hidden in NORMAL, a spinner in LOADING, icon + message in
 * EMPTY and ERROR (the error message asks for a tap, which callers handle with a click listener).
 * Attributes: empty_message, empty_sub_message, empty_resource, error_resource.
 */
public class StateView extends FrameLayout {

    private PageState.State mState = PageState.State.NORMAL;

    private final LinearLayout mCenterArea;
    private final ProgressBar mProgressBar;
    private final ImageView mIconView;
    private final TextView mTextView;
    private final TextView mDescView;

    private CharSequence mEmptyString;
    private String mEmptySubString;
    private int mEmptyResource;
    private int mErrorResource;
    private String mErrorString = "加载失败，点击重试";

    public StateView(Context context) {
        this(context, null);
    }

    public StateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StateView);
            mEmptyString = a.getString(R.styleable.StateView_empty_message);
            mEmptySubString = a.getString(R.styleable.StateView_empty_sub_message);
            mEmptyResource = a.getResourceId(R.styleable.StateView_empty_resource, 0);
            mErrorResource = a.getResourceId(R.styleable.StateView_error_resource, 0);
            a.recycle();
        }
        if (mEmptyString == null) {
            mEmptyString = "暂无内容";
        }

        mCenterArea = new LinearLayout(context);
        mCenterArea.setOrientation(LinearLayout.VERTICAL);
        mCenterArea.setGravity(Gravity.CENTER);
        addView(mCenterArea, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        mProgressBar = new ProgressBar(context);
        int size = dp(36);
        mCenterArea.addView(mProgressBar, new LinearLayout.LayoutParams(size, size));

        mIconView = new ImageView(context);
        mIconView.setId(R.id.iv_moments_load_state_icon);
        mCenterArea.addView(mIconView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mTextView = new TextView(context);
        mTextView.setId(R.id.tv_moments_load_state_text);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTextView.setTextColor(Color.parseColor("#999999"));
        mTextView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textLp.topMargin = dp(12);
        mCenterArea.addView(mTextView, textLp);

        mDescView = new TextView(context);
        mDescView.setId(R.id.tv_moments_load_state_desc);
        mDescView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mDescView.setTextColor(Color.parseColor("#BBBBBB"));
        mDescView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams descLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descLp.topMargin = dp(6);
        mCenterArea.addView(mDescView, descLp);

        applyState();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public PageState.State getState() {
        return mState;
    }

    public void setState(PageState.State state) {
        mState = state == null ? PageState.State.NORMAL : state;
        applyState();
    }

    /** State and text together; the text replaces the message of an EMPTY or ERROR state. */
    public void setState(PageState pageState) {
        if (pageState == null) {
            setState(PageState.State.NORMAL);
            return;
        }
        if (!TextUtils.isEmpty(pageState.text)) {
            if (pageState.state == PageState.State.ERROR) {
                mErrorString = pageState.text;
            } else if (pageState.state == PageState.State.EMPTY) {
                mEmptyString = pageState.text;
            }
        }
        setState(pageState.state);
    }

    public void setEmptyString(CharSequence text) {
        mEmptyString = text;
        if (mState == PageState.State.EMPTY) {
            applyState();
        }
    }

    /**
     * The smaller line under the empty text; null or empty hides it.
     */
    public void setEmptySubString(String text) {
        mEmptySubString = text;
        if (mState == PageState.State.EMPTY) {
            applyState();
        }
    }

    /**
     * Colour of the state text (the line under the icon).
     */
    public void setTextColor(int color) {
        mTextView.setTextColor(color);
    }

    /** Colour of the second line of the empty state. */
    public void setSubTextColor(int color) {
        mDescView.setTextColor(color);
    }




    /**
     * Height of the area the icon and texts are centred in, measured from the top; 0 or less
     * centres them in the whole view.
     */
    public void setCenterAreaHeight(int height) {
        LayoutParams lp = (LayoutParams) mCenterArea.getLayoutParams();
        if (height > 0) {
            lp.height = height;
            lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        } else {
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.CENTER;
        }
        mCenterArea.setLayoutParams(lp);
    }

    /** The message of the ERROR state; null restores the default tap-to-retry text. */
    public void setErrorString(String text) {
        mErrorString = text == null ? "加载失败，点击重试" : text;
        if (mState == PageState.State.ERROR) {
            applyState();
        }
    }

    private void applyState() {
        switch (mState) {
            case NORMAL:
                setVisibility(View.GONE);
                return;
            case LOADING:
                setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.VISIBLE);
                mIconView.setVisibility(View.GONE);
                mTextView.setVisibility(View.GONE);
                mDescView.setVisibility(View.GONE);
                return;
            case EMPTY:
                setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                showIcon(mEmptyResource);
                showText(mTextView, mEmptyString);
                showText(mDescView, mEmptySubString);
                return;
            case ERROR:
                setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                showIcon(mErrorResource);
                showText(mTextView, mErrorString);
                mDescView.setVisibility(View.GONE);
                return;
            default:
        }
    }

    private void showIcon(int resId) {
        if (resId != 0) {
            mIconView.setImageResource(resId);
            mIconView.setVisibility(View.VISIBLE);
        } else {
            mIconView.setVisibility(View.GONE);
        }
    }

    private static void showText(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
