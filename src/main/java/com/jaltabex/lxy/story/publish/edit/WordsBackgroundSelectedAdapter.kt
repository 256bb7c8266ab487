/*
 * Shows a fixed row of text-background choices in a RecyclerView: a clear-background entry at
 * position 0, then the ColorBg1 to ColorBg11 swatches. Selection lives in the mutable selected
 * flags of the list items. Clicks and setSelectedBackgroundColor rewrite the flag on every item,
 * then redraw all rows with notifyDataSetChanged. The view holder reads each flag to show or hide
 * the highlight view.
 */
package com.jaltabex.lxy.story.publish.edit

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.story.R
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.applicationContext
import unnamed.DisplayUtils2

class WordsBackgroundSelectedAdapter (
    private val rv: RecyclerView,
    private val onItemSelected: (WordsBackgroundSelectData) -> Unit
) : RecyclerView.Adapter<WordsBackgroundSelectedAdapter.WordsBackgroundSelectedViewHolder>() {

    class WordsBackgroundSelectedViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        /**
         * Lazy lookups, so each findViewById runs only once per holder, however often the holder
         * is rebound.
         */
        private val ivSelectedBg: View by lazy {
            itemView.findViewById(R.id.iv_selected_bg)
        }
        private val ivBg: ImageView by lazy {
            itemView.findViewById(R.id.iv_bg)
        }

        /**
         * Fills a rectangle with the enum's color string and rounds its corners by 5 dp.
         * Color.parseColor throws IllegalArgumentException on a string it cannot parse.
         */
        private fun createBackgroundShape(
            wordsColorsEnum: WordsColorsEnum
        ): GradientDrawable {
            val shape = GradientDrawable()
            shape.shape = GradientDrawable.RECTANGLE
            shape.setColor(Color.parseColor(wordsColorsEnum.color))
            shape.cornerRadius = DisplayUtils2.dpToPx(appShared.applicationContext, 5F).toFloat()

            return shape
        }

        fun onBind(
            itemData: WordsBackgroundSelectData
        ) {
            // Both branches set the image and the size because recycled holders can move between
            // the clear entry and a swatch. Leaving either out would keep the previous row's look.
            if (itemData.isClearBackgroundButton) {
                // The clear entry never shows the highlight view, even when its selected flag is
                // true.
                ivSelectedBg.visibility = View.GONE
                ivBg.setImageResource(R.drawable.ic_story_words_edit_clear_bg)
                val params = ivBg.layoutParams
                params.apply {
                    width = DisplayUtils2.dpToPx(appShared.applicationContext, 26)
                    height = DisplayUtils2.dpToPx(appShared.applicationContext, 26)
                }
                // Reassigning layoutParams is what makes the view request a new layout with the
                // changed size.
                ivBg.layoutParams = params

            } else {
                ivSelectedBg.visibility = if (itemData.selected) View.VISIBLE else View.GONE
                // Every non-clear item in the list has a non-null enum, so the !! only throws if a
                // swatch without a color is added.
                ivBg.setImageDrawable(createBackgroundShape(itemData.wordsBackgroundColorEnum!!))
                val params = ivBg.layoutParams
                params.apply {
                    width = DisplayUtils2.dpToPx(appShared.applicationContext, 28)
                    height = DisplayUtils2.dpToPx(appShared.applicationContext, 26)
                }
                ivBg.layoutParams = params
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Returns the backing list itself, so callers read the live selected flags rather than a
     * snapshot.
     */
    fun getList(): List<WordsBackgroundSelectData> {
        return list;
    }

    /**
     * 第一个为 清楚 背景选项
     */
    private val list: List<WordsBackgroundSelectData> =
        mutableListOf(
            WordsBackgroundSelectData(
                wordsBackgroundColorEnum = null,
                selected = true,
                isClearBackgroundButton = true
            ),
            WordsBackgroundSelectData(
                wordsBackgroundColorEnum = WordsColorsEnum.ColorBg1,
            ),
            WordsBackgroundSelectData(
                wordsBackgroundColorEnum = WordsColorsEnum.ColorBg2,
            ),
            WordsBackgroundSelectData(
                wordsBackgroundColorEnum = WordsColorsEnum.ColorBg3,
            ),
            WordsBackgroundSelectData(
                wordsBackgroundColorEnum = WordsColorsEnum.ColorBg4,
            ),
            WordsBackgroundSelectData(
                wordsBackgroundColorEnum = WordsColorsEnum.ColorBg5,
            ),
            WordsBackgroundSelectData(
                wordsBackgroundColorEnum = WordsColorsEnum.ColorBg6,
            ),
            WordsBackgroundSelectData(
                wordsBackgroundColorEnum = WordsColorsEnum.ColorBg7,
            ),
            WordsBackgroundSelectData(
                wordsBackgroundColorEnum = WordsColorsEnum.ColorBg8,
            ),
            WordsBackgroundSelectData(
                wordsBackgroundColorEnum = WordsColorsEnum.ColorBg9,
            ),
            WordsBackgroundSelectData(
                wordsBackgroundColorEnum = WordsColorsEnum.ColorBg10,
            ),
            WordsBackgroundSelectData(
                wordsBackgroundColorEnum = WordsColorsEnum.ColorBg11,
            ),
        )


    /**
     * Selects the row matching an externally chosen color and scrolls to it. For example, null
     * selects only position 0 and scrolls to 0, while ColorBg3 selects index 3 and scrolls to 3.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setSelectedBackgroundColor(wordsColorsEnum: WordsColorsEnum?) {
        if (wordsColorsEnum == null) {
            list.forEach {
                if (it.isClearBackgroundButton) {
                    it.selected = true
                } else it.selected = false
            }
            notifyDataSetChanged()
            rv.scrollToPosition(0)
        } else {
            // Stays -1 when the color is not in the list, such as a Color1 to Color12 text color.
            // In that case every row ends up unselected and no scroll happens.
            var position = -1
            list.forEachIndexed { index, wordsBackgroundSelectData ->
                if (wordsBackgroundSelectData.isClearBackgroundButton.not() && wordsBackgroundSelectData.wordsBackgroundColorEnum == wordsColorsEnum) {
                    wordsBackgroundSelectData.selected = true
                    position = index
                } else wordsBackgroundSelectData.selected = false
            }
            notifyDataSetChanged()

            if (position != -1) {
                rv.scrollToPosition(position)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: WordsBackgroundSelectedViewHolder, position: Int) {
        val item = list[position]
        holder.onBind(item)
        // Each bind replaces the listener, so the captured item always matches the row's current
        // position.
        holder.itemView.setOnClickListener {
            // The callback runs before the flags are updated, so any list flags it reads still
            // hold the previous selection.
            onItemSelected(item)

            // Matches rows by enum equality, so clicking the clear entry matches only the one
            // null-color row. Clicking a swatch selects only that swatch, because each ColorBg
            // value appears once.
            list.forEachIndexed() { _, it ->
                val result = item.wordsBackgroundColorEnum == it.wordsBackgroundColorEnum
                it.selected = result
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Inflating against the parent with attachToRoot false gives correct layout params while
     * leaving attachment to the RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WordsBackgroundSelectedViewHolder {
        return WordsBackgroundSelectedViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_words_background_select, parent, false)
        )
    }
}
