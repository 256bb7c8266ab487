package com.jaltabex.lxy.contacts.onekey.reverse

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jaltabex.lxy.api.contact.getReverseContacts
import com.jaltabex.lxy.api.generate.all.api.contact.card.Contact
import com.jaltabex.lxy.api.generate.all.api.contact.recommend.ContactRecommend
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.onekey.ui.RecommendItemData
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.DialogAlertDismissEvent
import com.jaltabex.lxy.eventbus.DialogAlertType
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.uikit.activity.BaseActivityWithoutCheckAccount
import com.jaltabex.lxy.user.isNewProfileEnabled
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.ioGet

import unnamed.Logger2

/**
 * 一键推荐中的反向推荐
 */
class ReverseRecommendActivity : BaseActivityWithoutCheckAccount() {

    companion object {
        private const val INTENT_KEY_CONTACTS = "intent_key_contacts"
        private const val INTENT_KEY_IS_EVERYDAY = "intent_key_is_everyday"
        private const val REVERSE_TYPE_NEW_USER = 1 // 新用户场景
        fun launch(context: Context, contactsJson: String, isEveryDay: Boolean = false) {
            // When the new profile is enabled, the same arguments go to ReverseRecommend2Activity
            // and this page is not started.
            if (appManager.user.isNewProfileEnabled) {
                ReverseRecommend2Activity.launch(context, contactsJson, isEveryDay)
            } else {
                val intent = Intent(context, ReverseRecommendActivity::class.java)
                        .also {
                            it.putExtra(INTENT_KEY_CONTACTS, contactsJson)
                            it.putExtra(INTENT_KEY_IS_EVERYDAY, isEveryDay)
                        }
                context.startActivity(intent)
            }
        }

        /**
         * @param type 1表示新用户场景
         */
        suspend fun fetchReverseList(type: Int, callback: (ContactRecommend?) -> Unit) {
            // Any failure, including a network error, reaches the callback as null, so callers get
            // exactly one callback and no exception.
            try {
                val myContact = appManager.contact.selfContactItemInfo
                val identifyCode = myContact?.identifyCode ?: ""
                val gateway = appManager.network.gateway
                val api = getReverseContacts(identifyCode, type)
                val resultResp = ioGet { gateway.request(api, ContactRecommend::class) }
                callback(resultResp.model)
            } catch (t: Throwable) {
                callback(null)
            }
        }
        /** 是否在反向推荐页面 */
        fun isRestorePageShowing(): Boolean {
            return SPUtil.getBoolean(SPUtil.SCENE.CONTACT, "key_reverse_recommend_restore", false)
        }
        private fun markRestorePageShowing() {
            SPUtil.saveValue(SPUtil.SCENE.CONTACT, "key_reverse_recommend_restore", true)
        }
        fun clearRestorePage() {
            SPUtil.saveValue(SPUtil.SCENE.CONTACT, "key_reverse_recommend_restore", false)
        }
    }

    private var isEveryDay: Boolean = false

    private val reverseVM by viewModels<ReverseRecommendVM>()
    private val pageId = 1210
    override fun getPageId(): Int {
        return pageId
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isEveryDay = intent.getBooleanExtra(INTENT_KEY_IS_EVERYDAY, false)
        // This flag stays set until skip or finish clears it, so isRestorePageShowing reports true
        // while this page is open.
        markRestorePageShowing()
        setContent {
            ReverseScreen(
                modifier = Modifier.fillMaxSize(),
                onClickApply = {
                    applyFriends(it)
                },
                onClickSkip = {
                  skip()
                },
            )
        }
        // On recreation while the persisted flag is still set, the list is fetched again for the
        // new-user scene instead of being parsed from the launch extras.
        if (savedInstanceState != null && isRestorePageShowing()) {
            reverseVM.refreshReverseList(REVERSE_TYPE_NEW_USER)
        } else {
            val contactJson = intent.getStringExtra(INTENT_KEY_CONTACTS) ?: ""
            // Malformed JSON is caught here and shown as an empty list rather than crashing the
            // page.
            val contacts = try {
                Gson().fromJson<List<Contact>>(contactJson, object : TypeToken<List<Contact>>() {}.type)
            } catch (t: Throwable) {
                null
            }
            reverseVM.setUserList(contacts ?: emptyList())
        }
    }

    private fun applyFriends(recommendList: List<RecommendItemData>) {
        // Only items whose friendship is 0 are sent in the friend request.
        val list = recommendList.filter { it.friendship == 0 }
        reverseVM.applyFriends(list, {
            hideBaseProgressBar()
            skip()
        }, {
            Logger2.i("测试", "一键反向推荐 添加好友失败")
            hideBaseProgressBar()
        })
        showBaseProgressBar(appShared.application.getString(R.string.progress_sending), false)
    }

    private fun skip() {
        clearRestorePage()
        // An everyday launch simply closes back to its caller; otherwise the main tab opens on the
        // contacts tab.
        if (isEveryDay) {
            finish()
        } else {
            jumpToMain()
        }
    }

    private fun jumpToMain() {
        val router = appManager.router
        val data = IntentData().apply {
            pageId = PageLink.PAGE_ID.MAIN_TAB.value
            model = PageLink.MainTabParam().apply {
                tab = "tab_contacts"
            }
        }
        router.open(data)
        finish()
    }

    /**
     * Every exit path clears the flag here. An everyday launch also posts a dismiss event for the
     * reverse-recommend dialog.
     */
    override fun finish() {
        clearRestorePage()
        if (isEveryDay) {
            EventBusHelper.getInstance().post(DialogAlertDismissEvent(DialogAlertType.RsReverseRecommend))
        }
        super.finish()
    }
}
