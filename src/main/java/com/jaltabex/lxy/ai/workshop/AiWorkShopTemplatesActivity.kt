/*
 * Hosts the AI workshop template screen. It copies the launch source and an optional template id
 * from the intent into the view model, draws the Compose screen, and opens the template detail
 * page whenever the view model posts a template. While alive it listens on the shared event bus
 * and turns generation, refresh, reward and VIP payment events into data reloads or banner flags.
 * Two lifecycle flags track whether the page is in the foreground and whether it has ever paused,
 * so returning to it reloads data only after a real pause.
 */
package com.jaltabex.lxy.ai.workshop

import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.jaltabex.lxy.ai.WorkShopSource
import com.jaltabex.lxy.ai.workshop.bean.TemplateItemData
import com.jaltabex.lxy.ai.workshop.detail.AiTmpDetailActivity
import com.jaltabex.lxy.ai.workshop.screen.Templates_Screen
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.AiWorkShopGenErrorEvent
import com.jaltabex.lxy.eventbus.AiWorkShopGenTaskApiEvent
import com.jaltabex.lxy.eventbus.AiWorkShopHomeRefreshEvent
import com.jaltabex.lxy.eventbus.AiWorkShopPowerResultEvent
import com.jaltabex.lxy.eventbus.AiWorkShopPowerRewardEvent
import com.jaltabex.lxy.eventbus.SharedEventBus
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.monitor.PageName
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.vip.event.VipPayCheckEvent
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.getApplicationContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CustomToast
import unnamed.LogUtil

class AiWorkShopTemplatesActivity : BaseActionBarActivity() {

    companion object {
        const val EXTRA_KEY_SOURCE: String = "extra_key_source"
        const val EXTRA_KEY_TEMPLATE_ID: String = "extra_key_template_id"
    }

    override fun getPageId(): Int = 1501
    /**
     * Set on the first onPause and never reset, so the first onResume right after onCreate skips
     * the clear and reload.
     */
    private var hasPause: Boolean = false

    /**
     * True only between onResume and onPause, which lets result events tell whether the page is
     * visible.
     */
    private var isResume: Boolean = false

    private val vm by viewModels<AiWorkShopTemplatesVM>()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAiGenPicsErrorResult(event: AiWorkShopGenErrorEvent) {
        // Only subType 4 marks the head icon as failed, but every error still reloads the data.
        if (event.subType == 4) {
            vm.updateHeadIconError(true)
        }
        LogUtil.debug("测试", "收到ai生成error的消息 ${event.subType}")
        vm.updateData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAiGenPicsResult(event: AiWorkShopPowerResultEvent) {
        // The finish banner is requested only if the result arrives while the page is resumed; the
        // last image check and reload run either way.
        if (isResume) {
            vm.needCheckShowFinishBanner = true
        }
        vm.checkAiLastCreateImg()
        vm.updateData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAiGenTaskApiEvent(event: AiWorkShopGenTaskApiEvent) {
            // Unlike the finish banner, this flag is set whether or not the page is resumed.
            vm.needCheckShowTaskBanner = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAiHomeRefreshEvent(event: AiWorkShopHomeRefreshEvent) {
        vm.updateData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SharedEventBus.getInstance().register(this)
        // A missing extra falls back to WorkShopSource.Other, so the source reported below is
        // never null.
        val source = intent.getStringExtra(EXTRA_KEY_SOURCE) ?: WorkShopSource.Other.value
        vm.source = source
        vm.autoShowTemplateId = intent.getStringExtra(EXTRA_KEY_TEMPLATE_ID)
        setContent {
            Templates_Screen(vm) {
                finish()
            }
        }

        // Null values are ignored. Power defaults to 0 if it has not loaded yet. Clearing the
        // auto-show id afterwards stops the intent's template id from being used again.
        vm.liveDataLaunchTemplate.observe(this) {
            if (it != null) {
                AiTmpDetailActivity.launchAiTemplateDetail(
                    this@AiWorkShopTemplatesActivity, vm.liveDataPower.value ?: 0, it
                )
                vm.autoShowTemplateId = null
            }
        }

        // Messages from the initial load show as a short bottom toast built on the application
        // context.
        vm.initUpdate {
            CustomToast.makeBottomCharSequence(getApplicationContext(appShared), it, Toast.LENGTH_SHORT).show()
        }

        appManager.monitor.event.pageShowTime(this, PageName.AIWS_INDEX)
        appManager.monitor.event.onEvent(
            EventId.KX_AIWS_INDEX_PAGE_SHOW, EventReportType.SHOW,
            mapOf<String, Any>("source" to vm.source, "video_guide" to false)
        )
    }

    override fun onDestroy() {
        // Balances the registration in onCreate, so handlers stop running once the activity is
        // destroyed.
        SharedEventBus.getInstance().unregister(this)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        hasPause = true
        isResume = false
    }

    override fun onResume() {
        super.onResume()
        isResume = true
        vm.checkGaiTips()
        vm.checkAiLastCreateImg()
        // Launch state is cleared and data reloaded only when coming back from a pause.
        if (hasPause) {
            vm.clearLaunched()
            vm.updateData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVipPayChanged(event: VipPayCheckEvent) {
        vm.onVipPayChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveAiWorkShopPowerRewardEvent(event: AiWorkShopPowerRewardEvent) {
        vm.updateData()
    }

}
