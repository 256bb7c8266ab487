package com.jaltabex.lxy.initprofile.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * The conversation's horizontal progress bar; the activity places a star at the current
 * progress, so progress, max, left and width are read from outside.
 */
class AgentConversationProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyleHorizontal
) : ProgressBar(context, attrs, defStyleAttr) {

    init {
        isIndeterminate = false
        if (max <= 0) {
            max = 100
        }
    }
}
