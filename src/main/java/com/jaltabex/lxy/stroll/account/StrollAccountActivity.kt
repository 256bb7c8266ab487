/*
 * Shows the signed-in user's own account screen, with nickname and avatar, entries to follows,
 * interactions and publishing, and a switch for accepting friends from posts. onCreate inflates
 * the binding, reports an exposure event, wires the click listeners and starts collecting three
 * view-model flows, then asks the view model to load user info. onResume loads it again, so
 * returning from another screen refreshes the header. Clicks that need a decision go to the view
 * model, which emits navigation events that handleNavigation turns into screen starts. Simple
 * entries start their activity directly. A publish that finishes with RESULT_OK opens the user's
 * profile page.
 */
package com.jaltabex.lxy.stroll.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.stroll.R
import com.jaltabex.lxy.stroll.databinding.ActivityStrollAccountBinding
import com.jaltabex.lxy.stroll.profile.StrollUserProfileActivity
import com.jaltabex.lxy.stroll.publish.StrollPublishActivity
import com.jaltabex.lxy.stroll.util.StrollEventTracker
import com.jaltabex.lxy.stroll.util.formatDisplayName
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import kotlinx.coroutines.launch
import unnamed.ImageLoader2

/**
 * 我的账号页面Activity
 */
class StrollAccountActivity : BaseActionBarActivity() {

    /**
     * Assigned in onCreate before any listener or collector can touch it, so it must not be read
     * earlier.
     */
    private lateinit var binding: ActivityStrollAccountBinding
    private val viewModel: StrollAccountViewModel by viewModels()

    // 发布页面Launcher
    private val publishLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // 发布成功，跳转到个人主页
            val userInfo = viewModel.userInfo.value
            // The launcher is registered as a field initializer, so registration happens before
            // the activity reaches STARTED. If user info has not loaded yet, the profile page gets
            // empty strings for avatar and nickname.
            StrollUserProfileActivity.start(
                this,
                appManager.user.uid,
                userInfo?.avatarUrl ?: "",
                userInfo?.nickname ?: "",
                "my_home"
            )
        }
    }

    companion object {
        /**
         * Passes no extras, because the screen takes the uid from appManager.user rather than from
         * the intent.
         */
        fun start(context: Context) {
            val intent = Intent(context, StrollAccountActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStrollAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 上报页面曝光事件
        StrollEventTracker.reportShow(EventId.KX_STROLL_MY_HOME_SHOW)

        // Collectors set up here only start running once the lifecycle reaches STARTED, after
        // onCreate returns.
        initToolbar()
        initViews()
        observeState()

        // 加载用户信息
        viewModel.loadUserInfo()
    }

    /**
     * onResume also runs right after the first onCreate, so the first display triggers
     * loadUserInfo twice.
     */
    override fun onResume() {
        super.onResume()
        // 页面恢复时刷新用户信息
        viewModel.loadUserInfo()
    }

    private fun initToolbar() {
        initToolbar(R.string.stroll_account_title)
    }

    private fun initViews() {
        // 用户信息区域点击
        binding.layoutUserInfo.setOnClickListener {
            StrollEventTracker.reportClick(EventId.KX_STROLL_MY_ACCOUNT_ENTER_CLICK)
            viewModel.onUserInfoClick()
        }

        // 发布按钮
        binding.btnPublish.setOnClickListener {
            StrollEventTracker.reportClick(EventId.KX_STROLL_POST_ENTER_CLICK, mapOf("source" to "my_home"))
            viewModel.onPublishClick()
        }

        // 功能区域
        binding.itemMyFollows.setOnClickListener {
            StrollEventTracker.reportClick(EventId.KX_STROLL_MY_FOLLOWS_ENTER_CLICK)
            StrollUserFollowsActivity.start(this, appManager.user.uid)
        }

        binding.itemMyInteractions.setOnClickListener {
            StrollEventTracker.reportClick(EventId.KX_STROLL_MY_INTERACTIONS_ENTER_CLICK)
            MyInteractionsActivity.start(this)
        }

        binding.itemRealName.setOnClickListener {
            viewModel.onRealNameClick()
        }

        binding.itemPrivacy.setOnClickListener {
            viewModel.onPrivacyClick()
        }

        // 设置区域开关
        binding.switchAllowFriend.setOnCheckedChangeListener { _, isChecked ->
            if (binding.switchAllowFriend.isPressed) {
                // The isPressed check keeps programmatic changes out. The allowFriendFromPost
                // collector sets isChecked, which also fires this listener, but only a real touch
                // reports the event and notifies the view model. For example, checking the switch
                // by hand sends switch_state 1.
                StrollEventTracker.reportClick(
                    EventId.KX_STROLL_SETTING_FRIEND_FROM_POST_CLICK,
                    mapOf("switch_state" to if (isChecked) 1 else 0)
                )
                viewModel.onAllowFriendFromPostChanged(isChecked)
            }
        }
    }

    private fun observeState() {
        lifecycleScope.launch {
            // repeatOnLifecycle cancels all three child collectors when the screen drops below
            // STARTED and relaunches them on return, so no view is updated while the activity is
            // stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.userInfo.collect { userInfo ->
                        updateUserInfo(userInfo)
                    }
                }
                launch {
                    viewModel.allowFriendFromPost.collect { allowFriend ->
                        // 更新开关状态（监听只处理用户按下时的变化）
                        binding.switchAllowFriend.isChecked = allowFriend
                    }
                }
                launch {
                    viewModel.navigationEvent.collect { event ->
                        handleNavigation(event)
                    }
                }
            }
        }
    }

    /**
     * 更新用户信息展示
     */
    private fun updateUserInfo(userInfo: UserInfo?) {
        // A null value leaves the previously shown nickname and avatar untouched.
        if (userInfo == null) return

        // 更新昵称
        binding.tvNickname.text = formatDisplayName(userInfo.nickname)

        // 更新头像
        if (userInfo.avatarUrl.isNotEmpty()) {
            // Runs only for a non-empty URL. An empty URL keeps whatever image the view already
            // shows.
            ImageLoader2.with(this)
                .load(userInfo.avatarUrl)
                .circleCrop()
                .into(binding.ivAvatar)
        }
    }

    /**
     * 处理导航事件
     */
    private fun handleNavigation(event: NavigationEvent) {
        // The realname and privacy events are consumed here without doing anything.
        when (event) {
            is NavigationEvent.ToUserProfile -> {
                val userInfo = viewModel.userInfo.value
                StrollUserProfileActivity.start(
                    this,
                    appManager.user.uid,
                    userInfo?.avatarUrl ?: "",
                    userInfo?.nickname ?: "",
                    source = "my_home"
                )
            }
            is NavigationEvent.ToPublish -> {
                // Starts the page through publishLauncher, so the result callback above decides
                // whether to open the profile afterwards.
                StrollPublishActivity.startForResult(publishLauncher, this)
            }
            is NavigationEvent.ToRealName -> {
                // 暂不处理
            }
            is NavigationEvent.ToPrivacy -> {
                // 暂不处理
            }
        }
    }
}
