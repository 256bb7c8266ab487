package com.jaltabex.lxy.imkit.groupchat

import android.os.Bundle
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.jaltabex.lxy.api.generate.all.api.webmuc.room.ApiRoomCreate
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.launch

/**
 * Starts a group chat: the user picks friends from the contact list, the group is created on
 * the server with them and the new group's chat opens. "from_type" tells where the page was
 * opened from.
 */
class GroupChatInitActivity : BaseActionBarActivity() {

    private val contacts = ArrayList<ContactInfoItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        contacts.addAll(appManager.contact.getContactListForDisplay().filter { !it.isSelf && it.isUidAvailable() })
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        val list = ListView(this)
        list.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, contacts.map { it.getNameForShow() })
        root.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        val create = Button(this)
        create.text = "发起群聊"
        root.addView(create, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        setContentView(root)
        initToolbar("发起群聊", true)

        create.setOnClickListener {
            val checked = list.checkedItemPositions
            val picked = contacts.filterIndexed { index, _ -> checked.get(index) }
            if (picked.size < 2) {
                Toast.makeText(this, "请至少选择两位好友", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            create.isEnabled = false
            createGroup(picked) { create.isEnabled = true }
        }
    }

    private fun createGroup(members: List<ContactInfoItem>, onFailure: () -> Unit) {
        val name = members.take(3).joinToString("、") { it.getNameForShow() }
        val uids = members.mapNotNull { it.uid.toLongOrNull() }
        lifecycleScope.launch {
            val result = runCatching {
                ioGet { appManager.network.gateway.request(apiRoomCreate(name, uids), ApiRoomCreate.Response::class) }.model
            }.getOrNull()
            if (result != null && result.roomId > 0) {
                appManager.group.gotoGroupChat(this@GroupChatInitActivity, result.roomId.toString(), null)
                finish()
            } else {
                Toast.makeText(this@GroupChatInitActivity, "创建群聊失败，请稍后重试", Toast.LENGTH_SHORT).show()
                onFailure()
            }
        }
    }
}
