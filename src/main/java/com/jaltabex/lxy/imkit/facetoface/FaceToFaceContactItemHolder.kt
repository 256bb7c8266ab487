/*
 * Binds one contact row of the face-to-face result list: it shows the avatar and nickname, then
 * sets the status button's type number and enabled state from the contact's flags. A full bind
 * goes through onBindData, and the adapter's partial payload updates go through updateBtnStatus.
 * Every button click passes the bound contact to the shared FaceToFaceVM's addFriend.
 */
package com.jaltabex.lxy.imkit.facetoface

import android.view.View
import com.jaltabex.lxy.imkit.databinding.ItemFaceToFaceContactBinding
import com.jaltabex.lxy.imkit.facetoface.bean.FaceToFaceContactBean
import com.jaltabex.lxy.uikit.viewholder.BaseViewHolder

class FaceToFaceContactItemHolder(private val binding: ItemFaceToFaceContactBinding,
                                  val viewModel: FaceToFaceVM) :
    BaseViewHolder<FaceToFaceContactBean>(binding.root) {

    /**
     * Only type 1 leaves the button enabled, so the 5 or 6 that the adapter's payload sends leaves
     * it disabled.
     */
    fun updateBtnStatus(status: Int) {
        binding.statusButton.setType(status)
        binding.statusButton.isEnabled = (status == 1)
    }

    override fun onBindData(data: FaceToFaceContactBean, position: Int) {
        binding.avatarView.loadAvatarUrlOnly(data.headIconUrl)
        binding.nickName.text = data.nickname
        if (data.isSelf) {
            binding.statusSelf.visibility = View.VISIBLE
            // INVISIBLE keeps the button's space in the row, so the self row's layout stays
            // aligned with other rows.
            binding.statusButton.visibility = View.INVISIBLE
        } else {
            binding.statusSelf.visibility = View.GONE
            binding.statusButton.visibility = View.VISIBLE
            // The friend flag wins over the applied flag: a contact with both flags shows type 5.
            // Only a contact with neither flag gets the enabled type 1.
            if (data.isFriends) {
                binding.statusButton.isEnabled = false
                binding.statusButton.setType(5)
            } else if (data.isApplied) {
                binding.statusButton.isEnabled = false
                binding.statusButton.setType(6)
            } else {
                binding.statusButton.isEnabled = true
                binding.statusButton.setType(1)
            }
        }
        // The listener is replaced on every bind, so a recycled holder adds the contact it
        // currently shows.
        binding.statusButton.setOnClickListener {
            viewModel.addFriend(data)
        }
    }
}
