/*
 * Shows StrollMedia as pager pages with one image per page, and every page is loaded at the same
 * targetWidth by targetHeight. Each bind loads the image, sets a click listener that reports only
 * the page position, sets a touch listener that forwards events to onItemTouch, and then hands the
 * position and view to onImageLoad.
 */
package com.jaltabex.lxy.stroll.recyclerview

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollMedia
import com.jaltabex.lxy.stroll.databinding.ItemStrollImagePagerBinding
import com.jaltabex.lxy.stroll.util.displayImageUrl
import com.jaltabex.lxy.stroll.util.loadStrollImage

/**
 * 图片分页 Adapter
 * 支持 touch 事件处理
 */
class ImagePagerAdapter(
    private val mediaList: List<StrollMedia>,
    private val targetWidth: Int = 0,
    private val targetHeight: Int = 0,
    private val onItemClick: (Int) -> Unit,
    private val onItemTouch: ((MotionEvent, ImageView, Int) -> Boolean)? = null,
    private val onImageLoad: ((Int, ImageView) -> Unit)? = null
) : RecyclerView.Adapter<ImagePagerAdapter.ImagePagerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImagePagerViewHolder {
        val binding = ItemStrollImagePagerBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ImagePagerViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ImagePagerViewHolder, position: Int) {
        val media = mediaList[position]
        holder.bind(media, position)
    }

    override fun getItemCount(): Int = mediaList.size

    inner class ImagePagerViewHolder(
        private val binding: ItemStrollImagePagerBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("ClickableViewAccessibility")
        fun bind(media: StrollMedia, position: Int) {
            val imageUrl = media.displayImageUrl
            // Both sizes default to 0 and are passed through unchanged, because the adapter never
            // derives them from the view.
            binding.pagerImage.loadStrollImage(imageUrl, "imagePager", targetWidth, targetHeight)
            
            // 设置点击事件
            binding.pagerImage.setOnClickListener {
                // position is captured when the holder is bound, so a click reports the index from
                // that bind rather than a later adapter position.
                onItemClick(position)
            }
            
            // 确保点击和触摸事件能正常处理
            binding.pagerImage.isClickable = true
            // When onItemTouch is null the touch listener returns false and the click still fires.
            // If the callback returns true, the event is consumed before click handling sees it.
            binding.pagerImage.isFocusable = true
            
            // 设置触摸事件监听器
            binding.pagerImage.setOnTouchListener { view, event ->
                onItemTouch?.invoke(event, binding.pagerImage, position) ?: false
            }
            
            // 回调 onImageLoad
            onImageLoad?.invoke(position, binding.pagerImage)
        }
    }
}
