package com.velvilor.wallet.framework.widget.stickylistheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-to-refresh header row (so item positions start at 1). Pulling down while
 * the list is at its top, further than the threshold, calls the refresh listener once;
 * {@link #refreshComplete()} makes the list ready for the next pull.
 */
public class SPRefreshListView extends ListView implements AbsListView.OnScrollListener {
    private static final float PULL_THRESHOLD_DP = 60f;

    private final TextView mHeader;
    private SPOnRefreshListener mRefreshListener;
    private boolean mRefreshing;
    private boolean mAtTop = true;
    private float mDownY = -1f;

    public SPRefreshListView(Context context) {
        this(context, null);
    }

    public SPRefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SPRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        mHeader.setPadding(padding, padding, padding, padding);
        mHeader.setText("下拉刷新");
        addHeaderView(mHeader, null, false);
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(SPOnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void refreshComplete() {
        mRefreshing = false;
        mHeader.setText("下拉刷新");
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mAtTop ? ev.getY() : -1f;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDownY < 0 && mAtTop) {
                    mDownY = ev.getY();
                }
                if (!mRefreshing && mDownY >= 0 && ev.getY() - mDownY > thresholdPx()) {
                    mHeader.setText("松开刷新");
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!mRefreshing && mDownY >= 0 && ev.getY() - mDownY > thresholdPx()) {
                    mRefreshing = true;
                    mHeader.setText("正在刷新");
                    if (mRefreshListener != null) {
                        mRefreshListener.onRefresh();
                    }
                } else if (!mRefreshing) {
                    mHeader.setText("下拉刷新");
                }
                mDownY = -1f;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (!mRefreshing) {
                    mHeader.setText("下拉刷新");
                }
                mDownY = -1f;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private float thresholdPx() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PULL_THRESHOLD_DP,
                getResources().getDisplayMetrics());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mAtTop = firstVisibleItem == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }
}
