/*
 * Binds StrollMedia into grid cells sized from the screen width and spanCount. Each bind loads the
 * image, sets a click listener that returns the media, sets a touch listener that forwards events
 * with the cell's position, and then passes the bound view to onImageLoad. The list is read
 * directly, so its size and order must not change without notifying the adapter.
 */
package com.jaltabex.lxy.stroll.recyclerview

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollMedia
import com.jaltabex.lxy.stroll.databinding.ItemStrollImageGridBinding
import com.jaltabex.lxy.stroll.util.displayImageUrl
import com.jaltabex.lxy.stroll.util.loadStrollImage
import unnamed.DisplayUtils2

/**
 * 九宫格图片Adapter
 * 支持 RecyclerView.LayoutManager 和 touch 事件处理
 */
class ImageGridAdapter(
    private val mediaList: List<StrollMedia>,
    private val spanCount: Int,
    private val onItemClick: (StrollMedia) -> Unit,
    private val onItemTouch: ((MotionEvent, ImageView, Int) -> Boolean)? = null,
    private val onImageLoad: ((StrollMedia, ImageView, Int) -> Unit)? = null
) : RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val binding = ItemStrollImageGridBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ImageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val media = mediaList[position]
        holder.bind(media, position)
    }

    override fun getItemCount(): Int = mediaList.size

    inner class ImageViewHolder(
        private val binding: ItemStrollImageGridBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        // 按屏幕宽度减去 5dp 间距后平分每列宽度
        private fun resolveGridImageSize(): Int {
            // A spanCount of zero or less is treated as one column, so the division never divides
            // by zero.
            val safeSpanCount = spanCount.coerceAtLeast(1)
            val spacingPx = DisplayUtils2.dp(binding.root.context, 5)
            val screenWidth = binding.root.context.resources.displayMetrics.widthPixels
            // Gaps sit only between columns, hence spanCount - 1 of them; for example, a 1080 px
            // screen, 3 columns and a 15 px gap give (1080 - 30) / 3 = 350 px, and any remainder
            // is dropped.
            return (screenWidth - spacingPx * (safeSpanCount - 1)) / safeSpanCount
        }

        @SuppressLint("ClickableViewAccessibility")
        fun bind(media: StrollMedia, position: Int) {
            val imageUrl = media.displayImageUrl
            val imageSizePx = resolveGridImageSize()
            binding.gridImage.loadStrollImage(imageUrl, "imageGrid", imageSizePx, imageSizePx)
            
            // 设置点击事件
            binding.gridImage.setOnClickListener {
                onItemClick(media)
            }
            
            // 确保点击和触摸事件能正常处理
            binding.gridImage.isClickable = true
            // The touch listener set next returns false when onItemTouch is null, so the event
            // still reaches click handling. A callback that returns true consumes the event, so
            // the click listener then does not fire.
            binding.gridImage.isFocusable = true
            
            // 设置触摸事件监听器
            binding.gridImage.setOnTouchListener { view, event ->
                onItemTouch?.invoke(event, binding.gridImage, position) ?: false
            }
            
            // 回调 onImageLoad
            onImageLoad?.invoke(media, binding.gridImage, position)
        }
    }
}
