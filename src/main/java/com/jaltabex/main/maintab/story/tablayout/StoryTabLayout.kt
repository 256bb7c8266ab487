/*
 * Builds a horizontally scrolling row of StoryTabItemView from a list of StoryTabItem and keeps
 * the items and views in step. initData creates one view per item and keys it by tab type. A click
 * calls selectTab and then the listener. selectTab and updateRedDot first change flags on the
 * items and then redraw every view from the first item with that view's type. Calls made before
 * initData change no view, because the view map is still empty.
 */
package com.jaltabex.main.maintab.story.tablayout

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

import com.jaltabex.lxy.main.R
import com.jaltabex.lxy.story.StoryTabType
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.core.getApplicationContext

class StoryTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {
    private lateinit var mTabContainer: LinearLayout
    private var tabItemList: MutableList<StoryTabItem> = mutableListOf()
    init {
        initView()
    }

    private var tabSelectListener: ((StoryTabItem) -> Unit)? = null
    private fun initView() {
        mTabContainer = inflate(context, R.layout.story_tab_layout, this).findViewById(R.id.tab_container)
    }

    /**
     * Keyed by tab type, so if two items share a type, only the last view stays in the map and
     * gets later updates.
     */
    private val itemViewMap: MutableMap<StoryTabType, StoryTabItemView> = mutableMapOf()
    fun initData(dataList: MutableList<StoryTabItem>) {
        // Keeps the caller's list itself, so flag changes made here are seen through the caller's
        // reference.
        tabItemList = dataList

        // Clearing both the map and the container lets initData run again without leaving old tabs
        // behind.
        itemViewMap.clear()
        mTabContainer.removeAllViews()
        val tabTextColor =
            getApplicationContext(getAppShared()).getColor(com.jaltabex.lxy.uikit.R.color.white)
        tabItemList.forEach { item ->
            val itemView = StoryTabItemView(context)
            itemView.updateData(item, tabTextColor)
            // Selection is applied before the listener runs, so the listener sees the clicked item
            // with selected already true.
            itemView.setOnClickListener {
                selectTab(item.type)
                tabSelectListener?.invoke(item)
            }
            itemView.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            mTabContainer.addView(itemView)
            itemViewMap[item.type] = itemView
        }
    }

    /**
     * Sets selected on every item whose type equals tag and clears it on the rest; an unknown tag
     * leaves no tab selected.
     */
    fun selectTab(tag: StoryTabType) {
        tabItemList.forEach {
            it.selected = tag == it.type
        }
        val tabTextColor =
            getApplicationContext(getAppShared()).getColor(com.jaltabex.lxy.uikit.R.color.white)
        itemViewMap.forEach {
            val tabItem: StoryTabItem? = tabItemList.find { item -> it.key == item.type }
            tabItem?.apply {
                it.value.updateData(this, tabTextColor)
            }
        }
    }

    fun setOnTabSelectedListener(listener: (StoryTabItem?) -> Unit) {
        tabSelectListener = listener
    }

    /**
     * Only the first item with this type gets the flag; all views are then redrawn with a null
     * color so their text color stays as it is.
     */
    fun updateRedDot(tag: StoryTabType, show: Boolean) {
        for (item in tabItemList) {
            if (tag == item.type) {
                item.showRedDot = show
                break
            }
        }
        itemViewMap.forEach {
            val tabItem: StoryTabItem? = tabItemList.find { item -> it.key == item.type }
            tabItem?.apply {
                it.value.updateData(this, null)
            }
        }
    }
}
