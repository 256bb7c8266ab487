/*
 * Works like the colour picker but for fourteen WordsFontEnum entries, each previewed in its own
 * typeface. The init block preselects FontDefault. A tap calls onItemSelected, resets every
 * selected flag to match the tapped font and redraws all rows. setSelectedFont does the same from
 * code without the callback and scrolls rv to the match. The view holder restyles two text views
 * per row so the selected font stands out by size, colour and a shown background.
 */
package com.jaltabex.lxy.story.publish.edit

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.story.R
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.core.getApplicationContext
import com.jaltabex.lxy.uikit.R as UikitR

@StabilityInferred(parameters = 0)
class WordsFontSelectedAdapter(
    private val rv: RecyclerView,
    private val onItemSelected: (WordsFontSelectData) -> Unit
) :
    RecyclerView.Adapter<WordsFontSelectedAdapter.WordsFontSelectedViewHolder>() {
    /**
     * The selected flags on these items are the single source of selection, updated by both taps
     * and setSelectedFont.
     */
    val list = mutableListOf<WordsFontSelectData>()

    init {
        list.add(WordsFontSelectData(WordsFontEnum.FontDefault, true))
        list.add(WordsFontSelectData(WordsFontEnum.Font1, false))
        list.add(WordsFontSelectData(WordsFontEnum.Font2, false))
        list.add(WordsFontSelectData(WordsFontEnum.Font3, false))
        list.add(WordsFontSelectData(WordsFontEnum.Font4, false))
        list.add(WordsFontSelectData(WordsFontEnum.Font5, false))
        list.add(WordsFontSelectData(WordsFontEnum.Font6, false))
        list.add(WordsFontSelectData(WordsFontEnum.Font7, false))
        list.add(WordsFontSelectData(WordsFontEnum.Font8, false))
        list.add(WordsFontSelectData(WordsFontEnum.Font9, false))
        list.add(WordsFontSelectData(WordsFontEnum.Font10, false))
        list.add(WordsFontSelectData(WordsFontEnum.Font11, false))
        list.add(WordsFontSelectData(WordsFontEnum.Font12, false))
        list.add(WordsFontSelectData(WordsFontEnum.Font13, false))
    }

    override fun getItemCount() = list.size


    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: WordsFontSelectedViewHolder, position: Int) {
        val data = list[position]
        holder.onBind(data)
        holder.itemView.setOnClickListener {
            // The list still holds the old selection while the callback runs; flags change only
            // afterwards.
            onItemSelected(data)
            for (item in list) {
                item.selected = item.wordsFontEnum == data.wordsFontEnum
            }
            // A full redraw is needed because the previously selected row is not tracked and must
            // lose its highlight.
            notifyDataSetChanged()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setSelectedFont(wordsFontEnum: WordsFontEnum) {
        var selectedIndex = -1
        for ((i, item) in list.withIndex()) {
            if (item.wordsFontEnum == wordsFontEnum) {
                item.selected = true
                selectedIndex = i
            } else {
                item.selected = false
            }
        }
        notifyDataSetChanged()
        if (selectedIndex != -1) {
            rv.scrollToPosition(selectedIndex)
        }


    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): WordsFontSelectedViewHolder {
        return WordsFontSelectedViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_words_font_select, parent, false)
        )

    }

    @StabilityInferred(parameters = 0)
    class WordsFontSelectedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val ivSelectedBg by lazy { itemView.findViewById<View>(R.id.iv_selected_bg) }

        private val tvA by lazy { itemView.findViewById<TextView>(R.id.tv_A) }
        private val tva by lazy { itemView.findViewById<TextView>(R.id.tv_a) }

        fun onBind(itemData: WordsFontSelectData) {
            // Every style is set in both branches, so a recycled holder never keeps the previous
            // row's colour or size. Selected rows grow from 18/12 dip to 22/15 dip.
            if (itemData.selected){
                ivSelectedBg.visibility = View.VISIBLE
                tvA.setTextColor(getAppShared().getApplicationContext().getColor(UikitR.color.new_ui_color_F5))
                tva.setTextColor(getAppShared().getApplicationContext().getColor(UikitR.color.new_ui_color_F5))
                tvA.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f)
                tva.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            }else{
                ivSelectedBg.visibility = View.GONE
                tvA.setTextColor(getAppShared().getApplicationContext().getColor(UikitR.color.white))
                tva.setTextColor(getAppShared().getApplicationContext().getColor(UikitR.color.white))
                tvA.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                tva.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            }
            // Both text views get the same family in normal style, rebuilt on each bind rather
            // than cached.
            tvA.typeface = Typeface.create(itemData.wordsFontEnum.typeFace, Typeface.NORMAL)
            tva.typeface = Typeface.create(itemData.wordsFontEnum.typeFace, Typeface.NORMAL)
        }
    }

}
