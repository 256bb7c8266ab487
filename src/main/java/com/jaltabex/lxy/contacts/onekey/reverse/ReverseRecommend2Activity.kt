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
import com.jaltabex.lxy.api.generate.all.api.contact.card.Contact
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.onekey.ui.RecommendItemData
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.DialogAlertDismissEvent
import com.jaltabex.lxy.eventbus.DialogAlertType
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.uikit.activity.BaseActivityWithoutCheckAccount
import com.jaltabex.tk.kernel.core.getAppShared
import unnamed.Logger2

class ReverseRecommend2Activity : BaseActivityWithoutCheckAccount() {

    companion object {

        private const val INTENT_KEY_CONTACTS = "intent_key_contacts"
        private const val INTENT_KEY_IS_EVERYDAY = "intent_key_is_everyday"

        /** reverseType=1(新用户回望类型) */
        private const val REVERSE_TYPE_NEW_USER = 1

        //是否已经启动过了页面
        private fun isRestorePageShowing(): Boolean {
            // This flag is stored in shared preferences, so it outlives process death. That lets a
            // restored page tell that it was already showing.
            return SPUtil.getBoolean(SPUtil.SCENE.CONTACT, "key_reverse_recommend_restore", false)
        }

        //是已经启动了页面
        private fun markRestorePageShowing() {
            SPUtil.saveValue(SPUtil.SCENE.CONTACT, "key_reverse_recommend_restore", true)
        }

        //清理页面启动状态
        private fun clearRestorePage() {
            SPUtil.saveValue(SPUtil.SCENE.CONTACT, "key_reverse_recommend_restore", false)
        }

        /**
         * 启动页面需要传回看列表的联系人json数据和每天回望
         */
        fun launch(context: Context, contactsJson: String, isEveryDay: Boolean = false) {
            val intent = Intent(context, ReverseRecommend2Activity::class.java)
            intent.putExtra(INTENT_KEY_CONTACTS, contactsJson)
            intent.putExtra(INTENT_KEY_IS_EVERYDAY, isEveryDay)
            context.startActivity(intent)
        }
    }

    /** 回望VM */
    private val reverseVM: ReverseRecommendVM by viewModels()

    //页面 id
    override fun getPageId(): Int {
        return 1210
    }

    private var isEveryDay = false

    /**
     * 申请添加好友
     */
    private fun applyFriends(
        recommendList: List<RecommendItemData>,
        onFailure: () -> Unit
    ) {
        val applyList = getOneKeyAddList(recommendList)
        // If nothing is selected, the page leaves without sending any request.
        if (applyList.isEmpty()) {
            skip()
            return
        }

        val vm = reverseVM
        vm.applyFriends(applyList, {
            hideBaseProgressBar()
            skip()
        }, {
            Logger2.i("ReverseRecommend2", "一键反向推荐添加好友失败")
            hideBaseProgressBar()
            // On failure the page stays open and the screen's handler decides what to do.
            onFailure()
        })
        // The progress bar is shown after the request starts, and both callbacks hide it.
        showBaseProgressBar(getAppShared().application.getString(R.string.progress_sending), false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        isEveryDay = intent.getBooleanExtra(INTENT_KEY_IS_EVERYDAY, false)

        //标记页面已经在显示了
        markRestorePageShowing()

        setContent {
            ReverseRecommend2Screen(
                modifier = Modifier.fillMaxSize(),
                //申请添加好友
                onApplyFriends = { recommendList, onFailure ->
                    applyFriends(recommendList, onFailure)
                }, onSkip = {
                    skip()
                })
        }

        // Only a system restore with the saved flag still set reloads through the view model. A
        // fresh launch reads the list passed in the intent.
        if (savedInstanceState != null && isRestorePageShowing()) {
            //系统恢复回
            reverseVM.refreshReverseList(REVERSE_TYPE_NEW_USER)
        } else {
            //从启动页面传进来
            val intent = intent
            val userListStr = intent.getStringExtra(INTENT_KEY_CONTACTS) ?: ""

            // Broken JSON throws and is caught, and an empty string gives null from Gson. Both
            // cases fall back to an empty list.
            val userList = try {
                val type = object : TypeToken<List<Contact>>() {}.type
                Gson().fromJson<List<Contact>>(userListStr, type)
            } catch (e: Throwable) {
                null
            }
            reverseVM.setUserList(userList ?: emptyList())
        }
    }

    /**
     * 跳转到主页
     */
    private fun jumpToMain() {
        val router = getAppManager().router
        val linkData = IntentData().apply {
            pageId = PageLink.PAGE_ID.MAIN_TAB.value
            model = PageLink.MainTabParam().apply {
                tab = "tab_contacts"
            }
        }
        router.open(linkData)
        finish()
    }

    /**
     * 跳过
     */
    private fun skip() {
        clearRestorePage()
        // Everyday mode only closes the page. Otherwise it opens the main tab on contacts.
        if (isEveryDay) {
            finish()
        } else {
            jumpToMain()
        }
    }

    /**
     * This clears the flag on every exit, so a later fresh launch is not treated as a restore. In
     * everyday mode it also posts the dismiss event for the RsReverseRecommend alert.
     */
    override fun finish() {
        clearRestorePage()
        if (isEveryDay) {
            EventBusHelper.getInstance()
                .post(DialogAlertDismissEvent(DialogAlertType.RsReverseRecommend))
        }
        super.finish()
    }
}
