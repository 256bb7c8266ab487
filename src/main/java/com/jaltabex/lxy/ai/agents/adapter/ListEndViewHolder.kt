/*
 * Footer holder for a list. It switches between a spinner with loading text and plain end-of-data
 * text, based on the two-value State in this package.
 */
package com.jaltabex.lxy.ai.agents.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.ai.agents.databinding.LayoutStaggerListEndBinding

class ListEndViewHolder(private val binding: LayoutStaggerListEndBinding) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * The when covers every State value, so adding one forces a new branch here. Text and
     * visibility are both set on each call, so a reused holder never keeps the wording of its last
     * state.
     */
    fun updateState(state: State) {
        when (state) {
            State.LOADING -> {
                binding.progressBar.visibility = View.VISIBLE
                binding.textView.text = "正在加载更多..."
            }

            State.END -> {
                binding.progressBar.visibility = View.GONE
                binding.textView.text = "没有更多数据了"
            }
        }
    }
}
