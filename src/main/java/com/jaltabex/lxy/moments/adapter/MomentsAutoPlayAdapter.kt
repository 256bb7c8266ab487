/*
 * Extends the moments feed adapter with inline video playback. It creates the video and
 * story-video holders, passes them holder lifecycle events, and uses bind payloads to start
 * playback. Every player attached through the fragment manager is released when the adapter is
 * attached to or detached from a RecyclerView, and when that RecyclerView leaves the window. Other
 * view types and full binds go to MomentsBaseAdapter.
 */
package com.jaltabex.lxy.moments.adapter

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.moments.R
import com.jaltabex.lxy.moments.holder.StoryVideoViewHolder
import com.jaltabex.lxy.moments.holder.VideoViewHolder
import com.jaltabex.lxy.moments.model.Feed
import com.jaltabex.lxy.player.inline.IInlinePlayerViewHolder
import com.jaltabex.lxy.player.inline.InlinePlayerManager
import com.jaltabex.lxy.uikit.rv.BaseRecyclerViewHolder
import unnamed.BaseFeedAdRenderer
import unnamed.MomentsPresenter

class MomentsAutoPlayAdapter(
    private val fragmentManager: FragmentManager,
    private val lifecycle: Lifecycle,
    context: Context,
    rv: RecyclerView?,
    data: List<Feed>,
    momentPresenter: MomentsPresenter?,
    from: Int,
    adFeedRvHelper: BaseFeedAdRenderer?,
    contactInfoItem: ContactInfoItem? = null
) : MomentsBaseAdapter(context, rv, contactInfoItem, data, momentPresenter, from, adFeedRvHelper), View.OnAttachStateChangeListener{

    companion object {
        const val TAG = "InlinePlayerAdapter"
        /**
         * Bundle key for a bind payload; a payload Bundle with this key set to true starts
         * playback on an inline holder.
         */
        const val PARAM_PLAY = "PARAM_PLAY"
    }

    /**
     * Registers for the RecyclerView's window events and releases any players left from an earlier
     * attachment.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.addOnAttachStateChangeListener(this)
        InlinePlayerManager.releaseAllAttachedPlayer(fragmentManager)
    }

    /**
     * Unregisters before releasing, so a later window detach of this RecyclerView no longer
     * triggers a release.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        recyclerView.removeOnAttachStateChangeListener(this)
        InlinePlayerManager.releaseAllAttachedPlayer(fragmentManager)
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onViewAttachedToWindow(v: View) {
    }

    /**
     * The listener removes itself here, so it fires once per attach to a RecyclerView. If the same
     * RecyclerView comes back to the window without a new adapter attach, it will not release
     * players again.
     */
    override fun onViewDetachedFromWindow(v: View) {
        v.removeOnAttachStateChangeListener(this)
        InlinePlayerManager.releaseAllAttachedPlayer(fragmentManager)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder<Feed> {
        // View type 3 is a normal video feed and 11 a story video. Both use the timeline video
        // layout when a contact is given, and otherwise their own feed layout.
        return when (viewType) {
            // video feed
            3 -> {
                val holder = VideoViewHolder(
                    lifecycle,
                    fragmentManager,
                    context,
                    contactInfoItem,
                    parent,
                    if (contactInfoItem == null) R.layout.moments_video else R.layout.moments_timeline_video
                )
                // Each holder is set up with the half binding, the presenter, this adapter and the
                // from value before it is returned.
                holder.bindToHalf()
                holder.setPresenter(momentPresenter)
                holder.setAdapter(this)
                holder.setFrom(from)
                holder
            }

            // story video feed
            11 -> {
                val holder = StoryVideoViewHolder(
                    lifecycle,
                    fragmentManager,
                    context,
                    contactInfoItem,
                    parent,
                    if (contactInfoItem == null) R.layout.moments_story_video else R.layout.moments_timeline_video
                )
                holder.bindToHalf()
                holder.setPresenter(momentPresenter)
                holder.setAdapter(this)
                holder.setFrom(from)
                holder
            }

            else -> {
                super.onCreateViewHolder(parent, viewType)
            }
        }
    }

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder<Feed>, position: Int) {
        return super.onBindViewHolder(holder, position)
    }

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder<Feed?>, position: Int, payloads: List<Any>) {
        // An empty payload list means a full rebind through the base adapter.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        val innerHolder = holder as? IInlinePlayerViewHolder
        if (innerHolder != null) {
            // Only the first payload is checked. On an inline holder, anything other than a Bundle
            // with PARAM_PLAY set to true is ignored and causes no rebind.
            val payload = payloads[0]
            val bundle = payload as? Bundle
            if (bundle?.getBoolean(PARAM_PLAY) == true) {
                innerHolder.onStartPlay(datas[position], position)
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onViewAttachedToWindow(holder: BaseRecyclerViewHolder<Feed?>) {
        super.onViewAttachedToWindow(holder)
        // Only type 3 holders get the attach and detach callbacks; story video holders of type 11
        // do not.
        if (holder.itemViewType == 3) {
            val inlineHolder = holder as? IInlinePlayerViewHolder
            inlineHolder?.onAttachToWindow()
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseRecyclerViewHolder<Feed?>) {
        // The inline holder is notified before the base adapter handles the detach, the reverse of
        // the attach order.
        if (holder.itemViewType == 3) {
            val inlineHolder = holder as? IInlinePlayerViewHolder
            inlineHolder?.onDetachFromWindow()
        }
        super.onViewDetachedFromWindow(holder)
    }

    override fun onViewRecycled(holder: BaseRecyclerViewHolder<Feed?>) {
        // Unlike attach and detach, this runs for any holder that implements the inline player
        // interface, whatever its view type.
        val inlineHolder = holder as? IInlinePlayerViewHolder
        inlineHolder?.onViewRecycled()
        super.onViewRecycled(holder)
    }
}
