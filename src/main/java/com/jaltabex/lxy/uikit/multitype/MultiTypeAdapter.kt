/*
 * A paging RecyclerView adapter that routes each view type to a registered delegate. Each item
 * reports its own itemType, and getItemViewType returns it. onCreateViewHolder looks up the
 * delegate for that type in multiTypeDelegates, and the bind, attach, detach and recycle callbacks
 * look up the delegate by the holder's itemViewType. register must be called for every type before
 * items arrive, or view holder creation throws. Diffing is passed to the items' own comparison
 * methods.
 */
package com.jaltabex.lxy.uikit.multitype

import android.util.SparseArray
import android.view.ViewGroup

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil

import com.jaltabex.lxy.uikit.viewholder.BaseViewHolder

open class MultiTypeAdapter<T : IMultiType<T>, VH : BaseViewHolder<T>> :
    PagingDataAdapter<T, VH>(object : DiffUtil.ItemCallback<T>() {
        /**
         * Items of different itemType are never the same item, so a change of type is treated as a
         * removal plus an insertion.
         */
        override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
            return oldItem.itemType == newItem.itemType && oldItem.areItemsTheSame(newItem)
        }

        override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
            return oldItem.areContentsTheSame(newItem)
        }

        /**
         * The payload returned here reaches the payload overload of onBindViewHolder.
         */
        override fun getChangePayload(oldItem: T, newItem: T): Any? {
            return oldItem.getChangePayload(newItem)
        }
    }) {

    // Keyed by itemViewType. Registering the same type twice replaces the earlier delegate.
    val multiTypeDelegates = SparseArray<DelegateWrapper<*, *>>()

    // A null item, such as a paging placeholder, gives -1; unless a delegate is registered for -1,
    // creating its holder throws.
    override fun getItemViewType(position: Int): Int {
        return getItem(position)?.itemType ?: -1
    }

    // reified captures the class of S so the wrapper can check items at bind time. For example, a
    // delegate with itemViewType 3 for subtype TextItem is stored at key 3 together with
    // TextItem's class.
    inline fun <reified S : T, VH2 : BaseViewHolder<S>> register(delegate: IMultiItemDelegate<S, VH2>) {
        multiTypeDelegates.put(delegate.itemViewType, DelegateWrapper(delegate, S::class.java))
    }

    // Unchecked cast: the delegate returns VH2, and it is assumed to fit VH.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val delegate = multiTypeDelegates.get(viewType)
            ?: throw IllegalArgumentException("No delegate for viewType=$viewType")
        return delegate.createViewHolder(parent, viewType) as VH
    }

    override fun onFailedToRecycleView(holder: VH): Boolean {
        val delegate = multiTypeDelegates.get(holder.itemViewType)
        // Types without a delegate fall back to RecyclerView's default answer.
        return if (delegate != null) delegate.failRecycle(holder) else super.onFailedToRecycleView(holder)
    }

    override fun onViewAttachedToWindow(holder: VH) {
        val delegate = multiTypeDelegates.get(holder.itemViewType)
        delegate?.attach(holder)
    }

    override fun onViewDetachedFromWindow(holder: VH) {
        val delegate = multiTypeDelegates.get(holder.itemViewType)
        delegate?.detach(holder)
    }

    override fun onViewRecycled(holder: VH) {
        val delegate = multiTypeDelegates.get(holder.itemViewType)
        delegate?.recycle(holder)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // A null item is not bound, so the holder keeps whatever it showed before.
        val item = getItem(position) ?: return

        // The lookup uses the holder's view type. This matches the item as long as the holder was
        // created for that position's type.
        val delegate = multiTypeDelegates.get(holder.itemViewType)
        delegate?.bind(holder, item, position)
    }

    // This override never calls the two-argument version. A full rebind arrives here with an empty
    // payloads list, so delegates must treat an empty list as a full bind.
    override fun onBindViewHolder(holder: VH, position: Int, payloads: List<Any>) {
        val item = getItem(position) ?: return

        val delegate = multiTypeDelegates.get(holder.itemViewType)
        delegate?.bind(holder, item, position, payloads)
    }

    // Pairs a delegate with its item class; because it is an inner class, S stays bound to the
    // adapter's T.
    inner class DelegateWrapper<S : T, VH2 : BaseViewHolder<S>>(
        val delegate: IMultiItemDelegate<S, VH2>,
        val itemClass: Class<S>
    ) {

        fun createViewHolder(parent: ViewGroup, viewType: Int): VH2 =
            delegate.onCreateViewHolder(parent.context, parent, viewType)

        fun attach(holder: BaseViewHolder<out T>) {
            @Suppress("UNCHECKED_CAST")
            delegate.onViewAttachedToWindow(holder as VH2)
        }

        fun detach(holder: BaseViewHolder<out T>) {
            @Suppress("UNCHECKED_CAST")
            delegate.onViewDetachedFromWindow(holder as VH2)
        }

        /**
         * The type is checked before the cast, so a mismatched item fails with its position in the
         * message instead of with a cast error inside the delegate.
         */
        fun bind(holder: BaseViewHolder<out T>, item: T, position: Int) {
            if (!itemClass.isInstance(item)) {
                throw IllegalStateException("Item at pos=$position is not $itemClass")
            }

            @Suppress("UNCHECKED_CAST")
            delegate.onBindViewHolder(holder as VH2, position, itemClass.cast(item)!!)
        }

        fun bind(holder: BaseViewHolder<out T>, item: T, position: Int, payloads: List<Any>) {
            if (!itemClass.isInstance(item)) {
                throw IllegalStateException("Item at pos=$position is not $itemClass")
            }

            @Suppress("UNCHECKED_CAST")
            delegate.onBindViewHolder(holder as VH2, position, itemClass.cast(item)!!, payloads)
        }

        fun recycle(holder: BaseViewHolder<out T>) {
            @Suppress("UNCHECKED_CAST")
            delegate.onViewRecycled(holder as VH2)
        }

        /**
         * Passes on the delegate's decision about whether a holder that failed to recycle should
         * be recycled anyway.
         */
        fun failRecycle(holder: BaseViewHolder<out T>): Boolean {
            @Suppress("UNCHECKED_CAST")
            return delegate.onFailedToRecycleView(holder as VH2)
        }
    }
}
