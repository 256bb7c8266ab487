/*
 * Drives the sphere page list: position 0 is the header, 1 the subscribe card, and each later
 * position one album, shown with the video or album holder according to MiyouAlbum.isVideo().
 * submit replaces all data and redraws everything, while a topInset change rebinds only the
 * header. Click callbacks pass from the constructor into the holders made in onCreateViewHolder.
 */
package com.jaltabex.lxy.ai.miyousphere

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.ai.R
import com.jaltabex.lxy.api.generate.all.api.miyouSphere.miyouAlbum.MiyouAlbum

class MiyouSpherePageAdapter(
    private val onSubscribeClick: () -> Unit,
    private val onAlbumClick: (MiyouAlbum) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var headerUi: MiyouSphereHeaderUi? = null
    private var subscribeUi: MiyouSphereSubscribeUi? = null
    private var albums: List<MiyouAlbum> = emptyList()
    /**
     * While false the list has no rows at all, not just no header.
     */
    private var showHeader: Boolean = false
    var topInset: Int = 0
        set(value) {
            // An unchanged inset causes no rebind; otherwise only row 0 is refreshed, and only
            // when the header exists.
            if (field == value) return
            field = value
            if (showHeader) {
                notifyItemChanged(0)
            }
        }

    fun submit(
        headerUi: MiyouSphereHeaderUi?,
        subscribeUi: MiyouSphereSubscribeUi?,
        albums: List<MiyouAlbum>,
        showHeader: Boolean
    ) {
        this.headerUi = headerUi
        this.subscribeUi = subscribeUi
        this.albums = albums
        this.showHeader = showHeader
        // Every field changes at once, so the whole list is invalidated rather than diffed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return when {
            // Header and subscribe card add two rows: 3 albums give 5 items.
            showHeader -> albums.size + 2
            else -> 0
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            showHeader && position == 0 -> VIEW_TYPE_HEADER
            showHeader && position == 1 -> VIEW_TYPE_SUBSCRIBE_CARD
            // Any other position is an album row; for example position 4 maps to albums[2].
            albums[getAlbumPosition(position)].isVideo() -> VIEW_TYPE_VIDEO
            else -> VIEW_TYPE_ALBUM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> MiyouSphereHeaderViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_item_miyou_sphere_header, parent, false)
            )
            VIEW_TYPE_SUBSCRIBE_CARD -> MiyouSphereSubscribeViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_item_miyou_sphere_subscribe_card, parent, false),
                onSubscribeClick
            )
            VIEW_TYPE_VIDEO -> MiyouSphereVideoViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_item_miyou_sphere_video, parent, false),
                onAlbumClick
            )
            else -> MiyouSphereAlbumViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_item_miyou_sphere_album, parent, false),
                onAlbumClick
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatches on the holder's class, which onCreateViewHolder chose from getItemViewType,
        // so album rows index albums the same way.
        when (holder) {
            is MiyouSphereHeaderViewHolder -> holder.bind(headerUi, topInset)
            is MiyouSphereSubscribeViewHolder -> holder.bind(subscribeUi)
            is MiyouSphereVideoViewHolder -> holder.bind(albums[getAlbumPosition(position)])
            is MiyouSphereAlbumViewHolder -> holder.bind(albums[getAlbumPosition(position)])
        }
    }

    private fun getAlbumPosition(position: Int): Int {
        // Subtracts the header and subscribe rows; with showHeader false the position is used as
        // is, though getItemCount then reports no rows.
        return if (showHeader) position - 2 else position
    }

    /**
     * onCreateViewHolder treats any type other than the first three as an album row.
     */
    companion object {
        private const val VIEW_TYPE_HEADER = 1
        private const val VIEW_TYPE_SUBSCRIBE_CARD = 2
        private const val VIEW_TYPE_ALBUM = 3
        private const val VIEW_TYPE_VIDEO = 4
    }
}
