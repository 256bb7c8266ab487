/*
 * Routes PagingDataAdapter items to delegates picked by each item's itemType, the same way as
 * MultiTypeListAdapter. register keys a wrapper by the delegate's itemViewType, getItemViewType
 * reports the item's itemType, and every create, bind and lifecycle callback looks up the wrapper
 * by that number. The wrapper checks the item's runtime class before its unchecked casts. Here
 * getItem returns null for placeholder positions, which shapes the view type and bind paths.
 */
package com.jaltabex.lxy.uikit.multitype

import android.util.SparseArray
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import com.jaltabex.lxy.uikit.viewholder.BaseViewHolder

open class MultiTypePagingDataAdapter<T : IMultiType<T>, VH : BaseViewHolder<T>> :
    PagingDataAdapter<T, VH>(
        object : DiffUtil.ItemCallback<T>() {
            override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
                // Items of different types are never the same item, so a type change becomes a
                // remove plus an insert instead of a rebind into a holder of the wrong type;
                // areItemsTheSame only sees a same-typed pair.
                return oldItem.itemType == newItem.itemType && oldItem.areItemsTheSame(
                    newItem
                )
            }

            override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
                return oldItem.areContentsTheSame(newItem)
            }

            /**
             * Null makes DiffUtil do a full rebind; any other value reaches the delegate in
             * payloads.
             */
            override fun getChangePayload(oldItem: T, newItem: T): Any? {
                return oldItem.getChangePayload(newItem)
            }
        }) {

    inner class DelegateWrapper<S : T, VH2 : BaseViewHolder<S>>(
        val delegate: IMultiItemDelegate<S, VH2>,
        val itemClass: Class<S>
    ) {

        fun createViewHolder(parent: ViewGroup, viewType: Int) =
            delegate.onCreateViewHolder(parent.context, parent, viewType)

        fun bind(holder: BaseViewHolder<out T>, item: T, position: Int) {
            // S is erased at runtime, so the captured Class is the only check that the item fits
            // this delegate.
            if (itemClass.isInstance(item)) {
                delegate.onBindViewHolder(holder as VH2, position, item as S)
            } else {
                throw IllegalStateException("Item at pos=$position is not $itemClass")
            }
        }

        fun bind(holder: BaseViewHolder<out T>, item: T, position: Int, payloads: List<Any>) {
            if (itemClass.isInstance(item)) {
                delegate.onBindViewHolder(holder as VH2, position, item as S, payloads)
            } else {
                throw IllegalStateException("Item at pos=$position is not $itemClass")
            }
        }

        fun attach(holder: BaseViewHolder<out T>) {
            delegate.onViewAttachedToWindow(holder as VH2)
        }

        fun detach(holder: BaseViewHolder<out T>) {
            delegate.onViewDetachedFromWindow(holder as VH2)
        }

        fun recycle(holder: BaseViewHolder<out T>) {
            delegate.onViewRecycled(holder as VH2)
        }

        fun failRecycle(holder: BaseViewHolder<out T>): Boolean {
            return delegate.onFailedToRecycleView(holder as VH2)
        }

    }

    val multiTypeDelegates = SparseArray<DelegateWrapper<*, *>>()

    inline fun <reified S : T, VH2 : BaseViewHolder<S>> register(delegate: IMultiItemDelegate<S, VH2>) {
        // A second delegate with the same itemViewType replaces the first.
        multiTypeDelegates.put(
            delegate.itemViewType,
            DelegateWrapper(delegate, S::class.java)
        )
    }

    override fun getItemViewType(position: Int): Int {
        // A placeholder has no item and reports -1, so onCreateViewHolder throws for it unless
        // some delegate registered itemViewType -1.
        return getItem(position)?.itemType ?: -1
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // An unregistered view type throws here, for example itemType 3 when only types 1 and 2
        // were registered.
        val delegate = multiTypeDelegates[viewType]
            ?: throw IllegalArgumentException("No delegate for viewType=$viewType")
        return delegate.createViewHolder(parent, viewType) as VH
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: VH, position: Int) {
        // A placeholder position binds nothing, so the holder keeps whatever it showed before.
        val item = getItem(position) ?: return
        // Looks up by the holder's view type, fixed at creation; with no delegate the bind is
        // silently skipped.
        multiTypeDelegates[holder.itemViewType]?.bind(holder, item, position)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: VH, position: Int, payloads: List<Any>) {
        val item = getItem(position) ?: return
        // RecyclerView passes an empty payloads list on a full bind, so delegates must handle both
        // cases.
        multiTypeDelegates[holder.itemViewType]?.bind(holder, item, position, payloads)
    }

    override fun onViewAttachedToWindow(holder: VH) {
        multiTypeDelegates[holder.itemViewType]?.attach(holder)
    }

    override fun onViewDetachedFromWindow(holder: VH) {
        multiTypeDelegates[holder.itemViewType]?.detach(holder)
    }

    override fun onViewRecycled(holder: VH) {
        multiTypeDelegates[holder.itemViewType]?.recycle(holder)
    }

    override fun onFailedToRecycleView(holder: VH): Boolean {
        // With no delegate, the base adapter's answer is used.
        return multiTypeDelegates[holder.itemViewType]?.failRecycle(holder) ?: super.onFailedToRecycleView(
            holder
        )
    }

}
