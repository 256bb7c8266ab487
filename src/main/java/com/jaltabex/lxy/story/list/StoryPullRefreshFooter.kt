/*
 * Load-more footer for the story list that puts its own layout into the classic footer's arrow,
 * progress and title slots and drives the progress view from the refresh layout's state callbacks.
 * setNoMoreData stores a flag that onStateChanged checks first. While no more data is set, state
 * changes leave the views as they are until the flag is cleared. The progress view starts hidden.
 * It is shown with the loading animation while loading, and the animation is cleared on
 * LoadFinish.
 */
package com.jaltabex.lxy.story.list

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.classics.ClassicsAbstract
import com.jaltabex.lxy.uikit.R
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * @Description Story滑动加载尾部
 */
class StoryPullRefreshFooter @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ClassicsAbstract<ClassicsFooter>(context, attrs, 0), RefreshFooter {

    /**
     * Holds the last value passed to setNoMoreData; while it is true, onStateChanged does nothing.
     */
    private var mNoMoreData = false

    init {
        inflate(context, com.jaltabex.lxy.story.R.layout.layout_story_pull_footer_view, this)
        mArrowView = findViewById(R.id.srl_classics_arrow)
        mProgressView = findViewById(R.id.srl_classics_progress)
        mTitleText = findViewById(R.id.srl_classics_title)
        // Hidden until a loading state shows it.
        mProgressView.visibility = View.GONE
    }

    /**
     * The superclass finish handling still runs; the returned 0 is the finish delay handed back to
     * the layout.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        super.onFinish(refreshLayout, success)
        return 0
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        if (!mNoMoreData) {
            when (newState) {
                RefreshState.None -> {
                    mProgressView.visibility = View.GONE
                    mProgressView.visibility = View.VISIBLE
                    mProgressView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_loading_progress))
                    mTitleText.setText(R.string.loading_more)
                }

                // The active-load and released-to-load states show the same progress and text, and
                // each one restarts the animation when it is entered.
                RefreshState.Loading,
                RefreshState.LoadReleased -> {
                    mProgressView.visibility = View.VISIBLE
                    mProgressView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_loading_progress))
                    mTitleText.setText(R.string.loading_more)
                }

                // Only the animation is stopped; the progress view keeps the visibility it had.
                RefreshState.LoadFinish -> {
                    mProgressView.clearAnimation()
                }

                else -> {
                }
            }
        }
    }

    /**
     * The flag is stored before delegating so later state changes see it; the superclass result is
     * returned unchanged.
     */
    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        mNoMoreData = noMoreData
        return super.setNoMoreData(noMoreData)
    }
}
