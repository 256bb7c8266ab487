/*
 * Supplies story cards to a RecyclerView, picking a holder class from each item's itemType and
 * forwarding bind, attach, detach and page-selection events to that holder. Holders currently
 * attached to the window are kept in holderMap. A bind carrying a Bundle payload with
 * PARAM_PAGE_SELECTED set to true marks the bound holder selected and every other attached holder
 * with a valid position unselected. The shared PlayerPreloadManger is initialised with the
 * RecyclerView's context when the adapter attaches. It is released, and holderMap cleared, when
 * the RecyclerView leaves the window or the adapter is detached from it.
 */
package com.jaltabex.lxy.story.adapter

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.jaltabex.lxy.player.preload.PlayerPreloadManger
import com.jaltabex.lxy.story.data.StoryCardData
import com.jaltabex.lxy.story.data.StoryFromType
import com.jaltabex.lxy.story.databinding.LayoutStoryDeletedPageItemBinding
import com.jaltabex.lxy.story.databinding.LayoutStoryPageItemBinding

@StabilityInferred(parameters = 0)
open class StoryPagerAdapter(
    val fragmentManager: FragmentManager,
    private val playerPreloadManger: PlayerPreloadManger,
    val fromType: StoryFromType,
) : ListAdapter<StoryCardData, BaseStoryCardViewHolder>(DIFF_CALLBACK),
    View.OnAttachStateChangeListener {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<StoryCardData>() {

            // A change of itemType always counts as a different item. Type 4 is matched on ad id
            // and every other type on storyId, so two type-4 items whose adBean are both null, or
            // two other items whose storyId are both null, count as the same item.
            override fun areItemsTheSame(oldItem: StoryCardData, newItem: StoryCardData): Boolean {
                if (oldItem.itemType != newItem.itemType) {
                    return false
                }
                // 4: ad card, compared by its ad id
                return if (oldItem.itemType == 4) {
                    oldItem.adBean?.id == newItem.adBean?.id
                } else {
                    oldItem.storyId == newItem.storyId
                }
            }

            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: StoryCardData, newItem: StoryCardData): Boolean {
                if (oldItem.itemType != newItem.itemType) {
                    return false
                }
                return if (oldItem.itemType == 4) {
                    oldItem.adBean?.id == newItem.adBean?.id &&
                            oldItem.adBean?.isDisLike == newItem.adBean?.isDisLike
                } else {
                    oldItem.storyId == newItem.storyId
                            && oldItem.uid == newItem.uid
                            && oldItem.version == newItem.version
                            && oldItem.hasLike == newItem.hasLike
                            && oldItem.likeCount == newItem.likeCount
                            && oldItem.lastLikeNames == newItem.lastLikeNames
                            && oldItem.time == newItem.time
                            && oldItem.commentCount == newItem.commentCount
                            && oldItem.isCloseComment == newItem.isCloseComment
                            && oldItem.isFollow == newItem.isFollow
                }
            }

        }
    }

    /**
     * Set in onAttachedToRecyclerView and cleared again in release().
     */
    private var mRecyclerView: RecyclerView? = null

    /**
     * Read-only access to the constructor's manager, which holders reach through the adapter
     * passed to their hooks.
     */
    val playerPreloaderManager: PlayerPreloadManger
        get() = playerPreloadManger

    /**
     * Stable id is the storyId, with the position as fallback; an item with a null storyId at
     * position 5 gets id 5.
     */
    override fun getItemId(position: Int): Long {
        return getItem(position).let {
            it.storyId ?: position.toLong()
        }
    }

    /**
     * Drops the holder from holderMap before RecyclerView decides what to do with it, so it no
     * longer receives page-unselected calls.
     */
    override fun onFailedToRecycleView(holder: BaseStoryCardViewHolder): Boolean {
        holderMap.remove(holder)
        return super.onFailedToRecycleView(holder)
    }

    /**
     * Open so a subclass can supply another holder for type-2 items; the default inflates the
     * shared page layout and passes fromType.
     */
    open fun createVideoCardHolder(parent: ViewGroup): BaseStoryCardViewHolder {
        return StoryVideoCardViewHolder(
            LayoutStoryPageItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            fromType = fromType
        )
    }

    /**
     * itemType is used unchanged as the view type, so the cases in onCreateViewHolder must match
     * the values carried in the data.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return item.itemType
    }


    /**
     * Types 1, 2 and 4 share LayoutStoryPageItemBinding and type 3 uses the deleted-page layout.
     * Any other value gets an empty FrameLayout placeholder instead of throwing.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseStoryCardViewHolder {
        return when (viewType) {
            // image card
            1 -> StoryImageCardViewHolder(
                LayoutStoryPageItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ), fromType
            )
            // video card
            2 -> createVideoCardHolder(parent)
            // deleted card
            3 -> StoryDeletedCardViewHolder(
                LayoutStoryDeletedPageItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            // ad card
            4 -> StoryAdCardViewHolder(
                LayoutStoryPageItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ), fromType
            )
            else -> PlaceholderCardViewHolder(FrameLayout(parent.context))
        }
    }

    /**
     * Fires when the RecyclerView registered in onAttachedToRecyclerView leaves the window. The
     * listener removes itself first, so it fires at most once per registration.
     */
    override fun onViewDetachedFromWindow(v: View) {
        v.removeOnAttachStateChangeListener(this)
        release()
        holderMap.clear()
    }

    override fun onViewAttachedToWindow(v: View) {
    }

    /**
     * Each attach registers this adapter for the RecyclerView's window attach and detach events
     * and initialises the preload manager with that view's context.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
        recyclerView.addOnAttachStateChangeListener(this)
        playerPreloadManger.init(recyclerView.context)
    }

    /**
     * Undoes the attach, releasing the manager and forgetting every tracked holder before handing
     * over to super.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        recyclerView.removeOnAttachStateChangeListener(this)
        release()
        holderMap.clear()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * A recycled holder no longer shows a page, so it leaves holderMap and gets no more
     * page-unselected calls.
     */
    override fun onViewRecycled(holder: BaseStoryCardViewHolder) {
        holderMap.remove(holder)
        super.onViewRecycled(holder)
    }

    private fun release() {
        mRecyclerView = null
        playerPreloadManger.release()
    }


    /**
     * ListAdapter skips the diff when it is given the very list it already holds. Copying makes
     * every submit a new list, and later changes the caller makes to its own list cannot reach the
     * adapter's current list.
     */
    override fun submitList(list: List<StoryCardData>?) {
        super.submitList(list?.toList())
    }

    /**
     * Same copy when a commit callback is supplied.
     */
    override fun submitList(list: List<StoryCardData>?, commitCallback: Runnable?) {
        super.submitList(list?.toList(), commitCallback)
    }


    /**
     * Writes the bound index back into the item before delegating, so the item carries the
     * position it was last bound at.
     */
    override fun onBindViewHolder(holder: BaseStoryCardViewHolder, position: Int) {
        getItem(position).position = position
        holder.onBindViewHolder(this, getItem(position), position)
    }

    /**
     * Attached holders in attach order; removing before adding in onViewAttachedToWindow keeps
     * each holder in the list at most once.
     */
    private val holderMap = arrayListOf<RecyclerView.ViewHolder>()

    /**
     * holderMap is updated even when the position is NO_POSITION. The holder's own attach hook
     * runs only with a valid position, because getItem needs one.
     */
    override fun onViewAttachedToWindow(holder: BaseStoryCardViewHolder) {
        super.onViewAttachedToWindow(holder)
        val position = holder.bindingAdapterPosition
        holderMap.remove(holder)
        holderMap.add(holder)
        if (position != RecyclerView.NO_POSITION) {
            holder.onViewAttachedToWindow(this, getItem(position), position)
        }
    }

    override fun onBindViewHolder(
        holder: BaseStoryCardViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list falls through to the full bind. Otherwise only the first payload
        // is read, and anything other than a Bundle with PARAM_PAGE_SELECTED set to true is
        // ignored without a rebind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        val payload = payloads[0] as? Bundle
        if (payload?.getBoolean(PARAM_PAGE_SELECTED) == true) {
            holder.onPageSelected(
                this,
                getItem(position),
                position
            )

            // With holders for pages 2, 3 and 4 attached, selecting page 3 unselects 2 and 4.
            // Holders whose position is NO_POSITION are skipped.
            holderMap.forEach {
                val holderPos = it.bindingAdapterPosition
                if (it.bindingAdapterPosition != position && it.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    (it as? BaseStoryCardViewHolder)?.onPageUnSelected(
                        this,
                        getItem(holderPos),
                        holderPos
                    )
                }
            }
        }

    }

    override fun onViewDetachedFromWindow(holder: BaseStoryCardViewHolder) {
        // The holder hears about the detach before it leaves holderMap; the position it gets may
        // be NO_POSITION if its item was removed.
        super.onViewDetachedFromWindow(holder)
        holder.onViewDetachedFromWindow(this, holder.bindingAdapterPosition)
        holderMap.remove(holder)
    }


}
