/*
 * Base adapter that turns a list of string pairs into tip pages. Subclasses supply tips, and the
 * count and each bind read it directly. Any change to the list needs a notify call, or the count
 * and the bound pages drift apart.
 */
package com.jaltabex.lxy.voip.v2.single

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.voip.v2.databinding.LayoutTipPageBinding
import kotlin.Pair

internal abstract class TipsPagerAdapter : RecyclerView.Adapter<PromptPageHolder>() {

    abstract val tips: List<Pair<String, String>>

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PromptPageHolder {
        return PromptPageHolder(
            LayoutTipPageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun getItemCount(): Int {
        return tips.size
    }

    override fun onBindViewHolder(holder: PromptPageHolder, position: Int) {
        holder.bindData(tips[position])
    }
}
