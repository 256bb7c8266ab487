/*
 * Shows magic emoji entries in a RecyclerView, each cell with a name and either a loaded thumbnail
 * or a fallback drawable. onBindViewHolder hands each item to the view holder with a click lambda
 * that records the tapped position and then forwards the item to the caller's onItemClick.
 * Highlighting compares the stored position with each bound position.
 */
package com.jaltabex.lxy.imkit.chat.magic

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.imkit.R
import kotlinx.parcelize.Parcelize
import unnamed.ImageLoaderManager

/**
 * 魔法表情适配器
 */
class MagicEmojiAdapter(
    private val magicEmojiList: List<MagicEmojiBean>,
    private val onItemClick: (MagicEmojiBean) -> Unit
) :
    RecyclerView.Adapter<MagicEmojiAdapter.MagicEmojiVH>() {

    /**
     * Highlighted index; starting at 0 makes the first item look selected before any tap.
     */
    private var selectedPosition = 0;

    @Parcelize
    data class MagicEmojiBean(
        val name: String,
        val id: String,
        val fullUrl: String,
        val fullMd5: String? = null,
        val preUrl: String,
        val preMd5: String? = null,
        val contentText: String? = null,
        val thumbnail: String? = null,
        val magicType: Int
    ) : Parcelable

    override fun getItemCount(): Int {
        return magicEmojiList.size
    }

    override fun onBindViewHolder(holder: MagicEmojiVH, position: Int) {
        holder.bind(magicEmojiList[position]){
            // Reads layoutPosition at click time instead of the captured position, so the stored
            // index matches where the holder sits when tapped.
            selectedPosition = holder.layoutPosition
            onItemClick(it)
        }
        // With selectedPosition 2, only the row bound at 2 gets isSelected true and every other
        // bound row is cleared, so a recycled view drops an old highlight.
        holder.itemSelected(selectedPosition == position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MagicEmojiVH {
        return MagicEmojiVH.createVH(parent)
    }

    class MagicEmojiVH private constructor(
        view: View
    ) : RecyclerView.ViewHolder(view) {

        private val tvName: TextView by lazy {
            itemView.findViewById(R.id.tv_name_magic_item_input)
        }
        private val ivMagic: ImageView by lazy {
            itemView.findViewById(R.id.iv_magic_item_input)
        }

        fun bind(info: MagicEmojiBean, onclick: (MagicEmojiBean) -> Unit) {
            // Only null takes the fallback drawable; an empty string still goes to the image
            // loader.
            if (info.thumbnail == null) {
                ivMagic.setImageResource(R.drawable.img_magic)
            } else {
                ImageLoaderManager.getInstance().displayImage(info.thumbnail, ivMagic)
            }
            tvName.text = info.name
            // 处理点击事件
            itemView.setOnClickListener {
                onclick(info)
            }
        }

        fun itemSelected(selected: Boolean) {
            itemView.isSelected = selected
        }

        companion object {
            fun createVH(parent: ViewGroup): MagicEmojiVH {
                // With attachToRoot false, RecyclerView attaches the view itself, while parent
                // still supplies the layout params.
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_magic_chat_input, parent, false)
                return MagicEmojiVH(itemView)
            }
        }

    }
}
