/*
 * An activity hosts a Compose NavHost with four routes: template detail, generate, success and
 * share. The companion launchers pick the start route through EXTRA_KEY_START_PAGE and put each
 * route parameter into the intent as its own extra. Each destination reads its navigation
 * arguments and falls back to those extras when an argument is empty or zero. EventBus subscribers
 * pass generation results, power changes and template updates into the shared AiDetailVM.
 * Registration happens in onCreate and must be paired with the unregister in onDestroy.
 */
package com.jaltabex.lxy.ai.workshop.detail

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jaltabex.lxy.ai.workshop.bean.TemplateItemData
import com.jaltabex.lxy.ai.workshop.guide.AiWorkShopGuideManager
import com.jaltabex.lxy.eventbus.AiBuyPowerEvent
import com.jaltabex.lxy.eventbus.AiWorkShopGenErrorEvent
import com.jaltabex.lxy.eventbus.AiWorkShopPowerResultEvent
import com.jaltabex.lxy.eventbus.AiWorkShopTempleUpdateEvent
import com.jaltabex.lxy.eventbus.SharedEventBus
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import java.net.URLEncoder
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CustomToast
import unnamed.LogUtil
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.jaltabex.lxy.ai.workshop.AiWorkShopTemplatesActivity
import com.jaltabex.lxy.ai.workshop.generate.Generate_Screen
import com.jaltabex.lxy.ai.workshop.generate.Share_Screen
import com.jaltabex.lxy.ai.workshop.generate.Success_Screen
import com.jaltabex.lxy.core.appManager
import com.jaltabex.tk.kernel.core.appShared
import java.net.URLDecoder
import unnamed.AiIntimacyUrlProvider

class AiTmpDetailActivity : BaseActionBarActivity() {
    override fun getPageId() = 1502

    companion object {
        const val EXTRA_KEY_TEMPLATE_DATA = "extra_key_template_data"
        const val EXTRA_KEY_POWER = "extra_key_power"
        /**
         * Holds the NavHost start route; when it is absent, onCreate falls back to the AiTemplate
         * route.
         */
        const val EXTRA_KEY_START_PAGE = "extra_key_start_page"
        const val EXTRA_KEY_SUCCESS_IMAGE_URLS = "extra_key_success_image_urls"
        const val EXTRA_KEY_SHARE_IMAGE_URL = "extra_key_share_image_url"


        /**
         * The start route keeps its {placeholders} instead of real values, so the AiGenerate
         * destination relies on the separate extras put below whenever its arguments come through
         * empty or zero.
         */
        fun launchGenUI(
            context: Context,
            tmpId: String,
            taskId: String,
            iconUrl: String,
            taskCount: Int = 0,
            taskCreateTime: Long,
        ) {
            Intent(context, AiTmpDetailActivity::class.java).run {
                putExtra(EXTRA_KEY_START_PAGE, "AiGenerate?taskId={taskId},iconUrl={iconUrl},taskCount={taskCount},tmpId={tmpId},taskCreateTime={taskCreateTime}")
                putExtra("tmpId", tmpId)
                putExtra("taskId", taskId)
                // Encoded here and decoded again with URLDecoder when the AiGenerate destination
                // reads the extra back.
                putExtra("iconUrl", URLEncoder.encode(iconUrl))
                putExtra("taskCount", taskCount)
                putExtra("taskCreateTime", taskCreateTime)
                context.startActivity(this)
            }
        }

        /**
         * Only iconUrl is read back as a fallback extra by the AiShare destination, and it is
         * decoded there once at the Share_Screen call.
         */
        fun launchAiShare(context: Context, imgUrl: String, iconUrl: String, source:String) {
            Intent(context, AiTmpDetailActivity::class.java).let {
                it.putExtra(EXTRA_KEY_START_PAGE, "AiShare?imgUrl={imgUrl},iconUrl={iconUrl}")
                it.putExtra(EXTRA_KEY_SHARE_IMAGE_URL, URLEncoder.encode(imgUrl))
                it.putExtra("iconUrl", URLEncoder.encode(iconUrl))
                it.putExtra("source", source)
                context.startActivity(it)
            }
        }

        fun launchAiCards(
            context: Context,
            source: String,
            taskId: String = "",
            iconUrl: String = "",
            urls: ArrayList<String>,
        ) {
            // The guide manager drops this task before the success screen opens.
            AiWorkShopGuideManager.removeTask(taskId)
            Intent(context, AiTmpDetailActivity::class.java).let {
                it.putExtra(EXTRA_KEY_START_PAGE, "AiSuccess?urls={urls},iconUrl={iconUrl}")
                it.putExtra("source", source)
                it.putExtra("iconUrl", URLEncoder.encode(iconUrl))
                it.putExtra(EXTRA_KEY_SUCCESS_IMAGE_URLS, urls.toTypedArray())
                // NEW_TASK allows starting from a non-activity context; CLEAR_TOP closes
                // activities above an existing instance in the task.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                context.startActivity(it)
            }
        }

        fun launchAiTemplateDetail(
            context: Context,
            power: Int,
            itemData: TemplateItemData,
        ) {
            // Without template urls the launcher shows a toast and starts nothing.
            if (itemData.tmpUrls.isNullOrEmpty()) {
                CustomToast.showToast("模版详情urls不应为空")
                return
            }
            // No start page is set here, so onCreate opens the AiTemplate route.
            Intent(context, AiTmpDetailActivity::class.java).let {
                it.putExtra(EXTRA_KEY_POWER, power)
                it.putExtra(EXTRA_KEY_TEMPLATE_DATA, itemData)
                context.startActivity(it)
            }
        }
    }

    /**
     * The factory hands the launching intent to AiDetailVM; ViewModelProvider keeps that instance
     * across configuration changes, so later intents reach the view model only through
     * refreshTmpFromIntent.
     */
    internal val viewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return AiDetailVM(intent) as T
            }
        }).get(AiDetailVM::class.java)
    }

    /**
     * Changing dimAmount on the attributes copy has no effect until it is assigned back to
     * window.attributes; FLAG_DIM_BEHIND makes the dim apply to whatever lies behind this window.
     */
    private fun dimWindow(dim: Float) {
        val lp = window.attributes
        lp.dimAmount = dim
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.attributes = lp
    }


    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the view model is updated from the
     * UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAiGenPicsErrorResult(event: AiWorkShopGenErrorEvent) {
        viewModel.configAiErrorResult(event.message)
        LogUtil.logWarnMessage("测试", "收到生成 失败的时候结果的eventbus事件 subType:${event.subType}", null, 0)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAiGenPicsResult(event: AiWorkShopPowerResultEvent) {
        viewModel.configAiOkResult(event.taskId, event.imageList)
        LogUtil.debug("测试", "收到生成结果的eventbus事件 $event")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Subscribers receive events only after this call, so results posted before onCreate do
        // not reach this activity.
        SharedEventBus.getInstance().register(this)
        // The window starts dimmed at 0.7 and is cleared to 0 through the transWindow callback
        // once a screen starts its animation.
        dimWindow(0.7f)
        setContent {
            AiWorkShopHome(
                intent.getStringExtra(EXTRA_KEY_START_PAGE) ?: "AiTemplate",
                viewModel
            ) {
                dimWindow(0f)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        SharedEventBus.getInstance().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPowerChanged(event: AiBuyPowerEvent) {
        viewModel.onPowerChanged(event.surplusPower)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTempleUpdateEvent(event: AiWorkShopTempleUpdateEvent) {
        // From API 33 the typed getParcelable overload is used; older versions use the untyped
        // call plus an is-check, so a wrong type becomes null.
        val tempData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            event.bundle.getParcelable(EXTRA_KEY_TEMPLATE_DATA, TemplateItemData::class.java)
        } else event.bundle.getParcelable<Parcelable>(EXTRA_KEY_TEMPLATE_DATA).let {
            if (it is TemplateItemData) it else null
        }
        // A bundle without valid template data is ignored, and the intent and view model stay
        // unchanged.
        if (tempData == null) {
            return
        }
        // Power defaults to 0 if the bundle lacks it; the activity intent is updated first so that
        // refreshTmpFromIntent reloads from it.
        getIntent().putExtra(EXTRA_KEY_POWER, event.bundle.getInt(EXTRA_KEY_POWER))
        getIntent().putExtra(EXTRA_KEY_TEMPLATE_DATA, tempData)
        viewModel.refreshTmpFromIntent(getIntent())
    }
}

// Separator between the URL-encoded image urls passed to the AiSuccess route
const val delimiters = " ,,, "

/**
 * Builds the route graph; startRoute must match one of the route patterns registered below, and
 * transWindow is passed to screens as onAnimStart.
 */
@Composable
fun AiWorkShopHome(
    startRoute: String = "AiTemplate",
    viewModel: AiDetailVM,
    transWindow: () -> Unit = { },
) {
    val aiNavCtrl = rememberNavController()
    // The context is cast to the hosting activity to read intent extras and to finish it; in a
    // preview the casts give null, and every fallback becomes empty or zero.
    val context = LocalContext.current
    NavHost(aiNavCtrl, startDestination = startRoute, modifier = Modifier.fillMaxSize()) {
        composable(route = "AiTemplate") {
            // Back pops the stack or finishes the activity through onNaviBack; the licence link
            // opens the usage URL in the app's browser intent.
            AiTmpDetail_Screen(
                controller = aiNavCtrl,
                viewModel = viewModel,
                onAnimStart = transWindow,
                onBack = { onNaviBack(context, aiNavCtrl) },
                onLicenceClick = {
                    val webview = appManager.webview
                    context.startActivity(webview.getBrowserIntent(AiIntimacyUrlProvider.getAiUsageUrl()))
                })
        }

        composable(
            route = "AiGenerate?taskId={taskId},iconUrl={iconUrl},taskCount={taskCount},tmpId={tmpId},taskCreateTime={taskCreateTime}",
            arguments = listOf(
                navArgument("tmpId") {
                    type = NavType.StringType
                    defaultValue = ""
                },
                navArgument("taskId") {
                    type = NavType.StringType
                    defaultValue = ""
                },
                navArgument("iconUrl") {
                    type = NavType.StringType
                    defaultValue = ""
                },
                navArgument("taskCount") {
                    type = NavType.IntType
                    defaultValue = 0
                },
                navArgument("taskCreateTime") {
                    type = NavType.LongType
                    defaultValue = 0L
                },
            )
        ) { backStackEntry ->
            val aiTmpDetailActivity = context as? AiTmpDetailActivity
            // Intent extras serve as fallbacks because the start route from launchGenUI carries
            // placeholders, not values.
            val defaultTmpId = aiTmpDetailActivity?.intent?.getStringExtra("tmpId") ?: ""
            val defaultTaskId = aiTmpDetailActivity?.intent?.getStringExtra("taskId") ?: ""
            val defaultUrl =
                URLDecoder.decode(aiTmpDetailActivity?.intent?.getStringExtra("iconUrl") ?: "")
            val defaultTaskCount =
                aiTmpDetailActivity?.intent?.getIntExtra("taskCount", 0) ?: 0
            val defaultCreatedTime =
                aiTmpDetailActivity?.intent?.getLongExtra("taskCreateTime", 0L) ?: 0L
            // A navigation argument wins unless it is null or empty; for example, an empty tmpId
            // argument with a "t1" extra yields "t1".
            val tmpId = backStackEntry.arguments?.getString("tmpId")
                ?.ifEmpty { defaultTmpId }
                ?: defaultTmpId
            val taskId = backStackEntry.arguments?.getString("taskId")
                ?.ifEmpty { defaultTaskId }
                ?: defaultTaskId
            val iconUrl = backStackEntry.arguments?.getString("iconUrl")
                ?.ifEmpty { defaultUrl }
                ?: defaultUrl
            val createdTime =
                backStackEntry.arguments?.getLong("taskCreateTime", 0L) ?: 0L
            // Zero means "not given", so a 0 argument with an intent extra of 42 yields 42; the
            // same rule applies to taskCount below, so an explicit 0 cannot override the extra.
            val finalCreatedTime = if (createdTime != 0L) createdTime else defaultCreatedTime
            val tskCount = backStackEntry.arguments?.getInt("taskCount", 0) ?: 0
            val finalTaskCount = if (tskCount == 0) defaultTaskCount else tskCount
            Generate_Screen(
                controller = aiNavCtrl,
                tempId = tmpId,
                count = finalTaskCount,
                taskId = taskId,
                iconUrl = iconUrl,
                startTime = finalCreatedTime,
                onAnimStart = transWindow,
                onBack = { onFinish(context) }
            )

            // Runs on every composition of this destination and lets the nav controller handle
            // system back presses.
            aiNavCtrl.enableOnBackPressed(true)
        }

        composable(
            route = "AiSuccess?urls={urls},iconUrl={iconUrl}",
            arguments = listOf(
                navArgument("urls") {
                    type = NavType.StringType
                    defaultValue = ""
                },
                navArgument("iconUrl") {
                    type = NavType.StringType
                    defaultValue = ""
                })
        ) { backStackEntry ->
            val aiTmpDetailActivity = context as? AiTmpDetailActivity
            // Falls back to "default" when the activity has no source extra; "chatbot" changes the
            // back behaviour below.
            val pre_source =
                aiTmpDetailActivity?.intent?.getStringExtra("source") ?: "default"
            val defaultUrl =
                URLDecoder.decode(aiTmpDetailActivity?.intent?.getStringExtra("iconUrl") ?: "")
            val iconUrl = backStackEntry.arguments?.getString("iconUrl")
                ?.ifEmpty { defaultUrl }
                ?: defaultUrl
            val urlsParam = backStackEntry.arguments?.getString("urls")
            // Encoded urls are joined by delimiters, so "a ,,, b" splits into ["a", "b"] before
            // each part is decoded.
            val urlsArr = urlsParam?.split(delimiters)?.map {
                URLDecoder.decode(it)
            }?.toTypedArray()
            // Splitting a blank argument still yields one element, so the blank checks are what
            // route the default argument to viewModel.imgUrls.
            val finalUrlsArr =
                if (urlsArr.isNullOrEmpty() || urlsParam == null || urlsParam.isBlank()) {
                    viewModel.imgUrls
                } else {
                    urlsArr
                }
            Success_Screen(
                urlList = finalUrlsArr ?: emptyArray(),
                navController = aiNavCtrl,
                iconUrl = iconUrl,
                source = pre_source,
                onBack = {
                    if (pre_source == "chatbot") {
                        val application = appShared.application
                        application.startActivity(Intent(application, AiWorkShopTemplatesActivity::class.java)
                            .apply {
                                putExtra("extra_key_source", pre_source)
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            })
                    }
                    onFinish(context) }
            )
        }

        composable(route = "AiShare?imgUrl={imgUrl},iconUrl={iconUrl}",
            arguments = listOf(
                navArgument("imgUrl") {
                    type = NavType.StringType
                    defaultValue = ""
                },
                navArgument("iconUrl") {
                    type = NavType.StringType
                    defaultValue = ""
                })
        ) { backStackEntry ->
            val aiTmpDetailActivity = context as? AiTmpDetailActivity
            // Kept encoded here; decoding happens once in the Share_Screen call below, matching
            // the single encode in launchAiShare.
            val defaultUrl =
                aiTmpDetailActivity?.intent?.getStringExtra("iconUrl") ?: ""
            val sourcePrt =
                aiTmpDetailActivity?.let { it.intent.getStringExtra("source") ?: "" }
            // An empty imgUrl argument falls back to the view model's shareUrl, and a null
            // shareUrl falls back to empty.
            val imgUrl = (backStackEntry.arguments?.getString("imgUrl") ?: "").ifEmpty { viewModel.shareUrl ?: "" }
            val iconUrl =
                backStackEntry.arguments?.getString("iconUrl")
                    ?.ifEmpty { defaultUrl }
                    ?: defaultUrl
            Share_Screen(
                imgUrl = URLDecoder.decode(imgUrl),
                iconUrl = URLDecoder.decode(iconUrl),
                source = sourcePrt ?: "default",
                onBack = { onNaviBack(context, aiNavCtrl) }
            )
        }
    }
}

/**
 * Does nothing when the context is not the hosting activity, for example in a preview.
 */
private fun onFinish(context: Context) {
    (context as? AiTmpDetailActivity)?.let {
        it.finish()
    }
}

/**
 * At the start destination there is no previous entry, so back finishes the activity; otherwise it
 * returns to the prior route.
 */
private fun onNaviBack(context: Context, aiNavCtrl: NavHostController) {
    (context as? AiTmpDetailActivity)?.let {
        if (aiNavCtrl.previousBackStackEntry == null) {
            it.finish()
        } else {
            aiNavCtrl.navigateUp()
        }
    }
}

@Preview
@Composable
private fun PreviewAIShop() {
    // The preview uses an empty Intent, so all intent fallbacks are empty.
    AiWorkShopHome(viewModel = AiDetailVM(Intent()))
}
