package com.jaltabex.lxy.uikit.rv

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * FragmentStateAdapter over a list that is replaced with submitList; changes are worked out with
 * DiffUtil off the main thread and dispatched as item updates.
 */
abstract class DiffFragmentStateAdapter<T : Any>(
    fragmentActivity: FragmentActivity,
    diffCallback: DiffUtil.ItemCallback<T>
) : FragmentStateAdapter(fragmentActivity) {

    private val differ = AsyncListDiffer(this, diffCallback)

    val currentList: List<T>
        get() = differ.currentList

    fun getItem(position: Int): T = differ.currentList[position]

    override fun getItemCount(): Int = differ.currentList.size

    /** The list may hold null slots (items not read yet); the differ compares them as equal nulls. */
    @Suppress("UNCHECKED_CAST")
    fun submitList(list: List<T?>?) {
        differ.submitList(list as List<T>?)
    }

    /** commitCallback runs once the new list is in place. */
    @Suppress("UNCHECKED_CAST")
    fun submitList(list: List<T?>?, commitCallback: Runnable?) {
        differ.submitList(list as List<T>?, commitCallback)
    }
}
