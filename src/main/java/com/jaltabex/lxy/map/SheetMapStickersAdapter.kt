/*
 * Shows sticker template images in a RecyclerView, with one inflated row per template and its
 * image loaded by Glide from the template's img. When an item is tapped, the adapter passes the
 * chosen template to the constructor callback. It also passes the tapped view's visible bounds in
 * window coordinates, measured at the moment of the tap.
 */
package com.jaltabex.lxy.map

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.jaltabex.lxy.api.generate.all.api.bff.mapfriend.StickerTemplate
import com.jaltabex.lxy.mapkit.R

/**
 * 底部抽屉列表
 */
class SheetMapStickersAdapter(
    private val stickers: List<StickerTemplate>,
    private val onclick: (StickerTemplate, Rect) -> Unit,
) : RecyclerView.Adapter<SheetMapStickersAdapter.SheetMapStickersVH>() {

    class SheetMapStickersVH(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The view is looked up once per holder and then kept by the lazy delegate.
         */
        private val ivSticker by lazy { view.findViewById<ImageView>(R.id.iv_item_sheet_map_stickers) }

        fun bind(info: StickerTemplate) {
            Glide.with(ivSticker).load(info.img).into(ivSticker)
        }
    }

    override fun getItemCount() = stickers.size

    override fun onBindViewHolder(holder: SheetMapStickersVH, position: Int) {
        holder.bind(stickers[position])
        // The listener is replaced on every bind, so a recycled row always reports its current
        // position.
        holder.itemView.setOnClickListener {
            // Pass the on-screen bounds of the tapped item along with the sticker
            val rect = Rect()
            // Only the visible part of the view is measured, so a row partly scrolled off screen
            // gives a smaller rect than its full size.
            it.getGlobalVisibleRect(rect)
            onclick(stickers[position], rect)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = SheetMapStickersVH(
        LayoutInflater.from(parent.context).inflate(
            R.layout.item_rv_sheet_map_stickers,
            parent,
            false
        )
    )
}
