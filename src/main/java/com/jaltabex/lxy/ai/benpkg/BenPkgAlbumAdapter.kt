/*
 * Shows benefit-package albums in a RecyclerView and passes each tapped album to the constructor
 * callback. Lists enter through submit, which copies them before handing them to ListAdapter.
 * DiffUtil then decides for each item whether to skip it, rebind it fully, or rebind it with a
 * lock-state payload when only status differs. Both bind paths render the album through the view
 * holder's update.
 */
package com.jaltabex.lxy.ai.benpkg

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.ai.R
import com.jaltabex.lxy.api.generate.all.api.kxai.benefitPkg.BenPkgAlbum

class BenPkgAlbumAdapter(
    private val onItemClick: (BenPkgAlbum) -> Unit
) : ListAdapter<BenPkgAlbum, BenPkgAlbumViewHolder>(DIFF_CALLBACK) {

    companion object {
        const val ARG_LOCK_STATE = "arg_lock_state"
        /**
         * Items match by benId, and a matched item counts as unchanged only when status, both
         * cover URLs, name, desc and isNew all agree.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<BenPkgAlbum>() {
            override fun areContentsTheSame(oldItem: BenPkgAlbum, newItem: BenPkgAlbum): Boolean {
                return oldItem.status == newItem.status
                        && oldItem.coverBackUrl == newItem.coverBackUrl
                        && oldItem.coverFrontUrl == newItem.coverFrontUrl
                        && oldItem.name == newItem.name
                        && oldItem.desc == newItem.desc
                        && oldItem.isNew == newItem.isNew
            }

            override fun areItemsTheSame(oldItem: BenPkgAlbum, newItem: BenPkgAlbum): Boolean {
                return oldItem.benId == newItem.benId
            }

            // Called only for matched items whose contents differ. A status change from 1 to 0
            // yields a bundle with ARG_LOCK_STATE true, and any nonzero new status gives false.
            // Any other difference returns null, so the row gets a full rebind.
            override fun getChangePayload(oldItem: BenPkgAlbum, newItem: BenPkgAlbum): Any? {
                if (oldItem.status != newItem.status) {
                    return bundleOf(ARG_LOCK_STATE to (newItem.status == 0))
                }
                return null
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        mRecyclerView = null
    }

    /**
     * Copies the list so ListAdapter sees a new instance and diffs again, even when the caller
     * resubmits the same mutated list; null clears the adapter.
     */
    fun submit(list: List<BenPkgAlbum>?) {
        val newList = list?.toMutableList()
        submitList(newList)
    }

    fun submit(list: List<BenPkgAlbum>?, commitCallback: Runnable?) {
        val newList = list?.toMutableList()
        submitList(newList, commitCallback)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BenPkgAlbumViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_item_ai_ben_pkg, parent, false)
        return BenPkgAlbumViewHolder(view) {
            onItemClick.invoke(it)
        }
    }

    override fun onBindViewHolder(holder: BenPkgAlbumViewHolder, position: Int) {
        holder?.update(getItem(position)!!)
    }

    override fun onBindViewHolder(
        holder: BenPkgAlbumViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Empty payloads go through super to the two-argument bind. Non-empty payloads still
        // rebind from the current item and do not read the bundle.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            holder.update(getItem(position))
        }
    }

    private var mRecyclerView: RecyclerView? = null
}
