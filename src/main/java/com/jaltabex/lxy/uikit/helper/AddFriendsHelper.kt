/*
 * Fetches an invitation command text from the server and passes it to the chosen share channel.
 * generateInvitationLink launches a coroutine, gets the text through getServerLink using the page
 * constant as the source code, then acts on the SHARE_TYPE value. An empty text ends the flow with
 * a failure toast.
 */
package com.jaltabex.lxy.uikit.helper

import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.jaltabex.lxy.api.contact.apiFriendQueryCommandCode
import com.jaltabex.lxy.api.generate.all.api.contact.invite.ApiFriendQueryCommandText
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.utils.ShareUtils
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.launch
import unnamed.ClipboardUtils
import unnamed.CustomToast
import unnamed.Logger2
import unnamed.IntentUtils

object AddFriendsHelper {

    /**
     * Share channel values. The type's string form is looked up in typeList to pick the server's
     * command text, so channels 1 to 3 map to indices 0 to 2.
     */
    const val SHARE_TYPE_WECHAT_FRIENDS = 1
    const val SHARE_TYPE_QQ_FRIENDS = 2
    const val SHARE_TYPE_CLIP_BOARD = 3
    const val SHARE_TYPE_SMS = 4

    /**
     * Page ids passed as from. Their string form is sent as the request's source code.
     */
    const val PAGE_INVITE_GUIDE_ACTIVITY = 1
    const val PAGE_ADD_CONTACT_ACTIVITY = 2
    const val PAGE_INVITE_CONTACT_DIALOG = 3

    // Share channel ids sent to the server; the returned command texts follow this order.
    private val typeList: List<String> = listOf("1", "2", "3")

    /**
     * Any thrown error becomes an empty string, which the caller treats as failure.
     */
    private suspend fun getServerLink(from: String, type: Int): String {
        return try {
            val gateway = appManager.network.gateway
            val apiFriendQueryCommandCode = apiFriendQueryCommandCode()
            apiFriendQueryCommandCode.model.shareChannelIds = typeList
            apiFriendQueryCommandCode.model.sourceCode = from
            // Example: type 3 becomes "3" at index 2, so the third command text is returned. A
            // null commandTexts list yields "".
            ioGet {
                gateway.request(apiFriendQueryCommandCode, ApiFriendQueryCommandText.Response.Data::class)
            }.model.commandTexts?.get(typeList.indexOf(type.toString())) ?: ""
        } catch (e: Throwable) {
            ""
        }
    }

    fun generateInvitationLink(activity: ComponentActivity, from: Int = PAGE_ADD_CONTACT_ACTIVITY, type: Int) {
        // The coroutine is bound to the activity's lifecycleScope, so it is cancelled when the
        // activity is destroyed.
        activity.lifecycleScope.launch {
            val str = getServerLink(from.toString(), type)
            if (str.isEmpty()) {
                CustomToast.makeBottomCharSequence(activity, "口令生成遇到问题", Toast.LENGTH_SHORT).show()
                return@launch
            }

            when (type) {
                SHARE_TYPE_WECHAT_FRIENDS -> ShareUtils.shareToWechatFriend(activity, str)
                SHARE_TYPE_QQ_FRIENDS -> ShareUtils.shareToQQFriend(activity, str)
                SHARE_TYPE_CLIP_BOARD -> {
                    ClipboardUtils.copyToClipboard(str)
                    // Also saves the copied text under a key made specific to the uid.
                    SPUtil.saveValue(SPUtil.SCENE.UTILS, IntentUtils.appendUid("key_lastest_copy_to_clip_board"), str)
                    CustomToast.makeBottomCharSequence(activity, "口令已复制", Toast.LENGTH_SHORT).show()
                }
                SHARE_TYPE_SMS -> {}
                else -> {
                    Logger2.log("AddFriendsHelper", "暂时不支持的分享类型 $type")
                }
            }
        }
    }
}
