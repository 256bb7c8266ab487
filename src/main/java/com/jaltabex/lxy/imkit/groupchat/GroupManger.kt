/*
 * Implements IGroupManager by passing group JSON to GroupJsonParser. It also opens ChatterActivity
 * for a group once CircleManager has looked up that group's info.
 */
package com.jaltabex.lxy.imkit.groupchat

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.database.bean.GroupInfoItem
import com.jaltabex.lxy.group.IGroupManager
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.imkit.chat.ChatterActivity
import org.json.JSONObject
import unnamed.CircleManager
import unnamed.CustomToast
import unnamed.GroupJsonParser
import unnamed.IntentUtils

class GroupManger(
    override val owner: IAppManager
) : IGroupManager {

    override fun onCreate() {

    }

    override fun processGroupFromJson(jsonObject: JSONObject, version: Long?) {
       // Any exception from parsing is printed and swallowed, so a bad payload never reaches the
       // caller.
       try {
            GroupJsonParser.parse(jsonObject, version)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun gotoGroupChat(context: Context, groupId: String, from: String?) {
        // The result comes back in this callback. A null item shows a short bottom toast instead
        // of opening the chat.
        CircleManager.getInstance().getGroupInfo(groupId) { chatItem: GroupInfoItem? ->
            if (chatItem != null) {
                val intent = Intent()
                intent.setClass(context, ChatterActivity::class.java)
                intent.putExtra("chat_item", chatItem)
                // chat_from is added only when from is non-null, so otherwise the activity gets no
                // such extra.
                if (from != null) {
                    intent.putExtra("chat_from", from)
                }
                // Runs before startActivity, so anything it sets on the intent is in place at
                // launch.
                IntentUtils.prepareIntent(intent)
                context.startActivity(intent)
            } else {
                CustomToast.makeBottomText(
                    context,
                    R.string.circle_link_no_group_mem,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
