/*
 * Shows a horizontal row of fixed-width tabs, Explore first and Follow second, in a RecyclerView
 * inflated into this layout. A tap goes from the row's click listener to the adapter's callback,
 * which writes the outer selectedTab. That property's setter passes the value to the adapter,
 * which redraws the old and new rows. Selection is stored twice, in the outer property and in the
 * adapter's private copy, and initView and the setter keep the two equal. The listener hears only
 * taps that change the tab, not values set from code.
 */
package com.jaltabex.lxy.stroll.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jaltabex.lxy.stroll.R

import unnamed.DisplayUtils2

/**
 * 漫步 TAB 切换控件
 */
class StrollTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    enum class MainTab {
        FOLLOW, EXPLORE
    }

    interface OnTabSelectedListener {
        fun onTabSelected(tab: MainTab)
    }

    private var onTabSelectedListener: OnTabSelectedListener? = null

    /**
     * Converted from 66 dp once per view and applied to every row in bind, so all tabs share one
     * width whatever the item layout declares.
     */
    private val tabItemWidth: Int = DisplayUtils2.dpToPx(context, 66)

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: MainTabAdapter
    var selectedTab = MainTab.EXPLORE
        set(value) {
            // Tabs missing from the adapter's list are dropped silently. This line reads adapter,
            // so the setter must not run before initView. The property initializer assigns the
            // backing field directly and does not call the setter.
            if (!adapter.hasTab(value)) {
                return
            }
            // Choosing the tab that is already selected does nothing, so no rows are redrawn.
            if (value != field) {
                field = value
                adapter.setSelectedTab(value)
            }
        }

    init {
        initView()
    }

    fun setOnTabSelectedListener(listener: OnTabSelectedListener) {
        onTabSelectedListener = listener
    }

    private fun initView() {
        val root = LayoutInflater.from(context).inflate(R.layout.layout_stroll_main_tab_layout, this, true)
        recyclerView = root.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = MainTabAdapter { tab ->
            if (tab != selectedTab) {
                // setter 同时刷新 adapter 的选中状态
                selectedTab = tab
                // Runs after the setter has refreshed the rows, so the listener is called with the
                // new highlight already in place.
                onTabSelectedListener?.onTabSelected(tab)
            }
        }
        recyclerView.adapter = adapter
        // Copies the outer default into the adapter's own selection so that the first bind
        // highlights the same tab.
        adapter.setSelectedTab(selectedTab)
    }

    inner class MainTabAdapter(
        private val onItemClick: (MainTab) -> Unit
    ) : RecyclerView.Adapter<MainTabAdapter.ViewHolder>() {

        /**
         * List order sets the positions: EXPLORE is row 0 and FOLLOW is row 1.
         */
        private val tabs = mutableListOf(MainTab.EXPLORE, MainTab.FOLLOW)

        fun hasTab(tab: MainTab): Boolean {
            return tabs.contains(tab)
        }

        private var selectedTab: MainTab = MainTab.EXPLORE

        /**
         * Both indices are found before the field changes, so the old row can still be located.
         * Moving from EXPLORE to FOLLOW gives old 0 and new 1, and both rows are rebound. A tab
         * not in the list gives -1 and is skipped.
         */
        fun setSelectedTab(tab: MainTab) {
            val oldIndex = tabs.indexOf(selectedTab)
            val newIndex = tabs.indexOf(tab)
            selectedTab = tab
            if (oldIndex >= 0) notifyItemChanged(oldIndex)
            if (newIndex >= 0) notifyItemChanged(newIndex)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_stroll_main_tab_item, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val tab = tabs[position]
            holder.bind(tab, tab == selectedTab)
            // Set again on every bind so that a click reports the tab at the row's current
            // position.
            holder.itemView.setOnClickListener {
                onItemClick(tab)
            }
        }

        override fun getItemCount(): Int = tabs.size

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val textView: TextView = itemView.findViewById(R.id.tv_tab_text)
            private val indicator: View = itemView.findViewById(R.id.indicator)

            fun bind(tab: MainTab, isSelected: Boolean) {
                updateItemWidth()
                // 设置文本
                textView.text = when (tab) {
                    MainTab.FOLLOW -> "关注"
                    MainTab.EXPLORE -> "发现"
                }
                // 设置选中状态
                if (isSelected) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                    textView.setTextColor(ContextCompat.getColor(context, R.color.stroll_tab_text_selected))
                    textView.paint.isFakeBoldText = true
                    indicator.visibility = VISIBLE
                } else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                    textView.setTextColor(ContextCompat.getColor(context, R.color.stroll_tab_text_unselected))
                    textView.paint.isFakeBoldText = false
                    // INVISIBLE rather than GONE keeps the indicator's space reserved while it is
                    // hidden.
                    indicator.visibility = INVISIBLE
                }
            }

            private fun updateItemWidth() {
                val lp = itemView.layoutParams
                lp.width = tabItemWidth
                itemView.layoutParams = lp
            }
        }
    }
}
