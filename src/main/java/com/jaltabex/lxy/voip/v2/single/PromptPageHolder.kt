/*
 * Holds one tip page in a RecyclerView, putting the pair's first string in the title view and its
 * second in the content view.
 */
package com.jaltabex.lxy.voip.v2.single

import androidx.recyclerview.widget.RecyclerView

import com.jaltabex.lxy.voip.v2.databinding.LayoutTipPageBinding

class PromptPageHolder(private val binding: LayoutTipPageBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bindData(tip: Pair<String, String>) {
        binding.title.setText(tip.first)
        binding.content.setText(tip.second)
    }
}
