/*
 * Shows a grid of story cards from a diffed list and can add one footer row after the last story,
 * either a loading row or a tappable error row. The footer flags change only through onLoadMore,
 * onEnd and onError, and each of these turns the other flag off and refreshes the whole list. So
 * the footer, when present, always sits at position currentList.size, and story rows fill every
 * position before it.
 */
package com.jaltabex.lxy.story.user.sheet

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.story.data.StoryCardData
import com.jaltabex.lxy.story.databinding.LayoutItemErrorBinding
import com.jaltabex.lxy.story.databinding.LayoutItemLoadingBinding
import com.jaltabex.lxy.story.databinding.LayoutItemUserStoryGridBinding

/**
 * playingStoryId picks the card that shows the playing badge. retryClicked fires from the error
 * footer, and itemClicked receives the tapped story's id, or -1 when that story has none.
 */
class GridStoriesAdapter(
    private val playingStoryId: Long,
    private val retryClicked: () -> Unit,
    private val itemClicked: (Long) -> Unit
) : ListAdapter<StoryCardData, RecyclerView.ViewHolder>(
    DIFF_CALLBACK) {

    /**
     * While true, a loading footer row is added after the stories.
     */
    private var isLoadMore: Boolean = false
    /**
     * While true, an error footer row is added; getItemViewType checks this flag before
     * isLoadMore.
     */
    private var isError: Boolean = false

    companion object {
        const val ITEM_TYPE_NORMAL = 100001
        const val ITEM_TYPE_LOADING = 100002
        const val ITEM_TYPE_ERROR = 100003

        val DIFF_CALLBACK: DiffUtil.ItemCallback<StoryCardData> = object: DiffUtil.ItemCallback<StoryCardData>() {
            override fun areItemsTheSame(oldItem: StoryCardData, newItem: StoryCardData): Boolean {
                return oldItem.storyId == newItem.storyId
            }

            // Because of this, a story that keeps its id is never rebound by a list update, even
            // if its other fields change.
            override fun areContentsTheSame(oldItem: StoryCardData, newItem: StoryCardData): Boolean {
                // contents are always treated as unchanged
                return true
            }
        }
    }

    override fun getItemCount(): Int {
        // Example: 10 stories with isLoadMore set gives 11 rows, with the loading footer at
        // position 10.
        return super.getItemCount() + (if (isLoadMore) 1 else 0) + (if (isError) 1 else 0)
    }

    override fun getItemViewType(position: Int): Int {
        // The footer exists only at exactly currentList.size and only while a flag is set, so
        // every other position is a story.
        if (!(isError || isLoadMore) || position != currentList.size) {
            return ITEM_TYPE_NORMAL
        }
        if (isError) {
            return ITEM_TYPE_ERROR
        }
        if (isLoadMore) {
            return ITEM_TYPE_LOADING
        }
        return ITEM_TYPE_NORMAL
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(getItemViewType(position)) {
            ITEM_TYPE_NORMAL -> {
                // Story rows always have a position below currentList.size, so getItem stays in
                // range.
                getItem(position).let {story ->
                    (holder as? StoryCardGridViewHolder)?.let {
                        // The badge needs a non-null id that equals playingStoryId.
                        it.bind(story, story.storyId != null && story.storyId == playingStoryId)
                        it.itemView.setOnClickListener {
                            itemClicked(story.storyId ?: -1L)
                        }
                    }
                }
            }

            // The loading footer has no data to bind.
            ITEM_TYPE_LOADING -> {

            }

            ITEM_TYPE_ERROR -> {
                holder.itemView.setOnClickListener {
                    retryClicked()
                }
            }
        }
    }

    /**
     * Any view type other than the three known ones gets an empty FrameLayout holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            ITEM_TYPE_NORMAL -> StoryCardGridViewHolder(
                LayoutItemUserStoryGridBinding.inflate(LayoutInflater.from(parent.context), parent, false))

            ITEM_TYPE_LOADING -> object: RecyclerView.ViewHolder(LayoutItemLoadingBinding.inflate(LayoutInflater.from(parent.context), parent, false).root) {}

            ITEM_TYPE_ERROR -> object: RecyclerView.ViewHolder(LayoutItemErrorBinding.inflate(LayoutInflater.from(parent.context), parent, false).root) {}

            else -> object: RecyclerView.ViewHolder(FrameLayout(parent.context)){}
        }
    }

    fun onLoadMore() {
        isLoadMore = true
        isError = false
        // A full refresh is used because both the item count and the footer type change.
        notifyDataSetChanged()
    }

    fun onEnd() {
        isLoadMore = false
        isError = false
        notifyDataSetChanged()
    }

    fun onError() {
        isLoadMore = false
        isError = true
        notifyDataSetChanged()
    }
}
