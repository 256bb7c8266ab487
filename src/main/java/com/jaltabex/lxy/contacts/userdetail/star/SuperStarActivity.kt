/*
 * Shows a full-screen Compose page saying a target contact's friend requests are limited for now,
 * with a countdown and a way to buy VIP. The page hands its outcome back to the caller as a result
 * code. A caller attaches a headless fragment with registerResultLauncher during its own onCreate.
 * launch then stores the callback on that fragment and starts this activity through the fragment's
 * launcher. The activity first presets the exit code. It replaces it with the time-expire code
 * when the view model's countdown finishes, or with the VIP-gain code when a VIP payment event
 * shows the user is now VIP. SuperStarScreen starts and stops the countdown and sends both
 * purchase actions to onOptionSelected, which logs a click and opens the VIP payment page.
 */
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
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.jaltabex.compose.isInPreview
import com.jaltabex.compose.noRippleClickable
import com.jaltabex.compose.theme.KxColor
import com.jaltabex.compose.ui.KxTopAppBar
import com.jaltabex.lxy.contacts.R

class SuperStarActivity : FrameworkBaseActivity() {
    override fun getPageId(): Int {
        return 1212
    }

    companion object {
        const val EXTRA_UID = "extra_uid"
        const val EXTRA_SOURCE = "extra_source"

        /**
         * These are the codes the caller's onFinished receives. EXIT is set first in onCreate and
         * stays unless a countdown expiry or a VIP gain overwrites it before finish.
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
            // This finds the fragment that registerResultLauncher attached. If it was never
            // attached, or its add transaction has not run yet, the result is null. The safe calls
            // below then skip both storing the callback and launching, so onFinished never runs.
            val launcherFragment = activity.supportFragmentManager
                .findFragmentByTag(HiddenResultLauncherFragment.FRAGMENT_TAG)
                    as? HiddenResultLauncherFragment

            // The callback is stored before launch so the launcher's result handler can reach it.
            // A second launch replaces the earlier callback.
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
            // The fragment is attached from a lifecycle observer. Its onCreate runs once the
            // activity's lifecycle reaches CREATED, and it also runs as a catch-up when the
            // observer is added after that point.
            activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onCreate(owner: LifecycleOwner) {
                    super.onCreate(owner)
                    // 查找或创建隐藏的 Fragment
                    val launcherFragment = activity.supportFragmentManager
                        .findFragmentByTag(HiddenResultLauncherFragment.FRAGMENT_TAG)
                            // After a configuration change the FragmentManager restores the tagged
                            // fragment, so that fragment is reused; a new one is created only when
                            // none is found.
                            as? HiddenResultLauncherFragment ?: HiddenResultLauncherFragment()

                    // The isAdded check keeps a repeated call from adding a second fragment under
                    // the same tag. The commit is asynchronous and allows state loss, so the
                    // fragment can be found only after the transaction executes.
                    if (!launcherFragment.isAdded) {
                        activity.supportFragmentManager.beginTransaction()
                            .add(launcherFragment, HiddenResultLauncherFragment.FRAGMENT_TAG)
                            .commitAllowingStateLoss()
                    }

                }
            })
        }
    }

    /**
     * The view model is built lazily through a factory that hands this activity's intent to
     * SuperStarViewModel. ViewModelProvider returns the stored instance after recreation, so the
     * factory runs only when none exists yet.
     */
    @Suppress("Unchecked_Cast")
    internal val viewModel: SuperStarViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return SuperStarViewModel(intent) as T
            }
        }).get(SuperStarViewModel::class.java)
    }

    /**
     * This is read once from the launch intent and is null when the caller left it out.
     */
    private val uid by lazy {
        intent.getStringExtra(EXTRA_UID)
    }

    /**
     * This is -1 when the intent has no source extra.
     */
    private val source by lazy {
        intent.getIntExtra(EXTRA_SOURCE, -1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is turned on before super.onCreate. Light-status-bar appearance is set
        // below for the light gradient behind the status bar.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // The activity is registered here and unregistered in onDestroy, so onVipChanged receives
        // events only while this activity is alive.
        EventBusHelper.getInstance().register(this)
        WindowCompat.getInsetsController(window, window.decorView).apply {
            isAppearanceLightStatusBars = true
        }
        // 默认返回退出
        setResult(RESULT_CODE_EXIT)
        // finish() does not end onCreate, so the content, the observer and the show event below
        // are still set up when uid is null.
        if (uid == null) {
            finish()
        }
        // The back action closes the page with the preset EXIT code. Either purchase action logs
        // its button constant with uid and source, then opens the VIP payment page with the
        // SUPER_STAR business value. This page stays open, so a later VIP event can close it.
        setContent {
            SuperStarScreen(viewModel, onBackClick = {
                finish()
            }, onOptionSelected = { btn ->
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
                // Expiry overwrites the preset EXIT code before finish, so the caller gets
                // TIME_EXPIRE. A null or false value leaves the page open.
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
        EventBusHelper.getInstance().unregister(this)
    }

    /**
     * This runs on the main thread for every VIP payment check event. The page closes with
     * VIP_GAIN only when the self contact now reports VIP; a null self item or a non-VIP result
     * leaves it open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVipChanged(event: VipPayCheckEvent) {
        val selfItem = getAppManager().contact.getSelfContactItemInfo()
        if (selfItem?.isVip() == true) {
            setResult(RESULT_CODE_VIP_GAIN)
            finish()
        }
    }

}

// Button sources reported through onOptionSelected
private const val BTN_SOURCE_OPEN_LIMIT = 1
/**
 * The click event's button field carries one of these values: 1 comes from the second card and 2
 * from the bottom button.
 */
private const val BTN_GET_PERMISSION = 2

/**
 * The default arguments let the preview render with a view model built from an empty Intent and
 * with no-op callbacks.
 */
@Preview
@Composable
fun SuperStarScreen(
    model: SuperStarViewModel = SuperStarViewModel(Intent()),
    onBackClick: () -> Unit = {},
    onOptionSelected: (btnSource: Int) -> Unit = {},
) {
    // A null key never changes, so the countdown starts once when the screen enters composition
    // and does not restart on recomposition. The DisposableEffect below stops it when the screen
    // leaves composition.
    LaunchedEffect(key1 = null) {
        model.startCountDown()
    }
    DisposableEffect(key1 = null) {
        onDispose {
            model.stopCountDown()
        }
    }
    // The countdown text is collected only while the lifecycle is at least STARTED, and each new
    // value recomposes TimeExpire.
    val timeExpireText by model.expireTime.collectAsStateWithLifecycle()
    // The gradient goes from the blue at the top to the light grey at 40% of the height, and the
    // grey fills the rest.
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    0F to Color(0xFFAACCFF),
                    0.4F to Color(0xFFF2F5F9)
                )
            )
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            KxTopAppBar(
                title = "超级明星",
                colors = TopAppBarDefaults.topAppBarColors().copy(containerColor = Color.Transparent),
                backIcon = {},
                onBackClick = { onBackClick() }
            )
            Box(contentAlignment = Alignment.TopStart) {
                // In preview a bundled drawable is shown. Otherwise the avatar is shown, or the
                // default portrait resource when it is null. The image is cropped to a 72dp circle
                // with a 1.5dp white ring.
                AsyncImage(
                    model = when {
                        isInPreview() -> R.drawable.icon_avatar
                        else -> model.avatar ?: com.jaltabex.lxy.glide.R.drawable.ic_default_portrait
                    },
                    contentDescription = "avatar",
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(72.dp)
                        .border(1.5.dp, Color.White, CircleShape)
                        .clip(CircleShape)
                )
                // The poster is drawn after the avatar, so it lies on top of it. Its footprint,
                // 340dp wide and 110dp plus 10dp top padding high, sets the Box size the avatar is
                // centred in.
                Image(
                    painterResource(R.drawable.icon_poster_superstar),
                    contentDescription = null,
                    Modifier.padding(top = 10.dp).width(340.dp).height(110.dp)
                )
            }
            // The nickname is joined to the fixed limitation message, and the preview uses a
            // sample name instead.
            val nickName = (if (isInPreview()) "苏苏" else model.nickname) +
                    "是今日最受欢迎的超级明星之一。为了不影响双方的互动体验，暂时限制了你的好友申请"
            Text(
                text = nickName,
                style = TextStyle(
                    color = KxColor.tvPrimary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W400,
                    textAlign = TextAlign.Center
                ),
                modifier = Modifier.padding(vertical = 20.dp, horizontal = 40.dp)
            )
            // The timer is laid over the first card. Its 20dp top and 10dp end padding match the
            // card's outer padding, which puts it in the card's top-right corner, and its 12dp
            // top-end rounding matches the card's 12dp corners.
            Box {
                SuperStarItem(
                    modifier = Modifier.padding(vertical = 20.dp, horizontal = 10.dp),
                    iconRes = R.drawable.ic_come_next_day,
                    title = "明天再来",
                    subtitle = "零点限制将会解除，届时申请添加好友通过率很高"
                )
                TimeExpire(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 20.dp, end = 10.dp),
                    time = timeExpireText
                )
            }

            // The two dividers have equal weight, so the "or" label stays centred between them.
            Row(verticalAlignment = Alignment.CenterVertically) {
                HorizontalDivider(
                    modifier = Modifier.weight(1f).padding(horizontal = 10.dp),
                    thickness = 0.5.dp,
                    color = Color(0xFFD2D2D2)
                )
                Text(
                    text = "或者",
                    style = TextStyle(
                        color = Color(0xFFC8C8C8),
                        fontSize = 12.sp,
                        lineHeight = 18.sp,
                        fontWeight = FontWeight.W500
                    )
                )
                HorizontalDivider(
                    modifier = Modifier.weight(1f).padding(horizontal = 10.dp),
                    thickness = 0.5.dp,
                    color = Color(0xFFD2D2D2)
                )
            }
            // Only this card passes onClick. The first card keeps the no-op default, so tapping it
            // does nothing.
            SuperStarItem(
                modifier = Modifier.padding(vertical = 20.dp, horizontal = 10.dp),
                iconRes = R.drawable.ic_break_limit,
                title = "立即解除添加好友限制",
                subtitle = "成为会员将解除添加好友的限制，可随时添加超级明星",
                onClick = {
                    onOptionSelected(BTN_SOURCE_OPEN_LIMIT)
                }
            )
        }

        // This button is aligned to the bottom of the outer Box, on top of the column. The 70dp
        // bottom padding comes before height and leaves space below it. The 25dp horizontal
        // padding comes after height and insets the 46dp-tall button from each side.
        TextButton(
            onClick = {
                onOptionSelected(BTN_GET_PERMISSION)
            },
            shape = RoundedCornerShape(topStart = 23.dp, topEnd = 23.dp, bottomEnd = 23.dp, bottomStart = 23.dp),
            colors = ButtonColors(
                containerColor = colorResource(com.jaltabex.lxy.uikit.R.color.new_ui_color_B2),
                contentColor = colorResource(com.jaltabex.lxy.uikit.R.color.new_ui_color_F7),
                disabledContainerColor = colorResource(com.jaltabex.lxy.uikit.R.color.new_ui_color_D3),
                disabledContentColor = colorResource(com.jaltabex.lxy.uikit.R.color.new_ui_color_F7)
            ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 70.dp)
                .align(Alignment.BottomCenter)
                .height(46.dp)
                .padding(horizontal = 25.dp)
        ) {
            Text("获取权益")
        }
    }
}

/**
 * This draws one white card with rounded corners, an icon, a title and a subtitle.
 */
@Preview
@Composable
fun SuperStarItem(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int = R.drawable.ic_come_next_day,
    title: String = "明天再来",
    subtitle: String = "零点限制将会解除，届时申请添加好友通过率很高",
    onClick: () -> Unit = {},
) {
    // The click modifier comes after the caller's modifier but before the background and inner
    // padding. So the whole card, padding included, can be tapped, while the caller's outer
    // padding cannot.
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = modifier
            .noRippleClickable { onClick() }
            .fillMaxWidth()
            .background(Color(0xFFFFFFFF), RoundedCornerShape(12.dp))
            .padding(horizontal = 10.dp, vertical = 20.dp)
    ) {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            Image(painter = painterResource(iconRes), contentDescription = "icon")
            Column(
                modifier = Modifier.padding(horizontal = 6.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = title,
                    style = TextStyle(
                        color = KxColor.tvPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W500,
                        lineHeight = 22.sp
                    )
                )
                Text(
                    text = subtitle,
                    style = TextStyle(
                        color = KxColor.tvGrey,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W500,
                        lineHeight = 18.sp
                    ),
                    modifier = Modifier.padding(
                        top = 2.dp
                    )
                )
            }
        }
    }
}


/**
 * This shows the countdown string in a tag rounded only at its top-end and bottom-start corners.
 */
@Composable
@Preview
fun TimeExpire(
    modifier: Modifier = Modifier,
    time: String = "16:50:22",
) {
    Box(
        modifier = modifier
            .background(
                Color(0xFFCEEDFF),
                RoundedCornerShape(topStart = 0.dp, topEnd = 12.dp, bottomEnd = 0.dp, bottomStart = 12.dp)
            )
            .padding(start = 10.dp, top = 2.dp, end = 10.dp, bottom = 2.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = time,
            style = LocalTextStyle.current.copy(
                color = Color(0xFF292929),
                fontSize = 14.sp,
                fontWeight = FontWeight(500),
                // tabular digits keep the countdown width steady
                fontFeatureSettings = "tnum",
                textAlign = TextAlign.Center,
                lineHeight = 22.sp,
            )
        )
    }
}
