/*
 * Binds StrollMedia into square cells of targetSize pixels, forcing each item root to that size on
 * bind instead of letting layout measure it. Each bind loads the image at that size, sets a click
 * listener that reports the position, shows or hides the AI mark from one adapter-wide flag, and
 * always calls onImageLoad with the bound view.
 */
package com.jaltabex.lxy.stroll.recyclerview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollMedia
import com.jaltabex.lxy.stroll.databinding.ItemStrollImageGridBBinding
import com.jaltabex.lxy.stroll.util.displayImageUrl
import com.jaltabex.lxy.stroll.util.loadStrollImage

/**
 * 新样式图片九宫格Adapter
 * 支持 RecyclerView.LayoutManager
 */
class StrollFeedNewStyleImageGridAdapter(
    private val mediaList: List<StrollMedia>,
    private val targetSize: Int,
    private val showAiMark: Boolean,
    private val onItemClick: (Int) -> Unit,
    private val onImageLoad: (Int, ImageView) -> Unit
) : RecyclerView.Adapter<StrollFeedNewStyleImageGridAdapter.ImageViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val binding = ItemStrollImageGridBBinding.inflate(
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
        private val binding: ItemStrollImageGridBBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(media: StrollMedia, position: Int) {
            val imageUrl = media.displayImageUrl
            val itemRoot = binding.root
            // The cast relies on the root having been inflated against the RecyclerView parent in
            // onCreateViewHolder, which gives it RecyclerView layout params. Any other params type
            // would throw a ClassCastException here.
            val params = itemRoot.layoutParams as RecyclerView.LayoutParams
            params.width = targetSize
            params.height = targetSize
            itemRoot.layoutParams = params

            binding.gridImage.loadStrollImage(imageUrl, "newStyleImageGrid", targetSize, targetSize)

            // 设置点击事件
            binding.gridImage.isClickable = true
            binding.gridImage.isFocusable = true
            binding.gridImage.setOnClickListener {
                onItemClick(position)
            }

            // showAiMark is the same for every item, so either all cells show the mark or none do.
            binding.aiMark.visibility = if (showAiMark) View.VISIBLE else View.GONE

            // 回调 onImageLoad
            onImageLoad(position, binding.gridImage)
        }
    }
}
