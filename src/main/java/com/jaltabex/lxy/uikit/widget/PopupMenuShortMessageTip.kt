/*
 * Lays out a text tip with an arrow image above or below it, inflated from a layout into this
 * ViewGroup. onMeasure sizes both children and stores their sizes in fields. onLayout reads those
 * fields, so it depends on a measure pass having run first. attachArrow sets the arrow side and
 * its offset from the right edge, which are read at layout time.
 */
package com.jaltabex.lxy.uikit.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.jaltabex.lxy.uikit.R

/**
 * 自定义View. 弹出菜单的消息提示
 */
class PopupMenuShortMessageTip(context: Context?) : ViewGroup(context) {

    private var arrowHeight = 0
    private var arrowWidth = 0
    private var contentWidth = 0
    private var contentHeight = 0
    private var isArrowTop = true
    private var arrowOffsetXFromEnd = 0

    /**
     * Found on first use, so the inflated layout must contain these ids.
     */
    private val arrow by lazy { findViewById<AppCompatImageView>(R.id.arrow) }
    private val content by lazy { findViewById<TextView>(R.id.content) }

    init {
        LayoutInflater.from(context).inflate(R.layout.popup_menu_short_message_tip, this)
    }

    fun attachArrow(isTop: Boolean, offsetXFromEnd: Int = 0) {
        isArrowTop = isTop
        arrowOffsetXFromEnd = offsetXFromEnd
        // A bottom arrow is the same image turned half a turn so that it points down.
        arrow.rotation = if (isTop) 0f else 180f
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The arrow is centred at the view's width minus the offset. Example: width=300, offset=40,
        // arrowWidth=20 gives centre 260, left 250, right 270.
        val arrowCenter = (r - l) - arrowOffsetXFromEnd
        val arrowRight = arrowCenter + arrowWidth / 2
        val arrowLeft = arrowRight - arrowWidth

        // With arrowHeight 10 and contentHeight 48, a top arrow spans y 0 to 10 and the content
        // spans 10 to 58. A bottom arrow puts the content at 0 to 48 and the arrow at 48 to 58.
        if (isArrowTop) {
            arrow.layout(arrowLeft, 0, arrowRight, arrowHeight)
            content.layout(0, arrowHeight, contentWidth, arrowHeight + contentHeight)
        } else {
            content.layout(0, 0, contentWidth, contentHeight)
            arrow.layout(arrowLeft, contentHeight, arrowRight, contentHeight + arrowHeight)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val w = MeasureSpec.getSize(widthMeasureSpec)
        // The arrow may be as wide as the available width and as tall as it needs.
        arrow.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        arrowWidth = arrow.measuredWidth
        arrowHeight = arrow.measuredHeight

        // The text always fills the available width exactly, with free height. Example: width 300,
        // arrow 20x10 and content 300x48 measure the tip as 300x58.
        content.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        contentWidth = content.measuredWidth
        contentHeight = content.measuredHeight

        setMeasuredDimension(contentWidth, arrowHeight + contentHeight)
    }

    fun setDesc(desc: String) {
        content.text = desc
    }

}
