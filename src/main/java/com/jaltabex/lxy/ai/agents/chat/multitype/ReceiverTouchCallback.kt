package com.jaltabex.lxy.ai.agents.chat.multitype

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.uikit.rv.RecyclerItemTouchListener

/**
 * Hands taps and long presses on a reply's nested markdown list to the row itself, so the row's
 * click and long-click listeners (set when the row is bound) also answer over the text.
 */
class ReceiverTouchCallback(
    private val holder: RecyclerView.ViewHolder
) : RecyclerItemTouchListener.Callback {

    override fun onItemClick(recyclerView: RecyclerView, position: Int, e: MotionEvent) {
        holder.itemView.performClick()
    }

    override fun onItemLongClick(recyclerView: RecyclerView, position: Int, e: MotionEvent) {
        holder.itemView.performLongClick()
    }
}
