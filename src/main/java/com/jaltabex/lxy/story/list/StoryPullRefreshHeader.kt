/*
 * Pull-to-refresh header for story lists, built on the shared PullRefreshHeader but putting its
 * own layout into the inherited progress, text, tips and layout fields. Each drag movement goes to
 * the superclass first. The drag percent is then passed to an optional listener set through
 * setOnMovePercentListener and logged.
 */
package com.jaltabex.lxy.story.list

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AnimationUtils
import com.jaltabex.lxy.story.R
import com.jaltabex.lxy.uikit.listui.widget.PullRefreshHeader
import com.jaltabex.tk.kernel.jvm.Logger

/**
 * @Description Story滑动刷新头部
 */
open class StoryPullRefreshHeader : PullRefreshHeader {

    private val TAG = "StoryPullRefreshHeader"

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Only one listener is kept, so a later call replaces it; while it is null, the percent is not
     * forwarded.
     */
    private var onPercent: ((percent: Float) -> Unit)? = null

    override fun createView(context: Context?) {
        inflate(context, R.layout.layout_story_pull_header_view, this)
        mProgressView = findViewById(com.jaltabex.lxy.uikit.R.id.iv_smart_pull_header_progress)
        mTextView = findViewById(com.jaltabex.lxy.uikit.R.id.tv_smart_pull_header)
        mProgressTips = findViewById(com.jaltabex.lxy.uikit.R.id.tv_refresh_tips)
        mProgressLayout = findViewById(com.jaltabex.lxy.uikit.R.id.rl_refresh_layout_header)
        // The loading animation is loaded here, once per createView call, and kept in the
        // inherited field.
        loadingAnim = AnimationUtils.loadAnimation(context, com.jaltabex.lxy.uikit.R.anim.anim_loading_progress)
    }


    /**
     * The superclass runs first, so the header has already updated for this movement before the
     * listener sees the percent.
     */
    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        super.onMoving(isDragging, percent, offset, height, maxDragHeight)

        onPercent?.invoke(percent)

        // This runs on every movement callback, so a single drag logs many lines.
        Logger.info(TAG, "percent:$percent, offset:$offset, height:$height")
    }

    fun setOnMovePercentListener(onPercent: (percent: Float) -> Unit) {
        this.onPercent = onPercent
    }
}
