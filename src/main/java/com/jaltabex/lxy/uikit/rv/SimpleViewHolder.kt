/*
 * Plain RecyclerView view holder that wraps an item view and adds nothing.
 */
package com.jaltabex.lxy.uikit.rv

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
