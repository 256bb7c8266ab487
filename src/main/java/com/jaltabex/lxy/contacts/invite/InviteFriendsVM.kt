/*
 * Fetches per-channel share command texts through the network gateway and sends them to the
 * clipboard, a share target or an invite intent. getLink asks for channels 1 to 4 and maps each
 * channel to the text at the same index. copyRule refetches on every call, stores the result in
 * commandTexts and shows the share panel. shareRule reuses that cache and fetches only when it is
 * empty.
 */
package com.jaltabex.lxy.contacts.invite

import android.app.Activity
import android.content.Context
import android.util.SparseArray
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.api.box.apiFissionQueryCommand
import com.jaltabex.lxy.api.generate.all.api.redEnvelope.fission.ApiFissionQueryCommand
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.utils.ShareUtils
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.launch
import unnamed.ClipboardUtils
import unnamed.CustomToast
import unnamed.Logger2
import unnamed.UidUtils

/**
 * 邀请好友 VM
 */
class InviteFriendsVM(private val source: String?) : ViewModel() {
    /**
     * Channel ids sent in the request; the response list is matched to them by position, so order
     * matters.
     */
    private val typeList = listOf(1, 2, 3, 4)
    private var commandTexts = SparseArray<String>()

    private val _showSharePlane = MutableLiveData(false)
    val showSharePlane: LiveData<Boolean> = _showSharePlane

    private suspend fun getLink(): SparseArray<String> {
        val arr = SparseArray<String>()
        val datas = runCatching {
            val gateway = getAppManager().network.gateway
            val api = apiFissionQueryCommand()
            api.model.shareChannelIds = typeList.map { it.toString() }
            // A null or non-numeric source falls back to 3, e.g. "abc" gives 3.
            api.model.sourceType = runCatching { source?.toInt() }.getOrNull() ?: 3
            ioGet {
                gateway.request(api, ApiFissionQueryCommand.Response.Data::class)
            }.model.commandTexts
        }.getOrNull() ?: return arr
        // Missing positions become "", e.g. two returned texts leave ids 3 and 4 mapped to "".
        // Only a failed request yields an empty map.
        typeList.onEachIndexed { idx, element ->
            arr.put(element, runCatching { datas.getOrElse(idx) { "" } }.getOrElse { "" })
        }
        return arr
    }

    fun copyRule(context: Context) {
        viewModelScope.launch {
            commandTexts = getLink()
            if (commandTexts.size() == 0) {
                CustomToast.makeCenterString(context, "口令生成遇到问题", Toast.LENGTH_SHORT).show()
                return@launch
            }
            // Uses channel 3's text; an empty text skips the copy and save but still shows the
            // toast and the panel.
            val url = commandTexts[3] ?: ""
            if (url.isNotEmpty()) {
                ClipboardUtils.copyToClipboard(url)
                SPUtil.saveValue(
                    SPUtil.SCENE.UTILS,
                    UidUtils.appendUid("key_lastest_copy_to_clip_board"),
                    url
                )
            }
            CustomToast.makeCenterString(context, "口令已复制", Toast.LENGTH_SHORT).show()
            _showSharePlane.postValue(true)
        }
    }

    fun shareRule(activity: Activity, type: Int) {
        viewModelScope.launch {
            // An empty cache after a failed fetch makes the next call try again.
            if (commandTexts.size() == 0) commandTexts = getLink()
            if (commandTexts.size() == 0) {
                CustomToast.makeCenterString(activity, "口令生成遇到问题", Toast.LENGTH_SHORT).show()
                return@launch
            }
            // An unknown type has no key, so it gets "" and reaches the warning branch.
            val url = commandTexts[type] ?: ""
            if (url.isNotEmpty()) ClipboardUtils.copyToClipboard(url)

            when (type) {
                1 -> ShareUtils.shareToWechatFriend(activity, url)
                2 -> ShareUtils.shareToQQFriend(activity, url)
                // For type 3 the clipboard copy above is the only action.
                3 -> {
                }

                4 -> activity.startActivity(
                    getAppManager().intentHandler.getInviteContactIntent(url)
                )

                else -> Logger2.warn(TAG, "暂时不支持的分享类型 $type")
            }
        }
    }

    companion object {
        private const val TAG = "InviteFriendsVM"
    }
}
