/*
 * Shows the publish screen's photo grid. It keeps a private display list that copies the caller's
 * originData and, when editable with fewer than 9 photos, ends with one add tile whose mimeType is
 * TAG_ADD. getView inflates or reuses a cell, sizes it square to itemSize, then shows either the
 * add tile or a photo loaded through ImageLoader2. reOrder rebuilds originData from the display
 * list without the add tile, and delete removes the item from both lists. Every change ends in
 * notifyDataSetChanged so the grid redraws.
 */
package com.jaltabex.lxy.stroll.publish

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ImageView
import androidx.core.view.isVisible
import com.jaltabex.lxy.mediapick.MediaItem
import com.jaltabex.lxy.stroll.R
import com.jaltabex.lxy.uikit.widget.EffectiveShapeView
import com.jaltabex.tk.kernel.core.appShared
import unnamed.DisplayUtils2
import unnamed.ImageLoader2
import unnamed.ProcessUtils
import unnamed.Reorderable

class StrollPhotoAdapter(
    private val context: Context,
    private val originData: MutableList<MediaItem>,
    private val isEditable: Boolean,
    private var itemSize: Int,
) : BaseAdapter(), Reorderable {
    companion object {
        private const val MAX_COUNT = 9
        const val TAG_ADD = 1
    }

    private var onDeleteCallback: ((Int) -> Unit)? = null

    private val data = mutableListOf<MediaItem>()
    private val addItem = MediaItem().apply { mimeType = TAG_ADD }

    init {
        data.addAll(originData)
        // Example: 3 photos in an editable grid give a count of 4, with the add tile at index 3; 9
        // photos give 9 cells and no add tile.
        if (originData.size < MAX_COUNT && isEditable) {
            data.add(addItem)
        }
    }

    override fun getCount(): Int = data.size

    /**
     * Returns the index of the first add tile, or -1 when there is none, as with 9 photos or a
     * grid that is not editable.
     */
    override fun getFixed(): Int {
        data.forEachIndexed { index, item ->
            if (item.mimeType == TAG_ADD) return index
        }
        return -1
    }

    override fun getItem(position: Int): Any = data[position]

    override fun getItemId(position: Int): Long = data[position].hashCode().toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val item = data[position]
        val (view, holder) = if (convertView == null) {
            val newView = LayoutInflater.from(context).inflate(
                R.layout.item_stroll_publish_photo,
                parent,
                false
            )
            val newHolder = ViewHolder(newView)
            newView.tag = newHolder
            // 3 selects the rounded-rectangle shape
            newHolder.imgPhoto.changeShapeType(3)
            val radius = DisplayUtils2.dp2px(appShared.application, 7f)
            newHolder.imgPhoto.setDegreeForRoundRectangle(radius, radius)
            newHolder.imgPhoto.scaleType = android.widget.ImageView.ScaleType.CENTER_CROP
            newView to newHolder
        } else {
            // A reused cell carries the ViewHolder stored as its tag when it was first inflated.
            convertView to convertView.tag as ViewHolder
        }
        updateItemLayout(view, holder)
        bindData(holder, item, position)
        return view
    }

    override fun reOrder(startPosition: Int, endPosition: Int) {
        // Moves whose target lies past the end are ignored. Example: [A, B, C, add] with start 0
        // and end 2 becomes [B, C, A, add], and originData is then rebuilt as [B, C, A].
        if (endPosition < data.size) {
            val tmp = data.removeAt(startPosition)
            data.add(endPosition, tmp)
            notifyDataSetChanged()
            originData.clear()
            data.forEach {
                if (it.mimeType != TAG_ADD) {
                    originData.add(it)
                }
            }
        }
    }

    fun setOnChangeListener(listener: (Int) -> Unit) {
        onDeleteCallback = listener
    }

    fun updateItemSize(size: Int) {
        // Zero, negative and unchanged sizes are ignored, so a repeated call does not redraw the
        // grid.
        if (size > 0 && size != itemSize) {
            itemSize = size
            notifyDataSetChanged()
        }
    }

    private fun bindData(holder: ViewHolder, mediaItem: MediaItem, position: Int) {
        when (mediaItem.mimeType) {
            TAG_ADD -> {
                // 先清理 Glide 请求再设置 drawable，避免 Glide 异步回调覆盖掉手动设置的图片
                ImageLoader2.with(holder.imgPhoto.context).clear(holder.imgPhoto)
                holder.icAdd.isVisible = true
                holder.imgPhoto.setImageDrawable(ColorDrawable(Color.parseColor("#F0F0F0")))
                holder.icDel.isVisible = false
            }
            else -> {
                holder.icDel.isVisible = isEditable
                holder.icAdd.isVisible = false

                // load full image
                ImageLoader2.with(holder.imgPhoto.context)
                    .load(ProcessUtils.toFileUri(data[position].fileFullPath))
                    .placeholder(R.drawable.bg_stroll_media_placeholder)
                    .fallback(R.drawable.bg_stroll_media_placeholder)
                    .error(R.drawable.bg_stroll_media_placeholder)
                    .centerCrop()
                    .into(holder.imgPhoto)
            }
        }
        // The listener is set on every bind, including the add tile whose button is hidden; the
        // callback gets the bind-time position after both lists have changed.
        holder.icDel.setOnClickListener {
            delete(mediaItem)
            onDeleteCallback?.invoke(position)
        }
    }

    private fun delete(item: MediaItem) {
        originData.remove(item)
        data.remove(item)
        // Puts the shared add tile back once the list is under 9; deleting one of 9 photos leaves
        // 8 plus a trailing add tile, so the count stays 9.
        if (data.size < MAX_COUNT) {
            if (!data.contains(addItem)) {
                data.add(addItem)
            }
        }
        notifyDataSetChanged()
    }

    private fun updateItemLayout(view: View, holder: ViewHolder) {
        val lp = view.layoutParams
        // Layout params are replaced only when the size differs, since assigning layoutParams
        // requests a new layout on every bind.
        if (lp == null || lp.width != itemSize || lp.height != itemSize) {
            view.layoutParams = AbsListView.LayoutParams(itemSize, itemSize)
        }
        val imgLp = holder.imgPhoto.layoutParams
        if (imgLp.width != itemSize || imgLp.height != itemSize) {
            imgLp.width = itemSize
            imgLp.height = itemSize
            holder.imgPhoto.layoutParams = imgLp
        }
    }

    class ViewHolder(view: View) {
        val imgPhoto: EffectiveShapeView = view.findViewById(R.id.img_photo)
        val icDel: ImageView = view.findViewById(R.id.ic_del)
        val icAdd: ImageView = view.findViewById(R.id.ic_add)
    }
}
