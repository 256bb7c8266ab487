/*
 * Fills one row of an outer list with a nested list of recommended friend cards. The holder
 * creates one RecommendCardAdapter and attaches it and a spacing decoration to the inner
 * RecyclerView once, at construction, so each bind only swaps the card list. Card action clicks go
 * straight to the adapter, while the "show all" label forwards to the optional callback, which may
 * do nothing.
 */
package com.jaltabex.lxy.stroll.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.stroll.databinding.ItemStrollRecommendBinding
import com.jaltabex.lxy.stroll.model.RecommendFriendCard
import com.jaltabex.lxy.stroll.model.RecommendFriendItem

/**
 * 推荐列表ViewHolder
 *
 * @param binding View binding
 * @param onActionClick 关注/回关按钮点击回调
 * @param onShowAllClick 全部按钮点击回调（可选）
 */
class RecommendViewHolder(
    private val binding: ItemStrollRecommendBinding,
    private val onActionClick: (RecommendFriendCard) -> Unit,
    private val onShowAllClick: (() -> Unit)? = null
) : RecyclerView.ViewHolder(binding.root) {

    private val adapter = RecommendCardAdapter(onActionClick)

    init {
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(CardItemDecoration())

        // 设置全部点击事件
        binding.showAllText.setOnClickListener {
            onShowAllClick?.invoke()
        }
    }

    fun bind(item: RecommendFriendItem) {
        // 最多显示10条
        val displayList = item.recommendList.take(10)
        // Capped list, so a card list of 15 shows its first 10 and a shorter one shows all.
        adapter.submitList(displayList)
    }

    /**
     * 卡片间距装饰器
     */
    class CardItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            // Only cards before the last get a right gap, so with 5 cards positions 0 to 3 get it
            // and position 4 gets none, and a view with no adapter position gets none.
            if (position != RecyclerView.NO_POSITION && position < state.itemCount - 1) {
                // 8 dp turned into pixels, so density 2.75 gives 22.0, kept as 22.
                val spacing = view.context.resources.displayMetrics.density * 8
                outRect.right = spacing.toInt()
            }
        }
    }
}
