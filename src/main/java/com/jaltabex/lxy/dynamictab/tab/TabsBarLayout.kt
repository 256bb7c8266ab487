package com.jaltabex.lxy.dynamictab.tab

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jaltabex.lxy.dynamictab.R
import com.jaltabex.lxy.dynamictab.TabItem

/**
 * The main screen's bottom bar: one layout_main_tab_item per tab, laid out with equal weight.
 * Each item holds tab_icon, tab_title, tab_message (count badge), tab_red (dot) and tab_new (new
 * mark). Tapping a tab reports it to the select listener; the bar itself changes its selection
 * only through setIndex or setTabItem, so the owner decides whether a tap switches pages.
 */
class TabsBarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    fun interface OnTabSelectListener {
        fun onTabSelect(item: TabItem?, position: Int)
    }

    fun interface OnTabLongClickListener {
        fun onTabLongClick(item: TabItem?, position: Int): Boolean
    }

    @JvmField
    val mTabs: MutableList<TabItem> = mutableListOf()

    private val itemViews: MutableList<View> = mutableListOf()
    private var selectedIndex = -1
    private var selectListener: OnTabSelectListener? = null
    private var longClickListener: OnTabLongClickListener? = null

    init {
        orientation = HORIZONTAL
    }

    fun setOnTabSelectListener(listener: OnTabSelectListener?) {
        selectListener = listener
    }

    fun setOnTabLongClickListener(listener: OnTabLongClickListener?) {
        longClickListener = listener
    }

    /**
     * Rebuilds every item view. The selection is kept by position when it is still in range.
     */
    fun updateItems(items: List<TabItem>) {
        mTabs.clear()
        mTabs.addAll(items)
        removeAllViews()
        itemViews.clear()
        val inflater = LayoutInflater.from(context)
        items.forEachIndexed { position, item ->
            val view = inflater.inflate(R.layout.layout_main_tab_item, this, false)
            view.layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
            view.tag = item.tag
            view.setOnClickListener { selectListener?.onTabSelect(mTabs.getOrNull(position), position) }
            view.setOnLongClickListener {
                longClickListener?.onTabLongClick(mTabs.getOrNull(position), position) ?: false
            }
            addView(view)
            itemViews.add(view)
        }
        val keep = if (selectedIndex in items.indices) selectedIndex else 0
        selectedIndex = -1
        if (items.isNotEmpty()) {
            setIndex(keep)
        }
    }

    /**
     * Marks the tab at position as selected; out-of-range positions are ignored.
     */
    fun setIndex(position: Int) {
        if (position !in itemViews.indices) {
            return
        }
        selectedIndex = position
        itemViews.forEachIndexed { index, view -> bindItem(view, mTabs[index], index == position) }
    }

    fun setTabItem(item: TabItem) {
        val position = mTabs.indexOfFirst { it.tag == item.tag }
        if (position >= 0) {
            setIndex(position)
        }
    }

    fun getTabsBarItemView(key: String): View? {
        val position = mTabs.indexOfFirst { it.tag == key }
        return itemViews.getOrNull(position)
    }

    private fun bindItem(view: View, item: TabItem, selected: Boolean) {
        view.isSelected = selected
        view.findViewById<TextView>(R.id.tab_title)?.text =
            if (selected && !item.nameSelect.isNullOrEmpty()) item.nameSelect else item.name
        view.findViewById<ImageView>(R.id.tab_icon)?.setImageResource(iconOf(item.tag, selected))
    }

    private fun iconOf(tag: String?, selected: Boolean): Int = when (tag) {
        TabItem.TAB_MSG -> if (selected) R.drawable.ic_tab_msg_select else R.drawable.ic_tab_msg_normal
        TabItem.TAB_CONTACTS -> if (selected) R.drawable.ic_tab_contacts_select else R.drawable.ic_tab_contacts_normal
        TabItem.TAB_EXPLORE -> if (selected) R.drawable.ic_tab_ai_select else R.drawable.ic_tab_ai_normal
        TabItem.TAB_MINE -> if (selected) R.drawable.ic_tab_mine_select else R.drawable.ic_tab_mine_normal
        else -> if (selected) R.drawable.ic_tab_explore_select else R.drawable.ic_tab_explore_normal
    }
}
