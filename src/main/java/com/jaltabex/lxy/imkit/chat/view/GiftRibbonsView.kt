package com.jaltabex.lxy.imkit.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import unnamed.ImageDisplayOptions
import unnamed.ImageLoaderManager

/**
 * Shows gift ribbons over the chat, newest at the bottom: each says who sent which gift and goes
 * away after a few seconds; at most MAX_SHOWN are on screen at once.
 */
class GiftRibbonsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** True between onInterrupt and onContinue: ribbons wait in pending instead of showing. */
    private var interrupted = false
    private val pending = ArrayDeque<GiftRibbonsBean>()

    init {
        orientation = VERTICAL
    }

    fun add(bean: GiftRibbonsBean) {
        if (interrupted) {
            // Only the latest MAX_SHOWN wait; older ones would be pushed out on showing anyway.
            if (pending.size >= MAX_SHOWN) pending.removeFirst()
            pending.addLast(bean)
            return
        }
        val row = LinearLayout(context)
        row.orientation = HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        val size = (resources.displayMetrics.density * 28).toInt()
        val avatar = ImageView(context)
        ImageLoaderManager.getInstance().displayImage(bean.avatarUrl, avatar, ImageDisplayOptions.avatarOptions())
        row.addView(avatar, LayoutParams(size, size))
        val text = TextView(context)
        text.text = if (bean.isGuard) "守护 ${bean.nickName} 送出礼物" else "${bean.nickName} 送出礼物"
        row.addView(text, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        val gift = ImageView(context)
        ImageLoaderManager.getInstance().displayImage(bean.giftIconUrl, gift)
        row.addView(gift, LayoutParams(size, size))
        if (childCount >= MAX_SHOWN) removeViewAt(0)
        addView(row)
        postDelayed({ removeView(row) }, SHOW_MS)
    }

    fun clear() {
        pending.clear()
        removeAllViews()
    }

    /** Hides the ribbons (another panel covers them); new ones wait until onContinue. */
    fun onInterrupt() {
        interrupted = true
        visibility = GONE
    }

    /** Shows the ribbons again, with the ones that came in meanwhile. */
    fun onContinue() {
        interrupted = false
        visibility = VISIBLE
        while (pending.isNotEmpty()) add(pending.removeFirst())
    }

    companion object {
        private const val MAX_SHOWN = 3
        private const val SHOW_MS = 3000L
    }
}
