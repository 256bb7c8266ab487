/*
 * Load-more footer built on the library's classic footer base. It inflates its own layout and
 * wires the arrow, progress and title views that the base class drives. Its own title text per
 * loading state applies only while more data may follow. setNoMoreData records the flag so that
 * onStateChanged then leaves the title to the base class.
 */
package com.jaltabex.lxy.uikit.listui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.classics.ClassicsAbstract;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.jaltabex.lxy.uikit.R;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.drawable.ProgressDrawable;

public class PullRefreshLoadFooter extends ClassicsAbstract<ClassicsFooter> implements RefreshFooter, unnamed.RefreshFooterExt {

    /**
     * 是否没有更多数据了
     */
    private boolean mNoMoreData;

    public PullRefreshLoadFooter(Context context) {
        this(context, null);
    }

    public PullRefreshLoadFooter(Context context, AttributeSet attrs) {
        // Both constructors end here with defStyleAttr 0 rather than chaining to a three-argument
        // one.
        super(context, attrs, 0);
        LayoutInflater.from(context).inflate(R.layout.layout_refresh_footer, this, true);
        mArrowView = (ImageView) findViewById(R.id.srl_classics_arrow);
        mProgressView = (ImageView) findViewById(R.id.srl_classics_progress);
        mTitleText = (TextView) findViewById(R.id.srl_classics_title);
        mProgressDrawable = new ProgressDrawable();
        mProgressDrawable.setColor(0xff666666);
        mProgressView.setImageDrawable(mProgressDrawable);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // The base handling runs first, so the title set below overrides whatever it wrote.
        super.onStateChanged(refreshLayout, oldState, newState);
        if (!mNoMoreData) {
            // States other than the four listed keep the base class's text. LoadFinish clears the
            // title.
            switch (newState) {
                case None:
                case Loading:
                case LoadReleased:
                    mTitleText.setText(R.string.loading_more);
                    break;
                case LoadFinish:
                    mTitleText.setText("");
                    break;
            }
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // The flag is stored before delegating, so the next state change already sees it. The base
        // result is returned unchanged.
        mNoMoreData = noMoreData;
        return super.setNoMoreData(noMoreData);
    }
}
