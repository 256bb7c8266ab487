/*
 * Shows a skeleton of the main screen while login data is prepared, then routes to the main tab or
 * to a recommendation page. onCreate builds the toolbar and skeleton, records the start time and,
 * when the intent sets INIT_LOGIN_DATA, runs parseLoginData on an IO thread. That step syncs user
 * data and then, on the main thread, either shows a failure toast, fetches recommendations for new
 * non-pure users, or calls jumpToMain. jumpToMain keeps the skeleton up for at least MIN_TIME
 * before opening the tab. The tab that openMainTab picks matches the skeleton that initView chose.
 */
package com.jaltabex.main.init

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.google.gson.Gson
import com.jaltabex.lxy.contacts.onekey.reverse.ReverseRecommendActivity
import com.jaltabex.lxy.contacts.onekey.strangers.OneKeyStrangerManager
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.dynamictab.tab.TabItemsManager
import com.jaltabex.lxy.initprofile.AgentConversationDisplayStore
import com.jaltabex.lxy.main.R
import com.jaltabex.lxy.main.databinding.LayoutActivityInitDataBinding
import com.jaltabex.lxy.main.databinding.LayoutItemMainSkeleton2Binding
import com.jaltabex.lxy.main.databinding.LayoutItemMainSkeleton3Binding
import com.jaltabex.lxy.main.databinding.LayoutItemMainSkeletonBinding
import com.jaltabex.lxy.push.PushManager
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.uikit.activity.BaseActivityWithoutCheckAccount
import com.jaltabex.lxy.user.toJSONObject
import com.jaltabex.tk.kernel.core.ioThread
import com.jaltabex.tk.kernel.core.mainThread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.AccountSyncManager
import unnamed.CustomToast
import unnamed.DeferredInitializer
import unnamed.IntentUtils

class InitDataActivity : BaseActivityWithoutCheckAccount() {

    companion object {
        /**
         * Minimum time in milliseconds from onCreate to opening the main tab; a shorter run waits
         * for the remainder.
         */
        private const val MIN_TIME = 2000L
        const val INIT_LOGIN_DATA = "init_login_data"
    }

    private var initLoginData = false

    /**
     * Read once when the activity object is built, and true when no value is stored; initView and
     * openMainTab both use it to pick the tab.
     */
    private val isFirstLaunch = SPUtil.getBoolean(SPUtil.SCENE.SETTING, "is_first_launch", true)

    private val binding: LayoutActivityInitDataBinding by lazy {
        LayoutActivityInitDataBinding.inflate(layoutInflater)
    }

    /**
     * 当前页面id
     */
    private val pageId = 103

    private fun initToolBar() {
        val toolbar = initToolbar(findViewById<Toolbar>(R.id.toolbar), getString(R.string.app_name), false, true)
        toolbar.setBackgroundColor(Color.TRANSPARENT)
        setSupportActionBar(toolbar)
    }

    override fun finish() {
        hideBaseProgressBar()
        super.finish()
    }

    override fun getPageId(): Int = pageId

    private fun initView() {

        binding.tabBar.updateItems(TabItemsManager.createDefaultTabItems())

        //隐藏青少年模式标识
        binding.toolbar.youngProtectIcon.visibility = View.GONE

        // Any Throwable from reading the user or inflating rows is swallowed, so onCreate goes on
        // with whatever skeleton rows were already added.
        try {
            var isNewUser = getAppManager().user.isNewLogin
            // A returning user on a launch that is not the first gets the message-tab skeleton at
            // index 0; a new login or a first launch gets the contacts skeleton at index 1,
            // matching openMainTab.
            if (!isNewUser && !isFirstLaunch) {
                //消息tab骨架屏
                binding.toolbar.title.visibility = View.GONE
                binding.toolbar.moodBar.showSkeleton()
                binding.tabBar.setIndex(0)

                // Seven rows of the message skeleton item.
                for (i in 1..7) {
                    val binding = LayoutItemMainSkeleton2Binding.inflate(layoutInflater)
                    this.binding.skeletonList.addView(binding.root)
                }
            } else {
                //联系人tab骨架屏
                binding.toolbar.title.visibility = View.VISIBLE
                binding.toolbar.title.text =
                    resources.getString(com.jaltabex.lxy.dynamictab.R.string.main_tab_contacts)
                binding.toolbar.moodBar.visibility = View.GONE
                binding.tabBar.setIndex(1)

                // The contacts skeleton is six plain rows, then one row of the third layout, then
                // three more plain rows, ten rows in all.
                for (i in 1..6) {
                    this.binding.skeletonList.addView(
                        LayoutItemMainSkeletonBinding.inflate(
                            layoutInflater
                        ).root
                    )
                }

                this.binding.skeletonList.addView(
                    LayoutItemMainSkeleton3Binding.inflate(
                        layoutInflater
                    ).root
                )
                for (i in 1..3) {
                    this.binding.skeletonList.addView(
                        LayoutItemMainSkeletonBinding.inflate(
                            layoutInflater
                        ).root
                    )
                }
            }
        } catch (e: Throwable) {
            // do nothing
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so the MIN_TIME window in jumpToMain counts from the very
        // start of creation.
        startTime = System.currentTimeMillis()
        super.onCreate(savedInstanceState)
        setContentView(binding.rootContainer)
        initToolBar()
        initView()
        showSimpleProgressBar()
        initLoginData = intent.getBooleanExtra(INIT_LOGIN_DATA, false)

        // Parsing runs off the main thread; parseLoginData hands its outcome back through
        // mainThread.
        ioThread {
            if (initLoginData) {
                parseLoginData()
            }
        }
    }

    fun jumpToMain() {
        // Set before any delay, so push init is marked done even while the tab opening waits.
        PushManager.getInstance().setInitDone(true)
        // Must be called on the main thread, otherwise require throws IllegalArgumentException.
        require(Looper.myLooper() == Looper.getMainLooper())
        val now = System.currentTimeMillis()
        val time = now - startTime
        // Example: if 800 ms have passed since onCreate, the tab opens after a further 1200 ms; at
        // 2500 ms it opens at once.
        if (time >= MIN_TIME) {
            openMainTab()
        } else {
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({
                openMainTab()
            }, MIN_TIME - time)
        }
    }

    /**
     * 新登录或首次启动时打开联系人 tab，否则打开消息 tab
     */
    private fun openMainTab() {
        // Same rule as initView: a new login or a first launch gives index 1 and "tab_contacts",
        // otherwise "tab_msg".
        val tabIndex = if (getAppManager().user.isNewLogin || isFirstLaunch) 1 else 0
        getAppManager().router.open(
            IntentData().apply {
                pageId = PageLink.PAGE_ID.MAIN_TAB.value
                model = PageLink.MainTabParam().apply {
                    tab = if (tabIndex == 0) {
                        "tab_msg"
                    } else
                        "tab_contacts"
                }
            }
        )
        // Finishing after router.open takes this screen off the back stack, so Back does not
        // return to it.
        finish()
    }

    private fun parseLoginData() {
        val user = getAppManager().user
        // Runs only for a logged-in user; otherwise require throws on the IO thread.
        require(user.logined)
        //初始化通用用户数据
        val ret = AccountSyncManager.syncUserInfo(JSONObject().toJSONObject(user.current.info))
        getAppManager().sync.syncOnMainProcess(false)
        DeferredInitializer.runDeferred()
        // For a new login, stores the configured nearby new-user count under a key scoped by uid.
        if (getAppManager().user.isNewLogin) {
            SPUtil.saveValue(
                SPUtil.SCENE.NEARBY, IntentUtils.appendUid("key_nearby_new_user_red_num"),
                getAppManager().config.dhidConfig.config.mainTabNearbyGuideConfig.newNum
            )
        }
        mainThread {
            // On failure only a toast is shown; the activity stays on the skeleton and does not
            // navigate.
            if (ret != 0) {
                CustomToast.makeBottomCharSequence(this@InitDataActivity, "登录异常", Toast.LENGTH_SHORT).show()
                return@mainThread
            }

            if (getAppManager().user.isNewLogin && !getAppManager().user.isPure) {
                val activity = this@InitDataActivity
                ReverseRecommendActivity.fetchReverseList(1) { contactRecommend ->
                    val data = contactRecommend?.contacts
                    // A null result, an empty contact list or pureShow == 1 leads to the main tab;
                    // when pureShow is 1 it is first saved to the stored user info.
                    if (contactRecommend == null || data.isNullOrEmpty() || contactRecommend.pureShow == 1) {
                        if (contactRecommend != null && contactRecommend.pureShow == 1) {
                            getAppManager().user.current.info.pureShow = 1
                            getAppManager().user.save()
                        }
                        activity.jumpToMain()
                    } else {
                        // If serialising or launching throws, this falls back to the main tab so
                        // the flow still moves on.
                        try {
                            val json = Gson().toJson(contactRecommend.contacts)
                            ReverseRecommendActivity.launch(activity, json)
                            // This path skips jumpToMain, so setInitDone and the MIN_TIME wait do
                            // not apply here.
                            activity.finish()
                        } catch (e: Throwable) {
                            activity.jumpToMain()
                        }
                    }
                }

                // Starts right after the request, not in its callback, on an IO scope that is not
                // tied to this activity's lifecycle.
                CoroutineScope(Dispatchers.IO).launch {
                    AgentConversationDisplayStore.markPendingForNewRegister()
                    OneKeyStrangerManager.schedule()
                }
            } else {
                jumpToMain()
            }
        }
    }

    /**
     * Zero until onCreate sets it; jumpToMain measures elapsed time from this value.
     */
    private var startTime = 0L

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main_tabs_new, menu)
        return true
    }
}
