package com.jaltabex.lxy.stroll.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.stroll.R
import com.jaltabex.lxy.stroll.model.Category
import unnamed.DisplayUtils2

/**
 * 发现页分类 Tab：横向滚动的分类名称，选中项加粗变色并滚动到可见处。
 */
class CategoryTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    interface OnCategorySelectedListener {
        fun onCategorySelected(category: Category)
    }

    private var onCategorySelectedListener: OnCategorySelectedListener? = null
    private val categories = mutableListOf<Category>()
    private var selectedIndex = 0
    private val tabAdapter = CategoryAdapter()

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = tabAdapter
        overScrollMode = OVER_SCROLL_NEVER
    }

    fun setOnCategorySelectedListener(listener: OnCategorySelectedListener) {
        onCategorySelectedListener = listener
    }

    /**
     * Replaces the tabs. The selection stays on the same category when it is still present,
     * otherwise it goes back to the first tab. The listener is not called.
     */
    fun setCategories(list: List<Category>) {
        val selected = categories.getOrNull(selectedIndex)
        categories.clear()
        categories.addAll(list)
        selectedIndex = selected?.let { s -> categories.indexOfFirst { it.id == s.id } }
            ?.takeIf { it >= 0 } ?: 0
        tabAdapter.notifyDataSetChanged()
    }

    /**
     * Marks the category as selected (e.g. after the pager moved) without calling the listener.
     * A category not in the list is ignored.
     */
    fun syncSelectedCategory(category: Category) {
        val index = categories.indexOfFirst { it.id == category.id }
        if (index < 0 || index == selectedIndex) {
            return
        }
        select(index)
    }

    private fun select(index: Int) {
        val old = selectedIndex
        selectedIndex = index
        tabAdapter.notifyItemChanged(old)
        tabAdapter.notifyItemChanged(index)
        smoothScrollToPosition(index)
    }

    private inner class CategoryAdapter : Adapter<CategoryAdapter.TabHolder>() {

        inner class TabHolder(val textView: TextView) : ViewHolder(textView)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabHolder {
            val tv = TextView(parent.context).apply {
                layoutParams = LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                gravity = Gravity.CENTER
                val horizontal = DisplayUtils2.dpToPx(parent.context, 12)
                setPadding(horizontal, 0, horizontal, 0)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            }
            return TabHolder(tv)
        }

        override fun onBindViewHolder(holder: TabHolder, position: Int) {
            val category = categories[position]
            val selected = position == selectedIndex
            holder.textView.text = category.name
            holder.textView.setTextColor(
                ContextCompat.getColor(
                    context,
                    if (selected) R.color.stroll_tab_text_selected else R.color.stroll_tab_text_unselected
                )
            )
            holder.textView.paint.isFakeBoldText = selected
            holder.textView.invalidate()
            // Only a tap on another tab changes the selection and calls the listener.
            holder.textView.setOnClickListener {
                val index = holder.bindingAdapterPosition
                if (index == NO_POSITION || index == selectedIndex) {
                    return@setOnClickListener
                }
                select(index)
                onCategorySelectedListener?.onCategorySelected(categories[index])
            }
        }

        override fun getItemCount(): Int = categories.size
    }
}
