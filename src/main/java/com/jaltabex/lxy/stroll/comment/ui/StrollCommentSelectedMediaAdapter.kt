/*
 * Feeds a RecyclerView with strip items that StrollCommentMediaStripItems builds from the list
 * passed to submit. Each holder binds either an add tile or a selected image and routes taps to
 * the three constructor callbacks. The preview callback receives a list rebuilt from the current
 * items at tap time, so it always reflects the last submit. findCoverByPos exposes a bound
 * holder's image view to callers.
 */
package com.jaltabex.lxy.stroll.comment.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.jaltabex.lxy.mediapick.MediaItem
import com.jaltabex.lxy.stroll.R
import com.jaltabex.lxy.stroll.databinding.ItemStrollCommentSelectedMediaBinding

import kotlin.ranges.coerceAtLeast

import unnamed.ImageLoader2

class StrollCommentSelectedMediaAdapter(
    private val onAddClick: () -> Unit,
    private val onPreviewClick: (Int, List<MediaItem>) -> Unit,
    private val onDeleteClick: (MediaItem) -> Unit,
) : RecyclerView.Adapter<StrollCommentSelectedMediaAdapter.MediaViewHolder>() {

    /**
     * Mirrors the last submitted list; adapter positions index straight into it.
     */
    private val items = mutableListOf<StrollCommentMediaStripItem>()

    /**
     * Replaces everything and redraws every row, since no diff is computed; callers must resubmit
     * after each selection change.
     */
    fun submit(selectedImages: List<MediaItem>) {
        items.clear()
        items += StrollCommentMediaStripItems.build(selectedImages)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaViewHolder {
        val binding = ItemStrollCommentSelectedMediaBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
        return MediaViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * Returns null when no holder is bound at that position, for example when it is scrolled off
     * screen or not yet laid out.
     */
    fun findCoverByPos(recyclerView: RecyclerView, pos: Int): View? {
        val vh = recyclerView.findViewHolderForAdapterPosition(pos) as? MediaViewHolder
        return vh?.coverView
    }

    inner class MediaViewHolder(
        private val binding: ItemStrollCommentSelectedMediaBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        val coverView: View
            get() = binding.imageView

        fun bind(item: StrollCommentMediaStripItem) {
            when (item) {
                is StrollCommentMediaStripItem.Add -> bindAddItem()
                is StrollCommentMediaStripItem.Selected -> bindSelectedItem(item.mediaItem)
            }
        }

        private fun bindAddItem() {
            // Both icons are set on every bind because holders are recycled between add and
            // selected items.
            binding.addIcon.isVisible = true
            binding.deleteIcon.isVisible = false
            binding.imageView.setImageResource(R.drawable.bg_stroll_media_placeholder)
            binding.root.setOnClickListener { onAddClick() }
        }

        private fun bindSelectedItem(mediaItem: MediaItem) {
            binding.addIcon.isVisible = false
            binding.deleteIcon.isVisible = true
            ImageLoader2.with(binding.imageView)
                .load(resolveCommentMediaPath(mediaItem))
                .placeholder(R.drawable.bg_stroll_media_placeholder)
                .error(R.drawable.bg_stroll_media_placeholder)
                .centerCrop()
                .into(binding.imageView)
            binding.root.setOnClickListener {
                // Add entries are dropped, so indices count only selected images.
                val images = items.mapNotNull { (it as? StrollCommentMediaStripItem.Selected)?.mediaItem }
                // Matches on both paths rather than identity; if nothing matches, -1 is clamped to
                // 0 and preview opens on the first image.
                val index = images.indexOfFirst {
                    it.fileFullPath == mediaItem.fileFullPath && it.localPath == mediaItem.localPath
                }.coerceAtLeast(0)
                onPreviewClick(index, images)
            }
            // Only reports the item; the strip changes when the caller submits a new list.
            binding.deleteIcon.setOnClickListener { onDeleteClick(mediaItem) }
        }
    }
}
