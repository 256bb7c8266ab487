/*
 * A ListAdapter backs a pager of immersive video pages and tells each view holder whether its page
 * is the selected one. It keeps the holders that are attached to the window and the current
 * position. Bind and attach events select or unselect a holder, and updateCurrentPosition does the
 * same for every attached holder. DiffCallback sends a PostInteractionPayload when only like,
 * comment, favor or follow data changed, and onBindViewHolder then refreshes just the interaction
 * views instead of doing a full rebind.
 */
package com.jaltabex.lxy.stroll.video.immersive

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.player.preload.PlayerPreloadManger
import com.jaltabex.lxy.stroll.databinding.ItemStrollVideoImmersivePageBinding
import com.jaltabex.lxy.stroll.model.PostItem
import com.jaltabex.lxy.stroll.video.immersive.model.StrollVideoImmersivePageItem

class StrollVideoImmersivePagerAdapter(
    private val fragmentManager: FragmentManager,
    private val lifecycle: Lifecycle,
    private val playerPreloadManger: PlayerPreloadManger,
    private val listener: StrollVideoImmersiveViewHolder.Listener,
) : ListAdapter<StrollVideoImmersivePageItem, StrollVideoImmersiveViewHolder>(DiffCallback()) {
    /**
     * Holds only attached holders: added on attach, removed on detach or recycle, so page events
     * never reach a holder that is off screen.
     */
    private val holderMap = linkedSetOf<StrollVideoImmersiveViewHolder>()
    /**
     * Starts at 0, so the first page counts as selected before the pager reports any position.
     */
    private var currentPosition: Int = 0

    /**
     * Detaches every attached holder before releasing the shared preload manager, so no holder
     * keeps using a released manager.
     */
    fun release() {
        holderMap.forEach {
            it.onPageDetached()
        }
        holderMap.clear()
        playerPreloadManger.release()
    }

    fun updateCurrentPosition(position: Int) {
        currentPosition = position
        holderMap.forEach {
            val bindPos = it.bindingAdapterPosition
            // Holders whose binding position is NO_POSITION, for example during a removal, are
            // left unchanged.
            if (bindPos != RecyclerView.NO_POSITION) {
                if (bindPos == position) {
                    it.onPageSelected()
                } else {
                    it.onPageUnselected()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StrollVideoImmersiveViewHolder {
        return StrollVideoImmersiveViewHolder(
            ItemStrollVideoImmersivePageBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            fragmentManager, lifecycle, playerPreloadManger, listener
        )
    }

    override fun onViewAttachedToWindow(holder: StrollVideoImmersiveViewHolder) {
        super.onViewAttachedToWindow(holder)
        holderMap.add(holder)
        // Attach can come after bind, so the selected state is applied again here when the holder
        // is at the current position.
        if (holder.bindingAdapterPosition == currentPosition) {
            holder.onPageSelected()
        }
    }

    override fun onViewDetachedFromWindow(holder: StrollVideoImmersiveViewHolder) {
        holderMap.remove(holder)
        holder.onPageDetached()
        super.onViewDetachedFromWindow(holder)
    }

    override fun onViewRecycled(holder: StrollVideoImmersiveViewHolder) {
        holderMap.remove(holder)
        holder.onViewRecycled()
        super.onViewRecycled(holder)
    }

    override fun onBindViewHolder(holder: StrollVideoImmersiveViewHolder, position: Int) {
        holder.bind(getItem(position), position)
        if (position == currentPosition) {
            holder.onPageSelected()
        } else {
            holder.onPageUnselected()
        }
    }

    override fun onBindViewHolder(
        holder: StrollVideoImmersiveViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payloads the base call runs the full two-argument bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        // If several changes were merged, the last interaction payload holds the newest item; any
        // other payload type falls through to a full rebind.
        val payload = payloads.filterIsInstance<PostInteractionPayload>().lastOrNull()
        if (payload != null) {
            holder.bindInteraction(payload.item, position)
            return
        }

        super.onBindViewHolder(holder, position, payloads)
    }

    data class PostInteractionPayload(
        val item: StrollVideoImmersivePageItem
    )

    class DiffCallback : DiffUtil.ItemCallback<StrollVideoImmersivePageItem>() {
        override fun areItemsTheSame(
            oldItem: StrollVideoImmersivePageItem,
            newItem: StrollVideoImmersivePageItem
        ): Boolean {
            // Pages with the same postId count as the same item, so a change in content moves no
            // page.
            return oldItem.postId == newItem.postId
        }

        override fun areContentsTheSame(
            oldItem: StrollVideoImmersivePageItem,
            newItem: StrollVideoImmersivePageItem
        ): Boolean {
            return oldItem == newItem
        }

        override fun getChangePayload(
            oldItem: StrollVideoImmersivePageItem,
            newItem: StrollVideoImmersivePageItem
        ): Any? {
            // Returning null makes RecyclerView run a full rebind instead of a partial one.
            return if (hasOnlyInteractionChanged(oldItem, newItem)) {
                PostInteractionPayload(newItem)
            } else {
                null
            }
        }

        private fun hasOnlyInteractionChanged(
            oldItem: StrollVideoImmersivePageItem,
            newItem: StrollVideoImmersivePageItem
        ): Boolean {
            // A change to any of these page-level fields needs a full rebind.
            if (oldItem.postId != newItem.postId ||
                oldItem.authorId != newItem.authorId ||
                oldItem.coverUrl != newItem.coverUrl ||
                oldItem.isLoading != newItem.isLoading ||
                oldItem.loadFailed != newItem.loadFailed
            ) {
                return false
            }

            // If either side has no post, the change can't be limited to interaction data.
            val oldPost = oldItem.postItem ?: return false
            val newPost = newItem.postItem ?: return false
            // The old post takes the new interaction values and is then compared with the new
            // post. For example, if likeCount goes from 10 to 11 and nothing else changes, the
            // copy equals newPost and the result is true. If any other field also changed, the
            // copy keeps the old value and the result is false.
            return oldPost.copy(
                likeCount = newPost.likeCount,
                commentCount = newPost.commentCount,
                favorCount = newPost.favorCount,
                isLiked = newPost.isLiked,
                isFollowed = newPost.isFollowed,
                isFavor = newPost.isFavor
            ) == newPost
        }
    }
}
