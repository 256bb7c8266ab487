package com.jaltabex.lxy.moments.publish

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import androidx.core.view.isVisible
import com.jaltabex.lxy.mediapick.MediaItem
import com.jaltabex.lxy.moments.R
import com.jaltabex.lxy.uikit.widget.EffectiveShapeView
import com.jaltabex.tk.kernel.core.appShared
import unnamed.DisplayUtils2
import unnamed.ImageLoader2
import unnamed.ProcessUtils
import unnamed.Reorderable

/**
 * The picture grid of the publish page (a DragGridView): originData as tiles, plus one trailing
 * add tile (a MediaItem with mimeType TAG_ADD, which the page answers by opening the picker)
 * while editable and under MAX_COUNT pictures. Reorder and delete write the new order back into
 * originData, without the add tile; the delete listener runs after a picture was removed.
 */
class PhotoAdapter(
    private val context: Context,
    private val originData: MutableList<MediaItem>,
    private val isEditable: Boolean,
) : BaseAdapter(), Reorderable {
    companion object {
        private const val MAX_COUNT = 9
        const val TAG_ADD = 1
    }

    private var onDeleteListener: (() -> Unit)? = null

    private val data = mutableListOf<MediaItem>()

    /** One add tile, reused, so a delete never adds a second one. */
    private val addItem = MediaItem().apply { mimeType = TAG_ADD }

    init {
        data.addAll(originData)
        if (originData.size < MAX_COUNT && isEditable) {
            data.add(addItem)
        }
    }

    override fun getCount(): Int = data.size

    /** Index of the add tile, or -1 when the grid is full or not editable. */
    override fun getFixed(): Int = data.indexOf(addItem)

    override fun getItem(position: Int): Any = data[position]

    override fun getItemId(position: Int): Long = data[position].hashCode().toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: ViewHolder
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_publish_photo_b, parent, false)
            holder = ViewHolder(view)
            view.tag = holder
            // 3 selects the rounded-rectangle shape
            holder.imgPhoto.changeShapeType(3)
            val radius = DisplayUtils2.dp2px(appShared.application, 7f)
            holder.imgPhoto.setDegreeForRoundRectangle(radius, radius)
            holder.imgPhoto.scaleType = ImageView.ScaleType.CENTER_CROP
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }
        bindData(holder, data[position])
        return view
    }

    override fun reOrder(fromPosition: Int, toPosition: Int) {
        if (toPosition < data.size) {
            val moved = data.removeAt(fromPosition)
            data.add(toPosition, moved)
            notifyDataSetChanged()
            originData.clear()
            data.forEach {
                if (it !== addItem) {
                    originData.add(it)
                }
            }
        }
    }

    fun setOnDeleteListener(listener: () -> Unit) {
        onDeleteListener = listener
    }

    private fun bindData(holder: ViewHolder, mediaItem: MediaItem) {
        if (mediaItem === addItem) {
            // The pending load is cleared first so it cannot replace the add tile's drawable.
            ImageLoader2.with(holder.imgPhoto.context).clear(holder.imgPhoto)
            holder.icAdd.isVisible = true
            holder.imgPhoto.setImageDrawable(ColorDrawable(Color.parseColor("#F0F0F0")))
            holder.icDel.isVisible = false
        } else {
            holder.icDel.isVisible = isEditable
            holder.icAdd.isVisible = false
            ImageLoader2.with(holder.imgPhoto.context)
                .load(ProcessUtils.toFileUri(mediaItem.fileFullPath))
                .placeholder(R.drawable.bg_feed_item_loading_round_8)
                .fallback(R.drawable.bg_feed_item_loading_round_8)
                .error(R.drawable.bg_feed_item_loading_round_8)
                .centerCrop()
                .into(holder.imgPhoto)
        }
        holder.icDel.setOnClickListener {
            delete(mediaItem)
            onDeleteListener?.invoke()
        }
    }

    private fun delete(item: MediaItem) {
        originData.remove(item)
        data.remove(item)
        if (isEditable && data.size < MAX_COUNT && !data.contains(addItem)) {
            data.add(addItem)
        }
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) {
        val imgPhoto: EffectiveShapeView = view.findViewById(R.id.img_photo)
        val icDel: ImageView = view.findViewById(R.id.ic_del)
        val icAdd: ImageView = view.findViewById(R.id.ic_add)
    }
}
