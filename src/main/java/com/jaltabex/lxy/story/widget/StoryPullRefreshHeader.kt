/*
 * Specialises PullRefreshHeader with the story header layout. createView assigns the base class's
 * progress, text, tips and container views and its loading animation. onMoving keeps the base
 * behaviour, then forwards the drag percent to one optional listener and logs each move.
 */
package com.jaltabex.lxy.story.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils

import com.jaltabex.lxy.story.R
import com.jaltabex.lxy.uikit.listui.widget.PullRefreshHeader
import com.jaltabex.tk.kernel.jvm.Logger

/**
 *
 * @Description: 动态刷新头部
 */
open class StoryPullRefreshHeader : PullRefreshHeader {

    private val TAG = "StoryPullRefreshHeader"

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context,
        attrs, defStyleAttr, defStyleRes
    )

    /**
     * Holds at most one listener; a later setOnMovePercentListener call replaces the earlier one,
     * and while null the percent is not forwarded.
     */
    private var onPercent: ((Float) -> Unit)? = null

    /**
     * Views are looked up by uikit ids, so the story layout must define those ids or findViewById
     * returns null for the base fields.
     */
    override fun createView(context: Context?) {
        View.inflate(context, R.layout.layout_story_pull_header_view, this)

        mProgressView = findViewById(com.jaltabex.lxy.uikit.R.id.iv_smart_pull_header_progress)
        mTextView = findViewById(com.jaltabex.lxy.uikit.R.id.tv_smart_pull_header)
        mProgressTips = findViewById(com.jaltabex.lxy.uikit.R.id.tv_refresh_tips)
        mProgressLayout = findViewById(com.jaltabex.lxy.uikit.R.id.rl_refresh_layout_header)
        loadingAnim = AnimationUtils.loadAnimation(context, com.jaltabex.lxy.uikit.R.anim.anim_loading_progress)
    }

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int,
    ) {
        // The base header updates first, so the listener sees the same percent after the header
        // has reacted to it.
        super.onMoving(isDragging, percent, offset, height, maxDragHeight)
        onPercent?.invoke(percent)

        // Runs on every move event, not only while dragging.
        Logger.info(TAG, "percent:$percent, offset:$offset, height:$height")
    }

    fun setOnMovePercentListener(onPercent: (Float) -> Unit) {
        this.onPercent = onPercent
    }
}
