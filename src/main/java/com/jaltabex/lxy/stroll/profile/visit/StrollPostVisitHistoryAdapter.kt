/*
 * Renders the visit history list as a grid of post cards and single footer rows for loading, error
 * and end. Rows are StrollPostVisitHistoryListItem values submitted through ListAdapter.
 * getItemViewType maps each variant to a view type, onCreateViewHolder inflates the matching
 * binding, and onBindViewHolder casts the holder back to that type. isFullSpanPosition lets a grid
 * give footer rows the whole width. Post taps and error-row taps go back to the caller through the
 * two constructor callbacks.
 */
package com.jaltabex.lxy.stroll.profile.visit

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.stroll.R
import com.jaltabex.lxy.stroll.databinding.ItemStrollPostGridBinding
import com.jaltabex.lxy.stroll.databinding.ItemStrollPostVisitHistoryEndBinding
import com.jaltabex.lxy.stroll.databinding.ItemStrollPostVisitHistoryErrorBinding
import com.jaltabex.lxy.stroll.databinding.ItemStrollPostVisitHistoryLoadingBinding
import com.jaltabex.lxy.stroll.profile.model.PostType
import com.jaltabex.lxy.stroll.profile.model.StrollPostGridItem
import java.util.Locale
import unnamed.ImageLoader2

class StrollPostVisitHistoryAdapter(
    private val onPostClick: (StrollPostGridItem) -> Unit,
    private val onLoadMoreRetryClick: () -> Unit
) : ListAdapter<StrollPostVisitHistoryListItem, RecyclerView.ViewHolder>(DiffCallback()) {

    /**
     * A new list item variant needs its own view type here, a holder in onCreateViewHolder and a
     * branch in onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is StrollPostVisitHistoryListItem.Post -> VIEW_TYPE_POST
            StrollPostVisitHistoryListItem.Loading -> VIEW_TYPE_LOADING
            StrollPostVisitHistoryListItem.Error -> VIEW_TYPE_ERROR
            StrollPostVisitHistoryListItem.End -> VIEW_TYPE_END
        }
    }

    /**
     * True for loading, error and end rows. A grid span lookup can use it to stretch those rows
     * across all columns while each post takes one cell.
     */
    fun isFullSpanPosition(position: Int): Boolean {
        return getItem(position) !is StrollPostVisitHistoryListItem.Post
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Any view type not matched by one of the three explicit branches falls through to the
            // end-row holder.
            VIEW_TYPE_POST -> PostViewHolder(
                ItemStrollPostGridBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            VIEW_TYPE_LOADING -> LoadingViewHolder(
                ItemStrollPostVisitHistoryLoadingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            VIEW_TYPE_ERROR -> ErrorViewHolder(
                ItemStrollPostVisitHistoryErrorBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                onLoadMoreRetryClick
            )
            else -> EndViewHolder(
                ItemStrollPostVisitHistoryEndBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }

    /**
     * The casts depend on getItemViewType and onCreateViewHolder pairing each variant with the
     * same holder class. If they disagree, the cast throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is StrollPostVisitHistoryListItem.Post -> (holder as PostViewHolder).bind(item.item)
            StrollPostVisitHistoryListItem.Loading -> (holder as LoadingViewHolder).bind()
            StrollPostVisitHistoryListItem.Error -> (holder as ErrorViewHolder).bind()
            StrollPostVisitHistoryListItem.End -> (holder as EndViewHolder).bind()
        }
    }

    /**
     * This holder is inner so that its click listener can call the adapter's getItem and
     * onPostClick.
     */
    inner class PostViewHolder(
        private val binding: ItemStrollPostGridBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The listener is set once per holder and looks up the item only when a click happens, so
         * a recycled holder reports the post it shows at that moment.
         */
        init {
            binding.root.setOnClickListener {
                val position = bindingAdapterPosition
                // The holder has no adapter position, for example while it is being removed, so
                // the click is ignored.
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                // Ignores the click if the row at that position is no longer a post.
                val item = getItem(position) as? StrollPostVisitHistoryListItem.Post ?: return@setOnClickListener
                onPostClick(item.item)
            }
        }

        fun bind(item: StrollPostGridItem) {
            // This state is fixed: the like count is shown and the expose count is hidden.
            val cardState = createStrollPostVisitHistoryCardUiState()
            // One placeholder drawable covers loading, a null cover and a failed load.
            ImageLoader2.with(binding.coverImage.context)
                .load(item.coverImage)
                .placeholder(R.drawable.bg_stroll_media_placeholder)
                .fallback(R.drawable.bg_stroll_media_placeholder)
                .error(R.drawable.bg_stroll_media_placeholder)
                .centerCrop()
                .into(binding.coverImage)
            binding.videoIndicator.visibility = if (item.type == PostType.VIDEO) View.VISIBLE else View.GONE
            binding.likeCountLayout.visibility = if (cardState.showLikeCount) View.VISIBLE else View.GONE
            binding.exposeCountLayout.visibility = if (cardState.showExposeCount) View.VISIBLE else View.GONE
            binding.likeCountIcon.setImageResource(getLikeIconRes(item.isLiked))
            // See formatLikeCount for how large counts are abbreviated.
            binding.likeCountText.text = formatLikeCount(item.likeCount)
        }
    }

    class LoadingViewHolder(
        @Suppress("UNUSED_PARAMETER") private val binding: ItemStrollPostVisitHistoryLoadingBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind() {
        }
    }

    /**
     * An error row carries no data, so bind does nothing and the whole row acts as the retry
     * button.
     */
    class ErrorViewHolder(
        private val binding: ItemStrollPostVisitHistoryErrorBinding,
        onLoadMoreRetryClick: () -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                onLoadMoreRetryClick()
            }
        }

        fun bind() {
        }
    }

    class EndViewHolder(
        @Suppress("UNUSED_PARAMETER") private val binding: ItemStrollPostVisitHistoryEndBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind() {
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<StrollPostVisitHistoryListItem>() {
        override fun areItemsTheSame(
            oldItem: StrollPostVisitHistoryListItem,
            newItem: StrollPostVisitHistoryListItem
        ): Boolean {
            return when {
                // Posts match by postId, so a post whose like count changes is treated as an
                // update of the same row, not as a removal plus an insert.
                oldItem is StrollPostVisitHistoryListItem.Post && newItem is StrollPostVisitHistoryListItem.Post -> {
                    oldItem.item.postId == newItem.item.postId
                }
                else -> (oldItem == StrollPostVisitHistoryListItem.Loading && newItem == StrollPostVisitHistoryListItem.Loading)
                        || (oldItem == StrollPostVisitHistoryListItem.Error && newItem == StrollPostVisitHistoryListItem.Error)
                        || (oldItem == StrollPostVisitHistoryListItem.End && newItem == StrollPostVisitHistoryListItem.End)
            }
        }

        override fun areContentsTheSame(
            oldItem: StrollPostVisitHistoryListItem,
            newItem: StrollPostVisitHistoryListItem
        ): Boolean {
            // Relies on item equality, so whatever equals compares decides whether a post row
            // rebinds.
            return oldItem == newItem
        }
    }

    private fun getLikeIconRes(isLiked: Boolean): Int {
        return if (isLiked) R.drawable.ic_stroll_post_grid_like else R.drawable.ic_stroll_post_grid_unlike
    }

    /**
     * Examples: 9999 gives "9999". 10000 gives "10000" because the test is strict. 12345 gives
     * "1.2万", and 19999 rounds to "2.0万". -5 gives "0". The default locale can change the decimal
     * separator.
     */
    private fun formatLikeCount(likeCount: Int): String {
        return if (likeCount > 10_000) {
            String.format(Locale.getDefault(), "%.1f万", likeCount / 10_000.0)
        } else {
            likeCount.coerceAtLeast(0).toString()
        }
    }

    companion object {
        /**
         * These values only need to be distinct from each other.
         */
        private const val VIEW_TYPE_POST = 1
        private const val VIEW_TYPE_LOADING = 2
        private const val VIEW_TYPE_ERROR = 3
        private const val VIEW_TYPE_END = 4
    }
}
