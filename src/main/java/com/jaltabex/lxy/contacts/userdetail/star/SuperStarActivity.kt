package com.jaltabex.lxy.contacts.userdetail.star

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink
import com.jaltabex.lxy.uikit.activity.FrameworkBaseActivity
import com.jaltabex.lxy.vip.VipBiz
import com.jaltabex.lxy.vip.event.VipPayCheckEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SuperStarActivity : FrameworkBaseActivity() {
    override fun getPageId(): Int {
        return 1212
    }

    companion object {
        const val EXTRA_UID = "extra_uid"
        const val EXTRA_SOURCE = "extra_source"

        /**
         * Custom result codes, kept apart from RESULT_OK (-1) and RESULT_CANCELED (0).
         */
        const val RESULT_CODE_EXIT = 100001
        const val RESULT_CODE_VIP_GAIN = 100002
        const val RESULT_CODE_TIME_EXPIRE = 100003

        /**
         * 启动超级星服务窗口并获取结果
         *
         * 使用方式：
         * ```
         * // 在 Activity 的 onCreate 中注册
         * SuperStarActivity.registerResultLauncher(activity)
         *
         * // 在需要的地方调用
         * SuperStarActivity.launch(activity, uid, source) { resultCode ->
         *     // 处理结果
         * }
         * ```
         *
         * @param activity 调用者 Activity，必须 extends AppCompatActivity
         * @param uid 目标用户ID
         * @param source 来源
         * @param onFinished 结果回调，返回 resultCode
         */
        @SuppressLint("ImplicitSamInstance")
        fun launch(
            activity: AppCompatActivity,
            uid: String,
            source: Int,
            onFinished: (resultCode: Int) -> Unit
        ) {
            // Null if registerResultLauncher was never called or its commit has not run yet. Then
            // nothing is launched and onFinished is never called.
            val launcherFragment = activity.supportFragmentManager
                .findFragmentByTag(HiddenResultLauncherFragment.FRAGMENT_TAG)
                    as? HiddenResultLauncherFragment

            // Set before launching so the result reaches this call's onFinished. Each launch
            // replaces the callback of the one before.
            launcherFragment?.setResultCallback(onFinished)
            val intent = Intent(activity, SuperStarActivity::class.java).apply {
                putExtra(EXTRA_UID, uid)
                putExtra(EXTRA_SOURCE, source)
            }

            launcherFragment?.resultLauncher?.launch(intent)
        }

        /**
         * 在 Activity 的 onCreate 中注册 Activity Result
         *
         * 调用位置：任何 extends AppCompatActivity 的 onCreate
         * ```
         * override fun onCreate(savedInstanceState: Bundle?) {
         *     super.onCreate(savedInstanceState)
         *     SuperStarActivity.registerResultLauncher(this)
         * }
         * ```
         */
        fun registerResultLauncher(activity: AppCompatActivity) {
            // An observer added while the activity is already CREATED still gets onCreate at once,
            // so calling this after super.onCreate works.
            activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onCreate(owner: LifecycleOwner) {
                    super.onCreate(owner)
                    // 查找或创建隐藏的 Fragment
                    val launcherFragment = activity.supportFragmentManager
                        .findFragmentByTag(HiddenResultLauncherFragment.FRAGMENT_TAG)
                            // Reuses the fragment the FragmentManager restored after recreation,
                            // so no second fragment is added under the tag.
                            as? HiddenResultLauncherFragment ?: HiddenResultLauncherFragment()

                    if (!launcherFragment.isAdded) {
                        activity.supportFragmentManager.beginTransaction()
                            .add(launcherFragment, HiddenResultLauncherFragment.FRAGMENT_TAG)
                            .commitAllowingStateLoss()
                    }

                }
            })
        }
    }

    @Suppress("Unchecked_Cast")
    internal val viewModel: SuperStarViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Runs only when the ViewModelStore has no instance, so a recreated activity keeps
                // the model built from the first intent.
                return SuperStarViewModel(intent) as T
            }
        }).get(SuperStarViewModel::class.java)
    }

    private val uid by lazy {
        intent.getStringExtra(EXTRA_UID)
    }

    private val source by lazy {
        // -1 when the caller passed no source.
        intent.getIntExtra(EXTRA_SOURCE, -1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        EventBusHelper.getInstance().register(this)
        WindowCompat.getInsetsController(window, window.decorView).apply {
            isAppearanceLightStatusBars = true
        }
        // 默认返回退出
        setResult(RESULT_CODE_EXIT)
        // finish() does not return early. With a null uid, content, observers and the show event
        // are still set up.
        if (uid == null) {
            finish()
        }
        setContent {
            SuperStarScreen(viewModel, onClose = {
                finish()
            }, onButtonClick = { btn ->
                // 点击事件上报
                getAppManager().monitor.event.onEvent(
                    EventId.KX_SUPERSTAR_PAGE_CLICK,
                    EventReportType.CLICK,
                    mapOf("fuid" to uid, "source" to source, "button" to btn)
                )

                // 打开会员购买页面
                getAppManager().router.open(IntentData().apply {
                    pageId = PageLink.PAGE_ID.VIP_PAY.value
                    model = PageLink.VipPayParam().apply {
                        biz = VipBiz.SUPER_STAR.value
                    }
                    activity = this@SuperStarActivity
                })
            })
        }

        // 监听下倒计时结束状态
        viewModel.countDownFinished.observe(this) { isFinished ->
            if (isFinished == true) {
                // Replaces the default EXIT result before closing.
                setResult(RESULT_CODE_TIME_EXPIRE)
                finish()
            }
        }

        // 弹窗展示上报
        getAppManager().monitor.event.onEvent(
            EventId.KX_SUPERSTAR_PAGE_SHOW,
            EventReportType.SHOW,
            mapOf("fuid" to uid, "source" to source)
        )

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate.
        EventBusHelper.getInstance().unregister(this)
    }

    /**
     * Main thread because it calls setResult and finish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVipChanged(event: VipPayCheckEvent) {
        val selfItem = getAppManager().contact.getSelfContactItemInfo()
        // An event that leaves the user without VIP changes nothing, and the page stays open.
        if (selfItem?.isVip() == true) {
            setResult(RESULT_CODE_VIP_GAIN)
            finish()
        }
    }

}
