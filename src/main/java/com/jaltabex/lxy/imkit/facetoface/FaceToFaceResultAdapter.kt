/*
 * Feeds the face-to-face results into a RecyclerView through ListAdapter, which diffs each
 * submitted list with DIFF_CALLBACK. Entries flagged isEmptyItem get a FaceToFaceEmptyItemHolder,
 * and all others get a FaceToFaceContactItemHolder that shares this adapter's FaceToFaceVM. When a
 * contact only becomes a friend or becomes applied, the callback returns a Bundle payload. The
 * payload overload of onBindViewHolder then updates just the status button instead of rebinding
 * the whole row.
 */
package com.jaltabex.lxy.imkit.facetoface

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.jaltabex.lxy.imkit.databinding.ItemFaceToFaceContactBinding
import com.jaltabex.lxy.imkit.databinding.ItemFaceToFaceEmptyBinding
import com.jaltabex.lxy.imkit.facetoface.bean.FaceToFaceContactBean
import com.jaltabex.lxy.uikit.viewholder.BaseViewHolder

class FaceToFaceResultAdapter(val viewModel: FaceToFaceVM) :
    ListAdapter<FaceToFaceContactBean, BaseViewHolder<FaceToFaceContactBean>>(DIFF_CALLBACK) {

    companion object {
        const val TYPE_CONTACT_ITEM = 0
        const val TYPE_EMPTY_ITEM = 1
        private const val ARG_BTN_STATUS_KEY = "ARG_BTN_STATUS_KEY"
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<FaceToFaceContactBean>() {
            override fun areItemsTheSame(oldItem: FaceToFaceContactBean, newItem: FaceToFaceContactBean): Boolean {
                // Identity is uid together with the empty flag and the self flag, so the same uid
                // in a self row and in a plain row counts as two different items.
                return oldItem.isEmptyItem == newItem.isEmptyItem
                        && oldItem.isSelf == newItem.isSelf
                        && oldItem.uid == newItem.uid
            }

            // Nickname and avatar are not compared, so a change to only those fields does not
            // trigger a rebind.
            override fun areContentsTheSame(oldItem: FaceToFaceContactBean, newItem: FaceToFaceContactBean): Boolean {
                return oldItem.isEmptyItem == newItem.isEmptyItem
                        && oldItem.isSelf == newItem.isSelf
                        && oldItem.uid == newItem.uid
                        && oldItem.isApplied == newItem.isApplied
                        && oldItem.isFriends == newItem.isFriends
            }

            // DiffUtil calls this only when areContentsTheSame is false. Example: old isApplied
            // false and new isApplied true, with isFriends false, gives a Bundle holding 6.
            // Becoming a friend gives 5 whatever isApplied is. Any other change returns null, and
            // the row is then fully rebound.
            override fun getChangePayload(oldItem: FaceToFaceContactBean, newItem: FaceToFaceContactBean): Any? {
                return if (oldItem.isFriends != newItem.isFriends && newItem.isFriends) {
                    // 说明是添加好友状态更新
                    bundleOf(ARG_BTN_STATUS_KEY to 5)
                } else if (oldItem.isApplied != newItem.isApplied && !newItem.isFriends && newItem.isApplied) {
                    bundleOf(ARG_BTN_STATUS_KEY to 6)
                } else {
                    // 其他情况
                    null
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (getItem(position).isEmptyItem) {
            TYPE_EMPTY_ITEM
        } else {
            TYPE_CONTACT_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<FaceToFaceContactBean> {
        // Any view type other than TYPE_CONTACT_ITEM gets the empty holder.
        return if (viewType == TYPE_CONTACT_ITEM) {
            FaceToFaceContactItemHolder(
                ItemFaceToFaceContactBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                viewModel
            )
        } else {
            FaceToFaceEmptyItemHolder(
                ItemFaceToFaceEmptyBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<FaceToFaceContactBean>, position: Int) {
        holder.onBindData(getItem(position), position)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<FaceToFaceContactBean>, position: Int, payloads: MutableList<Any>) {
        // With no payload, the base implementation forwards to the two-argument onBindViewHolder,
        // which runs the full onBindData.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else if (holder is FaceToFaceContactItemHolder) {
            // Only the first payload is read, cast to the Bundle built in getChangePayload.
            // Holders of other types ignore payloads.
            val args = payloads[0] as Bundle
            holder.updateBtnStatus(args.getInt(ARG_BTN_STATUS_KEY))
        }
    }
}
