/*
 * Feeds a RecyclerView list of nearby-people items through ListAdapter. Each item's flags become a
 * view type, a matching holder is built for it, and the row is bound either by the ad renderer or
 * by the holder itself. Ad rows get the renderer's show-type code plus 100 as their view type, and
 * onCreateViewHolder subtracts 100 to hand the code back to the renderer. Diffing is delegated to
 * PeopleNearbyItem's static comparisons. A click callback set on the adapter is forwarded only to
 * plain person rows.
 */
package com.jaltabex.lxy.nearby

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.jaltabex.lxy.nearby.bean.PeopleNearbyItem
import com.jaltabex.lxy.nearby.holder.PeopleNearbyExposeItemHolder
import com.jaltabex.lxy.nearby.holder.PeopleNearbyGroupItemHolder
import com.jaltabex.lxy.nearby.holder.PeopleNearbyItemHolder
import com.jaltabex.lxy.nearby.holder.PeopleNoMoreHolder
import com.jaltabex.lxy.uikit.viewholder.BaseViewHolder
import unnamed.FeedAdRenderer

class PeopleNearbyAdapter(
    private val context: Context,
    private val adFeedHelper: FeedAdRenderer<PeopleNearbyItem>
) : ListAdapter<PeopleNearbyItem, BaseViewHolder<PeopleNearbyItem>>(DIFF_CALLBACK) {

    companion object {

        /**
         * Offset that lifts ad show-type codes above the fixed types 1 to 4 for any code from zero
         * up; for example, code 2 becomes view type 102 and is turned back into 2 when the holder
         * is created.
         */
        private const val AD_VIEW_TYPE_ADDITION = 100

        /**
         * attachToRoot is false, so the parent's layout params apply but RecyclerView adds the
         * view to the list itself.
         */
        private inline fun inflateView(
            adapter: PeopleNearbyAdapter,
            parent: ViewGroup,
            layoutId: Int
        ): View {
            return LayoutInflater.from(adapter.context)
                .inflate(layoutId, parent, false)
        }

        private const val TYPE_VIEW = 1
        private const val TYPE_FOOTER = 2
        private const val TYPE_TOP = 3
        private const val TYPE_GROUP = 4

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<PeopleNearbyItem>() {
            override fun areItemsTheSame(
                oldItem: PeopleNearbyItem,
                newItem: PeopleNearbyItem
            ): Boolean {
                return PeopleNearbyItem.areItemsTheSame(oldItem, newItem)
            }

            override fun areContentsTheSame(
                oldItem: PeopleNearbyItem,
                newItem: PeopleNearbyItem
            ): Boolean {
                return PeopleNearbyItem.areContentsTheSame(oldItem, newItem)
            }

            // Returning null means no partial payload, so a row whose contents changed is rebound
            // in full.
            override fun getChangePayload(oldItem: PeopleNearbyItem, newItem: PeopleNearbyItem): Any? {
                return null
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // The first matching flag wins, so an item flagged as both footer and ad is shown as a
        // footer.
        return when {
            item.isFooter -> TYPE_FOOTER
            item.isExposeCard -> TYPE_TOP
            item.isAd -> {
                adFeedHelper.getShowTypeCode(item.feedAd) + AD_VIEW_TYPE_ADDITION
            }
            item.isGroup -> TYPE_GROUP
            else -> TYPE_VIEW
        }
    }

    /**
     * Starts as a no-op, so a holder can fire it safely before any listener has been set.
     */
    private var onRecyclerViewItemClickListener: (PeopleNearbyItem, Int) -> Unit = { _, _ -> }

    fun setOnRecyclerViewItemClickListener(listener: (PeopleNearbyItem, Int) -> Unit) {
        this.onRecyclerViewItemClickListener = listener
    }

    override fun onBindViewHolder(holder: BaseViewHolder<PeopleNearbyItem>, position: Int) {
        val item = getItem(position)
        // The binding path follows feedAd being non-null rather than the view type chosen in
        // getItemViewType.
        if (item.feedAd != null) {
            adFeedHelper.onBindAd(holder, item.feedAd, position)
        } else {
            holder.onBindData(item, position)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<PeopleNearbyItem> {
        return when {
            // A type of 100 or more whose code the renderer rejects matches none of the branches
            // below, so it falls through to the plain person holder.
            viewType >= AD_VIEW_TYPE_ADDITION && adFeedHelper.isValidShowType(viewType - AD_VIEW_TYPE_ADDITION)
                -> adFeedHelper.createEmptyViewHolder(viewType - AD_VIEW_TYPE_ADDITION, parent)

            viewType == TYPE_FOOTER -> PeopleNoMoreHolder(
                this.context,
                inflateView(this, parent, R.layout.list_nearby_footer_view)
            )

            viewType == TYPE_TOP -> PeopleNearbyExposeItemHolder(
                this.context,
                inflateView(this, parent, R.layout.list_item_nearby_expose)
            )

            viewType == TYPE_GROUP -> PeopleNearbyGroupItemHolder(
                this.context,
                inflateView(this, parent, R.layout.list_item_nearby_group)
            )

            else -> PeopleNearbyItemHolder(
                this.context,
                inflateView(this, parent, R.layout.list_item_nearby_ui)
            ).apply {
                // The lambda reads the field at click time, so a listener set after this holder
                // was created still receives clicks.
                bindOnClickCallback { t, i ->
                    onRecyclerViewItemClickListener(t, i)
                }
            }
        }
    }
}
