package com.jaltabex.lxy.ai.workshop.detail

import android.content.Context
import android.content.Intent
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

// Separator between the URL-encoded image urls passed to the AiSuccess route
const val delimiters = " ,,, "

/**
 * Hosts every workshop screen in one NavHost. Route arguments win over the hosting activity's
 * intent extras. Those extras are read only when the context is an AiTmpDetailActivity; otherwise
 * the empty defaults apply.
 */
@Composable
fun AiWorkShopHome(
    startRoute: String = "AiTemplate",
    viewModel: AiDetailVM,
    transWindow: () -> Unit = { },
) {
    val aiNavCtrl = rememberNavController()
    val context = LocalContext.current
    NavHost(aiNavCtrl, startDestination = startRoute, modifier = Modifier.fillMaxSize()) {
        composable(route = "AiTemplate") {
            AiTmpDetail_Screen(
                navController = aiNavCtrl,
                viewModel = viewModel,
                transWindow = transWindow,
                onBackClick = { onNaviBack(context, aiNavCtrl) },
                onItemClick = {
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
            val defaultTmpId = aiTmpDetailActivity?.intent?.getStringExtra("tmpId") ?: ""
            val defaultTaskId = aiTmpDetailActivity?.intent?.getStringExtra("taskId") ?: ""
            val defaultUrl =
                aiTmpDetailActivity?.intent?.getStringExtra("iconUrl") ?: ""
            val defaultTaskCount =
                aiTmpDetailActivity?.intent?.getIntExtra("taskCount", 0) ?: 0
            val defaultCreatedTime =
                aiTmpDetailActivity?.intent?.getLongExtra("taskCreateTime", 0L) ?: 0L
            // An empty argument counts as unset, since "" is the declared default. The intent
            // extra fills the gap.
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
            // Zero counts as unset, so a route that really passes 0 still falls back to the intent
            // extra.
            val finalCreatedTime = if (createdTime != 0L) createdTime else defaultCreatedTime
            val tskCount = backStackEntry.arguments?.getInt("taskCount", 0) ?: 0
            // As with the time, a taskCount of 0 from the route is replaced by the intent extra.
            val finalTaskCount = if (tskCount == 0) defaultTaskCount else tskCount
            Generate_Screen(
                navController = aiNavCtrl,
                tmpId = tmpId,
                tskCount = finalTaskCount,
                taskId = taskId,
                iconUrl = iconUrl,
                taskCreatedTime = finalCreatedTime,
                transWindow = transWindow,
                onBackClick = { onFinish(context) }
            )

            // This runs during composition, so it repeats on every recomposition of this
            // destination.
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
            // "default" covers both a missing extra and a context that is not the activity.
            val pre_source =
                aiTmpDetailActivity?.intent?.getStringExtra("source") ?: "default"
            val defaultUrl =
                aiTmpDetailActivity?.intent?.getStringExtra("iconUrl") ?: ""
            val iconUrl = backStackEntry.arguments?.getString("iconUrl")
                ?.ifEmpty { defaultUrl }
                ?: defaultUrl
            val urlsParam = backStackEntry.arguments?.getString("urls")
            // Splits before decoding, so an encoded comma inside a url cannot be taken for part of
            // the separator. For example, "a%2Cb ,,, c" becomes ["a,b", "c"].
            val urlsArr = urlsParam?.split(delimiters)?.map {
                URLDecoder.decode(it)
            }?.toTypedArray()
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
                        // This starts from the application context, not an activity, which is why
                        // FLAG_ACTIVITY_NEW_TASK is needed. CLEAR_TOP brings an existing templates
                        // screen to the front instead of stacking a new one. This screen is
                        // finished right after.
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
            val defaultUrl =
                aiTmpDetailActivity?.intent?.getStringExtra("iconUrl") ?: ""
            // This is null only when the context is not the activity, and Share_Screen then gets
            // "default". With the activity present but no extra, it gets "".
            val sourcePrt =
                aiTmpDetailActivity?.let { it.intent.getStringExtra("source") ?: "" }
            // An empty argument falls back to the view model's share url, or "" if that is null.
            val imgUrl = (backStackEntry.arguments?.getString("imgUrl") ?: "").ifEmpty { viewModel.shareUrl ?: "" }
            val iconUrl =
                backStackEntry.arguments?.getString("iconUrl")
                    ?.ifEmpty { defaultUrl }
                    ?: defaultUrl
            // Both values are decoded here, including an iconUrl taken from the intent extra.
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
 * Does nothing when the context is not an AiTmpDetailActivity.
 */
private fun onFinish(context: Context) {
    (context as? AiTmpDetailActivity)?.let {
        it.finish()
    }
}

/**
 * The start destination has no previous entry, so back closes the activity rather than popping the
 * host empty.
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
    AiWorkShopHome(viewModel = AiDetailVM(Intent()))
}
