package com.media.nextrtcsdk.roomchat.floatingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.media.nextrtcsdk.roomchat.floatingview.utils.SystemUtils;

/**
 * A view that can be dragged around its container and, when let go, slides to the nearer left or
 * right edge. A touch that does not move past the touch slop counts as a click and goes to the
 * MagnetViewListener.
 */
public class FloatingMagnetView extends FrameLayout {

    public static final int MARGIN_EDGE = 13;
    private static final long MOVE_TO_EDGE_MS = 300;

    private MagnetViewListener mMagnetViewListener;
    private float mDownRawX;
    private float mDownRawY;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;
    private final int mTouchSlop;

    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
        this.mMagnetViewListener = magnetViewListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mDownX = getX();
                mDownY = getY();
                mDragging = false;
                animate().cancel();
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                if (!mDragging && (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop)) {
                    mDragging = true;
                }
                if (mDragging) {
                    setX(mDownX + dx);
                    setY(clampY(mDownY + dy));
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    moveToEdge();
                } else if (mMagnetViewListener != null) {
                    mMagnetViewListener.onClick(this);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    moveToEdge();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private float clampY(float y) {
        int parentHeight = getParent() instanceof ViewGroup
                ? ((ViewGroup) getParent()).getHeight()
                : SystemUtils.getScreenHeight(getContext());
        float top = SystemUtils.getStatusBarHeight(getContext());
        float bottom = parentHeight - getHeight();
        if (bottom < top) {
            return top;
        }
        return Math.max(top, Math.min(y, bottom));
    }

    /**
     * Slides the view to the nearer side edge, keeping MARGIN_EDGE from it.
     */
    public void moveToEdge() {
        int parentWidth = getParent() instanceof ViewGroup
                ? ((ViewGroup) getParent()).getWidth()
                : SystemUtils.getScreenWidth(getContext());
        float middle = parentWidth / 2f;
        float centerX = getX() + getWidth() / 2f;
        float targetX = centerX < middle ? MARGIN_EDGE : parentWidth - getWidth() - MARGIN_EDGE;
        animate().x(targetX).setDuration(MOVE_TO_EDGE_MS).start();
    }

    /**
     * Tells the listener the view has been taken away.
     */
    public void onRemove() {
        if (mMagnetViewListener != null) {
            mMagnetViewListener.onRemove(this);
        }
    }
}
