/*
 * Shows one titled stat cell: the layout is inflated into this frame, the title comes from the
 * MineInfoCell_title XML attribute, and setCount later formats a count and an optional red badge.
 */
package com.jaltabex.main.maintab.mine.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.jaltabex.lxy.main.R

class MineInfoCell : FrameLayout {
    private lateinit var cellCount: TextView
    private lateinit var cellRedBadge: TextView
    private lateinit var cellTitle: TextView


    constructor(context: Context) : this(context, null)


    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)


    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // Attributes are read and recycled before inflating; the title may be null when the
        // attribute is absent.
        val types = context.theme.obtainStyledAttributes(attrs, R.styleable.MineInfoCell, 0, 0)
        val title = types.getString(R.styleable.MineInfoCell_title)
        types.recycle()

        LayoutInflater.from(context)
                .inflate(R.layout.layout_view_mine_info_cell, this, true)
        cellTitle = findViewById(R.id.cell_title)
        cellTitle.text = title
        cellCount = findViewById(R.id.cell_count)
        cellRedBadge = findViewById(R.id.cell_red_badge)
    }

    @SuppressLint("SetTextI18n")
    fun setCount(count: Long, redBadge: Long) {
        // Above 1000 the count is shown in thousands with one decimal, truncated: 12345 / 100 is
        // 123 as a Long, and 123 / 10.0 gives "12.3k"; exactly 1000 stays "1000".
        if (count > 1000) {
            cellCount.text = "${(count / 100 / 10.0)}k"
        } else if (count < 0) {
            cellCount.text = "--"
        } else {
            cellCount.text = "$count"
        }

        if (redBadge > 99) {
            cellRedBadge.text = "99+"
        } else {
            cellRedBadge.text = "$redBadge"
        }

        // INVISIBLE rather than GONE keeps the badge's space, so a zero badge does not shift the
        // layout.
        cellRedBadge.visibility = if (redBadge > 0) View.VISIBLE else View.INVISIBLE
    }

    fun setTitle(title: String) {
        cellTitle.text = title
    }


    fun setTitle(titleRes: Int) {
        cellTitle.setText(titleRes)
    }

}
