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
import com.jaltabex.lxy.eventbus.a_2
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import java.net.URLEncoder
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CustomToast
import unnamed.LogUtil

class AiTmpDetailActivity : BaseActionBarActivity() {
    override fun getPageId() = 1502

    companion object {
        const val EXTRA_KEY_TEMPLATE_DATA = "extra_key_template_data"
        const val EXTRA_KEY_POWER = "extra_key_power"
        const val EXTRA_KEY_START_PAGE = "extra_key_start_page"
        const val EXTRA_KEY_SUCCESS_IMAGE_URLS = "extra_key_success_image_urls"
        const val EXTRA_KEY_SHARE_IMAGE_URL = "extra_key_share_image_url"


        fun launchGenUI(
            context: Context,
            tmpId: String,
            taskId: String,
            iconUrl: String,
            taskCount: Int = 0,
            taskCreateTime: Long,
        ) {
            Intent(context, AiTmpDetailActivity::class.java).run {
                // Placeholder names in this start-page string match the extra keys put below.
                putExtra(EXTRA_KEY_START_PAGE, "AiGenerate?taskId={taskId},iconUrl={iconUrl},taskCount={taskCount},tmpId={tmpId},taskCreateTime={taskCreateTime}")
                putExtra("tmpId", tmpId)
                putExtra("taskId", taskId)
                // URL-encoded so characters such as '/', '?' or ',' in the URL are escaped.
                putExtra("iconUrl", URLEncoder.encode(iconUrl))
                putExtra("taskCount", taskCount)
                putExtra("taskCreateTime", taskCreateTime)
                context.startActivity(this)
            }
        }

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
            // Drops any guide task for this id first; taskId defaults to empty.
            AiWorkShopGuideManager.removeTask(taskId)
            Intent(context, AiTmpDetailActivity::class.java).let {
                it.putExtra(EXTRA_KEY_START_PAGE, "AiSuccess?urls={urls},iconUrl={iconUrl}")
                it.putExtra("source", source)
                it.putExtra("iconUrl", URLEncoder.encode(iconUrl))
                it.putExtra(EXTRA_KEY_SUCCESS_IMAGE_URLS, urls.toTypedArray())
                // NEW_TASK allows starting from a non-activity context; CLEAR_TOP closes
                // activities above an existing instance of this screen.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                context.startActivity(it)
            }
        }

        fun launchAiTemplateDetail(
            context: Context,
            power: Int,
            itemData: TemplateItemData,
        ) {
            // Null or empty template URLs return here without starting the screen.
            if (itemData.tmpUrls.isNullOrEmpty()) {
                CustomToast.showToast("模版详情urls不应为空")
                return
            }
            Intent(context, AiTmpDetailActivity::class.java).let {
                it.putExtra(EXTRA_KEY_POWER, power)
                it.putExtra(EXTRA_KEY_TEMPLATE_DATA, itemData)
                context.startActivity(it)
            }
        }
    }

    /**
     * The factory hands the launch intent to AiDetailVM; the provider keeps one instance across
     * configuration changes.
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
     * dimAmount only takes effect with FLAG_DIM_BEHIND set, and the attributes must be reassigned
     * for the window to apply them.
     */
    private fun dimWindow(dim: Float) {
        val lp = window.attributes
        lp.dimAmount = dim
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.attributes = lp
    }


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
        a_2.a().c(this)
        // Starts dimmed at 0.7; the callback given to AiWorkShopHome clears the dim to 0.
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
        a_2.a().d(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPowerChanged(event: AiBuyPowerEvent) {
        viewModel.onPowerChanged(event.surplusPower)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTempleUpdateEvent(event: AiWorkShopTempleUpdateEvent) {
        // From Android 13 the typed getParcelable is used; older versions need a type check
        // instead.
        val tempData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            event.bundle.getParcelable(EXTRA_KEY_TEMPLATE_DATA, TemplateItemData::class.java)
        } else event.bundle.getParcelable<Parcelable>(EXTRA_KEY_TEMPLATE_DATA).let {
            if (it is TemplateItemData) it else null
        }
        // A missing or wrongly typed template leaves the screen unchanged.
        if (tempData == null) {
            return
        }
        // The intent extras are overwritten before the refresh, so later reads of the intent see
        // the new template. A missing power value reads as 0.
        getIntent().putExtra(EXTRA_KEY_POWER, event.bundle.getInt(EXTRA_KEY_POWER))
        getIntent().putExtra(EXTRA_KEY_TEMPLATE_DATA, tempData)
        viewModel.refreshTmpFromIntent(getIntent())
    }
}
