/*
 * Reacts to a granted storage permission for the map screen. It first prepares the app's media
 * file directories. Then, only for the chat-send-image usage, it opens the media picker for a chat
 * with the selected map user, identified by uid and gender. Any other usage does nothing further.
 */
package com.jaltabex.lxy.map

import android.content.Intent
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.map.overlay.MapFriendEntity
import com.jaltabex.lxy.mediakit.pick.MediaPickActivity
import com.jaltabex.lxy.permission2.PermissionCallback
import com.jaltabex.lxy.permission2.PermissionUsage

class SdCardPermissionCallback	(
    private val usage: PermissionUsage,
    private val activity: MapFriendsActivity,
    private val user: MapFriendEntity
                                ) : PermissionCallback() {
        override fun onGranted() {
            // This runs before the usage check, so the directories are set up for every usage, not
            // just for sending images.
            Global.appManager.fileDir.initMediaFileDir()
            when (usage) {
                PermissionUsage.CHAT_SEND_IMAGE -> {
                    // Open the media picker for a chat with the selected map user.
                    val intent = Intent(activity, MediaPickActivity::class.java)
                    intent.putExtra(
                        "chat_item",
                        ContactInfoItem().apply {
                            uid = user.uid
                            gender = user.sex
                        },
                    )
                    intent.putExtra("select_mode_key", 0)
                    intent.putExtra("thread_biz_type", 0)
                    intent.putExtra("from", "from_map_friends")
                    // The picker is started for a result, which comes back to the activity under
                    // request code 105.
                    activity.startActivityForResult(intent, 105)
                }
                else -> {}
            }
        }
    }
