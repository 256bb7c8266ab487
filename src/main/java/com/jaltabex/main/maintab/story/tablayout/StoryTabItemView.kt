/*
 * Shows one story tab as a label, an underline and a red dot, inflated from a layout into this
 * ConstraintLayout when the view is constructed. updateData redraws all three from a StoryTabItem.
 * The selected state sets the label size and weight and shows the underline, while showRedDot
 * shows the dot. Views are found once in init, so updateData relies on the layout containing those
 * three ids.
 */
package com.jaltabex.main.maintab.story.tablayout

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.jaltabex.lxy.main.R

class StoryTabItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var mTabText: TextView
    private lateinit var mTabLine: View
    private lateinit var mTabRedDot: View
    init {
        initView()
    }
    private fun initView() {
        val view = inflate(context, R.layout.tab_item_view_discover, this)
        mTabText = view.findViewById(R.id.tab_text)
        mTabLine = view.findViewById(R.id.tab_line)
        mTabRedDot = view.findViewById(R.id.tab_reddot)
    }

    /**
     * A null tabTextColor leaves the label's current color unchanged, which lets callers refresh
     * state without re-reading the color.
     */
    internal fun updateData(discoverTabItem: StoryTabItem, tabTextColor: Int?) {
        mTabText.text = discoverTabItem.tabText
        tabTextColor?.apply {
            mTabText.setTextColor(this)
        }
        // Sizes are in dp, not sp: 22 when selected and 18 otherwise.
        mTabText.setTextSize(
            TypedValue.COMPLEX_UNIT_DIP,
            if (discoverTabItem.selected) 22f else 18f
        )
        mTabText.paint.typeface = if (discoverTabItem.selected) Typeface.DEFAULT_BOLD
        else Typeface.DEFAULT
        // INVISIBLE keeps the underline's space when unselected so the tab does not change height,
        // whereas a GONE red dot takes up no room.
        mTabLine.visibility = if (discoverTabItem.selected) View.VISIBLE else View.INVISIBLE
        mTabRedDot.visibility =
            if (discoverTabItem.showRedDot) View.VISIBLE
            else View.GONE
    }

}
