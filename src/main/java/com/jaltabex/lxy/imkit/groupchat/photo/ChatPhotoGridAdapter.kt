/*
 * Shows a chat's photos and videos as a RecyclerView grid divided into sections by header and
 * footer rows, with a select mode for checking items. Each PhotoGridItem's isHeader and isFooter
 * flags pick the view type, which PhotoVH.createVH turns into a title, footer or media holder.
 * onBindViewHolder then calls bind, and for media cells also bindCheck. Media cells load a local
 * file when FileCopier.exists reports it, else a fallback path, through ImageLoaderManager. The
 * checked list belongs to the caller: the adapter adds and removes entries in it directly and
 * reports its size through IGridPhotoListener.onChecked.
 */
package com.jaltabex.lxy.imkit.groupchat.photo

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.glide.wrapper.assist.ImageScaleType
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.mediakit.pick.MediaPickGridViewAdapter
import com.jaltabex.lxy.uikit.R.drawable
import unnamed.FileCopier
import unnamed.ImageDisplayOptions
import unnamed.ImageLoaderManager

class ChatPhotoGridAdapter(
    private val mPhotos: List<PhotoGridItem>,
    private val checkedList: MutableList<PhotoGridItem>,
) : RecyclerView.Adapter<ChatPhotoGridAdapter.PhotoVH>() {

    private var mListener: IGridPhotoListener? = null
    private var inSelectMode: Boolean = false

    /**
     * Returns null instead of throwing for an out-of-range position, such as -1 or mPhotos.size.
     */
    fun getItemByPosition(position: Int): PhotoGridItem? {
        return mPhotos.getOrNull(position)
    }

    override fun getItemCount(): Int {
        return mPhotos.size
    }

    /**
     * Header is tested before footer, so an item with both flags set counts as a header (100).
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            mPhotos[position].isHeader -> PhotoVH.ITEM_TYPE_SECTION_TITLE
            mPhotos[position].isFooter -> PhotoVH.ITEM_TYPE_SECTION_FOOTER
            else -> PhotoVH.ITEM_TYPE_PHOTO_CONTENT
        }
    }

    /**
     * Unlike getItemByPosition, this and isHeader index mPhotos directly, so the position must be
     * within 0 until itemCount.
     */
    fun isFooter(position: Int): Boolean {
        return getItemViewType(position) == PhotoVH.ITEM_TYPE_SECTION_FOOTER
    }

    fun isHeader(position: Int): Boolean {
        return getItemViewType(position) == PhotoVH.ITEM_TYPE_SECTION_TITLE
    }

    /**
     * bindCheck captures the listener when a cell is bound, so a listener set later only reaches
     * cells bound after this call.
     */
    internal fun setListener(listener: IGridPhotoListener){
        mListener = listener
    }

    /**
     * Rebinds every item with no payload, so each visible media cell re-runs bind and bindCheck
     * and shows or hides its check icon.
     */
    fun switchSelectMode(select: Boolean){
        this.inSelectMode = select
        notifyItemRangeChanged(0, mPhotos.size)
    }

    /**
     * Only media cells have check state; title and footer holders get bind alone.
     */
    override fun onBindViewHolder(holder: PhotoVH, position: Int) {
        val item = mPhotos[position] ?: return
        holder.bind(item)

        if (holder is PhotoGridVH) {
            holder.bindCheck(item, checkedList, mListener, inSelectMode)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoVH {
        return PhotoVH.createVH(parent, viewType)
    }

    class PhotoGridVH(view: View): PhotoVH(view){
        private val ivPhoto by lazy { itemView.findViewById<ImageView>(R.id.image) }
        private val ivCheckIcon by lazy { itemView.findViewById<ImageView>(R.id.check_image) }
        private val ivVideoFlag by lazy { itemView.findViewById<ImageView>(R.id.file_type_indicator_image) }
        private val vVideoMask by lazy { itemView.findViewById<View>(R.id.global_background) }
        private val tvVideoDuration by lazy { itemView.findViewById<TextView>(R.id.video_duration)}

        /**
         * Used for URLs that are not local files; RGB_565 stores no alpha and uses two bytes per
         * pixel.
         */
        private val mDisplayImageOptions: ImageDisplayOptions =
            ImageDisplayOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(drawable.bg_media_pick_grid_item)
                .showImageOnFail(drawable.bg_media_pick_grid_item)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build()

        private val mDisplayWithOutDiskCacheImageOptions: ImageDisplayOptions =
            ImageDisplayOptions.Builder().cacheInMemory(true).cacheOnDisk(false).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(drawable.bg_media_pick_grid_item)
                .showImageOnFail(drawable.bg_media_pick_grid_item)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build()

        private fun loadPhoto(path: String, imageView: ImageView, isFile: Boolean) {
            ImageLoaderManager.getInstance().displayImage(
                path,
                imageView,
                if (isFile) mDisplayWithOutDiskCacheImageOptions else mDisplayImageOptions
            )
        }

        /**
         * Starts empty, so the first bind with a non-null URL always loads. When mediaItem is
         * null, bind returns early and leaves this, the image and the video views as they were.
         */
        private var holderUrl: String = ""
        override fun bind(photoGridItem: PhotoGridItem) {
            val mediaItem = photoGridItem.mediaItem ?: return

            val isFile: Boolean
            val url: String?

            // 4 marks a video item
            if (mediaItem.mimeType == 4) {
                vVideoMask.visibility = View.VISIBLE
                ivVideoFlag.setImageResource(drawable.ic_album_video)
                ivVideoFlag.visibility = View.VISIBLE
                tvVideoDuration.visibility = View.VISIBLE
                tvVideoDuration.text = MediaPickGridViewAdapter.formatDuration(mediaItem.playLength.toInt())

                isFile = FileCopier.exists(mediaItem.thumbnailPath)
                url = if (isFile) {
                    "file://" + mediaItem.thumbnailPath
                } else {
                    mediaItem.extension
                }
            } else {
                vVideoMask.visibility = View.GONE
                ivVideoFlag.visibility = View.GONE
                tvVideoDuration.visibility = View.GONE

                isFile = FileCopier.exists(mediaItem.localPath)
                url = if (isFile) {
                    "file://" + mediaItem.localPath
                } else {
                    mediaItem.thumbnailPath
                }
            }
            // A holder keeps the last URL it loaded, so a rebind for the same URL, as after
            // switchSelectMode, does not reload and flicker. A null URL shows the placeholder
            // image.
            if (url != null && holderUrl != url) {
                holderUrl = url
                loadPhoto(url, ivPhoto, isFile)
            } else if (url == null) {
                holderUrl = ""
                // Loading null also drops a pending load of the previous URL and shows the fallback.
                ImageLoaderManager.getInstance().displayImage(null, ivPhoto, mDisplayImageOptions)
            }
        }

        /**
         * Listeners are set again on every bind, so a recycled cell reports its current item and
         * not the one it showed before.
         */
        internal fun bindCheck(photoGridItem: PhotoGridItem, checkedList: MutableList<PhotoGridItem>, listener: IGridPhotoListener?, selectMode: Boolean) {
            itemView.setOnClickListener {
                // layoutPosition is read when the click happens, so the reported position is
                // current even if items moved after binding.
                listener?.onItemClick(layoutPosition)
            }
            ivCheckIcon.visibility = if(selectMode) View.VISIBLE else View.GONE
            // Uses equals of PhotoGridItem, so an equal item in the list shows as checked even if
            // it is another instance.
            ivCheckIcon.isSelected = checkedList.contains(photoGridItem)
            ivCheckIcon.setOnClickListener {
                // The clicked view is ivCheckIcon, so it.isSelected below reads the state just
                // toggled.
                ivCheckIcon.isSelected = !ivCheckIcon.isSelected
                if (it.isSelected) {
                    // The contains checks keep the list free of duplicates and leave it unchanged
                    // when its state already matches the icon.
                    if (!checkedList.contains(photoGridItem)) {
                        checkedList.add(photoGridItem)
                    }
                } else {
                    if (checkedList.contains(photoGridItem)) {
                        checkedList.remove(photoGridItem)
                    }
                }
                // Reports the size after the change; for example, checking a third item when two
                // are checked sends 3.
                listener?.onChecked(checkedList.size)
            }
        }
    }

    /**
     * The footer layout needs no data, so bind does nothing.
     */
    class PhotoFooterVH(view: View): PhotoVH(view){
        override fun bind(photoGridItem: PhotoGridItem) {
        }
    }

    class PhotoTitleVH(view: View): PhotoVH(view){
        private val tvTitle by lazy { itemView.findViewById<TextView>(R.id.tv_title_item_chat_photo) }
        override fun bind(photoGridItem: PhotoGridItem) {
            tvTitle.text = photoGridItem.title
            // A null or empty title hides the text view instead of showing a blank line.
            tvTitle.visibility = if(photoGridItem.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    /**
     * Sealed, so PhotoTitleVH, PhotoFooterVH and PhotoGridVH are its only subclasses, and
     * onBindViewHolder's is-check picks out media cells.
     */
    sealed class PhotoVH(view: View): RecyclerView.ViewHolder(view){
        companion object {
            const val ITEM_TYPE_SECTION_TITLE = 100
            const val ITEM_TYPE_PHOTO_CONTENT = 101
            const val ITEM_TYPE_SECTION_FOOTER = 102

            fun createVH(
                parent: ViewGroup, viewType: Int
            ): PhotoVH {
                // Any viewType other than 100 or 102, not just 101, gets a media cell.
                return when (viewType) {
                    ITEM_TYPE_SECTION_TITLE -> PhotoTitleVH(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_header_chat_photos, parent, false)
                    )

                    ITEM_TYPE_SECTION_FOOTER -> {
                        PhotoFooterVH(LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_footer_chat_photos, parent, false))
                    }

                    else -> PhotoGridVH(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.grid_item_media_pick_chat_photo, parent, false)
                    )
                }
            }
        }
        internal abstract fun bind(photoGridItem: PhotoGridItem)
    }

    /**
     * onChecked gets the checked list's size after a toggle; onItemClick gets the cell's layout
     * position at click time.
     */
    interface IGridPhotoListener {
        fun onChecked(count: Int)
        fun onItemClick(position: Int)
    }

}
