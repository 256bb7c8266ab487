package com.jaltabex.lxy.imkit.groupchat.photo

/** Taps in the chat photo grid: a photo opened, or the number of checked photos changed. */
internal interface IGridPhotoListener {
    fun onItemClick(position: Int)

    fun onChecked(checkedCount: Int)
}
