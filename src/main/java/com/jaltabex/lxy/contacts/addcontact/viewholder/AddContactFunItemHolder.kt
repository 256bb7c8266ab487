/*
 * Binds one of six fixed quick-entry rows in the add-contact list and wires its click to the
 * matching action. The same boolean flag on the AddContactItem decides both what the row shows and
 * what its click does. The flags are tested in one order (scan, phone contacts, radar,
 * face-to-face, wx, qq), so if more than one flag is set, the first true flag wins. If no flag is
 * set, the views keep what an earlier bind left, and a click does nothing. Each action that runs
 * is followed by a click event report.
 */
package com.jaltabex.lxy.contacts.addcontact.viewholder

import android.content.Context
import androidx.activity.ComponentActivity
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.addcontact.AddContactVM
import com.jaltabex.lxy.contacts.addcontact.bean.AddContactItem
import com.jaltabex.lxy.contacts.databinding.ListItemAddContactFunEntryBinding
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.helper.AddFriendsHelper
import com.jaltabex.lxy.uikit.viewholder.BaseViewHolder

class AddContactFunItemHolder(
        private val context: Context,
        val viewModel: AddContactVM,
        private val binding: ListItemAddContactFunEntryBinding
) : BaseViewHolder<AddContactItem>(binding.root) {

    /**
     * Each bind sets a new click listener, so a recycled holder acts on the item bound most
     * recently.
     */
    override fun onBindData(data: AddContactItem, position: Int) {
        if (data.scanItem) {
            binding.icon.setImageResource(R.drawable.ic_add_scan)
            binding.name.text = "扫一扫"
            binding.desc.text = "扫描二维码添加好友"
        } else if (data.phoneContactItem) {
            binding.icon.setImageResource(R.drawable.ic_add_phonecontact)
            binding.name.text = "手机通讯录"
            binding.desc.text = "添加通讯录中的好友"
        } else if (data.radarItem) {
            binding.icon.setImageResource(R.drawable.ic_add_radar)
            binding.name.text = "雷达扫描"
            binding.desc.text = "添加在你身边的好友"
        } else if (data.faceToFaceItem) {
            binding.icon.setImageResource(R.drawable.ic_add_face_to_face)
            binding.name.text = "面对面建群"
            binding.desc.text = "与身边的好友输入相同暗号进同一个群"
        } else if (data.wxItem) {
            binding.icon.setImageResource(R.drawable.ic_add_wechat)
            binding.name.text = "微信"
            binding.desc.text = "复制口信分享给微信好友"
        } else if (data.qqItem) {
            binding.icon.setImageResource(R.drawable.ic_add_qq)
            binding.name.text = "QQ"
            binding.desc.text = "复制口令分享给QQ好友"
        }
        // The branches follow the same order as the display branches above, so the action always
        // matches the title shown.
        itemView.setOnClickListener {
            if (data.scanItem) {
                // The scan screen opens only while voip is not working, but the click is reported
                // in both cases.
                if (!getAppManager().voip.isWorking()) {
                    context.startActivity(getAppManager().intentHandler.getScanIntent())
                }
                reportItemClick(1)
            } else if (data.phoneContactItem) {
                context.startActivity(getAppManager().intentHandler.getPhoneContactIntent("upload_contact_from_thread_menu"))
                reportItemClick(2)
            } else if (data.radarItem) {
                context.startActivity(getAppManager().intentHandler.getNearbyRadarIntent())
                reportItemClick(6)
            } else if (data.faceToFaceItem) {
                context.startActivity(getAppManager().intentHandler.getFaceToFaceInitIntent())
                reportItemClick(7)
            } else if (data.wxItem) {
                // The context must be a ComponentActivity or this cast throws ClassCastException.
                // The wx and qq rows differ only in the last argument, 1 or 2.
                AddFriendsHelper.generateInvitationLink(context as ComponentActivity, 2, 1)
                reportItemClick(3)
            } else if (data.qqItem) {
                AddFriendsHelper.generateInvitationLink(context as ComponentActivity, 2, 2)
                reportItemClick(4)
            }
        }
    }

    /**
     * Sends one CLICK event under KX_ADDFRIEND_QUICKENTRY with a single "type" entry: 1 for scan,
     * 2 for phone contacts, 3 for wx, 4 for qq, 6 for radar and 7 for face-to-face.
     */
    private fun reportItemClick(type: Int) {
        getAppManager().monitor.event.onEvent(EventId.KX_ADDFRIEND_QUICKENTRY, EventReportType.CLICK, hashMapOf<String, Any>(
                Pair("type", type)
        ))
    }
}
