/*
 * Shows a fixed list of twelve text-colour swatches in a RecyclerView and tracks which one is
 * chosen through the mutable selected flag on each WordsColorSelectData in list. The init block
 * fills list with Color1 preselected. Each bound row gets a click listener that first reports the
 * tapped item to onItemSelected, then rewrites every flag and redraws all rows. setSelectedColor
 * applies a choice from code the same way, without the callback, and scrolls rv to the match. The
 * view holder turns each entry into a visible or hidden selection background plus a filled oval in
 * the entry's colour.
 */
package com.jaltabex.lxy.story.publish.edit

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.story.R
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.core.getApplicationContext
import unnamed.DisplayUtils

@StabilityInferred(parameters = 0)
class WordsColorsSelectedAdapter(private val rv: RecyclerView, private val onItemSelected: (WordsColorSelectData) -> Unit) :
    RecyclerView.Adapter<WordsColorsSelectedAdapter.WordsColorsSelectedViewHolder>() {
    /**
     * Order here is display order, and these items are the only place selection state lives,
     * shared by the click handler and setSelectedColor.
     */
    val list = mutableListOf<WordsColorSelectData>()

    /**
     * Color1 starts selected, so a new adapter shows a choice before setSelectedColor is ever
     * called.
     */
    init {
        list.add(WordsColorSelectData(WordsColorsEnum.Color1, true))
        list.add(WordsColorSelectData(WordsColorsEnum.Color2, false))
        list.add(WordsColorSelectData(WordsColorsEnum.Color3, false))
        list.add(WordsColorSelectData(WordsColorsEnum.Color4, false))
        list.add(WordsColorSelectData(WordsColorsEnum.Color5, false))
        list.add(WordsColorSelectData(WordsColorsEnum.Color6, false))
        list.add(WordsColorSelectData(WordsColorsEnum.Color7, false))
        list.add(WordsColorSelectData(WordsColorsEnum.Color8, false))
        list.add(WordsColorSelectData(WordsColorsEnum.Color9, false))
        list.add(WordsColorSelectData(WordsColorsEnum.Color10, false))
        list.add(WordsColorSelectData(WordsColorsEnum.Color11, false))
        list.add(WordsColorSelectData(WordsColorsEnum.Color12, false))
    }

    override fun getItemCount() = list.size


    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: WordsColorsSelectedViewHolder, position: Int) {
        val data = list[position]
        holder.onBind(data)
        // The listener is replaced on every bind, so a recycled holder always reports the item it
        // currently shows rather than a stale one.
        holder.itemView.setOnClickListener {
            // The callback runs before the flags are rewritten, so inside it the list still
            // carries the previous selection.
            onItemSelected(data)
            for (item in list) {
                // Matching is by enum, not by object, so an enum listed twice would mark both
                // rows.
                item.selected = item.wordsColorsEnum == data.wordsColorsEnum
            }
            // Both the old and new selected rows change, and the old index is not kept, so every
            // row is redrawn.
            notifyDataSetChanged()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setSelectedColor(wordsColorsEnum: WordsColorsEnum) {
        // -1 stands for "not found"; with duplicates the last match wins.
        var selectedIndex = -1
        for ((i, item) in list.withIndex()) {
            if (item.wordsColorsEnum == wordsColorsEnum) {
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

    /**
     * Every row uses the same layout; viewType is ignored.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): WordsColorsSelectedViewHolder {
        return WordsColorsSelectedViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_words_color_select, parent, false)
        )

    }

    @StabilityInferred(parameters = 0)
    class WordsColorsSelectedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Looked up once on first bind and then cached for the lifetime of this reused holder.
         */
        private val ivSelectedBg by lazy { itemView.findViewById<View>(R.id.iv_selected_bg) }

        private val ivWordsColor by lazy { itemView.findViewById<ImageView>(R.id.iv_words_color) }

        fun onBind(itemData: WordsColorSelectData) {
            ivSelectedBg.visibility = if (itemData.selected) View.VISIBLE else View.GONE
            // A new drawable is built on every bind rather than reused.
            ivWordsColor.setImageDrawable(createColorShape(itemData.wordsColorsEnum))
        }

        private fun createColorShape(wordsColorsEnum: WordsColorsEnum): GradientDrawable {
            val shape = GradientDrawable()
            shape.shape = GradientDrawable.OVAL
            // Color.parseColor throws IllegalArgumentException if the enum's string cannot be
            // parsed, so a bad entry fails at bind time.
            shape.setColor(Color.parseColor(wordsColorsEnum.color))
            shape.cornerRadius = DisplayUtils.dpToPx(getAppShared().getApplicationContext(), 50f).toFloat()
            return shape
        }
    }

}
