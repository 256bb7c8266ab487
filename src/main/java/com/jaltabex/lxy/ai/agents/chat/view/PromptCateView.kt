package com.jaltabex.lxy.ai.agents.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.jaltabex.lxy.ai.agents.R
import com.jaltabex.lxy.ai.agents.bean.AgentQuickCate
import com.jaltabex.lxy.ai.agents.databinding.LayoutPromptCateItemViewBinding
import com.jaltabex.lxy.ai.agents.databinding.LayoutPromptCateViewBinding

/**
 * The quick-prompt category panel above the input: one row per item with its subtitle and its
 * sub-items. Tapping a sub-item checks it and unchecks the others of the same item, writing the
 * check state into the category's own objects, which the input reads when building the prompt.
 */
class PromptCateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val binding = LayoutPromptCateViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.cateList.orientation = LinearLayout.VERTICAL
    }

    fun initView(cate: AgentQuickCate) {
        val inflater = LayoutInflater.from(context)
        binding.cateList.removeAllViews()
        cate.items.orEmpty().forEach { item ->
            val itemBinding = LayoutPromptCateItemViewBinding.inflate(inflater, binding.cateList, false)
            itemBinding.titleView.text = item.subTitle
            itemBinding.itemList.orientation = LinearLayout.HORIZONTAL
            val subItems = item.subItemList.orEmpty()
            val subViews = subItems.map { subItem ->
                val textView = inflater.inflate(
                    R.layout.layout_prompt_cate_sub_item_textview, itemBinding.itemList, false
                ) as TextView
                textView.text = subItem.name
                textView.isSelected = subItem.check
                itemBinding.itemList.addView(textView)
                textView
            }
            subViews.forEachIndexed { index, textView ->
                textView.setOnClickListener {
                    // Single choice within one item.
                    subItems.forEachIndexed { i, subItem -> subItem.check = i == index }
                    subViews.forEachIndexed { i, view -> view.isSelected = i == index }
                }
            }
            binding.cateList.addView(itemBinding.root)
        }
    }
}
