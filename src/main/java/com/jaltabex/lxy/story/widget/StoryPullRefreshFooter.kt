/*
 * Provides a load-more footer for a SmartRefreshLayout list. It inflates its own layout, binds the
 * classic arrow, progress and title views, and drives a loading animation from the layout's state
 * changes. setNoMoreData records a flag, and while that flag is set onStateChanged returns early.
 * The progress view and title therefore stay as they are until the flag is cleared. onFinish runs
 * the base logic but reports 0 to the layout.
 */
package com.jaltabex.lxy.story.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils

import com.scwang.smart.refresh.classics.ClassicsAbstract
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.jaltabex.lxy.uikit.R

import unnamed.RefreshFooterExt
import com.scwang.smart.refresh.layout.api.RefreshLayout

class StoryPullRefreshFooter : ClassicsAbstract<ClassicsFooter>,
    RefreshFooterExt {

    /**
     * Set only through setNoMoreData; while true, onStateChanged ignores every state.
     */
    private var mNoMoreData = false

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs, 0) {
        View.inflate(context, com.jaltabex.lxy.story.R.layout.layout_story_pull_footer_view, this)
        mArrowView = findViewById(com.jaltabex.lxy.uikit.R.id.srl_classics_arrow)
        mProgressView = findViewById(com.jaltabex.lxy.uikit.R.id.srl_classics_progress)

        mTitleText = findViewById(com.jaltabex.lxy.uikit.R.id.srl_classics_title)
        // The progress view starts hidden and is shown only when a loading or None state arrives.
        mProgressView.visibility = View.GONE
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        super.onFinish(refreshLayout, success)
        // The base class's return value is discarded, and the refresh layout always receives 0.
        return 0
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState,
    ) {
        if (mNoMoreData) {
            return
        }

        // LoadReleased, Loading and None show the progress, start the loading animation and set
        // the loading text. LoadFinish only stops the animation, and any other state leaves the
        // views untouched.
        when (newState) {
            RefreshState.LoadReleased,
            RefreshState.Loading -> {
                mProgressView.visibility = View.VISIBLE

                // 加载动画
                mProgressView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_loading_progress))
                mTitleText.setText(R.string.loading_more)
            }

            RefreshState.None -> {
                mProgressView.visibility = View.GONE
                mProgressView.visibility = View.VISIBLE

                // 加载动画
                mProgressView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_loading_progress))
                mTitleText.setText(R.string.loading_more)
            }
            RefreshState.LoadFinish -> {
                // Stops the rotation but leaves the progress view visible.
                mProgressView.clearAnimation()
            }
            else -> {}
        }
    }

    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        mNoMoreData = noMoreData
        // The flag is stored before delegating so the next state change already sees it.
        return super.setNoMoreData(noMoreData)
    }

}
